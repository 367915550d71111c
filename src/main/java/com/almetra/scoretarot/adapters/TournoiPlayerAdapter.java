/*
 * Builds tournament rows, where each Tournoi in the list becomes a freshly inflated row showing up
 * to five player names in fixed columns. getView looks the name views up by id and fills all five.
 * It then reads the global player_number to hide columns 4 and 5 for three players or column 5 for
 * four, first tying the first hidden column's right edge to the row's right edge.
 */
package com.almetra.scoretarot.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almetra.scoretarot.GlobalVariable;
import com.almetra.scoretarot.R;
import com.almetra.scoretarot.models.Tournoi;

import java.util.List;

public class TournoiPlayerAdapter extends BaseAdapter {

    private Context context;
    private List<Tournoi> playerList;
    private LayoutInflater inflater;

    /**
     * Stores the list reference as given and builds the inflater once from the context.
     */
    public TournoiPlayerAdapter(Context context,List<Tournoi> list){
        this.context = context;
        this.playerList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return playerList.size();
    }

    @Override
    public Tournoi getItem(int i) {
        return playerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View temp;

        // A new row is inflated per call and the passed view is ignored, so every column starts
        // visible before the player-count check.
        temp = inflater.inflate(R.layout.adapter_tournoi_listview, null);
        ConstraintSet constraintSet = new ConstraintSet();

        final Tournoi temTournoi = getItem(i);

        temTournoi.getTournoi_number();
        String player1 = temTournoi.getPlayer1();
        String player2 = temTournoi.getPlayer2();
        String player3 = temTournoi.getPlayer3();
        String player4 = temTournoi.getPlayer4();
        String player5 = temTournoi.getPlayer5();

        ConstraintLayout tournoiLineLayout = temp.findViewById(R.id.linearLayout_ListView_line);
        TextView player1tv = temp.findViewById(R.id.Player1TextView);
        TextView player2tv = temp.findViewById(R.id.Player2TextView);
        TextView player3tv = temp.findViewById(R.id.Player3TextView);
        TextView player4tv = temp.findViewById(R.id.Player4TextView);
        TextView player5tv = temp.findViewById(R.id.Player5TextView);

        // All five names are set even for columns hidden below.
        player1tv.setText(player1);
        player2tv.setText(player2);
        player3tv.setText(player3);
        player4tv.setText(player4);
        player5tv.setText(player5);

        // Hide the unused player columns for 3- or 4-player games
        if (GlobalVariable.player_number == 3) {
            // With 3 players, columns 4 and 5 are hidden but keep their space. Column 4's right
            // edge is tied to the parent's right. Any count other than 3 or 4 shows all five
            // names. The columns are hidden after applyTo, which makes each view it lists visible.
            constraintSet.clone(tournoiLineLayout);
            constraintSet.connect(player4tv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet.applyTo(tournoiLineLayout);
            player4tv.setVisibility(View.INVISIBLE);
            player5tv.setVisibility(View.INVISIBLE);
        }
        else if (GlobalVariable.player_number == 4) {
            // With four players only column 5 is hidden, after its right edge is tied to the
            // parent's; as in the three-player branch it keeps its space.
            constraintSet.clone(tournoiLineLayout);
            constraintSet.connect(player5tv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet.applyTo(tournoiLineLayout);
            player5tv.setVisibility(View.INVISIBLE);
        }

        return temp;
    }


}
