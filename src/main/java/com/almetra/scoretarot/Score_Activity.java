/*
 * Shows the score screen of one tarot tournoi: it picks the tournoi from the shared GlobalVariable
 * state, loads the score lines from ScoresDB, counts the parties each player has won, and lists
 * the hands of the partie in play in a swipe list with edit and delete. onCreate does the work in
 * a fixed order: it selects the tournoi, binds the views, fills three score lists, then consumes
 * those lists for the partie counts, the partie-end panel and the visible list. Tapping a player
 * opens an action sheet to take a photo, rename the player or make them dealer. Most changes are
 * saved to the databases and then this activity restarts, so onCreate rebuilds everything from
 * storage.
 */
package com.almetra.scoretarot;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almetra.scoretarot.adapters.ScorePlayerAdapter;
import com.almetra.scoretarot.models.PlayerProfile;
import com.almetra.scoretarot.models.PlayerProfileDB;
import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.Tournoi;
import com.almetra.scoretarot.models.TournoisDB;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Score_Activity extends AppCompatActivity {

    /**
     * Tag for the Log.d call that reports which player's photo was just set.
     */
    private static final String TAG="Score_Activity";

    private TournoisDB tournoisDB;
    /**
     * The tournoi on show. onCreate replaces this placeholder with an entry from
     * GlobalVariable.TournoisItemList. The dealer, rename and photo actions change it before it is
     * saved back through tournoisDB.
     */
    Tournoi tournoichoisi = new Tournoi();
    private ScoresDB scoresDB;
    public PlayerProfileDB playerProfileDB;

    /**
     * Every stored player profile, loaded once in onCreate. It is used to match seat names to
     * photos and to find the profile to update when a photo changes.
     */
    private List<PlayerProfile> PlayersProfileList;

    private ConstraintLayout rootLayout1;
    TextView player1TextView;
    TextView player2TextView;
    TextView player3TextView;
    TextView player4TextView;
    TextView player5TextView;

    private int editedPosition;
    private int Distibuteur;
    String newPlayerName;

    private ImageView back_imageView_button;
    private ImageView nouveau_ScoreLine_button;
    private ImageView detailsScore_button;

    /**
     * FillData fills all three lists from the same kind of query, and each is then consumed
     * differently. This one is cut down to the hands shown in the swipe list. The next keeps the
     * whole tournoi for the cap and end checks. The third is eaten maxDonne lines at a time to
     * count parties won.
     */
    List<ScoreLine> ScoreListDernierePartie =new ArrayList<>();
    List<ScoreLine> ScoreListTournoiChoisi =new ArrayList<>();
    List<ScoreLine> ScoreListForPartieScore =new ArrayList<>();

    private ImageView imageView_Stats;

    TextView player1PartieTextView;
    TextView player2PartieTextView;
    TextView player3PartieTextView;
    TextView player4PartieTextView;
    TextView player5PartieTextView;


    private String player1Name;
    private String player2Name;
    private String player3Name;
    private String player4Name;
    private String player5Name;

    private RelativeLayout player1Layout;
    private RelativeLayout player2Layout;
    private RelativeLayout player3Layout;
    private RelativeLayout player4Layout;
    private RelativeLayout player5Layout;


    private ConstraintLayout Details_Alert;
    private ConstraintLayout layout_AppeleInDetails;
    private TextView textView_ContratInDetails;
    private TextView textView_BoutInDetails;
    private TextView textView_AnnonceurInDetails;
    private TextView textView_AppeleInDetails;
    private TextView textView_ScoreAttaqueInDetails;
    private TextView textView_optionsInDetails;
    private Button button_OK_InDetails;



    private TextView FirstInPartieTerminee;
    private TextView FirstScoreInPartieTerminee;

    private TextView SecondInPartieTerminee;
    private TextView SecondScoreInPartieTerminee;

    private TextView ThirdInPartieTerminee;
    private TextView ThirdScoreInPartieTerminee;

    private TextView FourthInPartieTerminee;
    private TextView FourthScoreInPartieTerminee;

    private TextView FifthInPartieTerminee;
    private TextView FifthScoreInPartieTerminee;

    private Button button_OK_InPartieTerminee;


    private Button OKButtonNewPlayerName;
    private EditText NewPlayerEditText;
    private Button CancelButtonNewPlayerName;
    private TextView textMessageInNewPlayerName;


    private LinearLayout linearLayoutPremierInPartieTerminee;
    private LinearLayout linearLayoutDeuxiemeInPartieTerminee;
    private LinearLayout linearLayoutTroisiemeInPartieTerminee;
    private LinearLayout linearLayoutQuatriemeInPartieTerminee;
    private LinearLayout linearLayoutCinquiemeInPartieTerminee;



    private ConstraintLayout PartieTerminee_Alert;
    private ConstraintLayout TournoiTerminee_Alert;
    private ConstraintLayout ActionSheet_Alert;
    private ConstraintLayout NewPlayerName_Alert;

    private TextView Item1InActionSheetAlert;
    private TextView Item2InActionSheetAlert;
    private TextView Item3InActionSheetAlert;
    private TextView Item4InActionSheetAlert;
    private TextView Item5InActionSheetAlert;
    private TextView CancelInActionSheetAlert;

    private TextView WinnerInTournoiTermineTextView;
    private TextView ScoreWinnerInTournoiTermineTextView;
    private Button button_Nouveau_InTournoiTermine;
    private Button button_Details_InTournoiTermine;

    private ImageView player1ImageView;
    private ImageView player2ImageView;
    private ImageView player3ImageView;
    private ImageView player4ImageView;
    private ImageView player5ImageView;


    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult, to tell a
     * camera shot from a picked file.
     */
    Integer REQUEST_CAMERA=1,SELECT_FILE=0;
    /**
     * Seat 0 to 4 of the player tapped last. The action-sheet listeners read it when an item is
     * clicked, not when the sheet opens.
     */
    private int chosenPlayerIndex;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        scoresDB= new ScoresDB(getApplicationContext());
        tournoisDB= new TournoisDB(getApplicationContext());
        playerProfileDB= new PlayerProfileDB(getApplicationContext());


        // Both loads must come before the tournoi lookup and the photo matching below, which read
        // TournoisItemList and PlayersProfileList.
        getAllTournois();
        getAllPlayersProfile();

        // -1 means no tournoi is chosen yet, so the last stored tournoi is taken and its number
        // becomes the current one. Otherwise the list is scanned from the start until the entry
        // whose number equals tournoiEnCoursNumber is found; such an entry must exist.
        if(GlobalVariable.tournoiEnCoursNumber==-1){
            GlobalVariable.tournoiEnCoursNumber=GlobalVariable.TournoisItemList.get(GlobalVariable.TournoisItemList.size()-1).getTournoi_number();
            tournoichoisi=GlobalVariable.TournoisItemList.get(GlobalVariable.TournoisItemList.size()-1);
        }else {
            int i=0;
            while (GlobalVariable.TournoisItemList.get(i).getTournoi_number()!= GlobalVariable.tournoiEnCoursNumber){
                i++;
            }
            tournoichoisi=GlobalVariable.TournoisItemList.get(i);
        }

        // Copies the tournoi's settings into the shared GlobalVariable fields, which the rest of
        // this class reads instead of the Tournoi object.
        GlobalVariable.tournoiEnCours=tournoichoisi;

        GlobalVariable.player1 =tournoichoisi.getPlayer1();
        GlobalVariable.player2 =tournoichoisi.getPlayer2();
        GlobalVariable.player3 =tournoichoisi.getPlayer3();
        GlobalVariable.player4 =tournoichoisi.getPlayer4();
        GlobalVariable.player5 =tournoichoisi.getPlayer5();
        GlobalVariable.maxDonne =tournoichoisi.getMaxDonne();
        GlobalVariable.maxPartie =tournoichoisi.getMaxPartie();

        rootLayout1=findViewById(R.id.rootLayout);

        player1ImageView=findViewById(R.id.ImageView_Player1);
        player2ImageView=findViewById(R.id.ImageView_Player2);
        player3ImageView=findViewById(R.id.ImageView_Player3);
        player4ImageView=findViewById(R.id.ImageView_Player4);
        player5ImageView=findViewById(R.id.ImageView_Player5);


        player1TextView=findViewById(R.id.Player1Label);
        player2TextView=findViewById(R.id.Player2Label);
        player3TextView=findViewById(R.id.Player3Label);
        player4TextView=findViewById(R.id.Player4Label);
        player5TextView=findViewById(R.id.Player5Label);


        player1TextView.setText( GlobalVariable.player1);
        player2TextView.setText( GlobalVariable.player2);
        player3TextView.setText( GlobalVariable.player3);
        player4TextView.setText( GlobalVariable.player4);
        player5TextView.setText( GlobalVariable.player5);

        player1PartieTextView=findViewById(R.id.TextView_Player1Score);
        player2PartieTextView=findViewById(R.id.TextView_Player2Score);
        player3PartieTextView=findViewById(R.id.TextView_Player3Score);
        player4PartieTextView=findViewById(R.id.TextView_Player4Score);
        player5PartieTextView=findViewById(R.id.TextView_Player5Score);


        player1Layout=findViewById(R.id.Player1LayoutInScore);
        player2Layout=findViewById(R.id.Player2LayoutInScore);
        player3Layout=findViewById(R.id.Player3LayoutInScore);
        player4Layout=findViewById(R.id.Player4LayoutInScore);
        player5Layout=findViewById(R.id.Player5LayoutInScore);


        Details_Alert =findViewById(R.id.Details_Alert);
        layout_AppeleInDetails=findViewById(R.id.layout_AppeleInDetails);
        textView_ContratInDetails=findViewById(R.id.textView_ContratInDetails);
        textView_BoutInDetails=findViewById(R.id.textView_BoutInDetails);
        textView_AnnonceurInDetails=findViewById(R.id.textView_AnnonceurInDetails);
        textView_AppeleInDetails=findViewById(R.id.textView_AppeleInDetails);
        textView_ScoreAttaqueInDetails=findViewById(R.id.textView_ScoreAttaqueInDetails);
        textView_optionsInDetails=findViewById(R.id.textView_optionsInDetails);
        button_OK_InDetails=findViewById(R.id.button_OK_InDetails);


        FirstInPartieTerminee=findViewById(R.id.PreInPartieTerminee);
        FirstScoreInPartieTerminee=findViewById(R.id.Score1InPartieTerminee);
        SecondInPartieTerminee=findViewById(R.id.DeuInPartieTerminee);
        SecondScoreInPartieTerminee=findViewById(R.id.Score2InPartieTerminee);
        ThirdInPartieTerminee=findViewById(R.id.TroiInPartieTerminee);
        ThirdScoreInPartieTerminee=findViewById(R.id.Score3InPartieTerminee);
        FourthInPartieTerminee=findViewById(R.id.QuatInPartieTerminee);
        FourthScoreInPartieTerminee=findViewById(R.id.Score4InPartieTerminee);
        FifthInPartieTerminee=findViewById(R.id.CinqInPartieTerminee);
        FifthScoreInPartieTerminee=findViewById(R.id.Score5InPartieTerminee);
        button_OK_InPartieTerminee=findViewById(R.id.button_OK_InPartieTerminee);

        linearLayoutPremierInPartieTerminee=findViewById(R.id.linearLayoutPremier);
        linearLayoutDeuxiemeInPartieTerminee=findViewById(R.id.linearLayoutDeuxieme);
        linearLayoutTroisiemeInPartieTerminee=findViewById(R.id.linearLayoutTroisieme);
        linearLayoutQuatriemeInPartieTerminee=findViewById(R.id.linearLayoutQuatrieme);
        linearLayoutCinquiemeInPartieTerminee=findViewById(R.id.linearLayoutCinquieme);


        PartieTerminee_Alert=findViewById(R.id.PartieTerminee_Alert);
        WinnerInTournoiTermineTextView=findViewById(R.id.WinnerInTournoiTermineTextView);
        ScoreWinnerInTournoiTermineTextView=findViewById(R.id.ScoreWinnerInTournoiTermineTextView);
        button_Nouveau_InTournoiTermine=findViewById(R.id.button_Nouveau_InTournoiTermine);
        button_Details_InTournoiTermine=findViewById(R.id.button_Details_InTournoiTermine);
        TournoiTerminee_Alert=findViewById(R.id.TournoiTerminee_Alert);

        Item1InActionSheetAlert=findViewById(R.id.item1InAlert);
        Item2InActionSheetAlert=findViewById(R.id.item2InAlert);
        Item3InActionSheetAlert=findViewById(R.id.item3InAlert);
        Item4InActionSheetAlert=findViewById(R.id.item4InAlert);
        Item5InActionSheetAlert=findViewById(R.id.item5InAlert);
        CancelInActionSheetAlert=findViewById(R.id.CancelInAlertActionSheet);
        ActionSheet_Alert=findViewById(R.id.Action_Sheet_Alert);

        NewPlayerEditText=findViewById(R.id.NewPlayerEditText);
        CancelButtonNewPlayerName=findViewById(R.id.CancelButtonNewPlayerName);
        OKButtonNewPlayerName=findViewById(R.id.OKButtonNewPlayerName);
        NewPlayerName_Alert=findViewById(R.id.NewPlayerName_Alert);

        textMessageInNewPlayerName=findViewById(R.id.textMessageInNewPlayerName);

         //set Image View for players
        if(!PlayersProfileList.isEmpty()) {
            // For each stored profile, any seat whose name equals the profile name takes that
            // profile's image. Seats 4 and 5 are checked only when player_number reaches them. A
            // seat with no matching profile keeps the image the tournoi already had. Example:
            // profiles Ana and Luc, with seats Ana, Luc and Eve, set images for seats 1 and 2
            // only.
            for (int i = 0; i < PlayersProfileList.size(); i++) {
                if (PlayersProfileList.get(i).getPlayerName().equals(GlobalVariable.player1)) {
                    {
                        tournoichoisi.setPlayer1Img(PlayersProfileList.get(i).getPlayerImg());
                    }
                }
                    if (PlayersProfileList.get(i).getPlayerName().equals(GlobalVariable.player2)) {
                        {
                            tournoichoisi.setPlayer2Img(PlayersProfileList.get(i).getPlayerImg());
                        }
                    }
                        if (PlayersProfileList.get(i).getPlayerName().equals(GlobalVariable.player3)) {
                            {
                                tournoichoisi.setPlayer3Img(PlayersProfileList.get(i).getPlayerImg());
                            }
                        }
                            if (GlobalVariable.player_number > 3) {
                                if (PlayersProfileList.get(i).getPlayerName().equals(GlobalVariable.player4)) {
                                    {
                                        tournoichoisi.setPlayer4Img(PlayersProfileList.get(i).getPlayerImg());
                                    }
                                }
                                if (GlobalVariable.player_number > 4) {
                                    if (PlayersProfileList.get(i).getPlayerName().equals(GlobalVariable.player5)) {
                                        {
                                            tournoichoisi.setPlayer5Img(PlayersProfileList.get(i).getPlayerImg());
                                        }
                                    }
                                }
                            }



            }}




        // Images are pushed to the views after the matching. For three players, seat 4's image is
        // replaced further down.
        player1ImageView.setImageBitmap(tournoichoisi.getPlayer1Img());
        player2ImageView.setImageBitmap(tournoichoisi.getPlayer2Img());
        player3ImageView.setImageBitmap(tournoichoisi.getPlayer3Img());
        player4ImageView.setImageBitmap(tournoichoisi.getPlayer4Img());
        player5ImageView.setImageBitmap(tournoichoisi.getPlayer5Img());


        //gone options depending on players number
        if (GlobalVariable.player_number<5){
            linearLayoutCinquiemeInPartieTerminee.setVisibility(View.GONE);
            // The Appele row of the hand details is kept only for five players; the fifth and
            // fourth rows of the partie-end panel follow the table size in the same way.
            layout_AppeleInDetails.setVisibility(View.GONE);
            if(GlobalVariable.player_number<4){
                linearLayoutQuatriemeInPartieTerminee.setVisibility(View.GONE);

            }
        }

        //highlight the current dealer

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


        // The resets above leave every name black at size 18. The seat matching getDonneurIndex, 0
        // to 4, is then drawn in the accent color at size 24. Any other index leaves no one
        // highlighted.
        switch (tournoichoisi.getDonneurIndex()){
            case 0:
                player1TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player1TextView.setTextSize(24);
                break;
            case 1:
                player2TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player2TextView.setTextSize(24);
                break;
            case 2:
                player3TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player3TextView.setTextSize(24);
                break;
            case 3:
                player4TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player4TextView.setTextSize(24);
                break;
            case 4:
                player5TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player5TextView.setTextSize(24);
                break;

        }



        // Actions with players click
        player1Layout.setOnClickListener(new View.OnClickListener(){
            // The sheet is shown before the index is set. This works because the sheet's item
            // listeners read chosenPlayerIndex only when an item is clicked.
            public void onClick(View view) {
                showActionSheetAlert();
                chosenPlayerIndex=0;
            }
        });

        player2Layout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                showActionSheetAlert();
                chosenPlayerIndex=1;
            }
        });

        player3Layout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                showActionSheetAlert();
                chosenPlayerIndex=2;
            }
        });

        // Seats 4 and 5 get a tap listener only when player_number is above 3. With four players,
        // seat 5's layout is hidden further down.
        if (GlobalVariable.player_number>3) {
            player4Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showActionSheetAlert();
                    chosenPlayerIndex = 3;
                }
            });

            player5Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showActionSheetAlert();
                    chosenPlayerIndex = 4;

                }
            });
        }

        back_imageView_button=findViewById(R.id.imageView_back);

        nouveau_ScoreLine_button =findViewById(R.id.imageView_NouveauScore);
        detailsScore_button =findViewById(R.id.ImageView_AllScore);
        imageView_Stats =findViewById(R.id.imageView_Stats);

        nouveau_ScoreLine_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(Score_Activity.this,NewScore_Activity.class);
                // -2 marks no line as edited; the edit swipe action stores a real score-line
                // number in the same field instead. This activity is finished, so coming back
                // means a new instance runs onCreate and reloads everything.
                GlobalVariable.ScoreLineEditedIndex=-2;
                startActivity(intent);
                finish();
            }
        });

        imageView_Stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(Score_Activity.this,StatsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // List of the hands in the partie in play. Its adapter is set only when there is at least
        // one hand to show.
        SwipeMenuListView MySwipeMenuListView=findViewById(R.id.Scores_List_View);

        editedPosition=-2;

        // Must run before the steps below, which trim and consume the three lists it fills.
        FillData();




        // With four players, seat 5 is hidden. With three, seat 4 shows a fixed drawable instead
        // of a photo, its partie count is hidden, and seat 5 is hidden.
        if (GlobalVariable.player_number==4){
            player5Layout.setVisibility(View.GONE);


        }else if (GlobalVariable.player_number==3){
            player4ImageView.setImageDrawable(getResources().getDrawable(R.drawable.tete_mort));
            player4PartieTextView.setVisibility(View.GONE);
            player5Layout.setVisibility(View.GONE);
        }



        // Names and per-player totals of a partie, kept as parallel lists of player_number
        // entries. setPlayersScores refills and sorts them by index, so after the counting loop
        // they hold the ranking of the last complete partie.
        List<String> PlayerWinnderList=new ArrayList<>();
        PlayerWinnderList.add(GlobalVariable.player1);
        PlayerWinnderList.add(GlobalVariable.player2);
        PlayerWinnderList.add(GlobalVariable.player3);
        if(GlobalVariable.player_number>3) {
            PlayerWinnderList.add(GlobalVariable.player4);
            if(GlobalVariable.player_number>4) {
                PlayerWinnderList.add(GlobalVariable.player5);
            }
        }

        // Starts at zero for each seat so setPlayersScores can overwrite positions by index.
        List<Integer> PlayerScoreWinningList=new ArrayList<>();
        for(int i=0;i<GlobalVariable.player_number;i++){
            PlayerScoreWinningList.add(0);
        }



        // Caps the tournament at maxPartie*maxDonne lines, for example 3 parties of 5 donnes is
        // 15. Any extra lines are cut from the end of the tournament list, the last-partie list
        // and the partie-win list, which keeps the three in step.
        if (ScoreListTournoiChoisi.size()> GlobalVariable.maxPartie * GlobalVariable.maxDonne){
            while (ScoreListTournoiChoisi.size()> GlobalVariable.maxPartie * GlobalVariable.maxDonne){
                ScoreListTournoiChoisi.remove(ScoreListTournoiChoisi.size()-1);
                ScoreListDernierePartie.remove(ScoreListDernierePartie.size()-1);
                ScoreListForPartieScore.remove(ScoreListForPartieScore.size()-1);
            }
        }

        // Once all maxPartie*maxDonne hands are entered, the new-hand button is disabled and
        // dimmed to alpha 150 out of 255.
        if(ScoreListTournoiChoisi.size()== GlobalVariable.maxDonne* GlobalVariable.maxPartie){
            nouveau_ScoreLine_button.setEnabled(false);
            nouveau_ScoreLine_button.setImageAlpha(150);
        }


        // Each call sums and removes the first maxDonne hands, then adds one partie win to the top
        // scorer, or to every tied top scorer. Example: maxDonne 5 with 12 hands gives two calls,
        // which consume 10 hands and leave 2.
        while (ScoreListForPartieScore.size()>= GlobalVariable.maxDonne){
            setPlayersScores(ScoreListForPartieScore,PlayerWinnderList,PlayerScoreWinningList);
        }



        // Drops whole parties from the front until at most maxDonne hands remain, keeping a full
        // last partie. Example with maxDonne 5: 12 hands go to 7, then 2. 10 hands go to 5 and
        // stop there, which marks a partie that has just ended.
        while (ScoreListDernierePartie.size() >GlobalVariable.maxDonne) {
            for (int i = 0; i < GlobalVariable.maxDonne; i++) {
                ScoreListDernierePartie.remove(0);
            }

        }

        // Exactly maxDonne hands left means the last partie is complete, and the ranking from the
        // final setPlayersScores call fills the end-of-partie panel. The panel opens only when
        // NewScoreInput is set, so reopening the screen on a finished partie does not show it
        // again.
        if(ScoreListDernierePartie.size()== GlobalVariable.maxDonne) {

            FirstInPartieTerminee.setText(PlayerWinnderList.get(0));
            FirstScoreInPartieTerminee.setText(String.valueOf(PlayerScoreWinningList.get(0)));
            SecondInPartieTerminee.setText(PlayerWinnderList.get(1));
            SecondScoreInPartieTerminee.setText(String.valueOf(PlayerScoreWinningList.get(1)));
            ThirdInPartieTerminee.setText(PlayerWinnderList.get(2));
            ThirdScoreInPartieTerminee.setText(String.valueOf(PlayerScoreWinningList.get(2)));
            // Rows 4 and 5 exist in the ranking lists only for larger tables, so they are read
            // only then.
            if (GlobalVariable.player_number>3) {
                FourthInPartieTerminee.setText(PlayerWinnderList.get(3));
                FourthScoreInPartieTerminee.setText(String.valueOf(PlayerScoreWinningList.get(3)));
                if(GlobalVariable.player_number>4){
                    FifthInPartieTerminee.setText(PlayerWinnderList.get(4));
                    FifthScoreInPartieTerminee.setText(String.valueOf(PlayerScoreWinningList.get(4)));
                }
            }

                if(GlobalVariable.NewScoreInput) {
                    PartieTerminee_Alert.setVisibility(View.VISIBLE);
                }


        }
        // The entered score is seen once: a hand that ended no partie must not open the panel on
        // a later visit, of this tournoi or another.
        GlobalVariable.NewScoreInput=false;

        // A finished partie in an unfinished tournoi is cleared from the list, so the screen
        // starts the next, empty partie. When the tournoi is complete, the last partie's hands
        // stay visible.
        if(ScoreListDernierePartie.size()== GlobalVariable.maxDonne && ScoreListTournoiChoisi.size()< GlobalVariable.maxPartie*GlobalVariable.maxDonne) {
                for(int i=0;i<GlobalVariable.maxDonne;i++){
                    ScoreListDernierePartie.remove(0);
                }

        }


        final ScorePlayerAdapter adapter=new ScorePlayerAdapter(this,ScoreListDernierePartie);
        if(!ScoreListDernierePartie.isEmpty()) {
            MySwipeMenuListView.setAdapter(adapter);
            // Scrolls to the latest hand, which is last in the list.
            MySwipeMenuListView.setSelection(adapter.getCount() - 1);
            adapter.notifyDataSetChanged();
        }



        // The deletion flag is cleared once this screen has been built from the stored lines.
        if(GlobalVariable.LineDeleted){
            GlobalVariable.LineDeleted=false;
        }



        back_imageView_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(Score_Activity.this,Tournoi_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Each row swipes open two items: index 0, edit, on a violet background, and index 1,
        // delete, on a red one, each 170 wide. The click listener below switches on that index.
        MySwipeMenuListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x53, 0x1E,0xFF)));
                // set item icon and width
                openItem.setIcon(R.drawable.ic_edit_white_24dp);
                openItem.setWidth(170);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFA,
                        0x31, 0x5b)));

                // set item width
                deleteItem.setWidth(170);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_white_24dp);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        MySwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {


                switch (index) {
                    case 0:

                        // The edited line's number and the line itself are handed to
                        // NewScore_Activity through GlobalVariable. The position indexes
                        // ScoreListDernierePartie, the same list the adapter shows.
                        GlobalVariable.ScoreLineEditedIndex=ScoreListDernierePartie.get(position).getScoreLine_number();
                        GlobalVariable.ScoreLineEdited=ScoreListDernierePartie.get(position);//edit Item

                        Intent intent = new Intent(Score_Activity.this,NewScore_Activity.class);
                        startActivity(intent);
                        finish();
                        break;

                    case 1:         //delete an item
                        // Deletes by the stored score-line number, not by list position.
                        int index_fordelete= ScoreListDernierePartie.get(position).getScoreLine_number();
                        scoresDB.removeSingleScoreLine(index_fordelete);

                        // Removing a hand moves the dealer back one seat. Adding player_number
                        // before the modulo keeps the result non-negative. Example with 4 players:
                        // dealer 0 becomes (0+4-1)%4 = 3, and dealer 2 becomes 1.
                        int newdonneurIndex= (tournoichoisi.getDonneurIndex()+GlobalVariable.player_number-1)% GlobalVariable.player_number;
                        tournoichoisi.setDonneurIndex(newdonneurIndex);
                        // Saved under the current tournoi number, so the restart below reads the
                        // new dealer.
                        tournoisDB.editSingleTournoi(String.valueOf(GlobalVariable.tournoiEnCoursNumber),tournoichoisi);


                        // Starts this activity again with its own intent and no transition, so the
                        // lists, counters and dealer are all reloaded from the databases; this one
                        // is finished.
                        Score_Activity.this.startActivity(Score_Activity.this.getIntent());
                        Score_Activity.this.finish();
                        Score_Activity.this.overridePendingTransition(0, 0);

                        break;

                }

                // false : close the menu; true : not close the menu
                return false;

            }
        });

        // Tapping a hand fills in and shows the details panel. The same text variable is reused
        // for each field in turn.
        MySwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Details_Alert.setVisibility(View.VISIBLE);
                String text;
                int score_demande=0;

                switch (ScoreListDernierePartie.get(position).getContratIndex()){

                    case 0: text="Petite";
                        break;
                    case 1: text="Garde avec le chien";

                        break;
                    case 2: text="Garde sans le chien";

                        break;
                    case 3: text="Garde contre le chien";

                        break;
                    default: text="";
                        break;
                }

                textView_ContratInDetails.setText(text);

                // The number of bouts sets the points the taker needs: 56 with none, 51 with one,
                // 41 with two, 36 with three. An unknown count leaves the target at 0.
                switch (ScoreListDernierePartie.get(position).getNbreBout()){

                    case 0:score_demande=56;
                        text="Aucun bout";
                        break;
                    case 1: text="Un bout";
                        score_demande=51;
                        break;
                    case 2: text="Deux Bouts";
                        score_demande=41;
                        break;
                    case 3: text="Trois bouts";
                        score_demande=36;
                        break;
                    default: text="";
                        break;
                }

                textView_BoutInDetails.setText(text);

                // The announcer and the called player are stored as seat indexes 0 to 4 and shown
                // as the current names of those seats.
                switch (ScoreListDernierePartie.get(position).getAnnonceurIndex()){

                    case 0: text=GlobalVariable.player1;
                        break;
                    case 1: text=GlobalVariable.player2;

                        break;
                    case 2: text=GlobalVariable.player3;

                        break;
                    case 3: text=GlobalVariable.player4;

                        break;
                    case 4: text=GlobalVariable.player5;

                        break;
                    default: text="";
                        break;
                }

                textView_AnnonceurInDetails.setText(text);

                switch (ScoreListDernierePartie.get(position).getAppeleIndex()){

                    case 0: text=GlobalVariable.player1;
                        break;
                    case 1: text=GlobalVariable.player2;

                        break;
                    case 2: text=GlobalVariable.player3;

                        break;
                    case 3: text=GlobalVariable.player4;

                        break;
                    case 4: text=GlobalVariable.player5;

                        break;
                    default: text="";
                        break;
                }


                textView_AppeleInDetails.setText(text);



                // Shows the taker's points with the margin against the target. Example with two
                // bouts, target 41: 45 gives 45(+4) in green, and 38 gives 38(-3) chuté in the
                // accent color, where the minus sign comes from the negative difference itself.
                if(ScoreListDernierePartie.get(position).getScoreAttaque()>=score_demande){
                    text= String.valueOf(ScoreListDernierePartie.get(position).getScoreAttaque())+"(+"+ String.valueOf(ScoreListDernierePartie.get(position).getScoreAttaque()-score_demande)+")";
                    textView_ScoreAttaqueInDetails.setTextColor(getResources().getColor(R.color.greenScore));
                }else{
                    text= String.valueOf(ScoreListDernierePartie.get(position).getScoreAttaque())+"("+ String.valueOf(ScoreListDernierePartie.get(position).getScoreAttaque()-score_demande)+")"+" chuté";
                    textView_ScoreAttaqueInDetails.setTextColor(getResources().getColor(R.color.colorAccent));
                }

                textView_ScoreAttaqueInDetails.setText(text);

                // An empty options string is shown as a fixed label instead of a blank field.
                if (ScoreListDernierePartie.get(position).getOptionDonne().equals("")){
                    text="Pas d'options";
                }else{

                    text= ScoreListDernierePartie.get(position).getOptionDonne();
                }
                textView_optionsInDetails.setText(text);
            }
        });

        button_OK_InDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Details_Alert.setVisibility(View.GONE);
            }
        });


        // Closing the partie panel also clears NewScoreInput. When the tournoi is complete, the
        // winners are worked out from the partie counts shown in the seats' score texts.
        button_OK_InPartieTerminee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PartieTerminee_Alert.setVisibility(View.GONE);
                GlobalVariable.NewScoreInput=false;
                if ( ScoreListTournoiChoisi.size() == GlobalVariable.maxPartie * GlobalVariable.maxDonne){

                    List<String> PlayerWinnderTournoiList=new ArrayList<>();
                    PlayerWinnderTournoiList.add(GlobalVariable.player1);
                    PlayerWinnderTournoiList.add(GlobalVariable.player2);
                    PlayerWinnderTournoiList.add(GlobalVariable.player3);
                    if(GlobalVariable.player_number>3) {
                        PlayerWinnderTournoiList.add(GlobalVariable.player4);
                        if(GlobalVariable.player_number>4) {
                            PlayerWinnderTournoiList.add(GlobalVariable.player5);
                        }
                    }

                    // Each seat's text must hold a whole number, as written by setPlayersScores,
                    // for Integer.valueOf to parse it.
                    List<Integer> PlayerScoreWinnerList=new ArrayList<>();
                    PlayerScoreWinnerList.add(Integer.valueOf((String) player1PartieTextView.getText()));
                    PlayerScoreWinnerList.add(Integer.valueOf((String) player2PartieTextView.getText()));
                    PlayerScoreWinnerList.add(Integer.valueOf((String) player3PartieTextView.getText()));
                    if(GlobalVariable.player_number>3) {
                        PlayerScoreWinnerList.add(Integer.valueOf((String) player4PartieTextView.getText()));
                        if(GlobalVariable.player_number>4) {
                            PlayerScoreWinnerList.add(Integer.valueOf((String) player5PartieTextView.getText()));
                        }
                    }


                    // Sorted in descending order, so index 0 holds the highest partie count. The
                    // label is that count followed directly by Partie(s).
                    sortPlayers(PlayerScoreWinnerList,PlayerWinnderTournoiList);

                    ScoreWinnerInTournoiTermineTextView.setText(PlayerScoreWinnerList.get(0)+"Partie(s)");

                    // Every seat whose partie count equals the highest is added, with line breaks
                    // between names, so a tie lists all the tied players.
                    String winner="";
                    if(PlayerScoreWinnerList.get(0)==Integer.valueOf((String) player1PartieTextView.getText())){
                        winner=GlobalVariable.player1;
                    }

                    if(PlayerScoreWinnerList.get(0)==Integer.valueOf((String) player2PartieTextView.getText())){
                        if(winner.equals("")){
                            winner=GlobalVariable.player2;
                        }else{
                            winner=winner+"\n"+GlobalVariable.player2;
                        }
                    }


                    if(PlayerScoreWinnerList.get(0)==Integer.valueOf((String) player3PartieTextView.getText())){
                        if(winner.equals("")){
                            winner=GlobalVariable.player3;
                        }else{
                            winner=winner+"\n"+GlobalVariable.player3;
                        }
                    }

                    if(PlayerScoreWinnerList.get(0)==Integer.valueOf((String) player4PartieTextView.getText())){
                        if(winner.equals("")){
                            winner=GlobalVariable.player4;
                        }else{
                            winner=winner+"\n"+GlobalVariable.player4;
                        }
                    }

                    if(PlayerScoreWinnerList.get(0)==Integer.valueOf((String) player5PartieTextView.getText())){
                        if(winner.equals("")){
                            winner=GlobalVariable.player5;
                        }else{
                            winner=winner+"\n"+GlobalVariable.player5;
                        }
                    }

                    WinnerInTournoiTermineTextView.setText(winner);

                    TournoiTerminee_Alert.setVisibility(View.VISIBLE);
                }
            }
        });

        detailsScore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Score_Activity.this,Detailed_Score_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both tournoi-end buttons leave this screen: one opens Detailed_Score_Activity, the other
        // opens Tournoi_Activity.
        button_Details_InTournoiTermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Score_Activity.this,Detailed_Score_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        button_Nouveau_InTournoiTermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Score_Activity.this,Tournoi_Activity.class);
                startActivity(intent);
                finish();
            }
        });








    }

    /**
     * Loads score lines with four separate findAll calls: one into GlobalVariable.ScoreList and
     * three into the working lists that onCreate then trims by different amounts.
     */
    private void FillData() {


        ScoresDB ScDB=new ScoresDB(getApplicationContext());
        GlobalVariable.ScoreList=ScDB.findAll();
        ScoreListTournoiChoisi=ScDB.findAll();
        ScoreListDernierePartie=ScDB.findAll();
        ScoreListForPartieScore=ScDB.findAll();


    }


    /**
     * Reloads every tournoi into the shared list, where onCreate looks up the current tournoi.
     */
    private void getAllTournois() {

        GlobalVariable.TournoisItemList=new TournoisDB(getApplicationContext()).findAll();

    }
    /**
     * Bubble sort into descending order that swaps the names in step with the scores, so
     * PlayersList[i] stays the owner of intList[i]. The strict < leaves equal scores in their
     * original order. Example: scores [3,7,5] with names [A,B,C] end as [7,5,3] and [B,C,A].
     * PlayersList must have at least intList.size() entries.
     */
    public void sortPlayers(List<Integer> intList, List<String> PlayersList) {

        for(int j=0;j<intList.size();j++){

            for(int i = 0 ; i < intList.size()-1 ; i++){

                if(intList.get(i) < intList.get(i+1)){
                    int prev = intList.get(i);
                    intList.set(i, intList.get(i+1));
                    intList.set(i+1, prev);


                    String prevS = PlayersList.get(i);
                    PlayersList.set(i, PlayersList.get(i+1));
                    PlayersList.set(i+1, prevS);


                }
            }
        }

    }

    /**
     * Scores one partie. It sums each player's points over the first maxDonne lines, removing them
     * as it goes, then ranks the totals and adds one to the partie count of each player whose
     * total equals the top one. The caller must make sure at least maxDonne lines remain and that
     * both ranking lists have player_number entries.
     */
    private void setPlayersScores(List<ScoreLine> ScoreListForPartieScore, List<String> PlayerWinnerList, List<Integer> PlayerScoreWinnerList) {


        // Names are reset to seat order first, because the previous call's sort left them
        // reordered.
        PlayerWinnerList.set(0,GlobalVariable.player1);
        PlayerWinnerList.set(1,GlobalVariable.player2);
        PlayerWinnerList.set(2,GlobalVariable.player3);
        if(GlobalVariable.player_number>3) {
            PlayerWinnerList.set(3,GlobalVariable.player4);
            if(GlobalVariable.player_number>4) {
                PlayerWinnerList.set(4,GlobalVariable.player5);
            }
        }

        int player1Customscore1=0;
        int player2Customscore1=0;
        int player3Customscore1=0;
        int player4Customscore1=0;
        int player5Customscore1=0;


        // Each pass reads index 0 and then removes it, so the loop walks the hands in list order.
        for(int i=0;i< GlobalVariable.maxDonne;i++){
            player1Customscore1=player1Customscore1+ScoreListForPartieScore.get(0).getPlayer1Score();
            player2Customscore1=player2Customscore1+ScoreListForPartieScore.get(0).getPlayer2Score();
            player3Customscore1=player3Customscore1+ScoreListForPartieScore.get(0).getPlayer3Score();
            if(GlobalVariable.player_number>3) {
                player4Customscore1=player4Customscore1+ScoreListForPartieScore.get(0).getPlayer4Score();
                if(GlobalVariable.player_number>4) {
                    player5Customscore1=player5Customscore1+ScoreListForPartieScore.get(0).getPlayer5Score();
                }
            }

            ScoreListForPartieScore.remove(0);

        }


        // Totals are written by seat before sorting, and afterwards index 0 holds the best total.
        // Example: totals 120, -40 and -80 give the win to seat 1 only, while totals 60, 60 and
        // -120 give one win each to seats 1 and 2.
        PlayerScoreWinnerList.set(0, player1Customscore1);
        PlayerScoreWinnerList.set(1, player2Customscore1);
        PlayerScoreWinnerList.set(2, player3Customscore1);
        if(GlobalVariable.player_number>3) {
            PlayerScoreWinnerList.set(3, player4Customscore1);
            if(GlobalVariable.player_number>4) {
                PlayerScoreWinnerList.set(4, player5Customscore1);
            }
        }

        sortPlayers(PlayerScoreWinnerList,PlayerWinnerList);
        if (PlayerScoreWinnerList.get(0)==player1Customscore1){
            // The seat's score text is parsed, incremented and written back, so it serves as that
            // player's running partie count.
            player1PartieTextView.setText(String.valueOf(Integer.valueOf((String) player1PartieTextView.getText())+1));

        }

        if (PlayerScoreWinnerList.get(0)==player2Customscore1){
            player2PartieTextView.setText(String.valueOf(Integer.valueOf((String) player2PartieTextView.getText())+1));

        }

        if (PlayerScoreWinnerList.get(0)==player3Customscore1){
            player3PartieTextView.setText(String.valueOf(Integer.valueOf((String) player3PartieTextView.getText())+1));

        }

        if (PlayerScoreWinnerList.get(0)==player4Customscore1){
            player4PartieTextView.setText(String.valueOf(Integer.valueOf((String) player4PartieTextView.getText())+1));

        }

        if (PlayerScoreWinnerList.get(0)==player5Customscore1){
            player5PartieTextView.setText(String.valueOf(Integer.valueOf((String) player5PartieTextView.getText())+1));

        }
    }



    /**
     * Handles the camera or gallery result. It shows the new photo on the chosen seat, stores it
     * in the tournoi object and saves it on that player's profile, which is where onCreate reads
     * photos from on later visits.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            Bitmap bm=null;
            if (requestCode == REQUEST_CAMERA) {
                // The camera intent is started without an output file, so the result carries a
                // small bitmap in the data extra.
                Bundle extras = data.getExtras();
                bm  = (Bitmap) extras.get("data");
            }
            else if (requestCode == SELECT_FILE) {
                // A picked file is decoded at a smaller size and turned upright by
                // getCorrectlyOrientedImage. A read error is printed and leaves bm null.
                Uri selectedImage = data.getData();
                try {
                    bm=getCorrectlyOrientedImage(getApplicationContext(), selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A photo that could not be read or decoded leaves the player's image and profile as
            // they were.
            if (bm == null) return;


            String playerName;
            // chosenPlayerIndex still holds the seat whose panel opened the camera or the picker.
            if(chosenPlayerIndex==0){
                player1ImageView.setImageBitmap(bm);

                tournoichoisi.setPlayer1Img(bm);
                playerName=GlobalVariable.player1;
            }
            else if(chosenPlayerIndex==1){
                player2ImageView.setImageBitmap(bm);
                tournoichoisi.setPlayer2Img(bm);
                playerName=GlobalVariable.player2;
            }
            else if(chosenPlayerIndex==2){
                player3ImageView.setImageBitmap(bm);
                tournoichoisi.setPlayer3Img(bm);
                playerName=GlobalVariable.player3;
            }
            else if(chosenPlayerIndex==3){
                player4ImageView.setImageBitmap(bm);
                tournoichoisi.setPlayer4Img(bm);
                playerName=GlobalVariable.player4;
            }
            else {
                player5ImageView.setImageBitmap(bm);
                tournoichoisi.setPlayer5Img(bm);
                playerName=GlobalVariable.player5;
            }

            Log.d(TAG, "onActivityResult: "+playerName);



            PlayerProfile newplayerProfile= new PlayerProfile();
            int id=0;

            // Finds the profile with the seat's name, keeping the last match if several share it,
            // and puts the new photo on it. With no match, id stays 0 and a fresh, empty profile
            // is passed to editProfile.
            for(int i=0;i<PlayersProfileList.size();i++){
                if(PlayersProfileList.get(i).getPlayerName().equals(playerName)){
                    id=PlayersProfileList.get(i).getIdNumber();
                    newplayerProfile=PlayersProfileList.get(i);
                    newplayerProfile.setPlayerImg(bm);

                }
            }

            playerProfileDB.editProfile(String.valueOf(id),newplayerProfile);


        }
    }
    /**
     * Sets the labels and listeners for four of the sheet's items, then shows the sheet. The fifth
     * item is left as the layout has it.
     */
    private void showActionSheetAlert() {

        Item1InActionSheetAlert.setText("Prendre une photo");
        Item2InActionSheetAlert.setText("Choisir une photo");
        Item3InActionSheetAlert.setText("Editer le nom du joueur");
        Item4InActionSheetAlert.setText("Définir comme distributeur");
        CancelInActionSheetAlert.setText("Annuler");

        // Listeners are assigned again on every showing, so each action uses the chosenPlayerIndex
        // of the latest tap.
        Item1InActionSheetAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet_Alert.setVisibility(View.GONE);

                // The photo arrives in onActivityResult under REQUEST_CAMERA.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, REQUEST_CAMERA);

            }
        });

        Item2InActionSheetAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet_Alert.setVisibility(View.GONE);
                // Asks for any image through a chooser; the pick arrives in onActivityResult under
                // SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);

            }
        });

        Item3InActionSheetAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet_Alert.setVisibility(View.GONE);
                NewPlayerName_Alert.setVisibility(View.VISIBLE);

                // These listeners are set each time the rename item is chosen, so they act on the
                // chosenPlayerIndex of that showing.
                OKButtonNewPlayerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The duplicate check runs before the text is read because it blanks the
                        // field on a match, so a duplicate name takes the empty-name branch and
                        // gets the duplicate message instead. Example: with players Ana, Luc and
                        // Eve, renaming seat 2 to Ana clears the field, marks it red and asks for
                        // a different name.
                        boolean NameDuplicated= chechNameDuplicated(chosenPlayerIndex);
                        String newName=String.valueOf(NewPlayerEditText.getText());
                        if (newName.equals("")){
                            NewPlayerEditText.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
                            textMessageInNewPlayerName.setText("* Veuillez renseigner un nouveau nom");

                            if (NameDuplicated){
                                textMessageInNewPlayerName.setText("* Veuillez renseigner un nom différent des noms des autres joueurs");
                            }
                        }else{

                            // Only the chosen seat's name changes. Any index outside 0 to 3
                            // renames seat 5.
                            if (chosenPlayerIndex==0){
                                tournoichoisi.setPlayer1(newName);
                            }else if (chosenPlayerIndex==1){
                                tournoichoisi.setPlayer2(newName);
                            }
                            else if (chosenPlayerIndex==2){
                                tournoichoisi.setPlayer3(newName);
                            }
                            else if (chosenPlayerIndex==3){
                                tournoichoisi.setPlayer4(newName);
                            }
                            else{
                                tournoichoisi.setPlayer5(newName);
                            }

                            // A name that is new to the profile list gets a profile with no photo,
                            // which a later photo action can then update.
                            addNewPlayerProfile(newName);

                            // The renamed tournoi is saved, then the screen restarts, so
                            // GlobalVariable's player names are reloaded from it.
                            tournoisDB.editSingleTournoi(String.valueOf(GlobalVariable.tournoiEnCoursNumber),tournoichoisi);
                            Score_Activity.this.startActivity(Score_Activity.this.getIntent());
                            Score_Activity.this.finish();
                            Score_Activity.this.overridePendingTransition(0, 0);

                        }
                    }
                });


                // Cancelling restarts the screen, which closes the dialog and discards the typed
                // text; this one is finished.
                CancelButtonNewPlayerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Score_Activity.this.startActivity(Score_Activity.this.getIntent());
                        Score_Activity.this.finish();
                        Score_Activity.this.overridePendingTransition(0, 0);
                    }
                });

            }
        });

        Item4InActionSheetAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The chosen seat becomes the dealer, and the restart makes onCreate highlight
                // that seat.
                tournoichoisi.setDonneurIndex(chosenPlayerIndex);
                tournoisDB.editSingleTournoi(String.valueOf(GlobalVariable.tournoiEnCoursNumber),tournoichoisi);
                Score_Activity.this.startActivity(Score_Activity.this.getIntent());
                Score_Activity.this.finish();
                Score_Activity.this.overridePendingTransition(0, 0);
            }
        });

        // Cancel only hides the sheet. The listeners stay attached until the next showing replaces
        // them.
        CancelInActionSheetAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet_Alert.setVisibility(View.GONE);
            }
        });

        ActionSheet_Alert.setVisibility(View.VISIBLE);


    }

    /**
     * Returns true if the typed name exactly equals the name of any other seat at the table; the
     * comparison is case-sensitive. The chosen seat's own name and seats beyond player_number are
     * left out. On a match it also clears NewPlayerEditText, which the rename handler relies on.
     */
    private boolean chechNameDuplicated(int chosenPlayerIndex) {

        List<String> tempNameDuplicated=new ArrayList<>();
        if(chosenPlayerIndex==0) {

        }else{
            tempNameDuplicated.add(GlobalVariable.player1);
        }
        if(chosenPlayerIndex==1) {

        }else {
            tempNameDuplicated.add(GlobalVariable.player2);
        }
        if(chosenPlayerIndex==2) {

        }else {
            tempNameDuplicated.add(GlobalVariable.player3);
        }
        if(chosenPlayerIndex==3) {

        }else {
            if(GlobalVariable.player_number>3) {
                tempNameDuplicated.add(GlobalVariable.player4);
            }
        }
        if(chosenPlayerIndex==4) {

        }else {
            if(GlobalVariable.player_number>4) {
                tempNameDuplicated.add(GlobalVariable.player5);
            }
        }



        boolean duplicated=false;
        for(int i=0;i<tempNameDuplicated.size();i++)
        {
            if(NewPlayerEditText.getText().toString().equals(tempNameDuplicated.get(i))){

                NewPlayerEditText.setText("");
                duplicated=true;

            }
        }

        return duplicated;


    }

    /**
     * Reloads all profiles. onCreate calls it before the photo matching.
     */
    private void getAllPlayersProfile() {

        PlayersProfileList=new PlayerProfileDB(getApplicationContext()).findAll();

    }


    /**
     * Creates a profile holding only the name, unless one with exactly that name already exists.
     */
    private void addNewPlayerProfile(String PlayerName) {

        boolean present=false;

        for(int i=0;i<PlayersProfileList.size();i++){
            if(PlayersProfileList.get(i).getPlayerName().equals(PlayerName)){
                present=true;

            }
        }

        if(!present){ //add new profile if it doesn't exist
            PlayerProfile newprofile = new PlayerProfile();
            newprofile.setPlayerName(PlayerName);

            playerProfileDB.create(newprofile);
        }






    }

    /**
     * Reads the image's orientation column from the media store. It returns -1 unless the query
     * gives exactly one row; otherwise it returns the stored value, in degrees.
     */
    public static int getOrientation(Context context, Uri photoUri) {

        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();

        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    /**
     * Decodes the image at photoUri at a reduced size near 150 pixels, rotated by its media-store
     * orientation.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri) throws IOException {
        int MAX_IMAGE_DIMENSION =150;
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        // This first pass reads only the image's width and height, not its pixels, so the scale
        // can be chosen before the real decode.
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        int rotatedWidth, rotatedHeight;
        // At 90 or 270 degrees the sides trade places, so the size limit is checked against the
        // upright image.
        int orientation = getOrientation(context, photoUri);

        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        // A new stream is opened for the real decode because the first one was read and closed.
        Bitmap srcBitmap;
        is = context.getContentResolver().openInputStream(photoUri);
        if (rotatedWidth > MAX_IMAGE_DIMENSION || rotatedHeight > MAX_IMAGE_DIMENSION) {
            float widthRatio = ((float) rotatedWidth) / ((float) MAX_IMAGE_DIMENSION);
            float heightRatio = ((float) rotatedHeight) / ((float) MAX_IMAGE_DIMENSION);
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize is the larger side ratio cut to an integer, and the decoder rounds it
            // down to a power of two. Example: a 3000 by 4000 upright image gives ratios 20 and
            // 26.67, so 26, which the decoder applies as 16 for about 187 by 250; the result can
            // still exceed 150.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, options);
        } else {
            srcBitmap = BitmapFactory.decodeStream(is);
        }
        is.close();

        /*
         * if the orientation is not 0 (or -1, which means we don't know), we
         * have to do a rotation.
         */
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            // Rotates by the orientation in degrees; the filter flag smooths the resampled pixels.
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }

        return srcBitmap;
    }



}
