/*
 * Builds the rows of a ListView of detailed scores, one row per ScoreTotalLine. A deal row shows
 * the deal number and contract, each player's deal score and running total, announcer,
 * called-player and trophy icons, and a green or red background per player by the sign of the
 * total. A partie summary row shows each player's score and whether they gained a point in the
 * tournament. getView inflates a new row on every call and fills it through a ViewHolder used only
 * within that call. For three- or four-player games it hides the fifth player's column.
 */
package com.almetra.scoretarot.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetra.scoretarot.GlobalVariable;
import com.almetra.scoretarot.R;
import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoreTotalLine;

import java.util.List;

public class ScoreDetailedPlayerAdapter extends BaseAdapter {
    TextView player1ScoreTextView,player2ScoreTextView,player3ScoreTextView,player4ScoreTextView,player5ScoreTextView;
    TextView player1TotalTextView,player2TotalTextView,player3TotalTextView,player4TotalTextView,player5TotalTextView;
    TextView donneNumberTextView;
    ImageView trophyImageP1,trophyImageP2,trophyImageP3,trophyImageP4,trophyImageP5,annonceurImageP1,annonceurImageP2,annonceurImageP3,annonceurImageP4,annonceurImageP5;
    ImageView appeleImageP1,appeleImageP2,appeleImageP3,appeleImageP4,appeleImageP5;
    ConstraintLayout player1layout,player2layout,player3layout,player4layout,player5layout,partieBackground,variableLayout;
    /**
     * The list passed in is kept by reference, so getCount and getItem follow changes the caller
     * makes to it.
     */
    private List<ScoreTotalLine> Scores;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The inflater is created once here from the given context and reused for every row.
     */
    public ScoreDetailedPlayerAdapter(Context context, List<ScoreTotalLine> scores) {
        this.context = context;
        this.Scores = scores;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return Scores.size();
    }
    @Override
    public ScoreTotalLine getItem(int i) {
        return Scores.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Each position is its own view type, so the number of types equals the number of rows.
     * Because getItemViewType returns the position, the ListView never hands a row built for one
     * position to another.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The passed-in view is not reused; a new row is inflated on each call, and with a null
        // parent the root element's layout_ attributes from the XML are not applied.
        View vi = inflater.inflate(R.layout.adapter_score_listview, null);
        // For 3- and 4-player games the set is cloned from the row before its single connection
        // is added below, so the column keeps its other constraints.
        ConstraintSet set = new ConstraintSet();
        // The ScoreTotalLine holds the running totals and, through getScoreLine, the per-deal
        // scores and indices read below.
        ScoreTotalLine scoreTotalLine = getItem(i);

        // The holder is a local bundle of lookups; it is not stored on the row with setTag.
        ViewHolder holder =new ViewHolder();
        holder.player1layout = vi.findViewById(R.id.Player1ScoreLayout);
        holder.player2layout = vi.findViewById(R.id.Player2ScoreLayout);
        holder.player3layout = vi.findViewById(R.id.Player3ScoreLayout);
        holder.player4layout = vi.findViewById(R.id.Player4ScoreLayout);
        holder.player5layout = vi.findViewById(R.id.Player5ScoreLayout);
        holder.partieBackground = vi.findViewById(R.id.partie_background);
        // variableLayout is the ConstraintLayout holding the player columns, and it is the layout
        // cloned and changed for 3- or 4-player games.
        holder.variableLayout = vi.findViewById(R.id.linearLayout_ListView_Scoreline);

        String contrat = "";

        ScoreLine scoreLine = scoreTotalLine.getScoreLine();
        // Contract indices 0 to 3 map to the four contract names; any other index leaves contrat
        // empty.
        switch (scoreLine.getContratIndex()){
            case 0 : contrat ="Petite";
                break;
            case 1 : contrat="Garde avec";
                break;
            case 2 : contrat ="Garde sans";
                break;
            case 3 : contrat ="Garde contre";
        }
        // Summary rows show "Partie" whatever the contract index.
        if (!scoreTotalLine.getIsScoreLine()){
            contrat ="Partie";
        }

        holder.donneNumberTextView = vi.findViewById(R.id.numeroDonne);
        holder.player1ScoreTextView = vi.findViewById(R.id.textViewScoreP1);
        holder.player2ScoreTextView = vi.findViewById(R.id.textViewScoreP2);
        holder.player3ScoreTextView = vi.findViewById(R.id.textViewScoreP3);
        holder.player4ScoreTextView = vi.findViewById(R.id.textViewScoreP4);
        holder.player5ScoreTextView = vi.findViewById(R.id.textViewScoreP5);
        holder.player1TotalTextView  = vi.findViewById(R.id.Player1ScoreTextView);
        holder.player2TotalTextView  = vi.findViewById(R.id.Player2ScoreTextView);
        holder.player3TotalTextView  = vi.findViewById(R.id.Player3ScoreTextView);
        holder.player4TotalTextView  = vi.findViewById(R.id.Player4ScoreTextView);
        holder.player5TotalTextView  = vi.findViewById(R.id.Player5ScoreTextView);
        holder.trophyImageP1 = vi.findViewById(R.id.imageViewTropheeP1);
        holder.annonceurImageP1 = vi.findViewById(R.id.imageViewAnnP1);
        holder.appeleImageP1 = vi.findViewById(R.id.imageViewAppP1);
        holder.trophyImageP2 = vi.findViewById(R.id.imageViewTropheeP2);
        holder.annonceurImageP2 = vi.findViewById(R.id.imageViewAnnP2);
        holder.appeleImageP2 = vi.findViewById(R.id.imageViewAppP2);
        holder.trophyImageP3 = vi.findViewById(R.id.imageViewTropheeP3);
        holder.annonceurImageP3 = vi.findViewById(R.id.imageViewAnnP3);
        holder.appeleImageP3 = vi.findViewById(R.id.imageViewAppP3);
        holder.trophyImageP4 = vi.findViewById(R.id.imageViewTropheeP4);
        holder.annonceurImageP4 = vi.findViewById(R.id.imageViewAnnP4);
        holder.appeleImageP4 = vi.findViewById(R.id.imageViewAppP4);
        holder.trophyImageP5 = vi.findViewById(R.id.imageViewTropheeP5);
        holder.annonceurImageP5 = vi.findViewById(R.id.imageViewAnnP5);
        holder.appeleImageP5 = vi.findViewById(R.id.imageViewAppP5);

        if (!scoreTotalLine.getIsScoreLine()){

            // Summary rows put the label first: line number 3 gives "Partie" on one line and "3"
            // on the next. Here the total column holds the ScoreLine's player scores and the score
            // column holds the tournament gain.
            holder.donneNumberTextView.setText(contrat+"\n"+String.valueOf(scoreTotalLine.getScoreLine_Number()));
            holder.player1TotalTextView.setText(String.valueOf(scoreLine.getPlayer1Score()));
            holder.player2TotalTextView.setText(String.valueOf(scoreLine.getPlayer2Score()));
            holder.player3TotalTextView.setText(String.valueOf(scoreLine.getPlayer3Score()));
            holder.player4TotalTextView.setText(String.valueOf(scoreLine.getPlayer4Score()));
            holder.player5TotalTextView.setText(String.valueOf(scoreLine.getPlayer5Score()));
            holder.partieBackground.setBackgroundResource(R.drawable.detailed_score_tournoi_layout);
            // Only a value of exactly 1 is shown, as "+1"; any other value, such as 0, 2 or -1,
            // shows "0". The same rule repeats for players 2 to 5.
            if (scoreTotalLine.getScoreLastTournoiP1() == 1) {holder.player1ScoreTextView.setText("+"+String.valueOf(scoreTotalLine.getScoreLastTournoiP1()));}
            else       holder.player1ScoreTextView.setText("0");
            if (scoreTotalLine.getScoreLastTournoiP2() == 1) {holder.player2ScoreTextView.setText("+"+String.valueOf(scoreTotalLine.getScoreLastTournoiP2()));}
            else   holder.player2ScoreTextView.setText("0");
            if (scoreTotalLine.getScoreLastTournoiP3() == 1) {  holder.player3ScoreTextView.setText("+"+String.valueOf(scoreTotalLine.getScoreLastTournoiP3()));}
            else   holder.player3ScoreTextView.setText("0");
            if (scoreTotalLine.getScoreLastTournoiP4() == 1) {   holder.player4ScoreTextView.setText("+"+String.valueOf(scoreTotalLine.getScoreLastTournoiP4()));}
            else   holder.player4ScoreTextView.setText("0");
            if (scoreTotalLine.getScoreLastTournoiP5() == 1) {holder.player5ScoreTextView.setText("+"+String.valueOf(scoreTotalLine.getScoreLastTournoiP5()));      }
            else  holder.player5ScoreTextView.setText("0");


        }else {
            // Deal rows put the number first: deal 4 with contract index 2 shows "4- " and then
            // "Garde sans" on the next line.
            holder.donneNumberTextView.setText(String.valueOf(scoreTotalLine.getScoreLine_Number())+"- \n"+contrat);
            holder.player1ScoreTextView.setText(String.valueOf(scoreLine.getPlayer1Score()));
            holder.player2ScoreTextView.setText(String.valueOf(scoreLine.getPlayer2Score()));
            holder.player3ScoreTextView.setText(String.valueOf(scoreLine.getPlayer3Score()));
            holder.player4ScoreTextView.setText(String.valueOf(scoreLine.getPlayer4Score()));
            holder.player5ScoreTextView.setText(String.valueOf(scoreLine.getPlayer5Score()));
            holder.player1TotalTextView.setText(String.valueOf(scoreTotalLine.getPlayer1Total()));
            holder.player2TotalTextView.setText(String.valueOf(scoreTotalLine.getPlayer2Total()));
            holder.player3TotalTextView.setText(String.valueOf(scoreTotalLine.getPlayer3Total()));
            holder.player4TotalTextView.setText(String.valueOf(scoreTotalLine.getPlayer4Total()));
            holder.player5TotalTextView.setText(String.valueOf(scoreTotalLine.getPlayer5Total()));

            // Announcer indices 0 to 4 mark columns P1 to P5, and other values mark no column.
            // Since rows are never reused, unmarked columns keep the image defined in the layout.
            switch (scoreLine.getAnnonceurIndex()){
                case 0: holder.annonceurImageP1.setImageResource(R.drawable.annonceur);break;
                case 1: holder.annonceurImageP2.setImageResource(R.drawable.annonceur);break;
                case 2: holder.annonceurImageP3.setImageResource(R.drawable.annonceur);break;
                case 3: holder.annonceurImageP4.setImageResource(R.drawable.annonceur);break;
                case 4:holder.annonceurImageP5.setImageResource(R.drawable.annonceur);break;
            }
            // The called-player icon follows the same 0-to-4 mapping, separate from the announcer,
            // so both icons can appear in one column.
            switch (scoreLine.getAppeleIndex()){
                case 0: holder.appeleImageP1.setImageResource(R.drawable.appele);break;
                case 1: holder.appeleImageP2.setImageResource(R.drawable.appele);break;
                case 2: holder.appeleImageP3.setImageResource(R.drawable.appele);break;
                case 3: holder.appeleImageP4.setImageResource(R.drawable.appele);break;
                case 4:holder.appeleImageP5.setImageResource(R.drawable.appele);break;
            }
            // Only the announcer's column gets a trophy: a deal score of 0 or more shows the whole
            // trophy and a negative one shows the broken trophy. For example, announcer index 2
            // with player 3 scoring -40 puts a broken trophy in column P3.
            switch (scoreLine.getAnnonceurIndex()){
                case 0:if (scoreLine.getPlayer1Score() >= 0) holder.trophyImageP1.setImageResource(R.drawable.trophy);
                else holder.trophyImageP1.setImageResource(R.drawable.broken_trophy);break;
                case 1: if (scoreLine.getPlayer2Score() >= 0) holder.trophyImageP2.setImageResource(R.drawable.trophy);
                else holder.trophyImageP2.setImageResource(R.drawable.broken_trophy);break;
                case 2: if (scoreLine.getPlayer3Score() >= 0) holder.trophyImageP3.setImageResource(R.drawable.trophy);
                else holder.trophyImageP3.setImageResource(R.drawable.broken_trophy);break;
                case 3: if (scoreLine.getPlayer4Score() >= 0) holder.trophyImageP4.setImageResource(R.drawable.trophy);
                else holder.trophyImageP4.setImageResource(R.drawable.broken_trophy);break;
                case 4: if (scoreLine.getPlayer5Score() >= 0) holder.trophyImageP5.setImageResource(R.drawable.trophy);
                else holder.trophyImageP5.setImageResource(R.drawable.broken_trophy);break;
            }
            // A running total of zero or less gives the red background and only a positive total
            // gives green, so a total of 0 shows red. Summary rows skip this step and keep the
            // layout's backgrounds.
            if (scoreTotalLine.getPlayer1Total() <=0){holder.player1layout.setBackgroundResource(R.drawable.score_player_red_layout);}
            else{holder.player1layout.setBackgroundResource(R.drawable.score_player_green_layout);}
            if (scoreTotalLine.getPlayer2Total() <=0){holder.player2layout.setBackgroundResource(R.drawable.score_player_red_layout);}
            else{holder.player2layout.setBackgroundResource(R.drawable.score_player_green_layout);}
            if (scoreTotalLine.getPlayer3Total() <=0){holder.player3layout.setBackgroundResource(R.drawable.score_player_red_layout);}
            else{holder.player3layout.setBackgroundResource(R.drawable.score_player_green_layout);}
            if (scoreTotalLine.getPlayer4Total() <=0){holder.player4layout.setBackgroundResource(R.drawable.score_player_red_layout);}
            else{holder.player4layout.setBackgroundResource(R.drawable.score_player_green_layout);}
            if (scoreTotalLine.getPlayer5Total() <=0){holder.player5layout.setBackgroundResource(R.drawable.score_player_red_layout);}
            else{holder.player5layout.setBackgroundResource(R.drawable.score_player_green_layout);}

        }
        // GlobalVariable.player_number is read each time a row is built. Any other value,
        // including 5, leaves the fifth column as laid out.
        if(GlobalVariable.player_number == 4 || GlobalVariable.player_number ==3){
            // hide the fifth player column and pin it to the parent's right edge; it is hidden after
            // applyTo, which makes each view it lists visible
            set.clone(holder.variableLayout);
            set.connect( holder.player5layout.getId(),ConstraintSet.RIGHT,ConstraintLayout.LayoutParams.PARENT_ID,ConstraintSet.RIGHT,0);
            set.applyTo(holder.variableLayout);
            holder.player5layout.setVisibility(View.INVISIBLE);
        }


        return vi;
    }

    /**
     * Plain container for the views looked up in getView; it holds no logic.
     */
    public class ViewHolder {

        ConstraintLayout player1layout,player2layout,player3layout,player4layout,player5layout,partieBackground,variableLayout;
        TextView player1ScoreTextView,player2ScoreTextView,player3ScoreTextView,player4ScoreTextView,player5ScoreTextView;
        TextView player1TotalTextView,player2TotalTextView,player3TotalTextView,player4TotalTextView,player5TotalTextView;
        TextView donneNumberTextView;
        ImageView trophyImageP1,trophyImageP2,trophyImageP3,trophyImageP4,trophyImageP5,annonceurImageP1,annonceurImageP2,annonceurImageP3,annonceurImageP4,annonceurImageP5;
        ImageView appeleImageP1,appeleImageP2,appeleImageP3,appeleImageP4,appeleImageP5;
    }
}
