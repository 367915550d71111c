/*
 * Renders a score history list in which each ScoreLine becomes one row showing the deal number and
 * contract, each of five players' points for that deal, and their running totals up to that row.
 * getView reads the row's own ScoreLine for deal points and markers, then walks the shared Scores
 * list from index 0 to the row's position to compute totals, so what each row shows depends on the
 * list's order. Markers for the announcer, the called player and the announcer's trophy are placed
 * by column index 0 to 4. The global player_number decides whether the fifth column is hidden.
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

import java.util.List;

public class ScorePlayerAdapter extends BaseAdapter {

    ImageView annonceurImageP1;
    ImageView annonceurImageP2;
    ImageView annonceurImageP3;
    ImageView annonceurImageP4;
    ImageView annonceurImageP5;
    ImageView appeleImageP1;
    ImageView appeleImageP2;
    ImageView appeleImageP3;
    ImageView appeleImageP4;
    ImageView appeleImageP5;
    TextView donneNumberTextView;
    ConstraintLayout partieBackground;
    TextView player1ScoreTextView;
    TextView player1TotalTextView;
    ConstraintLayout player1layout;
    TextView player2ScoreTextView;
    TextView player2TotalTextView;
    ConstraintLayout player2layout;
    TextView player3ScoreTextView;
    TextView player3TotalTextView;
    ConstraintLayout player3layout;
    TextView player4ScoreTextView;
    TextView player4TotalTextView;
    ConstraintLayout player4layout;
    TextView player5ScoreTextView;
    TextView player5TotalTextView;
    ConstraintLayout player5layout;
    ImageView trophyImageP1;
    ImageView trophyImageP2;
    ImageView trophyImageP3;
    ImageView trophyImageP4;
    ImageView trophyImageP5;
    ConstraintLayout variableLayout;

    private Context context;
    private LayoutInflater inflater;
    private List<ScoreLine> Scores;

    /**
     * Builds the inflater once from the given context; the list is stored by reference, so
     * getCount, getItem and the totals all follow the caller's list.
     */
    public ScorePlayerAdapter(Context context, List<ScoreLine> Scores){
        this.context = context;
        this.Scores = Scores;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the live size on each call; an empty list gives zero rows.
        return this.Scores.size();
    }

    @Override
    public ScoreLine getItem(int i) {
        // A position outside 0 to size-1 throws from List.get; getView uses this for the row's own
        // line and reads the list directly for totals.
        return Scores.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View temp;
        ViewHolder holder;

        // A new row is inflated on every call and the passed view is not reused, so each row
        // starts from the layout's defaults; that is why the marker and trophy images below are
        // only ever set for one column and never cleared.
        temp = inflater.inflate(R.layout.adapter_score_listview, null);
        ConstraintSet constraintSet = new ConstraintSet();


        final ScoreLine currentScore = getItem(i);

        holder = new ViewHolder();

        holder.player1layout = temp.findViewById(R.id.Player1ScoreLayout);
        holder.player2layout = temp.findViewById(R.id.Player2ScoreLayout);
        holder.player3layout = temp.findViewById(R.id.Player3ScoreLayout);
        holder.player4layout = temp.findViewById(R.id.Player4ScoreLayout);
        holder.player5layout = temp.findViewById(R.id.Player5ScoreLayout);
        holder.partieBackground = temp.findViewById(R.id.partie_background);
        holder.variableLayout = temp.findViewById(R.id.linearLayout_ListView_Scoreline);

        // Stays empty for any contract index outside -1 to 3, leaving only the deal number in the
        // label.
        String Contrat = "";
        switch (currentScore.getContratIndex())
        {
            case -1:
                Contrat = "Partie";
                break;
            case 0:
                Contrat = "Petite";
                break;
            case 1:
                Contrat = "Garde avec";
                break;
            case 2:
                Contrat = "Garde sans";
                break;
            case 3:
                Contrat = "Garde contre";
                break;
        }

        holder.donneNumberTextView = temp.findViewById(R.id.numeroDonne);
        holder.player1ScoreTextView = temp.findViewById(R.id.textViewScoreP1);
        holder.player2ScoreTextView = temp.findViewById(R.id.textViewScoreP2);
        holder.player3ScoreTextView = temp.findViewById(R.id.textViewScoreP3);
        holder.player4ScoreTextView = temp.findViewById(R.id.textViewScoreP4);
        holder.player5ScoreTextView = temp.findViewById(R.id.textViewScoreP5);

        holder.player1TotalTextView = temp.findViewById(R.id.Player1ScoreTextView);
        holder.player2TotalTextView = temp.findViewById(R.id.Player2ScoreTextView);
        holder.player3TotalTextView = temp.findViewById(R.id.Player3ScoreTextView);
        holder.player4TotalTextView = temp.findViewById(R.id.Player4ScoreTextView);
        holder.player5TotalTextView = temp.findViewById(R.id.Player5ScoreTextView);

        holder.trophyImageP1 = temp.findViewById(R.id.imageViewTropheeP1);
        holder.annonceurImageP1 = temp.findViewById(R.id.imageViewAnnP1);
        holder.appeleImageP1 = temp.findViewById((R.id.imageViewAppP1));

        holder.trophyImageP2 = temp.findViewById(R.id.imageViewTropheeP2);
        holder.annonceurImageP2 = temp.findViewById(R.id.imageViewAnnP2);
        holder.appeleImageP2 = temp.findViewById((R.id.imageViewAppP2));

        holder.trophyImageP3 = temp.findViewById(R.id.imageViewTropheeP3);
        holder.annonceurImageP3 = temp.findViewById(R.id.imageViewAnnP3);
        holder.appeleImageP3 = temp.findViewById((R.id.imageViewAppP3));

        holder.trophyImageP4 = temp.findViewById(R.id.imageViewTropheeP4);
        holder.annonceurImageP4 = temp.findViewById(R.id.imageViewAnnP4);
        holder.appeleImageP4 = temp.findViewById((R.id.imageViewAppP4));

        holder.trophyImageP5 = temp.findViewById(R.id.imageViewTropheeP5);
        holder.annonceurImageP5 = temp.findViewById(R.id.imageViewAnnP5);
        holder.appeleImageP5 = temp.findViewById((R.id.imageViewAppP5));

        // Position is zero-based, so the row at i = 2 with contract index 1 shows "3- " and then
        // "Garde avec" on a second line.
        holder.donneNumberTextView.setText(String.valueOf(i+1)+"- \n"+Contrat);
        holder.player1ScoreTextView.setText(String.valueOf(currentScore.getPlayer1Score()));
        holder.player2ScoreTextView.setText(String.valueOf(currentScore.getPlayer2Score()));
        holder.player3ScoreTextView.setText(String.valueOf(currentScore.getPlayer3Score()));
        holder.player4ScoreTextView.setText(String.valueOf(currentScore.getPlayer4Score()));
        holder.player5ScoreTextView.setText(String.valueOf(currentScore.getPlayer5Score()));

        // Totals start at zero and the loop below adds every earlier entry plus this one, so the
        // last row's totals are the game totals.
        int tempP1 = 0;
        int tempP2 = 0;
        int tempP3 = 0;
        int tempP4 = 0;
        int tempP5 = 0;

        // Running totals of every line up to and including this one
        for (int k = 0; k<= i; k++) {

            // If player 1 scored 20, -10 and 30 in entries 0 to 2, row 2 shows 30 as its deal
            // score and 40 as its total; each row repeats this sum from index 0, so drawing row i
            // reads i+1 entries.
            tempP1 += this.Scores.get(k).getPlayer1Score();
            tempP2 += this.Scores.get(k).getPlayer2Score();
            tempP3 += this.Scores.get(k).getPlayer3Score();
            tempP4 += this.Scores.get(k).getPlayer4Score();
            tempP5 += this.Scores.get(k).getPlayer5Score();
        }
        holder.player1TotalTextView.setText(String.valueOf(tempP1));
        holder.player2TotalTextView.setText(String.valueOf(tempP2));
        holder.player3TotalTextView.setText(String.valueOf(tempP3));
        holder.player4TotalTextView.setText(String.valueOf(tempP4));
        holder.player5TotalTextView.setText(String.valueOf(tempP5));

        // Marks the announcer's column; an index outside 0 to 4 marks no column.
        switch (currentScore.getAnnonceurIndex())
        {
            case 0:
                holder.annonceurImageP1.setImageResource((R.drawable.annonceur));
                break;
            case 1:
                holder.annonceurImageP2.setImageResource((R.drawable.annonceur));
                break;
            case 2:
                holder.annonceurImageP3.setImageResource((R.drawable.annonceur));
                break;
            case 3:
                holder.annonceurImageP4.setImageResource((R.drawable.annonceur));
                break;
            case 4:
                holder.annonceurImageP5.setImageResource((R.drawable.annonceur));
                break;
        }

        // The called player is marked on its own, so when both indices are equal one column shows
        // both images.
        switch (currentScore.getAppeleIndex())
        {
            case 0:
                holder.appeleImageP1.setImageResource((R.drawable.appele));
                break;
            case 1:
                holder.appeleImageP2.setImageResource((R.drawable.appele));
                break;
            case 2:
                holder.appeleImageP3.setImageResource((R.drawable.appele));
                break;
            case 3:
                holder.appeleImageP4.setImageResource((R.drawable.appele));
                break;
            case 4:
                holder.appeleImageP5.setImageResource((R.drawable.appele));
                break;
        }

        // Only the announcer's column gets a trophy, chosen by that player's score on this deal
        // alone rather than the total; zero counts as a win, so a score of 0 shows the trophy and
        // -1 the broken one.
        switch (currentScore.getAnnonceurIndex())
        {
            case 0:
                if (currentScore.getPlayer1Score() >= 0) holder.trophyImageP1.setImageResource((R.drawable.trophy));
                else holder.trophyImageP1.setImageResource((R.drawable.broken_trophy));
                break;
            case 1:
                if (currentScore.getPlayer2Score() >= 0) holder.trophyImageP2.setImageResource((R.drawable.trophy));
                else holder.trophyImageP2.setImageResource((R.drawable.broken_trophy));
                break;
            case 2:
                if (currentScore.getPlayer3Score() >= 0) holder.trophyImageP3.setImageResource((R.drawable.trophy));
                else holder.trophyImageP3.setImageResource((R.drawable.broken_trophy));
                break;
            case 3:
                if (currentScore.getPlayer4Score() >= 0) holder.trophyImageP4.setImageResource((R.drawable.trophy));
                else holder.trophyImageP4.setImageResource((R.drawable.broken_trophy));
                break;
            case 4:
                if (currentScore.getPlayer5Score() >= 0) holder.trophyImageP5.setImageResource((R.drawable.trophy));
                else holder.trophyImageP5.setImageResource((R.drawable.broken_trophy));
                break;
        }

        // Backgrounds use the running total instead: a total of exactly zero is shown red, unlike
        // the trophy rule, and any positive total green.
        if (tempP1 <= 0) holder.player1layout.setBackgroundResource(R.drawable.score_player_red_layout);
        else holder.player1layout.setBackgroundResource(R.drawable.score_player_green_layout);

        if (tempP2 <= 0) holder.player2layout.setBackgroundResource(R.drawable.score_player_red_layout);
        else holder.player2layout.setBackgroundResource(R.drawable.score_player_green_layout);

        if (tempP3 <= 0) holder.player3layout.setBackgroundResource(R.drawable.score_player_red_layout);
        else holder.player3layout.setBackgroundResource(R.drawable.score_player_green_layout);

        if (tempP4 <= 0) holder.player4layout.setBackgroundResource(R.drawable.score_player_red_layout);
        else holder.player4layout.setBackgroundResource(R.drawable.score_player_green_layout);

        if (tempP5 <= 0) holder.player5layout.setBackgroundResource(R.drawable.score_player_red_layout);
        else holder.player5layout.setBackgroundResource(R.drawable.score_player_green_layout);

        // Hide the fifth column when fewer than five players
        if ((GlobalVariable.player_number == 4) || (GlobalVariable.player_number == 3)) {
            // Only the fifth column is hidden, also for three players. For any player_number other
            // than 3 or 4, all five stay shown. The column is hidden after applyTo, which makes each
            // view it lists visible.

            // constraintSet is cloned from the row, so applying it to variableLayout changes only
            // this one connection and the column keeps its other constraints.
            constraintSet.clone(holder.variableLayout);
            // Ties the fifth column's right edge to the parent's right edge with no margin.
            constraintSet.connect(holder.player5layout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet.applyTo(holder.variableLayout);
            // INVISIBLE rather than GONE keeps the column's space in the row.
            holder.player5layout.setVisibility(View.INVISIBLE);
        }

        return temp;
    }

    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType, every position is its own view type, so the list never
        // hands a row built for one position to another; with many lines there are as many types
        // as rows.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Groups the looked-up views of one row; getView creates a new one on each call and uses it
     * only within that call.
     */
    public class ViewHolder{

        TextView donneNumberTextView;
        TextView player1ScoreTextView;
        TextView player2ScoreTextView;
        TextView player3ScoreTextView;
        TextView player4ScoreTextView;
        TextView player5ScoreTextView;

        TextView player1TotalTextView;
        TextView player2TotalTextView;
        TextView player3TotalTextView;
        TextView player4TotalTextView;
        TextView player5TotalTextView;

        ImageView trophyImageP1;
        ImageView trophyImageP2;
        ImageView trophyImageP3;
        ImageView trophyImageP4;
        ImageView trophyImageP5;

        ImageView annonceurImageP1;
        ImageView annonceurImageP2;
        ImageView annonceurImageP3;
        ImageView annonceurImageP4;
        ImageView annonceurImageP5;

        ImageView appeleImageP1;
        ImageView appeleImageP2;
        ImageView appeleImageP3;
        ImageView appeleImageP4;
        ImageView appeleImageP5;

        /**
         * Per-player cells whose background shows the sign of that player's running total.
         */
        ConstraintLayout player1layout;
        ConstraintLayout player2layout;
        ConstraintLayout player3layout;
        ConstraintLayout player4layout;
        ConstraintLayout player5layout;
        ConstraintLayout partieBackground;

        /**
         * The row container whose constraints are rewritten when the fifth column is hidden.
         */
        ConstraintLayout variableLayout;
    }
}
