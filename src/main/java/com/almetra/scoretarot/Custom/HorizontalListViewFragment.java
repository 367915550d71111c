/*
 * Shows one card per partie in a horizontal RecyclerView, with the partie number, the winner text
 * from the shared winner list and a matching player image. Tapping a card highlights it and asks
 * the host Detailed_Score_Activity to load that partie's data for the player in
 * GlobalVariable.choosenPlayerIndexInDetails. It then rebinds every card so only the tapped one
 * keeps the red background. Each bind also gives the activity a refresh listener that moves the
 * highlight back to the first card and reloads partie 0. The host activity must be a
 * Detailed_Score_Activity, since the adapter casts getActivity() to it.
 */
package com.almetra.scoretarot.Custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.scoretarot.Detailed_Score_Activity;
import com.almetra.scoretarot.GlobalVariable;
import com.almetra.scoretarot.R;

import java.util.ArrayList;

public class HorizontalListViewFragment extends Fragment {
    private static final String TAG = "Fragment";
    RecyclerView MyRecyclerView;
    ArrayList<String> listitems = new ArrayList<>();
    /**
     * Index of the highlighted card; starting at 0 highlights the first partie before any tap.
     */
    int selectedPosition  = 0;

  @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter reads the shared list directly.
        listitems = GlobalVariable.partieWinnerList;

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horizontal_list_view, container, false);
        MyRecyclerView  = view.findViewById(R.id.cardView);
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        MyRecyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity());
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);




        // With an empty winner list no adapter is attached here, so the RecyclerView shows
        // nothing.
        if ( listitems.size()>0 & MyRecyclerView !=null) {


            MyRecyclerView.setAdapter(new MyAdapter(listitems));
        }


        MyRecyclerView.setLayoutManager(horizontalLayoutManagaer);

        return view;

    }






    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Holds the four views of one recycle_items card, looked up once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView winnerTextView,PartieNumberTextView;
        public LinearLayout partieWinnerLayout;
        public ImageView PlayerImage;
        public MyViewHolder(View view){
            super(view);
            winnerTextView = view.findViewById(R.id.PartieWinner);
            PartieNumberTextView = view.findViewById(R.id.PartieNumber);
            partieWinnerLayout = view.findViewById(R.id.partieWinnerLayout);
            PlayerImage=view.findViewById(R.id.ImageView_Player_inRecycler);

        }
    }
    /**
     * Keeps a reference to the given list, not a copy, so binding and getItemCount follow later
     * changes to the shared list once the adapter is notified.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder>{

        private ArrayList<String> list;

        public MyAdapter(ArrayList<String> Data){
            list = Data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycle_items,viewGroup,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder MyViewHolder, final int position) {
            // Positions are zero-based, so position 2 shows "Partie : 3".
            MyViewHolder.PartieNumberTextView.setText("Partie : "+ String.valueOf(position+1));
            MyViewHolder.winnerTextView.setText(list.get(position));
            // The image is chosen by comparing the text with GlobalVariable.player1 to player5. Any
            // other entry ("En cours", or tied winners) falls through to GlobalVariable.IMG.
            if (list.get(position).equals(GlobalVariable.player1)){
                MyViewHolder.PlayerImage.setImageBitmap(GlobalVariable.tournoiEnCours.getPlayer1Img());
            }
            else if (list.get(position).equals(GlobalVariable.player2)){
                MyViewHolder.PlayerImage.setImageBitmap(GlobalVariable.tournoiEnCours.getPlayer2Img());
            }
            else if(list.get(position).equals(GlobalVariable.player3)){
                MyViewHolder.PlayerImage.setImageBitmap(GlobalVariable.tournoiEnCours.getPlayer3Img());
            }
            else if(list.get(position).equals(GlobalVariable.player4)){
                MyViewHolder.PlayerImage.setImageBitmap(GlobalVariable.tournoiEnCours.getPlayer4Img());
            }
            else if(list.get(position).equals(GlobalVariable.player5)){
                MyViewHolder.PlayerImage.setImageBitmap(GlobalVariable.tournoiEnCours.getPlayer5Img());
            }
           else{
              MyViewHolder.PlayerImage.setImageBitmap(GlobalVariable.IMG);
            }

            // The highlight is set or cleared on every bind because cards are recycled; otherwise
            // a recycled card would keep the background of its previous position.
            if (selectedPosition == position){
                MyViewHolder.partieWinnerLayout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
            }
            else { MyViewHolder.partieWinnerLayout.setBackground(getResources().getDrawable(R.drawable.item_in_new_score_layout));}
            MyViewHolder.partieWinnerLayout.  setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // position is the value captured when this card was bound. It is stored and
                    // passed to the activity with the chosen player index, and
                    // notifyDataSetChanged then rebinds all cards so the old highlight is cleared.
                    selectedPosition = position;

                    ((Detailed_Score_Activity)getActivity()).setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,position);
                     notifyDataSetChanged();
                }
            });

            ((Detailed_Score_Activity) getActivity()).setFragmentRefreshListener(new Detailed_Score_Activity.FragmentRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.d(TAG, "Action made ");
                    // Resets the highlight to the first card and reloads the activity's data for
                    // partie 0 with the same chosen player index.
                    selectedPosition = 0;
                    ((Detailed_Score_Activity)getActivity()).setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,0);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list held by the adapter, which is the shared winner list.
            return list.size();
        }



    }
}
