/*
 * Shows the current tarot tournament's score history as a list and, on a second page of a
 * ViewFlipper, as a line graph of one player's running totals. onCreate picks the tournament and
 * copies its players into GlobalVariable. It loads every score line from ScoresDB and folds them
 * into ScoreListToShowFinal, adding a summary row after each group of maxDonne donnes; the same
 * pass fills PLayersTotalScore, which curvePlot reads, and GlobalVariable.partieWinnerList through
 * setPlayersScores. Tapping a donne row opens a detail panel whose edit and delete buttons act on
 * that row, and delete reloads the activity. Swipes and seat taps flip between list and graph,
 * tracked by graphIsShowing, and the mail icon exports the rows as a semicolon-separated text
 * attachment.
 */
package com.almetra.scoretarot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.almetra.scoretarot.Custom.HorizontalListViewFragment;
import com.almetra.scoretarot.adapters.ScoreDetailedPlayerAdapter;
import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoreTotalLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.Tournoi;
import com.almetra.scoretarot.models.TournoisDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Detailed_Score_Activity extends AppCompatActivity {



    /**
     * Number of parties each player has won so far. setPlayersScores counts them across the whole
     * build and never resets them, and summary rows show these counts in place of donne scores.
     */
    int partie1=0,partie2=0,partie3=0,partie4=0,partie5=0;
    /**
     * Set to 1 for each player who won the partie just closed. They are cleared to 0 before each
     * call to setPlayersScores, so a summary row flags only that partie's winners.
     */
    int dernierePartieP1=0,dernierePartieP2=0,dernierePartieP3=0,dernierePartieP4=0,dernierePartieP5=0;

    private RelativeLayout player1Layout,player2Layout,player3Layout,player4Layout,player5Layout;
    private ImageView player1ImageView,player2ImageView,player3ImageView,player4ImageView,player5ImageView;
    TextView player1TextView,player2TextView,player3TextView,player4TextView,player5TextView;
    private String player1Name,player2Name,player3Name,player4Name,player5Name;

    /**
     * Tournament being shown, picked in onCreate from GlobalVariable.TournoisItemList. The delete
     * button changes its dealer index and saves it back.
     */
    Tournoi tournoichoisi=new Tournoi();
    /**
     * Running totals indexed as [partie][donne][player], with one inner list per partie, including
     * an unfinished one. curvePlot reads one partie from it to draw the graph.
     */
    private List<List<List<Integer>>> PLayersTotalScore=new ArrayList<List<List<Integer>>>();
    /**
     * Rows of the partie being built. It is handed to PLayersTotalScore when the partie closes and
     * then replaced by a fresh list, so later rows don't land in the closed partie.
     */
    private List<List<Integer>> PartieTotalScore=new ArrayList<List<Integer>>();

    /**
     * Rows shown by the list view: each donne with its running totals, plus one summary row after
     * each completed partie. List positions index straight into this list, so click, edit and
     * delete read their row from here.
     */
    private List<ScoreTotalLine> ScoreListToShowFinal=new ArrayList<ScoreTotalLine>();

    private ImageView sendEmailImageView;
    private ImageView back_imageView_button,nouveau_ScoreLine_button;
    private TextView textView_ContratInDetails,textView_BoutInDetails,textView_AnnonceurInDetails,textView_AppeleInDetails;
    private TextView textView_ScoreAttaqueInDetails,textView_optionsInDetails;
    private ConstraintLayout Details_Alert,layout_AppeleInDetails;
    private Button button_DELETE_InDetails,button_EDIT_InDetails,button_OK_InDetails;
    private LineGraphSeries<DataPoint> series;
    private ConstraintLayout PartieTerminee_Alert;
    /**
     * Position in ScoreListToShowFinal of the last donne row tapped. It starts at -2 and is set
     * only when a row with a real contract is clicked; edit and delete read the row at this
     * position.
     */
    private int editedRemovedPosition;
    int graphSelectedPlayerIndex=0;
    /**
     * Partie whose curve the seat taps draw; it starts at 0, the first partie.
     */
    int graphSelectedPartieIndex=0;
    /**
     * Seat whose curve showGraph last brought up, or -1 before any.
     */
    int graphShowingIndex=-1;
    /**
     * True while the ViewFlipper shows the graph page. A swipe uses it to decide whether to draw
     * the graph or to clear the seat highlights.
     */
    boolean graphIsShowing;

    private ConstraintLayout rootLayout1;
    private GestureDetector mGestureDetector;
    private ViewFlipper mViewFlipper;
    /**
     * Notified when a swipe brings up the graph, if one has been set.
     */
    private FragmentRefreshListener fragmentRefreshListener;
    private static final String TAG = "Detailed_Score_Activity";

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    /**
     * Registers the object that swipes notify; while none is set, swipes skip the notification.
     */
    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    /**
     * Builds the whole screen in one pass: choose the tournament, bind views, load scores, fold
     * them into display rows and totals, then wire every listener. The order matters: FillData
     * must run before ScoreList is read, and the rows must exist before the adapter and the click
     * listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_score);

        // Reset before rebuilding, because setPlayersScores and the unfinished-partie step append
        // to this static list. Without the reset, entries from an earlier build would remain.
        GlobalVariable.partieWinnerList=new ArrayList<>();


        // The fragment is added only when the container is empty. A recreated activity therefore
        // reuses the fragment the FragmentManager restored instead of stacking a second one.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        if (fragment==null) {
            fragment = new HorizontalListViewFragment();
            fm.beginTransaction()
                    .add(R.id.fragmentContainer,fragment)
                    .commit();
        }

        // Kept final because the delete button listener uses both databases.
        final ScoresDB scoresDB=new ScoresDB(getApplicationContext());

        final TournoisDB tournoisDB= new TournoisDB(getApplicationContext());


        // Cleared on every entry; only the edit button sets it, just before leaving for the score
        // entry screen.
        GlobalVariable.ScoreEditFromDetails=false;



        // -1 means no tournament has been chosen yet, so the last one in the list is taken and its
        // number is stored. Otherwise the list is searched for the stored number, which must be
        // present because the loop has no end bound.
        if(GlobalVariable.tournoiEnCoursNumber==-1){GlobalVariable.tournoiEnCoursNumber = GlobalVariable.TournoisItemList.get(GlobalVariable.TournoisItemList.size()-1).getTournoi_number();
            tournoichoisi=GlobalVariable.TournoisItemList.get(GlobalVariable.TournoisItemList.size()-1);}
        else{
            int k=0;
            while(GlobalVariable.TournoisItemList.get(k).getTournoi_number()!=GlobalVariable.tournoiEnCoursNumber){
                k++;
            }
            tournoichoisi=GlobalVariable.TournoisItemList.get(k);
        }

        GlobalVariable.tournoiEnCours=tournoichoisi;



        // Player names, donnes per partie and partie count go into GlobalVariable. Most of this
        // class reads them from there rather than from tournoichoisi.
        GlobalVariable.player1=tournoichoisi.getPlayer1();
        GlobalVariable.player2=tournoichoisi.getPlayer2();
        GlobalVariable.player3=tournoichoisi.getPlayer3();
        GlobalVariable.player4=tournoichoisi.getPlayer4();
        GlobalVariable.player5=tournoichoisi.getPlayer5();
        GlobalVariable.maxDonne=tournoichoisi.getMaxDonne();
        GlobalVariable.maxPartie=tournoichoisi.getMaxPartie();


        rootLayout1=findViewById(R.id.rootLayout);
        sendEmailImageView=findViewById(R.id.imageView_send_mail);


        //Joeurs id
        player1ImageView=findViewById(R.id.ImageView_Player1);
        player2ImageView=findViewById(R.id.ImageView_Player2);
        player3ImageView=findViewById(R.id.ImageView_Player3);
        player4ImageView=findViewById(R.id.ImageView_Player4);
        player5ImageView=findViewById(R.id.ImageView_Player5);

        //Joeurs Name

        player1TextView=findViewById(R.id.Player1Label);
        player2TextView=findViewById(R.id.Player2Label);
        player3TextView=findViewById(R.id.Player3Label);
        player4TextView=findViewById(R.id.Player4Label);
        player5TextView=findViewById(R.id.Player5Label);

        player1TextView.setText(GlobalVariable.player1);
        player2TextView.setText(GlobalVariable.player2);
        player3TextView.setText(GlobalVariable.player3);
        player4TextView.setText(GlobalVariable.player4);
        player5TextView.setText(GlobalVariable.player5);

        //Joueurs View

        player1Layout=findViewById(R.id.Player1LayoutInScore);
        player2Layout=findViewById(R.id.Player2LayoutInScore);
        player3Layout=findViewById(R.id.Player3LayoutInScore);
        player4Layout=findViewById(R.id.Player4LayoutInScore);
        player5Layout=findViewById(R.id.Player5LayoutInScore);


        Details_Alert=findViewById(R.id.Details_Alert);

        layout_AppeleInDetails=findViewById(R.id.layout_AppeleInDetails);
        textView_ContratInDetails=findViewById(R.id.textView_ContratInDetails);
        textView_BoutInDetails=findViewById(R.id.textView_BoutInDetails);
        textView_AnnonceurInDetails=findViewById(R.id.textView_AnnonceurInDetails);
        textView_AppeleInDetails=findViewById(R.id.textView_AppeleInDetails);
        textView_ScoreAttaqueInDetails=findViewById(R.id.textView_ScoreAttaqueInDetails);
        textView_optionsInDetails=findViewById(R.id.textView_optionsInDetails);


        button_DELETE_InDetails=findViewById(R.id.button_Delete_InDetails);
        button_EDIT_InDetails=findViewById(R.id.button_Edit_InDetails);
        button_OK_InDetails=findViewById(R.id.button_OK_InDetails);


        // Same neutral style that unSetAllPlayersLayout restores; setPlayerLayout switches one
        // label to the accent color at size 24.
        player1TextView.setTextColor(getResources().getColor(R.color.black_color));
        player2TextView.setTextColor(getResources().getColor(R.color.black_color));
        player3TextView.setTextColor(getResources().getColor(R.color.black_color));
        player4TextView.setTextColor(getResources().getColor(R.color.black_color));
        player5TextView.setTextColor(getResources().getColor(R.color.black_color));

        player1TextView.setTextSize(18);
        player2TextView.setTextSize(18);
        player3TextView.setTextSize(18);
        player4TextView.setTextSize(18);
        player5TextView.setTextSize(18);



        // The Appele row is hidden unless there are five players.
        if(GlobalVariable.player_number <5){
            layout_AppeleInDetails.setVisibility(View.GONE);
        }


        back_imageView_button=findViewById(R.id.imageView_back);
        nouveau_ScoreLine_button=findViewById(R.id.imageView_NouveauScore);


        ListView ScoreListView = findViewById(R.id.Scores_List_View);



        // -2 marks that no row has been tapped yet.
        editedRemovedPosition=-2;


        // Must run before ScoreList is read below, since it replaces GlobalVariable.ScoreList with
        // the rows now in the database.
        FillData();


        player1ImageView.setImageBitmap(tournoichoisi.getPlayer1Img());
        player2ImageView.setImageBitmap(tournoichoisi.getPlayer2Img());
        player3ImageView.setImageBitmap(tournoichoisi.getPlayer3Img());
        player4ImageView.setImageBitmap(tournoichoisi.getPlayer4Img());
        player5ImageView.setImageBitmap(tournoichoisi.getPlayer5Img());




        // Four players hide seat five. Three players also hide seat five and give seat four a
        // fixed picture, but leave seat four's layout visible.
        if(GlobalVariable.player_number==4){



            player5Layout.setVisibility(View.GONE);




        }else if(GlobalVariable.player_number==3){


            player4ImageView.setImageDrawable(getResources().getDrawable((R.drawable.tete_mort)));
            player5Layout.setVisibility(View.GONE);

        }

        List<ScoreLine> ScoreList_=GlobalVariable.ScoreList;

        // Scratch lists sized to player_number, which setPlayersScores overwrites and sorts at
        // each partie end. Names are put back in seat order at the start of each call, so the sort
        // doesn't carry over from one partie to the next.
        List<String> playerNames=new ArrayList<String>();
        playerNames.add(GlobalVariable.player1);
        playerNames.add(GlobalVariable.player2);
        playerNames.add(GlobalVariable.player3);
        if(GlobalVariable.player_number>3){
            playerNames.add(GlobalVariable.player4);
            if(GlobalVariable.player_number>4){
                playerNames.add(GlobalVariable.player5);
            }
        }




        // Filled with zeros only so that setPlayersScores can call set on every index.
        List<Integer> playerScores=new ArrayList<Integer>();
        for (int i=0;i<GlobalVariable.player_number;i++){
            playerScores.add(0);
        }

        // With no score lines, the row list stays empty, no adapter is set and the graph has no
        // data.
        if(!ScoreList_.isEmpty()){

            // The first donne seeds the running totals with its own scores. Player four's total is
            // set and stored even with three players, so every row of PartieScore has at least
            // four entries.
            ScoreTotalLine scoreTotalLine=new ScoreTotalLine();
            List<Integer>PartieScore=new ArrayList<Integer>();
            scoreTotalLine.setScoreLine_Number(1);
            scoreTotalLine.setScoreLine(ScoreList_.get(0));
            scoreTotalLine.setPlayer1Total(ScoreList_.get(0).getPlayer1Score());
            scoreTotalLine.setPlayer2Total(ScoreList_.get(0).getPlayer2Score());
            scoreTotalLine.setPlayer3Total(ScoreList_.get(0).getPlayer3Score());
            scoreTotalLine.setPlayer4Total(ScoreList_.get(0).getPlayer4Score());
            PartieScore.add(scoreTotalLine.getPlayer1Total());
            PartieScore.add(scoreTotalLine.getPlayer2Total());
            PartieScore.add(scoreTotalLine.getPlayer3Total());
            PartieScore.add(scoreTotalLine.getPlayer4Total());

            if(GlobalVariable.player_number>4){

            scoreTotalLine.setPlayer5Total(ScoreList_.get(0).getPlayer5Score());
            PartieScore.add(scoreTotalLine.getPlayer5Total());


            }

            ScoreListToShowFinal.add(scoreTotalLine);



             PartieTotalScore.add(PartieScore);



            // Row number within the current partie. It is reset to 0 when a partie closes, so the
            // next donne is numbered 1 again.
            int partiePlayed = 1;

            // Each donne adds to the last row shown: the previous donne's, or a summary row whose
            // totals are 0, so each partie starts again from 0. A player scoring 20 then -10
            // therefore shows totals 20 and 10. The first donne, whose row is already added, goes
            // only through the end-of-partie check, which closes a partie of one donne.
            if(ScoreList_.size()>0) {
                // Trace with maxDonne 3 and five donnes: rows for donnes 1, 2 and 3, a summary row
                // for partie 1, then donnes 4 and 5 numbered 1 and 2. PLayersTotalScore ends with
                // two parties, and the winner list holds the partie 1 winners followed by "En
                // cours". maxDonne must be positive for the modulo.
                for (int j=0;j<ScoreList_.size();j++) {
                    if(j>0){
                    partiePlayed ++;
                    ScoreTotalLine scoreTotalLine1=new ScoreTotalLine();
                    List<Integer>PartieScore1=new ArrayList<Integer>();
                    scoreTotalLine1.setScoreLine_Number(partiePlayed);
                    scoreTotalLine1.setScoreLine(ScoreList_.get(j));
                    scoreTotalLine1.setPlayer1Total(ScoreList_.get(j).getPlayer1Score()+ ScoreListToShowFinal.get(ScoreListToShowFinal.size()-1).getPlayer1Total());
                    scoreTotalLine1.setPlayer2Total(ScoreList_.get(j).getPlayer2Score()+ ScoreListToShowFinal.get(ScoreListToShowFinal.size()-1).getPlayer2Total());
                    scoreTotalLine1.setPlayer3Total(ScoreList_.get(j).getPlayer3Score()+ ScoreListToShowFinal.get(ScoreListToShowFinal.size()-1).getPlayer3Total());
                    scoreTotalLine1.setPlayer4Total(ScoreList_.get(j).getPlayer4Score()+ ScoreListToShowFinal.get(ScoreListToShowFinal.size()-1).getPlayer4Total());
                    PartieScore1.add(scoreTotalLine1.getPlayer1Total());
                    PartieScore1.add(scoreTotalLine1.getPlayer2Total());
                    PartieScore1.add(scoreTotalLine1.getPlayer3Total());
                    PartieScore1.add(scoreTotalLine1.getPlayer4Total());

                    if(GlobalVariable.player_number>4){

                        scoreTotalLine1.setPlayer5Total(ScoreList_.get(j).getPlayer5Score()+ ScoreListToShowFinal.get(ScoreListToShowFinal.size()-1).getPlayer5Total());
                        PartieScore1.add(scoreTotalLine1.getPlayer5Total());

                    }
                    ScoreListToShowFinal.add(scoreTotalLine1);


                    PartieTotalScore.add(PartieScore1);
                    }

                    // End of a partie: add a summary line holding the partie winners
                    if((j+1) % GlobalVariable.maxDonne==0){

                        // Cleared before setPlayersScores sets the winners' flags to 1.
                        dernierePartieP1=0;
                        dernierePartieP2=0;
                        dernierePartieP3=0;
                        dernierePartieP4=0;
                        dernierePartieP5=0;

                        partiePlayed = 0;
                        // (j+1)/maxDonne - 1 is the zero-based partie just closed. With maxDonne 3
                        // and j = 5 it gives 1, so the score lines at indices 3 to 5, donnes 4 to
                        // 6, are summed.
                        setPlayersScores(ScoreList_,playerNames,playerScores,(j+1)/GlobalVariable.maxDonne -1);

                        // Summary row: isScoreLine false, the won-last-partie flags, and the
                        // partie number as its row number.
                        ScoreTotalLine scoreTotalLine2=new ScoreTotalLine();
                        scoreTotalLine2.setIsScoreLine(false);
                        scoreTotalLine2.setScoreLastTournoiP1(dernierePartieP1);
                        scoreTotalLine2.setScoreLastTournoiP2(dernierePartieP2);
                        scoreTotalLine2.setScoreLastTournoiP3(dernierePartieP3);
                        scoreTotalLine2.setScoreLine_Number((j+1)/GlobalVariable.maxDonne);

                        // Holds the partie win counts in the score fields and contract index -1.
                        // The item click listener uses that index to ignore taps on summary rows,
                        // and getTXTString exports these counts as the row's scores.
                        ScoreLine virtualLineScore=new ScoreLine();
                        virtualLineScore.setContratIndex(-1);

                        virtualLineScore.setPlayer1Score(partie1);
                        virtualLineScore.setPlayer2Score(partie2);
                        virtualLineScore.setPlayer3Score(partie3);
                        if(GlobalVariable.player_number>3) {
                            virtualLineScore.setPlayer4Score(partie4);
                            scoreTotalLine2.setScoreLastTournoiP4(dernierePartieP4);

                            if(GlobalVariable.player_number>4){

                                virtualLineScore.setPlayer5Score(partie5);
                                scoreTotalLine2.setScoreLastTournoiP5(dernierePartieP5);

                            }
                        }


                        scoreTotalLine2.setScoreLine(virtualLineScore);
                        // Zero totals make the next donne's running total restart from its own
                        // score.
                        scoreTotalLine2.setPlayer1Total(0);
                        scoreTotalLine2.setPlayer2Total(0);
                        scoreTotalLine2.setPlayer3Total(0);
                        if(GlobalVariable.player_number>3){

                            scoreTotalLine2.setPlayer4Total(0);
                            if(GlobalVariable.player_number>4) {
                                scoreTotalLine2.setPlayer5Total(0);
                            }
                        }

                        ScoreListToShowFinal.add(scoreTotalLine2);
                        // The closed partie moves into the per-partie history, and the fresh list
                        // below starts the next partie.
                        PLayersTotalScore.add(PartieTotalScore);


                        PartieTotalScore=new ArrayList<List<Integer>>();



                    }


                }
            }

            // Rows after the last full partie form an unfinished partie. It is stored too, with
            // "En cours" in the winner list, so both lists keep one entry per partie. When the
            // donne count is a multiple of maxDonne, the list is empty here and nothing is added.
            if(PartieTotalScore.isEmpty()==false){

                PLayersTotalScore.add(PartieTotalScore);

                GlobalVariable.partieWinnerList.add("En cours");

            }

        }


        // The adapter is attached only when there are rows, so an empty tournament shows the list
        // view with no adapter.
        ScoreDetailedPlayerAdapter adapter = new ScoreDetailedPlayerAdapter(Detailed_Score_Activity.this,ScoreListToShowFinal);
        if(ScoreListToShowFinal.isEmpty()==false) {

            ScoreListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if(GlobalVariable.LineDeleted==true){

            GlobalVariable.LineDeleted=false;
        }





        // Back opens Score_Activity and finishes this one, so it isn't left on the back stack.
        back_imageView_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Detailed_Score_Activity.this,Score_Activity.class);
                Detailed_Score_Activity.this.startActivity(intent);
                Detailed_Score_Activity.this.finish();
            }
        });

        // -2 is stored before opening NewScore_Activity from here, while the edit button stores a
        // real score line number.
        nouveau_ScoreLine_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(Detailed_Score_Activity.this,NewScore_Activity.class);
                GlobalVariable.ScoreLineEditedIndex=-2;
                startActivity(intent);
                finish();
            }
        });

        // Fade is the default; swipes and showGraph replace it with directional slides before each
        // flip.
        mViewFlipper=findViewById(R.id.viewFlipper);
        mViewFlipper.setInAnimation(this,android.R.anim.fade_in);
        mViewFlipper.setOutAnimation(this,android.R.anim.fade_out);

        // The detector receives events from dispatchTouchEvent and onTouchEvent below.
        CustomGestureDetector customGestureDetector=new CustomGestureDetector();
        mGestureDetector=new GestureDetector(this,customGestureDetector);


        // Taps on summary rows are ignored because their score line has contract index -1. For a
        // donne row, the position is remembered for edit and delete, then the detail panel is
        // filled and shown.
        ScoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                       ScoreTotalLine scoreTotalLine_InCLICK=ScoreListToShowFinal.get(position);

                                                       ScoreLine scoreline_InCLICK=scoreTotalLine_InCLICK.getScoreLine();

                                                       if (scoreline_InCLICK.getContratIndex()!=-1) {
                                                           String stringContrat = "";
                                                           int score_demande = 0;

                                                           editedRemovedPosition = position;
                                                           // Contract index 0 to 3 maps to its name; any other
                                                           // index shows an empty string.
                                                           switch (scoreline_InCLICK.getContratIndex()) {
                                                               case 0:
                                                                   stringContrat = "Petite";

                                                                   break;
                                                               case 1:
                                                                   stringContrat = "Garde avec le chien";

                                                                   break;
                                                               case 2:
                                                                   stringContrat = "Garde sans le chien";

                                                                   break;
                                                               case 3:
                                                                   stringContrat = "Garde contre le chien";
                                                                   break;

                                                               default:
                                                           }

                                                           textView_ContratInDetails.setText(stringContrat);


                                                           String stringBout = "";
                                                           // score_demande is the number of points the attack
                                                           // needs for its count of bouts: 0 needs 56, 1 needs
                                                           // 51, 2 needs 41 and 3 needs 36. A bout count
                                                           // outside 0..3 leaves it at 0.
                                                           switch (scoreline_InCLICK.getNbreBout()) {
                                                               case 0:
                                                                   score_demande = 56;
                                                                   stringBout = "Aucun bout";
                                                                   break;
                                                               case 1:
                                                                   score_demande = 51;
                                                                   stringBout = "Un bout";
                                                                   break;
                                                               case 2:
                                                                   score_demande = 41;
                                                                   stringBout = "Deux Bouts";
                                                                   break;
                                                               case 3:
                                                                   score_demande = 36;
                                                                   stringBout = "Trois bouts";
                                                                   break;
                                                               default:
                                                                   break;
                                                           }

                                                           textView_BoutInDetails.setText(stringBout);


                                                           String stringAnnonceur = "";
                                                           // Announcer and called player are indices 0 to 4
                                                           // into the five seats; a value outside that range
                                                           // leaves the label empty.
                                                           switch (scoreline_InCLICK.getAnnonceurIndex()) {

                                                               case 0:
                                                                   stringAnnonceur = GlobalVariable.player1;
                                                                   break;

                                                               case 1:
                                                                   stringAnnonceur = GlobalVariable.player2;
                                                                   break;

                                                               case 2:
                                                                   stringAnnonceur = GlobalVariable.player3;
                                                                   break;

                                                               case 3:

                                                                   stringAnnonceur = GlobalVariable.player4;
                                                                   break;

                                                               case 4:

                                                                   stringAnnonceur = GlobalVariable.player5;
                                                                   break;

                                                               default:
                                                                   break;
                                                           }

                                                           textView_AnnonceurInDetails.setText(stringAnnonceur);


                                                           String stringAppele = "";
                                                           switch (scoreline_InCLICK.getAppeleIndex()) {
                                                               case 0:
                                                                   stringAppele = GlobalVariable.player1;
                                                                   break;
                                                               case 1:
                                                                   stringAppele = GlobalVariable.player2;
                                                                   break;
                                                               case 2:
                                                                   stringAppele = GlobalVariable.player3;
                                                                   break;
                                                               case 3:


                                                                   stringAppele = GlobalVariable.player4;

                                                                   break;
                                                               case 4:
                                                                   stringAppele = GlobalVariable.player5;

                                                                   break;
                                                               default:
                                                                   break;
                                                           }

                                                           textView_AppeleInDetails.setText(stringAppele);


                                                           // Compares the attack score with the required
                                                           // points. With two bouts (41), an attack of 45 shows
                                                           // "45(+4)" in green and 38 shows "38(-3) chuté" in
                                                           // the accent color; the minus sign comes from the
                                                           // negative difference itself.
                                                           String attaqueTotalString = "";
                                                           if (scoreline_InCLICK.getScoreAttaque() >= score_demande) {
                                                               attaqueTotalString = scoreline_InCLICK.getScoreAttaque() + "(+" + String.valueOf((scoreline_InCLICK.getScoreAttaque() - score_demande)) + ")";
                                                               textView_ScoreAttaqueInDetails.setTextColor(getResources().getColor(R.color.greenScore));
                                                           } else {
                                                               attaqueTotalString = scoreline_InCLICK.getScoreAttaque() + "(" + String.valueOf((scoreline_InCLICK.getScoreAttaque() - score_demande)) + ") chuté";
                                                               textView_ScoreAttaqueInDetails.setTextColor(getResources().getColor(R.color.colorAccent));
                                                           }

                                                           textView_ScoreAttaqueInDetails.setText(attaqueTotalString);


                                                           // Only an exactly empty option string shows the
                                                           // placeholder.
                                                           if (scoreline_InCLICK.getOptionDonne().equals("")) {
                                                               textView_optionsInDetails.setText("Pas d'options");
                                                           } else {
                                                               textView_optionsInDetails.setText(scoreline_InCLICK.getOptionDonne());
                                                           }
                                                           Details_Alert.setVisibility(View.VISIBLE);


                                                       }

                                                   }
                                               }

        );

        // Each seat tap records the seat in GlobalVariable, highlights it and redraws its curve
        // for the selected partie. showGraph then flips to the graph only if it isn't already
        // showing.
        player1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlobalVariable.choosenPlayerIndexInDetails=0;
                setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,graphSelectedPartieIndex);
                showGraph(GlobalVariable.choosenPlayerIndexInDetails);


            }
        });

        player2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariable.choosenPlayerIndexInDetails=1;
                setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,graphSelectedPartieIndex);
                showGraph(GlobalVariable.choosenPlayerIndexInDetails);
            }
        });

        player3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariable.choosenPlayerIndexInDetails=2;
                setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,graphSelectedPartieIndex);
                showGraph(GlobalVariable.choosenPlayerIndexInDetails);
            }
        });

        player4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariable.choosenPlayerIndexInDetails=3;
                setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,graphSelectedPartieIndex);
                showGraph(GlobalVariable.choosenPlayerIndexInDetails);
            }
        });

        player5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlobalVariable.choosenPlayerIndexInDetails=4;
                setDataForChosenIndex(GlobalVariable.choosenPlayerIndexInDetails,graphSelectedPartieIndex);
                showGraph(GlobalVariable.choosenPlayerIndexInDetails);
            }
        });

        // Only hides the panel; editedRemovedPosition keeps the tapped position.
        button_OK_InDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Details_Alert.setVisibility(View.GONE);


            }
        });

        button_DELETE_InDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the row tapped last; its score line number identifies the line in the
                // database.
                int scoreLine_number=ScoreListToShowFinal.get(editedRemovedPosition).getScoreLine().getScoreLine_number();

                scoresDB.removeSingleScoreLine(scoreLine_number);


                // The dealer index moves back one seat and wraps round: with four players, dealer
                // 0 becomes (0+4-1)%4 = 3. Adding player_number before the modulo keeps the result
                // from going negative, since Java's % keeps the sign of the left operand.
                int newIndex=(tournoichoisi.getDonneurIndex()+GlobalVariable.player_number-1)%GlobalVariable.player_number;

                tournoichoisi.setDonneurIndex(newIndex);

                // Saved under the tournament number so the rolled-back dealer persists across the
                // reload.
                tournoisDB.editSingleTournoi(String.valueOf(GlobalVariable.tournoiEnCoursNumber),tournoichoisi);

                // Starting this activity again rebuilds every list from the database, and this one
                // is finished. The zero transition hides the reload.
                startActivity(getIntent());
                finish();
                overridePendingTransition(0,0);

            }
        });

        button_EDIT_InDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked position counts the partie summary lines, so read the score line from the shown list
                ScoreLine editedScoreLine=ScoreListToShowFinal.get(editedRemovedPosition).getScoreLine();
                // The score line and its database number go into GlobalVariable before
                // NewScore_Activity is opened, and ScoreEditFromDetails marks that the edit
                // started from this screen.
                GlobalVariable.ScoreLineEditedIndex=editedScoreLine.getScoreLine_number();
                GlobalVariable.ScoreLineEdited=editedScoreLine;


                Intent intent=new Intent(Detailed_Score_Activity.this,NewScore_Activity.class);
                Detailed_Score_Activity.this.startActivity(intent);


                GlobalVariable.ScoreEditFromDetails=true;

                Detailed_Score_Activity.this.finish();


            }

        });

        sendEmailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes the export to the cache file, then starts the send intent with that file
                // attached. A failed write is only printed, and the intent still starts.
                String TXTString=getTXTString();



                    try {
                        createCachedFile(Detailed_Score_Activity.this, "scoreTarot.txt", TXTString);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    final Intent emailIntent = getSendEmailIntent(Detailed_Score_Activity.this, "scores@mail.example", "Score Tarot",
                            "See attached", "scoreTarot.txt");
                    startActivity(emailIntent);





            }
        });


    }

    /**
     * Writes content to filename in the app's cache directory as UTF-8, and println adds a line
     * separator after it. createNewFile returns false when the file already exists;
     * FileOutputStream then truncates that file. Throws IOException when the file can't be created
     * or opened.
     */
    public static void createCachedFile(final Context context, final String filename, final String content) throws IOException {
        final File targetFile = new File(context.getCacheDir() + File.separator + filename);
        targetFile.createNewFile();

        final FileOutputStream stream = new FileOutputStream(targetFile);
        final OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF8");
        final PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println(content);

        printWriter.flush();
        printWriter.close();

    }

    /**
     * Constructs an intent to send the given email.
     */
    public static Intent getSendEmailIntent(final Context context, final String address, final String subject,
                                            final String body, final String attachmentFilename) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped. The
        // attachment URI is the provider authority plus the file name; the send button passes the
        // same name here and to createCachedFile.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                "content://" + LogFileProvider.AUTHORITY + "/" + attachmentFilename));
        return intent;
    }


    /**
     * Builds the export: a header with "Donne" and the seat names, then one line per shown row
     * with a row number, the row's scores and then its totals, all separated by semicolons.
     * Summary rows are exported too, with partie win counts as scores and zero totals.
     */
    private String getTXTString() {

        String TXTFile="";
        if(GlobalVariable.player_number==5){

            // Header fields are separated by " ; ", with only ";" after the last name.
            TXTFile="Donne ; "+  tournoichoisi.getPlayer1()+" ; "+  tournoichoisi.getPlayer2()+" ; "+  tournoichoisi.getPlayer3()+" ; "+  tournoichoisi.getPlayer4()+" ; "+  tournoichoisi.getPlayer5()+"; \n";

        }else if(GlobalVariable.player_number==4){

            TXTFile="Donne ; "+  tournoichoisi.getPlayer1()+" ; "+  tournoichoisi.getPlayer2()+" ; "+  tournoichoisi.getPlayer3()+" ; "+  tournoichoisi.getPlayer4()+"; \n";

        }else {

            TXTFile="Donne ; "+  tournoichoisi.getPlayer1()+" ; "+  tournoichoisi.getPlayer2()+" ; "+  tournoichoisi.getPlayer3()+"; \n";

        }



        if(!ScoreListToShowFinal.isEmpty()) {
            // The row number is the position in the whole list, counting summary rows, not the
            // per-partie number shown in the list.
            for (int i = 0; i < ScoreListToShowFinal.size(); i++) {


                // Example line for three players: "1;20;-10;-10;20;-10;-10;".
                TXTFile+=String.valueOf(i+1)+";";
                ScoreLine scoreLine=ScoreListToShowFinal.get(i).getScoreLine();
                TXTFile+=scoreLine.getPlayer1Score()+";";
                TXTFile+=scoreLine.getPlayer2Score()+";";
                TXTFile+=scoreLine.getPlayer3Score()+";";
                if(GlobalVariable.player_number>3) {
                    TXTFile += scoreLine.getPlayer4Score()+";";

                    if(GlobalVariable.player_number>4) {
                        TXTFile+=scoreLine.getPlayer5Score()+";";
                    }

                }
                TXTFile+=ScoreListToShowFinal.get(i).getPlayer1Total()+";";
                TXTFile+=ScoreListToShowFinal.get(i).getPlayer2Total()+";";
                TXTFile+=ScoreListToShowFinal.get(i).getPlayer3Total()+";";
                if(GlobalVariable.player_number>3) {
                    TXTFile += ScoreListToShowFinal.get(i).getPlayer4Total()+";";
                    if(GlobalVariable.player_number>4) {
                        TXTFile+=ScoreListToShowFinal.get(i).getPlayer5Total()+";";
                    }
                }

                // Each line ends with a newline and a space, so every line after the header starts
                // with a space.
                TXTFile=TXTFile+"\n ";

            }
        }



        return TXTFile;


    }

    /**
     * Replaces GlobalVariable.ScoreList with every score line findAll returns. onCreate groups
     * these lines into parties by position, so their order decides which partie each donne joins.
     */
    private void FillData() {

        final ScoresDB scoresDB=new ScoresDB(getApplicationContext());

        GlobalVariable.ScoreList=scoresDB.findAll();

    }


    /**
     * Bubble sort into descending score order, swapping names alongside so each name stays with
     * its score. The strict less-than leaves equal scores in their order. Example: scores 10, 30,
     * 20 with names A, B, C end as 30, 20, 10 and B, C, A. Both lists change in place, and names
     * must be at least as long as scores.
     */
    public void sortPlayers(List<Integer> scores, List<String> playerNames) {



        for (int i = 0; i < scores.size(); i++) {
            for (int j = 0; j < scores.size() - 1; j++) {
                if (scores.get(j) < scores.get(j + 1)) {
                    int temp = scores.get(j);
                    scores.set(j,scores.get(j + 1));
                    scores.set(j + 1,temp);

                    String temp1 = playerNames.get(j);
                    playerNames.set(j,playerNames.get(j + 1) );
                    playerNames.set(j+1, temp1);
                }
            }
        }
    }

    /**
     * Finds the winner or winners of one completed partie and records them in the partie counters,
     * the dernierePartie flags and GlobalVariable.partieWinnerList. It needs maxDonne score lines
     * from index partieIndex*maxDonne onward.
     */
    private void setPlayersScores(List<ScoreLine> ScoreLinesList,List<String> playerNames, List<Integer> playerScores, int partieIndex) {


        // Names go back to seat order first, because the previous call left them sorted by score.
        playerNames.set(0,GlobalVariable.player1);
        playerNames.set(1,GlobalVariable.player2);
        playerNames.set(2,GlobalVariable.player3);
        if(GlobalVariable.player_number>3) {
            playerNames.set(3,GlobalVariable.player4);



            if(GlobalVariable.player_number>4) {
                playerNames.set(4,GlobalVariable.player5);

            }
        }
        int Player1Score=0,Player2Score=0,Player3Score=0,Player4Score=0,Player5Score=0;


        for (int j=0;j<GlobalVariable.maxDonne;j++) {

            Player1Score+=ScoreLinesList.get(partieIndex*GlobalVariable.maxDonne+j).getPlayer1Score();
            Player2Score+=ScoreLinesList.get(partieIndex*GlobalVariable.maxDonne+j).getPlayer2Score();
            Player3Score+=ScoreLinesList.get(partieIndex*GlobalVariable.maxDonne+j).getPlayer3Score();

            if(GlobalVariable.player_number>3) {
                Player4Score += ScoreLinesList.get(partieIndex * GlobalVariable.maxDonne + j).getPlayer4Score();
                if(GlobalVariable.player_number>4) {
                    Player5Score+=ScoreLinesList.get(partieIndex * GlobalVariable.maxDonne +j).getPlayer5Score();

                }

            }

        }

        playerScores.set(0,Player1Score);
        playerScores.set(1,Player2Score);
        playerScores.set(2,Player3Score);
        if(GlobalVariable.player_number>3) {
            playerScores.set(3,Player4Score);
            if(GlobalVariable.player_number>4) {
                playerScores.set(4,Player5Score);
            }
        }

        // After sorting, index 0 holds the highest sum, and each seat whose own sum equals it
        // counts as a winner below.
        sortPlayers(playerScores,playerNames);

        String partiewinner="";

        // One side is an int, so == unboxes the Integer and compares values. Several seats can
        // match, so a tie gives several winners, joined with "; ".
        if(playerScores.get(0)==Player1Score){

            partie1++;
            dernierePartieP1=1;
            partiewinner=GlobalVariable.player1;

        } if(playerScores.get(0)==Player2Score){

            partie2++;
            dernierePartieP2=1;


            if(partiewinner.equals("")){partiewinner=GlobalVariable.player2;}else{partiewinner+="; "+GlobalVariable.player2;}

        }

        if(playerScores.get(0)==Player3Score){

            partie3++;
            dernierePartieP3=1;
            if(partiewinner.equals("")){partiewinner=GlobalVariable.player3;}else{partiewinner+="; "+GlobalVariable.player3;}
        }

        if(playerScores.get(0)==Player4Score){

            partie4++;
            dernierePartieP4=1;
            if(partiewinner.equals("")){partiewinner=GlobalVariable.player4;}else{partiewinner+="; "+GlobalVariable.player4;}




        } if(playerScores.get(0)==Player5Score){

            partie5++;
            dernierePartieP5=1;

            if(partiewinner.equals("")){partiewinner=GlobalVariable.player5;}else{partiewinner+="; "+GlobalVariable.player5;}



        }
        // onCreate calls this once per completed partie, in order, so entries follow partie order.
        GlobalVariable.partieWinnerList.add(partiewinner);


    }


    /**
     * The event goes through normal dispatch first, so views still get taps, then to the gesture
     * detector. The method returns the detector's result instead of the dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        super.dispatchTouchEvent(me);
        return mGestureDetector.onTouchEvent(me);
    }

    /**
     * Touches that reach the activity itself are fed to the detector as well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        mGestureDetector.onTouchEvent(me);
        return super.onTouchEvent(me);
    }



    /**
     * Turns horizontal flings into page flips of the ViewFlipper, and either direction toggles
     * graphIsShowing. Going to the graph selects seat 0 and partie 0 and notifies the refresh
     * listener; going back clears the seat highlights. A fling with equal start and end x flips
     * nothing.
     */
    class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY) {
            // Start x greater than end x is a leftward swipe: slide-left animations and showNext.
            if(e1.getX()>e2.getX()){

                mViewFlipper.setInAnimation(Detailed_Score_Activity.this,R.anim.left_in);
                mViewFlipper.setOutAnimation(Detailed_Score_Activity.this,R.anim.left_out);

                if(!graphIsShowing) {

                    setDataForChosenIndex(0,0);


                    if (getFragmentRefreshListener() != null) {
                        getFragmentRefreshListener().onRefresh();
                    }

                        graphIsShowing=true;


                }else {

                    unSetAllPlayersLayout();

                    graphIsShowing=false;
                    player1Layout.setBackground(null);
                }

                mViewFlipper.showNext();
            }

            // Rightward swipe: mirror of the branch above, using the right animations and
            // showPrevious.
            if(e1.getX()<e2.getX()){

                mViewFlipper.setInAnimation(Detailed_Score_Activity.this,R.anim.right_in);
                mViewFlipper.setOutAnimation(Detailed_Score_Activity.this,R.anim.right_out);

                if(!graphIsShowing) {

                    setDataForChosenIndex(0,0);


                    if (getFragmentRefreshListener() != null) {
                        getFragmentRefreshListener().onRefresh();
                    }

                        graphIsShowing=true;


                }else {

                    unSetAllPlayersLayout();

                    graphIsShowing=false;
                    player1Layout.setBackground(null);
                }




                mViewFlipper.showPrevious();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }


    /**
     * Puts all five seats back to the style onCreate gives them: black label, size 18, no
     * background.
     */
    public void unSetAllPlayersLayout(){

        player1TextView.setTextColor(getResources().getColor(R.color.black_color));
        player2TextView.setTextColor(getResources().getColor(R.color.black_color));
        player3TextView.setTextColor(getResources().getColor(R.color.black_color));
        player4TextView.setTextColor(getResources().getColor(R.color.black_color));
        player5TextView.setTextColor(getResources().getColor(R.color.black_color));

        player1TextView.setTextSize(18);
        player2TextView.setTextSize(18);
        player3TextView.setTextSize(18);
        player4TextView.setTextSize(18);
        player5TextView.setTextSize(18);

        player1Layout.setBackground(null);
        player2Layout.setBackground(null);
        player3Layout.setBackground(null);
        player4Layout.setBackground(null);
        player5Layout.setBackground(null);
    }

    /**
     * Highlights one seat by index 0 to 4; any other index falls back to seat one, the default set
     * before the switch.
     */
    private void setPlayerLayout(int i){

        TextView choosenPlayerTextView=player1TextView;
        RelativeLayout choosenPlayerLayout=player1Layout;

        switch (i){

            case 0:

                choosenPlayerTextView=player1TextView;
                choosenPlayerLayout=player1Layout;
                break;
            case 1:
                choosenPlayerTextView=player2TextView;
                choosenPlayerLayout=player2Layout;
                break;
            case 2:
                choosenPlayerTextView=player3TextView;
                choosenPlayerLayout=player3Layout;
                break;
            case 3:
                choosenPlayerTextView=player4TextView;
                choosenPlayerLayout=player4Layout;
                break;
            case 4:
                choosenPlayerTextView=player5TextView;
                choosenPlayerLayout=player5Layout;
                break;

        }
        choosenPlayerTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        choosenPlayerTextView.setTextSize(24);
        choosenPlayerLayout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));

    }

    /**
     * Draws one player's running totals across one partie. The curve starts at (0,0), then adds
     * (j+1, total) for donne j of the partie, so totals 20 then 10 give points (0,0), (1,20) and
     * (2,10). partieNumero must be below the number of parties in PLayersTotalScore; with no
     * parties, only the origin is drawn.
     */
    private void curvePlot(int playerIndex,int partieNumero){




        GraphView graph = findViewById(R.id.graph);

            series = new LineGraphSeries<DataPoint>();
            List<List<Integer>> SelectedPlayerPartieScores;

            // In appendData, true scrolls the view to the newest point and 100 caps how many
            // points the series keeps.
            series.appendData(new DataPoint(0,0), true, 100);
            if(!PLayersTotalScore.isEmpty()){

                SelectedPlayerPartieScores=PLayersTotalScore.get(partieNumero);

                if(!SelectedPlayerPartieScores.isEmpty()){

                    for(int j=0;j<SelectedPlayerPartieScores.size();j++){

                        int x=j+1;
                        // Each row holds one total per seat: at least four, and a fifth only with
                        // five players, so playerIndex 4 needs a five-player tournament.
                        int y=SelectedPlayerPartieScores.get(j).get(playerIndex);
                        series.appendData(new DataPoint(x, y), true, 100);

                    }
                }


            }

            graph.getGridLabelRenderer().setGridColor(Color.WHITE);
            graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
            graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);
            series.setColor(Color.WHITE);
            series.setDrawAsPath(true);
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(10);
            series.setThickness(5);
            // Old series are removed first, so only the chosen player's curve remains.
            graph.removeAllSeries();
            graph.addSeries(series);
    }

    /**
     * Clears every highlight before setting the new one; otherwise the previously chosen seat
     * would stay highlighted. It then redraws the curve.
     */
    public void setDataForChosenIndex(int choosenIndex,int partieNumero){

        unSetAllPlayersLayout();
        setPlayerLayout(choosenIndex);
        curvePlot(choosenIndex,partieNumero);

    }

    /**
     * Acts only when the list page is showing: it draws the curve for playerIndex, slides right to
     * the graph with showPrevious and records the state. When the graph is already showing it does
     * nothing, since the seat click listeners have already redrawn the curve.
     */
    public void showGraph(int playerIndex){


            mViewFlipper.setInAnimation(Detailed_Score_Activity.this,R.anim.right_in);
            mViewFlipper.setOutAnimation(Detailed_Score_Activity.this,R.anim.right_out);

            if (!graphIsShowing) {

                setDataForChosenIndex(playerIndex,graphSelectedPartieIndex);


                mViewFlipper.showPrevious();

                graphIsShowing=true;
                graphShowingIndex=playerIndex;

            }




    }

    /**
     * Callback that onFling invokes when it brings up the graph.
     */
    public interface FragmentRefreshListener{
        void onRefresh();
    }


}
