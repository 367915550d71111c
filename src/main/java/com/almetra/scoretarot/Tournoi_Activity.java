/*
 * Lists the stored tarot tournaments in two swipeable lists, in progress and archived, and hosts a
 * popup form that creates a new tournament or edits one. onCreate loads every tournament into
 * GlobalVariable.TournoisItemList and every player profile into PlayersProfileList. It then sorts
 * each tournament by how many score lines it has, and wires the list clicks, swipe menus, dealer
 * switches and popup buttons. Each path that opens a tournament stores its number in
 * GlobalVariable.tournoiEnCoursNumber, starts Score_Activity and finishes this screen. Delete and
 * Cancel instead relaunch this same activity, so the lists and form are rebuilt from the
 * databases. Whether OK adds or edits depends on editedPosition, which only the swipe-menu edit
 * action changes from its default.
 */
package com.almetra.scoretarot;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almetra.scoretarot.adapters.TournoiPlayerAdapter;
import com.almetra.scoretarot.models.PlayerProfile;
import com.almetra.scoretarot.models.PlayerProfileDB;
import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.Tournoi;
import com.almetra.scoretarot.models.TournoisDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen state lives in these fields and is shared by the many anonymous listeners registered
 * in onCreate. Nothing is saved across a relaunch; every restart rebuilds it from the databases
 * and GlobalVariable.player_number.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class Tournoi_Activity extends AppCompatActivity {

    private static final String TAG = "Tournoi_Activity";
    private ConstraintLayout rootLayout;
    private ImageView back_imageView_button, nouveau_tournoi_button;
    private Button OK_InAlert_button,Cancel_InAlert_button;
    private EditText  MaxDonneEditText,MaxPartieEditText;
    private View nouveau_tournoi_popUp;
    private TextView textMessageInNouveauTournoi;
    private ConstraintLayout player1Layout,player2Layout,player3Layout,player4Layout,player5Layout;
    private EditText player1EditText,player2EditText,player3EditText,player4EditText,player5EditText;
    private Switch player1IsDistibuterSwitch,player2IsDistibuterSwitch,player3IsDistibuterSwitch,player4IsDistibuterSwitch,player5IsDistibuterSwitch;
    private String player1Name,player2Name,player3Name,player4Name,player5Name;
    private String MaxDonne,MaxPartie;
    /**
     * Zero-based seat of the dealer, 0 to 4. It starts at 0 to match player 1's switch, which is
     * checked by default. The switch listeners and the swipe edit action set it, and OK stores it
     * with setDonneurIndex.
     */
    private int distibuteurIndex;
    /**
     * An index into GlobalVariable.TournoisItemList, the full list. It is not a position in either
     * displayed list, so OK can look up the stored tournament number from it.
     */
    private int editedPosition;

    public TournoisDB tournoisDB;
    public PlayerProfileDB playerProfileDB;

    /**
     * Refilled by FillScores for each tournament during the classification loop in onCreate; only
     * its size is used here.
     */
    private List<ScoreLine> ScoreList;
    /**
     * These two lists back the two list views. Click positions from each view index its own list,
     * never the global one.
     */
    private List<Tournoi> TournoiEnCoursItemList = new ArrayList<>();
    private List<Tournoi> TournoiArchiveItemList = new ArrayList<>();
    /**
     * A snapshot taken once in onCreate; addNewPlayerProfile compares names against it to avoid
     * creating duplicate profiles.
     */
    private List<PlayerProfile> PlayersProfileList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournoi_);

        // These instances are kept in fields for the OK handler; the loader methods below open
        // their own short-lived instances.
        tournoisDB=new TournoisDB(getApplicationContext());
        playerProfileDB=new PlayerProfileDB(getApplicationContext());

        // Decodes the default player picture once and shares it through GlobalVariable for other
        // screens and adapters.
        GlobalVariable.IMG = BitmapFactory.decodeResource(getResources(), R.drawable.player_image);
        rootLayout=findViewById(R.id.rootLayout);
        back_imageView_button=findViewById(R.id.imageView_back);
        nouveau_tournoi_button=findViewById(R.id.imageView_new_tournement);
        nouveau_tournoi_popUp=findViewById(R.id.nouveau_tournoi_alert);

        SwipeMenuListView TournoiEnCoursListView = findViewById(R.id.Tournoi_enCours_List_View);
        SwipeMenuListView TournoiArchiveListView = findViewById(R.id.Tournoi_archive_List_View);
        TournoiEnCoursListView.setOnItemClickListener(onItemClickListenerTournoiEnCours);
        TournoiArchiveListView.setOnItemClickListener(onItemClickListenerTournoiArchive);

        OK_InAlert_button=findViewById(R.id.button_OK);
        Cancel_InAlert_button=findViewById(R.id.button_Cancel);
        player1EditText=findViewById(R.id.textView_joueur1_name);
        player2EditText=findViewById(R.id.textView_joueur2_name);
        player3EditText=findViewById(R.id.textView_joueur3_name);
        player4EditText=findViewById(R.id.textView_joueur4_name);
        player5EditText=findViewById(R.id.textView_joueur5_name);
        MaxDonneEditText=findViewById(R.id.MaxDonnesEditText);
        MaxPartieEditText=findViewById(R.id.MaxPartieEditText);
        player1IsDistibuterSwitch =findViewById(R.id.switch_player1);
        player2IsDistibuterSwitch =findViewById(R.id.switch_player2);
        player3IsDistibuterSwitch =findViewById(R.id.switch_player3);
        player4IsDistibuterSwitch =findViewById(R.id.switch_player4);
        player5IsDistibuterSwitch =findViewById(R.id.switch_player5);
        textMessageInNouveauTournoi=findViewById(R.id.textMessageInNouveauTournoi);

        //************************* Depending the number of players, adapt layout of Tournoi...
        player1Layout=findViewById(R.id.layout_player1);
        player2Layout=findViewById(R.id.layout_player2);
        player3Layout=findViewById(R.id.layout_player3);
        player4Layout=findViewById(R.id.layout_player4);
        player5Layout=findViewById(R.id.layout_player5);

        // All five seat rows are visible by default. With 3 players, rows 4 and 5 are hidden; with
        // 4, only row 5. Any other count leaves all five visible.
        if(GlobalVariable.player_number==3){
            player4Layout.setVisibility(View.GONE);
            player5Layout.setVisibility(View.GONE);
        }else if(GlobalVariable.player_number==4){
            player5Layout.setVisibility(View.GONE);
        }
        GlobalVariable.tournoiEnCoursNumber=-1;//default...
        editedPosition=-2;//the default (-2) means add a new tournoi the every other position means edit a tournoi at this position...
        // Must run before the loop below, which reads GlobalVariable.TournoisItemList; the profile
        // snapshot is needed later by the OK handler.
        getAllTournois();
        getAllPlayersProfile();

        // For each tournament, GlobalVariable.tournoiEnCoursNumber is set to its number before
        // FillScores reloads ScoreList. The tournament then goes into exactly one of the two
        // display lists. After the loop, tournoiEnCoursNumber holds the last tournament's number,
        // or -1 if there are none.
        for(int i=0;i<GlobalVariable.TournoisItemList.size();i++){
            GlobalVariable.tournoiEnCoursNumber=GlobalVariable.TournoisItemList.get(i).getTournoi_number();
            FillScores();

            // A tournament counts as finished once its score lines reach MaxDonne times MaxPartie.
            // For example, MaxDonne 5 and MaxPartie 2 give 10, so a tournament with 10 or more
            // lines is archived and one with 9 goes to the in-progress list.
            if( ScoreList.size()>=GlobalVariable.TournoisItemList.get(i).getMaxDonne()*GlobalVariable.TournoisItemList.get(i).getMaxPartie()){
                TournoiArchiveItemList.add(GlobalVariable.TournoisItemList.get(i));
            }
            else {
                TournoiEnCoursItemList.add(GlobalVariable.TournoisItemList.get(i));
            }
        }
        // Both adapters are built over the lists filled above and are never refreshed in place.
        // Changes reach the screen only through the activity relaunches done after delete or
        // cancel.
        TournoiPlayerAdapter TournoiEnCoursAdapter = new TournoiPlayerAdapter(this,TournoiEnCoursItemList);
        TournoiPlayerAdapter TournoiArchiveAdapter = new TournoiPlayerAdapter(this,TournoiArchiveItemList);
        TournoiEnCoursListView.setAdapter(TournoiEnCoursAdapter);
        TournoiArchiveListView.setAdapter(TournoiArchiveAdapter);
        back_imageView_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving goes explicitly to MainActivity and finishes this screen, instead of
                // relying on the back stack.
                Intent main_activity = new Intent(Tournoi_Activity.this, MainActivity.class);
                startActivity(main_activity);
                finish();
            }
        });
        nouveau_tournoi_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only makes the popup visible. editedPosition is still -2 here unless a swipe
                // edit earlier set it, so a plain press creates a new tournament.
                nouveau_tournoi_popUp.setVisibility(View.VISIBLE);
            }
        });
        //********************** Tenir les switch distibute toujours comme "one tuch " button*......
        player1IsDistibuterSwitch.setChecked(true);//default is player1....
        // Each switch acts as a radio button. If a tap turns it off, the next player's switch is
        // turned on and becomes the dealer. If a tap turns it on, all others are turned off.
        // The last player in play wraps back to player 1 (index 0).
        player1IsDistibuterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Player 1 was just switched off, so the dealer moves to player 2, index 1. No
                // player-count check is needed because seat 2 always exists.
                if(!player1IsDistibuterSwitch.isChecked()){
                    player2IsDistibuterSwitch.setChecked(true);distibuteurIndex=1;
                }else {
                    if(player2IsDistibuterSwitch.isChecked()){
                        player2IsDistibuterSwitch.setChecked(false);
                    }
                    if(player3IsDistibuterSwitch.isChecked()){
                        player3IsDistibuterSwitch.setChecked(false);
                    }
                    if(player4IsDistibuterSwitch.isChecked()){
                        player4IsDistibuterSwitch.setChecked(false);
                    }
                    if(player5IsDistibuterSwitch.isChecked()){
                        player5IsDistibuterSwitch.setChecked(false);
                    }
                    distibuteurIndex=0;
                }
            }
        });
        player2IsDistibuterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning player 2 off hands the dealer to player 3, index 2. Turning it on clears
                // every other switch, so only one stays checked.
                if(!player2IsDistibuterSwitch.isChecked()){
                    player3IsDistibuterSwitch.setChecked(true);
                    distibuteurIndex=2;
                }else {
                    if(player1IsDistibuterSwitch.isChecked()){
                        player1IsDistibuterSwitch.setChecked(false);
                    }
                    if(player3IsDistibuterSwitch.isChecked()){
                        player3IsDistibuterSwitch.setChecked(false);
                    }
                    if(player4IsDistibuterSwitch.isChecked()){
                        player4IsDistibuterSwitch.setChecked(false);
                    }
                    if(player5IsDistibuterSwitch.isChecked()){
                        player5IsDistibuterSwitch.setChecked(false);
                    }
                    distibuteurIndex=1;
                }
            }
        });

        player3IsDistibuterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!player3IsDistibuterSwitch.isChecked()){
                    // With 3 players, seat 3 is the last one, so switching it off wraps the dealer
                    // to player 1, index 0; otherwise it passes to player 4, index 3.
                    if(GlobalVariable.player_number==3){player1IsDistibuterSwitch.setChecked(true);distibuteurIndex=0;}
                    else{player4IsDistibuterSwitch.setChecked(true);distibuteurIndex=3;}
                }else {
                    if(player1IsDistibuterSwitch.isChecked()){
                        player1IsDistibuterSwitch.setChecked(false);
                    }
                    if(player2IsDistibuterSwitch.isChecked()){
                        player2IsDistibuterSwitch.setChecked(false);
                    }

                    if(player4IsDistibuterSwitch.isChecked()){
                        player4IsDistibuterSwitch.setChecked(false);
                    }
                    if(player5IsDistibuterSwitch.isChecked()){
                        player5IsDistibuterSwitch.setChecked(false);
                    }
                    distibuteurIndex=2;
                }
            }
        });

        player4IsDistibuterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!player4IsDistibuterSwitch.isChecked()){
                    // With 4 players, seat 4 wraps to player 1, index 0; with 5 it passes to
                    // player 5, index 4.
                    if(GlobalVariable.player_number==4){player1IsDistibuterSwitch.setChecked(true);distibuteurIndex=0;}
                    else{player5IsDistibuterSwitch.setChecked(true);distibuteurIndex=4;}
                }else {
                    if(player1IsDistibuterSwitch.isChecked()){
                        player1IsDistibuterSwitch.setChecked(false);
                    }
                    if(player2IsDistibuterSwitch.isChecked()){
                        player2IsDistibuterSwitch.setChecked(false);
                    }
                    if(player3IsDistibuterSwitch.isChecked()){
                        player3IsDistibuterSwitch.setChecked(false);
                    }
                    if(player5IsDistibuterSwitch.isChecked()){
                        player5IsDistibuterSwitch.setChecked(false);
                    }
                    distibuteurIndex=3;
                }
            }
        });

        player5IsDistibuterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!player5IsDistibuterSwitch.isChecked()){
                    // Seat 5 only exists with 5 players, so switching it off always wraps to
                    // player 1, index 0.
                    player1IsDistibuterSwitch.setChecked(true);distibuteurIndex=0;
                }else {
                    if(player1IsDistibuterSwitch.isChecked()){
                        player1IsDistibuterSwitch.setChecked(false);
                    }
                    if(player2IsDistibuterSwitch.isChecked()){
                        player2IsDistibuterSwitch.setChecked(false);
                    }
                    if(player3IsDistibuterSwitch.isChecked()){
                        player3IsDistibuterSwitch.setChecked(false);
                    }
                    if(player4IsDistibuterSwitch.isChecked()){
                        player4IsDistibuterSwitch.setChecked(false);
                    }
                    distibuteurIndex=4;
                }
            }
        });
        //************************* les boutons dans l'element "nouveau tournoi"
        OK_InAlert_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the filled check on purpose. Clearing a repeated name empties that
                // field, so checkAllEditTextFilled then fails and the tournament is not saved. The
                // duplicate message set at the end replaces the fill message.
                boolean duplicated=chechNameDuplicated();
                if (checkAllEditTextFilled()){
                        /*A new tournoi is added or an existent tournoi is edited*/
                    player1Name=player1EditText.getText().toString();
                    player2Name=player2EditText.getText().toString();
                    player3Name=player3EditText.getText().toString();
                    player4Name=player4EditText.getText().toString();
                    player5Name=player5EditText.getText().toString();
                    MaxDonne=MaxDonneEditText.getText().toString();
                    MaxPartie=MaxPartieEditText.getText().toString();

                    Tournoi Tournoi=new Tournoi();

                    // A new tournament takes its number from tournoisDB.elementNumber(). Edit mode
                    // passes the stored number separately, as indexToChange, for the database key.
                    Tournoi.setTournoi_number(tournoisDB.elementNumber());
                    Tournoi.setPlayer_count(GlobalVariable.player_number);
                    Tournoi.setPlayer1(player1Name);
                    Tournoi.setPlayer2(player2Name);
                    Tournoi.setPlayer3(player3Name);
                    Tournoi.setPlayer4(player4Name);
                    Tournoi.setPlayer5(player5Name);
                    Tournoi.setDonneurIndex(distibuteurIndex);
                    // MaxDonne and MaxPartie are known to be non-empty here because
                    // checkAllEditTextFilled passed.
                    Tournoi.setMaxDonne(Integer.valueOf(MaxDonne));
                    Tournoi.setMaxPartie(Integer.valueOf(MaxPartie));

                    // -2 is the default that means add. Any other value came from a swipe edit
                    // action and indexes GlobalVariable.TournoisItemList.
                    if(editedPosition==-2) {
                        // With no stored profiles, addNewPlayerProfile would find nothing to
                        // compare, so the names in play are created directly, reusing one
                        // PlayerProfile object for every create call. The empty names of seats
                        // 4 and 5 when unused get no profile.
                        if(!PlayersProfileList.isEmpty()){
                            addNewPlayerProfile(player1Name);
                            addNewPlayerProfile(player2Name);
                            addNewPlayerProfile(player3Name);
                            addNewPlayerProfile(player4Name);
                            addNewPlayerProfile(player5Name);
                        }else{
                            PlayerProfile PlayerProfile= new PlayerProfile();
                            PlayerProfile.setPlayerName(player1Name);
                            playerProfileDB.create(PlayerProfile);
                            PlayerProfile.setPlayerName(player2Name);
                            playerProfileDB.create(PlayerProfile);
                            PlayerProfile.setPlayerName(player3Name);
                            playerProfileDB.create(PlayerProfile);
                            if(GlobalVariable.player_number>3){
                                PlayerProfile.setPlayerName(player4Name);
                                playerProfileDB.create(PlayerProfile);
                            }
                            if(GlobalVariable.player_number>4){
                                PlayerProfile.setPlayerName(player5Name);
                                playerProfileDB.create(PlayerProfile);
                            }
                        }
                        // tournoiEnCoursNumber is reset to -1 when a tournament is created, but
                        // set to the edited tournament's number when editing, before
                        // Score_Activity opens in both cases.
                        AddTournoisToDataBase(tournoisDB,Tournoi);
                        GlobalVariable.tournoiEnCoursNumber=-1;
                    }else {
                        // The global list still holds the tournaments loaded in onCreate, so
                        // editedPosition maps to the right stored tournament number.
                        int indexToChange =GlobalVariable.TournoisItemList.get(editedPosition).getTournoi_number();
                        // No empty-list branch here: addNewPlayerProfile creates every non-empty
                        // name when the snapshot is empty, so this path needs no special case.
                        addNewPlayerProfile(player1Name);
                        addNewPlayerProfile(player2Name);
                        addNewPlayerProfile(player3Name);
                        addNewPlayerProfile(player4Name);
                        addNewPlayerProfile(player5Name);
                        // The key is passed as a String, while the delete path passes the
                        // tournament number as an int to removeSingleTournoi.
                        tournoisDB.editSingleTournoi(String.valueOf(indexToChange),Tournoi);
                        GlobalVariable.tournoiEnCoursNumber=indexToChange;
                    }
                    // Both add and edit end by opening Score_Activity and finishing this screen,
                    // so the popup is never shown again with stale fields.
                    Intent i = new Intent(Tournoi_Activity.this, Score_Activity.class);
                    startActivity(i);
                    finish();
                }else {
                    // Only reached when some field is empty; checkEditTextFilled has already
                    // turned the empty fields' backgrounds red.
                    textMessageInNouveauTournoi.setText("* Veuillez remplir l'ensemble des champs indiqués");
                }
                // Checked after the fill message so that, for repeated names, this more specific
                // message is the one left on screen.
                if(duplicated){
                    textMessageInNouveauTournoi.setText("* Les noms des joueurs doivent être différents");
                }
            }
        });
        Cancel_InAlert_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting with this activity's own intent rebuilds the screen, which hides the
                // popup and resets its fields and editedPosition; this one is finished.
                // overridePendingTransition(0,0) removes the transition animation.
                startActivity(getIntent());
                finish();
                overridePendingTransition(0,0);
            }
        });
        //****************************************************************************

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Item order matters: edit is added first and delete second, which is why the click
            // listeners below treat index 0 as edit and 1 as delete. The same creator serves both
            // list views.
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                editItem.setBackground(new ColorDrawable(Color.rgb(83, 30, 255)));
                // set item icon
                editItem.setIcon(R.drawable.ic_edit_white_24dp);
                // set item width
                editItem.setWidth(170);
                // add to menu
                menu.addMenuItem(editItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(250, 49, 91)));
                // set item width
                deleteItem.setWidth(170);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_white_24dp);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        TournoiEnCoursListView.setMenuCreator(creator);
        TournoiArchiveListView.setMenuCreator(creator);

        // menu item click listeners
        TournoiEnCoursListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// edit
                        // Entries of TournoiEnCoursItemList were added straight from
                        // GlobalVariable.TournoisItemList in onCreate, so indexOf finds the same
                        // object and returns its global index.
                        editedPosition=GlobalVariable.TournoisItemList.indexOf(TournoiEnCoursItemList.get(position));

                        player1EditText.setText(TournoiEnCoursItemList.get(position).getPlayer1());
                        player2EditText.setText(TournoiEnCoursItemList.get(position).getPlayer2());
                        player3EditText.setText(TournoiEnCoursItemList.get(position).getPlayer3());
                        if(GlobalVariable.player_number>3){
                            player4EditText.setText(TournoiEnCoursItemList.get(position).getPlayer4());
                            if(GlobalVariable.player_number>3){
                                player5EditText.setText(TournoiEnCoursItemList.get(position).getPlayer5());
                            }
                        }
                        // The counts are written back as text, so OK parses them with
                        // Integer.valueOf like newly typed values.
                        MaxDonneEditText.setText(String.valueOf(TournoiEnCoursItemList.get(position).getMaxDonne()));
                        MaxPartieEditText.setText(String.valueOf(TournoiEnCoursItemList.get(position).getMaxPartie()));
                        // Every switch is cleared first so that exactly one is checked after the
                        // switch below.
                        player1IsDistibuterSwitch.setChecked(false);
                        player2IsDistibuterSwitch.setChecked(false);
                        player3IsDistibuterSwitch.setChecked(false);
                        player4IsDistibuterSwitch.setChecked(false);
                        player5IsDistibuterSwitch.setChecked(false);
                        // The stored dealer index is reduced modulo the current player count so it
                        // always matches an existing seat. For example, stored 4 with 4 players
                        // gives 0, which checks player 1.
                        distibuteurIndex=TournoiEnCoursItemList.get(position).getDonneurIndex()%GlobalVariable.player_number;
                        switch (distibuteurIndex) {
                            case 0:
                                player1IsDistibuterSwitch.setChecked(true);
                                break;
                            case 1:
                                player2IsDistibuterSwitch.setChecked(true);
                                break;
                            case 2:
                                player3IsDistibuterSwitch.setChecked(true);
                                break;
                            case 3:
                                player4IsDistibuterSwitch.setChecked(true);
                                break;
                            case 4:
                                player5IsDistibuterSwitch.setChecked(true);
                                break;
                        }
                        // Shows the form already filled; editedPosition is now not -2, so OK edits
                        // this tournament instead of adding one.
                        nouveau_tournoi_popUp.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        /*Case delete*/
                        int key=TournoiEnCoursItemList.get(position).getTournoi_number();
                        tournoisDB.removeSingleTournoi(key);
                        ScoresDB scoresDB= new ScoresDB(getApplicationContext());
                        scoresDB.removeScoreLineByTournoiKey(key);
                        // Relaunching without animation rebuilds both lists from the databases so
                        // the deleted tournament disappears.
                        startActivity(getIntent());
                        finish();
                        overridePendingTransition(0,0);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // Same behavior as the in-progress listener, but positions index TournoiArchiveItemList,
        // because this menu belongs to the archive view.
        TournoiArchiveListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// edit
                        // Archived entries also come from the global list, so indexOf gives the
                        // global index that OK uses for editing.
                        editedPosition=GlobalVariable.TournoisItemList.indexOf(TournoiArchiveItemList.get(position));
                        player1EditText.setText(TournoiArchiveItemList.get(position).getPlayer1());
                        player2EditText.setText(TournoiArchiveItemList.get(position).getPlayer2());
                        player3EditText.setText(TournoiArchiveItemList.get(position).getPlayer3());
                        if(GlobalVariable.player_number>3){
                            player4EditText.setText(TournoiArchiveItemList.get(position).getPlayer4());
                            if(GlobalVariable.player_number>3){
                                player5EditText.setText(TournoiArchiveItemList.get(position).getPlayer5());
                            }
                        }
                        MaxDonneEditText.setText(String.valueOf(TournoiArchiveItemList.get(position).getMaxDonne()));
                        MaxPartieEditText.setText(String.valueOf(TournoiArchiveItemList.get(position).getMaxPartie()));
                        player1IsDistibuterSwitch.setChecked(false);
                        player2IsDistibuterSwitch.setChecked(false);
                        player3IsDistibuterSwitch.setChecked(false);
                        player4IsDistibuterSwitch.setChecked(false);
                        player5IsDistibuterSwitch.setChecked(false);
                        // The same modulo keeps the dealer within the seats in play, for example
                        // stored 3 with 3 players gives 0.
                        distibuteurIndex=TournoiArchiveItemList.get(position).getDonneurIndex()%GlobalVariable.player_number;
                        switch (distibuteurIndex) {
                            case 0:
                                player1IsDistibuterSwitch.setChecked(true);
                                break;
                            case 1:
                                player2IsDistibuterSwitch.setChecked(true);
                                break;
                            case 2:
                                player3IsDistibuterSwitch.setChecked(true);
                                break;
                            case 3:
                                player4IsDistibuterSwitch.setChecked(true);
                                break;
                            case 4:
                                player5IsDistibuterSwitch.setChecked(true);
                                break;
                        }
                        nouveau_tournoi_popUp.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        /*Case delete*/
                        int key=TournoiArchiveItemList.get(position).getTournoi_number();
                        tournoisDB.removeSingleTournoi(key);
                        ScoresDB scoresDB= new ScoresDB(getApplicationContext());
                        scoresDB.removeScoreLineByTournoiKey(key);
                        startActivity(getIntent());
                        finish();
                        overridePendingTransition(0,0);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }
    /**
     * Copies every field into a fresh Tournoi, keeping the given tournament number, and stores
     * that copy with db.create.
     */
    private void AddTournoisToDataBase(TournoisDB db,Tournoi Tournoi){
        Tournoi TournoiToSave=new Tournoi();

        TournoiToSave.setTournoi_number(Tournoi.getTournoi_number());
        TournoiToSave.setPlayer_count(Tournoi.getPlayer_count());
        TournoiToSave.setPlayer1(Tournoi.getPlayer1());
        TournoiToSave.setPlayer2(Tournoi.getPlayer2());
        TournoiToSave.setPlayer3(Tournoi.getPlayer3());
        TournoiToSave.setPlayer4(Tournoi.getPlayer4());
        TournoiToSave.setPlayer5(Tournoi.getPlayer5());
        TournoiToSave.setDonneurIndex(Tournoi.getDonneurIndex());
        TournoiToSave.setMaxDonne(Tournoi.getMaxDonne());
        TournoiToSave.setMaxPartie(Tournoi.getMaxPartie());

        db.create(TournoiToSave);
    }
    /**
     * Same copy as AddTournoisToDataBase except that the tournament number is replaced by the
     * given index.
     */
    private void AddTournoisToDataBaseAtIndex(TournoisDB db,Tournoi Tournoi,int index){
        Tournoi TournoiToSave=new Tournoi();

        TournoiToSave.setTournoi_number(index);
        TournoiToSave.setPlayer_count(Tournoi.getPlayer_count());
        TournoiToSave.setPlayer1(Tournoi.getPlayer1());
        TournoiToSave.setPlayer2(Tournoi.getPlayer2());
        TournoiToSave.setPlayer3(Tournoi.getPlayer3());
        TournoiToSave.setPlayer4(Tournoi.getPlayer4());
        TournoiToSave.setPlayer5(Tournoi.getPlayer5());
        TournoiToSave.setDonneurIndex(Tournoi.getDonneurIndex());
        TournoiToSave.setMaxDonne(Tournoi.getMaxDonne());
        TournoiToSave.setMaxPartie(Tournoi.getMaxPartie());

        db.create(TournoiToSave);
    }

    /**
     * Replaces the shared global list with a fresh read. Since the list is global, edit positions
     * and other screens see this reload.
     */
    private void getAllTournois(){
        GlobalVariable.TournoisItemList=new TournoisDB(getApplicationContext()).findAll();
    }
    /**
     * Reloads all score lines into ScoreList; onCreate calls this once per tournament right after
     * setting tournoiEnCoursNumber.
     */
    private void FillScores() {
        ScoresDB scoresDB= new ScoresDB(getApplicationContext());
        ScoreList=scoresDB.findAll();
    }
    /**
     * Uses a local PlayerProfileDB rather than the playerProfileDB field; the result is the
     * snapshot that addNewPlayerProfile compares against.
     */
    private void getAllPlayersProfile(){
        PlayerProfileDB playerProfileDB= new PlayerProfileDB(getApplicationContext());
        PlayersProfileList=playerProfileDB.findAll();
    }
    private AdapterView.OnItemClickListener onItemClickListenerTournoiEnCours = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3){
            // Opening a tournament only needs its number in GlobalVariable.tournoiEnCoursNumber
            // before Score_Activity starts.
            GlobalVariable.tournoiEnCoursNumber= TournoiEnCoursItemList.get(position).getTournoi_number();

            Intent i = new Intent(Tournoi_Activity.this, Score_Activity.class);
            startActivity(i);
            finish();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListenerTournoiArchive = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3){
            // Same as the in-progress click, with the position indexing the archive list.
            GlobalVariable.tournoiEnCoursNumber= TournoiArchiveItemList.get(position).getTournoi_number();

            Intent i = new Intent(Tournoi_Activity.this, Score_Activity.class);
            startActivity(i);
            finish();
        }
    };
    /**
     * Shows a long snackbar with a fixed deletion message and a yellow "Restorer" action. The
     * action relaunches this activity without a transition animation and does not finish the
     * current one.
     */
    public void SnackBar(String text){
        Snackbar snackbar = Snackbar
                .make(rootLayout, " Le tournoi est supprimé!", Snackbar.LENGTH_LONG)
                .setAction("Restorer", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(getIntent());
                        overridePendingTransition(0,0);
                    }
                });
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * An empty field gets a red background and false. A filled field returns true but keeps
     * whatever background it already had.
     */
    private boolean checkEditTextFilled(EditText editText){
        boolean flag;
        if(String.valueOf(editText.getText()).equals("")){
            editText.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
            flag=false;
        }else flag=true;
        return flag;
    }
    /**
     * Every field is checked instead of stopping at the first empty one, so all empty fields turn
     * red at once. Seats 4 and 5 are checked only when the player count reaches them. A count
     * below 3 returns true without checking anything.
     */
    private boolean checkAllEditTextFilled(){
        boolean flag;
        if(GlobalVariable.player_number>=3){
            flag=checkEditTextFilled(player1EditText);
            if(!checkEditTextFilled(player2EditText))flag=false;
            if(!checkEditTextFilled(player3EditText))flag=false;
            if(!checkEditTextFilled(MaxDonneEditText)){
                flag=false;
                MaxDonneEditText.setHint("nombre de donnes");
            }
            if(!checkEditTextFilled(MaxPartieEditText)) {
                flag = false;
                MaxPartieEditText.setHint("nombre de parties");
            }
            if(GlobalVariable.player_number>=4){
                if(!checkEditTextFilled(player4EditText))flag=false;
                if(GlobalVariable.player_number>=5){
                    if(!checkEditTextFilled(player5EditText))flag=false;
                }
            }
        }else flag=true;

        return flag;
    }
    /**
     * Builds the list of name fields in play: 3, 4 or 5 depending on GlobalVariable.player_number.
     * It then compares each pair once, i before j.
     */
    private boolean chechNameDuplicated(){
        int flag=0;
        List<EditText> play=new ArrayList<>();
        play.add(player1EditText);
        play.add(player2EditText);
        play.add(player3EditText);
        if(GlobalVariable.player_number==4){
            play.add(player4EditText);
        }else if(GlobalVariable.player_number==5){
            play.add(player4EditText);
            play.add(player5EditText);
        }
        /*at this point the list holds at least 3 entries */
        for(int i=0;i<play.size()-1;i++ ){
            for(int j=i+1;j<play.size();j++){
                // On a match, the later field is cleared. For example, "Ana", "Luc", "Ana" clears
                // the third field and returns true. Two empty fields also match, but an empty pair
                // does not count as a duplicate.
                if(play.get(i).getText().toString().equals(play.get(j).getText().toString())){
                    play.get(j).setText("");
                    if(!(play.get(i).getText().toString().equals(""))){
                        flag=1;
                    }
                }
            }
        }
        return flag==1;
    }
    /**
     * Creates a profile only for a name that is not empty (an unused seat's) and has no exact-name
     * match in PlayersProfileList. That list is loaded once in onCreate and is not updated here,
     * so it only sees profiles present when the screen opened.
     */
    private void addNewPlayerProfile(String playerName){
        int flag=0;
        // The comparison uses equals, so it is case-sensitive: "Ana" and "ana" would get separate
        // profiles. The loop keeps going after a match, which does not change the result.
        for(int i=0;i<PlayersProfileList.size();i++){
            if((PlayersProfileList.get(i).getPlayerName()).equals(playerName)) flag=1;
        }
        if(flag==0 && !playerName.equals("")){
            PlayerProfile PlayerProfile= new PlayerProfile();
            PlayerProfile.setPlayerName(playerName);
            playerProfileDB.create(PlayerProfile);
        }
    }
}
