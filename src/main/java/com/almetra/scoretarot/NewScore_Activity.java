/*
 * Lets the user enter or edit one deal of a three-, four- or five-player game and save it as a row
 * of per-player scores. onCreate binds the views and groups the choice rows into lists that
 * setPicker highlights. Click handlers store the contract, bouts, taker and called player in index
 * fields, the score buttons change ScoreAttaque through setScoreInput, and the switches and
 * pickers set signed bonus fields. On validate, newScoreLine turns these fields into scores, which
 * go to ScoresDB as a new line or an edit, and the dealer in TournoisDB is rotated for a new line.
 * Player count, names, the edited line and the return screen come from GlobalVariable.
 */
package com.almetra.scoretarot;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.goodiebag.horizontalpicker.HorizontalPicker;
import com.almetra.scoretarot.Custom.RepeatListener;
import com.almetra.scoretarot.models.OptionLine;
import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.TournoisDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Single screen whose state lives in the fields below, shared by the listeners registered in
 * onCreate and the private helpers.
 */
public class NewScore_Activity extends AppCompatActivity {

    private static final String TAG = "New Score";
    public ScoresDB scoresDB;
    public TournoisDB tournoisDB;
    RelativeLayout ScoreAttLayout, ScoreDefLayout;
    TextView ScoreAttaqueTextView, ScoreDefenseTextView;
    TextView DeltaScoreAttaqueTextView, DeltaScoreDefenseTextView;
    /**
     * ContratPoints is the threshold for the current NbreBout (56, 51, 41 or 36), set by
     * setContratPoint. DeltaScoreAttaque is ScoreAttaque minus that threshold, and ScoreDefense is
     * 91 minus ScoreAttaque.
     */
    int ContratPoints, DeltaScoreAttaque, ScoreDefense;
    /**
     * Card points of the attack, kept between 0 and 91 by the four score buttons. Every score
     * display and the saved line are derived from this one value.
     */
    int  ScoreAttaque;

    boolean PoigneeAtt, PoigneeDef, ChlemAnnonce, ChlemReussi;
    boolean PetitAuboutAtt, PetitAuboutDef;
    /**
     * Positions chosen in the row groups built in onCreate: ContratIndex and NbreBout run from 0
     * to 3, AnnonceurIndex and AppeleIndex from 0 to 4 as player seats. All start at 0, which
     * matches the first rows highlighted by the initial setPicker calls.
     */
    int ContratIndex,NbreBout, AnnonceurIndex, AppeleIndex;
    Button PlusAttaqueButton , MinusAttaqueButton, PlusDefenseButton, MinusDefenseButton;
    ConstraintLayout linearLayout_Appele;
    Button ValidateButton, CancelButton;
    String Poignee;
    LinearLayout PetiteLayout, GardeLayout, GardeSSLayout, GardeCLayout;
    TextView PetiteTV, GardeTV, GardeSSTV, GardeCTV;
    LinearLayout unBoutLayout, PasDeBoutLayout, deuxBoutsLayout, troisBoutsLayout;
    TextView AucunBoutTV, unBoutTV, deuxBoutsTV, troisBoutsTV;
    LinearLayout AnnonceurLayoutP1, AnnonceurLayoutP2, AnnonceurLayoutP3, AnnonceurLayoutP4, AnnonceurLayoutP5;
    LinearLayout AppeleLayout, AppeleLayoutP1, AppeleLayoutP2, AppeleLayoutP3, AppeleLayoutP4, AppeleLayoutP5;
    TextView appeleTitle;
    TextView annonceurTVP1, annonceurTVP2, annonceurTVP3, annonceurTVP4, annonceurTVP5;
    TextView appeleTVP1, appeleTVP2, appeleTVP3, appeleTVP4, appeleTVP5;
    Switch PetitAuBoutSwitch, PoigneeSwitch , ChlemSwitch;
    LinearLayout PABLayout, PoigneeLayout, ChlemLayout;
    /**
     * Signed bonuses passed to newScoreLine: positive for the attack, negative for the defense and
     * 0 when the option is off. bonusPAB is ±10, bonusPoignee is ±20, ±30 or ±40, and bonusChlem
     * is 200, 400 or -400.
     */
    int bonusPAB, bonusPoignee, bonusChlem;
    ImageView ChlemSeparator;

    /**
     * Parallel lists: group k of linearLayoutList and group k of textViewList hold the rows and
     * labels for setPicker choice k. The add order in onCreate fixes these numbers as 0 contract,
     * 1 bouts, 2 taker and 3 called player.
     */
    List<List<LinearLayout>> linearLayoutList = new ArrayList<>();
    List<List<TextView>> textViewList = new ArrayList<>();

    /**
     * Binds every view, fills the player names, builds the row groups, sets the defaults and
     * registers all listeners. When GlobalVariable.ScoreLineEditedIndex is not -2, it then
     * restores the edited line. The validate listener is registered last, after the restore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_scorebis);

        scoresDB = new ScoresDB(getApplicationContext());
        tournoisDB = new TournoisDB(getApplicationContext());

        //Contrats
        PetiteLayout = findViewById(R.id.PetiteLayout);
        // Contract rows, in the order later used for ContratIndex and the score multiplier.
        GardeLayout = findViewById(R.id.GardeLayout);
        GardeSSLayout = findViewById(R.id.GardeSSLayout);
        GardeCLayout = findViewById(R.id.GardeCLayout);

        //Nombre de bouts
        PasDeBoutLayout = findViewById(R.id.PasDeBoutLayout);
        // Bout-count rows, in the order used for NbreBout: none, one, two, three.
        unBoutLayout = findViewById(R.id.unBoutLayout);
        deuxBoutsLayout = findViewById(R.id.deuxBoutsLayout);
        troisBoutsLayout = findViewById(R.id.troisBoutsLayout);

        //Contrats
        PetiteTV = findViewById(R.id.PetiteTV);
        GardeTV = findViewById(R.id.GardeTV);
        GardeSSTV = findViewById(R.id.GardeSSTV);
        GardeCTV = findViewById(R.id.GardeCTV);

        //Nombre de bouts
        AucunBoutTV = findViewById(R.id.AucunBoutTV);
        unBoutTV = findViewById(R.id.unBoutTV);
        deuxBoutsTV = findViewById(R.id.deuxBoutsTV);
        troisBoutsTV = findViewById(R.id.troisBoutsTV);

        /**Annonceur List**/
        AnnonceurLayoutP1 = findViewById(R.id.P1AnnonceurLayout);
        // Taker rows, one per seat; seats 4 and 5 are hidden further down when the game has fewer
        // players.
        AnnonceurLayoutP2 = findViewById(R.id.P2AnnonceurLayout);
        AnnonceurLayoutP3 = findViewById(R.id.P3AnnonceurLayout);
        AnnonceurLayoutP4 = findViewById(R.id.P4AnnonceurLayout);
        AnnonceurLayoutP5 = findViewById(R.id.P5AnnonceurLayout);

        annonceurTVP1 = findViewById(R.id.annonceurTVP1);
        annonceurTVP2 = findViewById(R.id.annonceurTVP2);
        annonceurTVP3 = findViewById(R.id.annonceurTVP3);
        annonceurTVP4 = findViewById(R.id.annonceurTVP4);
        annonceurTVP5 = findViewById(R.id.annonceurTVP5);


        /**Appele List**/
        AppeleLayout = findViewById(R.id.AppeleLayout);
        // Called-player rows; the whole block is shown only in a five-player game.
        AppeleLayoutP1 = findViewById(R.id.P1AppeleLayout);
        AppeleLayoutP2 = findViewById(R.id.P2AppeleLayout);
        AppeleLayoutP3 = findViewById(R.id.P3AppeleLayout);
        AppeleLayoutP4 = findViewById(R.id.P4AppeleLayout);
        AppeleLayoutP5 = findViewById(R.id.P5AppeleLayout);


        appeleTitle = findViewById(R.id.appeleTitle);
        appeleTVP1 = findViewById(R.id.appeleTVP1);
        appeleTVP2 = findViewById(R.id.appeleTVP2);
        appeleTVP3 = findViewById(R.id.appeleTVP3);
        appeleTVP4 = findViewById(R.id.appeleTVP4);
        appeleTVP5 = findViewById(R.id.appeleTVP5);

        // Names come from GlobalVariable. Seat 4 is filled for four or five players and seat 5 for
        // five players only, so unused rows keep their layout text.
        annonceurTVP1.setText(GlobalVariable.player1);
        annonceurTVP2.setText(GlobalVariable.player2);
        annonceurTVP3.setText(GlobalVariable.player3);
        if (GlobalVariable.player_number ==4 ) {
            annonceurTVP4.setText(GlobalVariable.player4);
        }
        if (GlobalVariable.player_number ==5 ) {
            annonceurTVP4.setText(GlobalVariable.player4);
            annonceurTVP5.setText(GlobalVariable.player5);
        }
        // Only a five-player game has a called partner, so the called section gets names and is
        // made visible only then, and is removed from the layout otherwise.
        if (GlobalVariable.player_number ==5 ) {
            appeleTVP1.setText(GlobalVariable.player1);
            appeleTVP2.setText(GlobalVariable.player2);
            appeleTVP3.setText(GlobalVariable.player3);
            if (GlobalVariable.player_number ==4 ) {
                appeleTVP4.setText(GlobalVariable.player4);
            }
            if (GlobalVariable.player_number ==5 ) {
                appeleTVP4.setText(GlobalVariable.player4);
                appeleTVP5.setText(GlobalVariable.player5);
            }

            AppeleLayout.setVisibility(View.VISIBLE);
            appeleTitle.setVisibility(View.VISIBLE);
        } else {
            AppeleLayout.setVisibility(View.GONE);
            appeleTitle.setVisibility(View.GONE);
        }
        // Each group is added to linearLayoutList and textViewList in the same order, so that one
        // index reaches both a row and its label.
        List<LinearLayout> contratItems_linear = new ArrayList<>();
        contratItems_linear.add(PetiteLayout);
        contratItems_linear.add(GardeLayout);
        contratItems_linear.add(GardeSSLayout);
        contratItems_linear.add(GardeCLayout);
        linearLayoutList.add(contratItems_linear);

        List<TextView> contratItems_text = new ArrayList<>();
        contratItems_text.add(PetiteTV);
        contratItems_text.add(GardeTV);
        contratItems_text.add(GardeSSTV);
        contratItems_text.add(GardeCTV);
        textViewList.add(contratItems_text);

        List<LinearLayout> boutItems_linear = new ArrayList<>();
        boutItems_linear.add(PasDeBoutLayout);
        boutItems_linear.add(unBoutLayout);
        boutItems_linear.add(deuxBoutsLayout);
        boutItems_linear.add(troisBoutsLayout);
        linearLayoutList.add(boutItems_linear);

        List<TextView> boutItems_text = new ArrayList<>();
        boutItems_text.add(AucunBoutTV);
        boutItems_text.add(unBoutTV);
        boutItems_text.add(deuxBoutsTV);
        boutItems_text.add(troisBoutsTV);
        textViewList.add(boutItems_text);

        List<LinearLayout> annonceurItems_linear = new ArrayList<>();
        annonceurItems_linear.add(AnnonceurLayoutP1);
        annonceurItems_linear.add(AnnonceurLayoutP2);
        annonceurItems_linear.add(AnnonceurLayoutP3);
        annonceurItems_linear.add(AnnonceurLayoutP4);
        annonceurItems_linear.add(AnnonceurLayoutP5);
        linearLayoutList.add(annonceurItems_linear);

        List<TextView> annonceurItems_text = new ArrayList<>();
        annonceurItems_text.add(annonceurTVP1);
        annonceurItems_text.add(annonceurTVP2);
        annonceurItems_text.add(annonceurTVP3);
        annonceurItems_text.add(annonceurTVP4);
        annonceurItems_text.add(annonceurTVP5);
        textViewList.add(annonceurItems_text);


        List<LinearLayout> appeleItems_linear = new ArrayList<>();
        appeleItems_linear.add(AppeleLayoutP1);
        appeleItems_linear.add(AppeleLayoutP2);
        appeleItems_linear.add(AppeleLayoutP3);
        appeleItems_linear.add(AppeleLayoutP4);
        appeleItems_linear.add(AppeleLayoutP5);
        linearLayoutList.add(appeleItems_linear);

        List<TextView> appeleItems_text = new ArrayList<>();
        appeleItems_text.add(appeleTVP1);
        appeleItems_text.add(appeleTVP2);
        appeleItems_text.add(appeleTVP3);
        appeleItems_text.add(appeleTVP4);
        appeleItems_text.add(appeleTVP5);
        textViewList.add(appeleItems_text);


        // Attack and defense panels: the raw score, its difference from the contract threshold and
        // a background colour set by setScoreInput.
        ScoreAttLayout = findViewById(R.id.ScoreAttInputLayout);
        ScoreAttaqueTextView = findViewById(R.id.scoreAttaqueTextView);
        DeltaScoreAttaqueTextView = findViewById(R.id.ScoreDeltaAttaqueTextView);

        ScoreDefLayout = findViewById(R.id.ScoreDefInputLayout);
        ScoreDefenseTextView = findViewById(R.id.scoreDefenseTextView);
        DeltaScoreDefenseTextView = findViewById(R.id.ScoreDeltaDefenseTextView);

        MinusAttaqueButton = findViewById(R.id.scoreAttaqueMinusButton);
        PlusAttaqueButton = findViewById(R.id.scoreAttaquePlusButton);
        MinusDefenseButton = findViewById(R.id.scoreDefenseMinusButton);
        PlusDefenseButton = findViewById(R.id.scoreDefensePlusButton);

        PetitAuBoutSwitch = findViewById(R.id.switchPetitAuBout);
        PoigneeSwitch = findViewById(R.id.switchPoignee);
        ChlemSwitch = findViewById(R.id.switchChlem);


        PABLayout = findViewById(R.id.PABlayout);
        PoigneeLayout = findViewById(R.id.Poigneelayout);
        ChlemLayout = findViewById(R.id.Chlemlayout);

        ChlemSeparator = findViewById(R.id.ChlemSeparator);

        ValidateButton = findViewById(R.id.ValidateScoreBtn);
        CancelButton = findViewById(R.id.CancelScoreBtn);

        // Four option pickers, declared final so the listeners below can reset them. They serve
        // petit au bout side, poignée size, chlem announced or not, and chlem made or failed.
        final HorizontalPicker hpAttDefPetitAuBout = findViewById(R.id.hpickerAttDefPAB);
        final HorizontalPicker hpSDTPoignee = findViewById(R.id.hpickerSDTPognee);
        final HorizontalPicker hpAnnChlem = findViewById(R.id.hpickerAnnonceNNAnnoncee);
        final HorizontalPicker hpReuChlem = findViewById(R.id.hpickerChlemReussi);




        // Starting chlem state: not announced and made, which matches index 0 of both chlem
        // pickers.
        Poignee = "Simple";
        ChlemAnnonce =false;
        ChlemReussi=true;

        // Each picker item list is index-aligned with the listener that reads it: index 0 means
        // attack, simple, not announced or made.
        List<HorizontalPicker.PickerItem> PABitems = new ArrayList<>();
        PABitems.add(new HorizontalPicker.DrawableItem(R.drawable.sabre));
        PABitems.add(new HorizontalPicker.DrawableItem(R.drawable.bouclier));

        List<HorizontalPicker.PickerItem> SDTitems = new ArrayList<>();
        SDTitems.add(new HorizontalPicker.DrawableItem(R.drawable.simpleblack));
        SDTitems.add(new HorizontalPicker.DrawableItem(R.drawable.doubleblack));
        SDTitems.add(new HorizontalPicker.DrawableItem(R.drawable.tripleblack));

        List<HorizontalPicker.PickerItem> ChlemAnnonceitems = new ArrayList<>();
        ChlemAnnonceitems.add(new HorizontalPicker.DrawableItem(R.drawable.megaphonecasse));
        ChlemAnnonceitems.add(new HorizontalPicker.DrawableItem(R.drawable.megaphone));

        List<HorizontalPicker.PickerItem> ChlemReusiitems = new ArrayList<>();
        ChlemReusiitems.add(new HorizontalPicker.DrawableItem(R.drawable.pouce_haut));
        ChlemReusiitems.add(new HorizontalPicker.DrawableItem(R.drawable.pouce_bas));

        hpAttDefPetitAuBout.setItems(PABitems);
        hpAttDefPetitAuBout.setSelectedIndex(0);

        hpSDTPoignee.setItems(SDTitems);
        hpSDTPoignee.setSelectedIndex(0);

        hpAnnChlem.setItems(ChlemAnnonceitems);
        hpAnnChlem.setSelectedIndex(0);

        hpReuChlem.setItems(ChlemReusiitems);
        hpReuChlem.setSelectedIndex(0);


        // Hides the taker and called rows for seats that do not exist: seat 5 below five players
        // and seat 4 as well below four.
        if (GlobalVariable.player_number<5){
            AnnonceurLayoutP5.setVisibility(View.GONE);
            AppeleLayoutP5.setVisibility(View.GONE);
            if (GlobalVariable.player_number <4) {
                AnnonceurLayoutP4.setVisibility(View.GONE);
                AppeleLayoutP4.setVisibility(View.GONE);
            }
        }



        // Highlights the first contract, bout count and taker to match the zero-valued index
        // fields. Choice 3 is only set up when the called section is visible.
        setPicker(0,0);
        setPicker(1,0);
        setPicker(2,0);

        if (GlobalVariable.player_number ==5) {
            setPicker(3,0);
        }


        // Contract rows only store the index and move the highlight. The contract does not change
        // the threshold, so no score refresh is needed.
        PetiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContratIndex = 0;
                setPicker(0,ContratIndex);
            }
        });

        GardeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContratIndex = 1;
                setPicker(0,ContratIndex);
            }
        });

        GardeSSLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContratIndex = 2;
                setPicker(0,ContratIndex);
            }
        });

        GardeCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContratIndex = 3;
                setPicker(0,ContratIndex);
            }
        });

        // Bout rows change the threshold, so setScoreInput runs to recompute the difference and
        // colours before the highlight moves.
        PasDeBoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NbreBout = 0;

                    // setScoreInput also unchecks the poignée switch, so changing the bout count
                    // clears any poignée already chosen.
                    setScoreInput();

                setPicker(1,NbreBout);
            }
        });

        unBoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NbreBout = 1;
                setScoreInput();
                setPicker(1,NbreBout);
            }
        });

        deuxBoutsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NbreBout = 2;
                setScoreInput();
                setPicker(1,NbreBout);
            }
        });

        troisBoutsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NbreBout = 3;
                setScoreInput();
                setPicker(1,NbreBout);
            }
        });

        // Taker rows set AnnonceurIndex 0 to 4, and setPicker(2, …) restyles the group so that
        // only the tapped seat is highlighted.
        AnnonceurLayoutP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnonceurIndex=0;
                setChosenOptionLayout(AnnonceurLayoutP1, annonceurTVP1);
                setPicker(2,AnnonceurIndex);
            }
        });
        AnnonceurLayoutP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnonceurIndex =1;
                setPicker(2,AnnonceurIndex);
            }
        });


        AnnonceurLayoutP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnonceurIndex =2;
                setPicker(2,AnnonceurIndex);
            }
        });


        AnnonceurLayoutP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnonceurIndex = 3;
                setPicker(2,AnnonceurIndex);
            }
        });

        AnnonceurLayoutP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnonceurIndex = 4;
                setPicker(2,AnnonceurIndex);
            }
        });


        // Called-player rows set AppeleIndex; choosing the taker's own seat makes newScoreLine
        // score the taker alone.
        AppeleLayoutP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppeleIndex = 0;
                setPicker(3,AppeleIndex);
            }
        });
        AppeleLayoutP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppeleIndex = 1;
                setPicker(3,AppeleIndex);
            }
        });
        AppeleLayoutP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppeleIndex = 2;
                setPicker(3,AppeleIndex);
            }
        });
        AppeleLayoutP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppeleIndex = 3;
                setPicker(3,AppeleIndex);
            }
        });

        AppeleLayoutP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppeleIndex = 4;
                setPicker(3,AppeleIndex);
            }
        });


        /**PetitAuBout Switch**/
        PetitAuBoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning the switch on defaults to petit au bout for the attack (+10) and shows the
            // side picker. Turning it off hides the picker, resets it to the attack side and
            // clears the bonus.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!PetitAuBoutSwitch.isChecked()) {
                    PABLayout.setVisibility(View.INVISIBLE);
                    hpAttDefPetitAuBout.setSelectedIndex(0);
                    PetitAuboutAtt = false;
                    PetitAuboutDef = false;

                    bonusPAB=0;
                } else {

                        PABLayout.setVisibility(View.VISIBLE);
                        hpAttDefPetitAuBout.setSelectedIndex(0);
                        PetitAuboutAtt = true;
                        PetitAuboutDef = false;
                        bonusPAB=10;

                        Toast.makeText(NewScore_Activity.this,"Petit au bout pour l'attaque ",Toast.LENGTH_SHORT).show();


                }
            }
        });

        /**Poignee Switch**/
        PoigneeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The side of a new poignée follows the current score: the defense when
            // DeltaScoreAttaque is negative and the attack on a tie or a win, always as a simple
            // (±20). Turning the switch off resets the size picker and the bonus.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!PoigneeSwitch.isChecked()) {
                    PoigneeLayout.setVisibility(View.INVISIBLE);
                    hpSDTPoignee.setSelectedIndex(0);
                    bonusPoignee=0;
                } else {
                    PoigneeLayout.setVisibility(View.VISIBLE);
                    hpSDTPoignee.setSelectedIndex(0);
                    if (DeltaScoreAttaque<0) {
                        bonusPoignee=-20;
                        Toast.makeText(NewScore_Activity.this,"Simple poignée pour la défense ",Toast.LENGTH_SHORT).show();
                    } else {
                        bonusPoignee=20;
                        Toast.makeText(NewScore_Activity.this,"Simple poignée pour l'attaque ",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /**Chlem Switch**/
        ChlemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning chlem on resets both pickers to index 0 and starts at an unannounced made
            // chlem worth 200. Turning it off hides the section and clears the bonus.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!ChlemSwitch.isChecked()) {
                    ChlemLayout.setVisibility(View.INVISIBLE);
                    hpAnnChlem.setSelectedIndex(0);
                    hpReuChlem.setSelectedIndex(0);
                    bonusChlem=0;
                } else {
                    ChlemLayout.setVisibility(View.VISIBLE);
                    hpAnnChlem.setSelectedIndex(0);
                    hpReuChlem.setSelectedIndex(0);
                    Toast.makeText(NewScore_Activity.this,"Chlem non annoncé réussi pour l'attaque ",Toast.LENGTH_SHORT).show();
                    bonusChlem=200;
                }
            }
        });

        // Index 0 of the PAB picker is the attack (+10) and index 1 is the defense (-10).
        hpAttDefPetitAuBout.setChangeListener(new HorizontalPicker.OnSelectionChangeListener() {
            @Override
            public void onItemSelect(HorizontalPicker picker, int index) {
                picker.getSelectedItem();
                if (picker.getSelectedIndex()==0) {
                    Toast.makeText(NewScore_Activity.this,"Petit au bout pour l'attaque ",Toast.LENGTH_SHORT).show();
                    bonusPAB=10;
                } else {
                    Toast.makeText(NewScore_Activity.this,"Petit au bout pour la défense ",Toast.LENGTH_SHORT).show();
                    bonusPAB=-10;
                }
            }

        });

        // Also reachable from the switch listener, which calls setSelectedIndex(0).
        hpSDTPoignee.setChangeListener(new HorizontalPicker.OnSelectionChangeListener() {
            @Override
            public void onItemSelect(HorizontalPicker picker, int index) {

                // The amount follows the picker index: simple 20, double 30, triple 40. It is
                // positive when DeltaScoreAttaque is 0 or more (a tie is made, as for the switch)
                // and negative otherwise, and Poignee keeps the size name.
                if (picker.getSelectedIndex()==0) {
                    if (DeltaScoreAttaque >= 0) {
                        Toast.makeText(NewScore_Activity.this,"Simple poignée pour l'attaque ",Toast.LENGTH_SHORT).show();
                        bonusPoignee=20;
                    } else {
                        Toast.makeText(NewScore_Activity.this,"Simple Poignée pour la défense ",Toast.LENGTH_SHORT).show();
                        bonusPoignee=-20;
                    }
                    Poignee = "Simple";

                } else {
                    if (picker.getSelectedIndex()==1) {
                        if (DeltaScoreAttaque >= 0) {
                            Toast.makeText(NewScore_Activity.this,"Double poignée pour l'attaque ",Toast.LENGTH_SHORT).show();
                            bonusPoignee=30;
                        } else {
                            Toast.makeText(NewScore_Activity.this,"Double Poignée pour la défense ",Toast.LENGTH_SHORT).show();
                            bonusPoignee=-30;
                        }
                        Poignee = "Double";
                    } else {
                        if (DeltaScoreAttaque >= 0) {
                            Toast.makeText(NewScore_Activity.this,"Triple poignée pour l'attaque ",Toast.LENGTH_SHORT).show();
                            bonusPoignee=40;
                        } else {
                            Toast.makeText(NewScore_Activity.this,"Triple Poignée pour la défense ",Toast.LENGTH_SHORT).show();
                            bonusPoignee=-40;
                        }
                        Poignee = "Triple";
                    }
                }
            }

        });

        // The made/failed picker starts hidden and is only shown once a chlem is marked as
        // announced.
        hpReuChlem.setVisibility(View.INVISIBLE);


        hpAnnChlem.setChangeListener(new HorizontalPicker.OnSelectionChangeListener() {
            @Override
            public void onItemSelect(HorizontalPicker picker, int index) {
                // Going back to a chlem that was not announced always means a successful one worth
                // 200, and the result picker is hidden (it keeps its choice for a new announce).
                if (picker.getSelectedIndex()==0) {
                    // Index 0 is a chlem that was not announced; the made/failed choice does not
                    // apply, so its picker and the separator are hidden.
                    Toast.makeText(NewScore_Activity.this,"Chlem non annoncé réussi pour l'attaque",Toast.LENGTH_SHORT).show();
                    ChlemAnnonce=false;
                    bonusChlem=200;
                    ChlemSeparator.setVisibility(View.INVISIBLE);
                    hpReuChlem.setVisibility(View.INVISIBLE);
                } else {

                    // An announced chlem reads the made/failed state kept in ChlemReussi: 400 if
                    // made and -400 if failed.
                    if (ChlemReussi){
                        Toast.makeText(NewScore_Activity.this,"Chlem annoncé réussi pour l'attaque",Toast.LENGTH_SHORT).show();
                        bonusChlem=400;
                    } else {
                        Toast.makeText(NewScore_Activity.this,"Chlem annoncé chuté pour l'attaque",Toast.LENGTH_SHORT).show();
                        bonusChlem=-400;
                    }
                    ChlemAnnonce=true;
                    ChlemSeparator.setVisibility(View.VISIBLE);
                    hpReuChlem.setVisibility(View.VISIBLE);
                }
            }

        });

        // Records made or failed in ChlemReussi so that the announce picker can use it later. The
        // bonus depends on ChlemAnnonce: made gives 400 when announced and 200 when not, and
        // failed gives -400 when announced.
        hpReuChlem.setChangeListener(new HorizontalPicker.OnSelectionChangeListener() {
            @Override
            public void onItemSelect(HorizontalPicker picker, int index) {
                if (picker.getSelectedIndex()==0) {
                    if (ChlemAnnonce) {
                        Toast.makeText(NewScore_Activity.this, "Chlem annoncé réussi pour l'attaque", Toast.LENGTH_SHORT).show();
                        bonusChlem=400;
                    } else {
                        Toast.makeText(NewScore_Activity.this,"Chlem non annoncé réussi pour l'attaque",Toast.LENGTH_SHORT).show();
                        bonusChlem =200;
                    }
                    ChlemReussi=true;
                } else {
                    if (ChlemAnnonce) {
                        Toast.makeText(NewScore_Activity.this, "Chlem annoncé chuté pour l'attaque", Toast.LENGTH_SHORT).show();
                        bonusChlem = -400;
                    } else {
                        Toast.makeText(NewScore_Activity.this,"Chlem non annoncé chuté pour l'attaque",Toast.LENGTH_SHORT).show();
                    }
                    ChlemReussi=false;
                }
            }

        });


        // Opening values: the threshold for no bouts (NbreBout 0) and a split that adds up to 91.
        // Worked example: 46 - 56 = -10, shown as "-10" for the attack and "+10" for the defense.
        ContratPoints = 56;
        ScoreAttaque = 46;
        ScoreDefense = 45;

        DeltaScoreAttaque = ScoreAttaque-ContratPoints;
        ScoreAttaqueTextView.setText(String.valueOf(ScoreAttaque));
        DeltaScoreAttaqueTextView.setText(String.valueOf(DeltaScoreAttaque));
        ScoreDefenseTextView.setText(String.valueOf(ScoreDefense));
        DeltaScoreDefenseTextView.setText("+"+String.valueOf(-DeltaScoreAttaque));


        // The attack plus and defense minus buttons both raise ScoreAttaque by one up to 91. The
        // defense score is derived as 91 minus ScoreAttaque, so raising one side lowers the other.
        PlusAttaqueButton.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the code to execute repeatedly
                if (ScoreAttaque<91) ScoreAttaque = ScoreAttaque+1;
                // Refreshing after each step also unchecks the poignée, because its side depends
                // on which side is ahead.
                setScoreInput();
            }
        }));

        // The attack minus and defense plus buttons both lower ScoreAttaque by one, down to 0.
        MinusAttaqueButton.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the code to execute repeatedly
                if (ScoreAttaque>0) ScoreAttaque = ScoreAttaque-1;
                setScoreInput();
            }
        }));

        PlusDefenseButton.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the code to execute repeatedly
                if (ScoreAttaque>0) ScoreAttaque = ScoreAttaque-1;
                setScoreInput();
            }
        }));
        MinusDefenseButton.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the code to execute repeatedly
                if (ScoreAttaque<91) ScoreAttaque = ScoreAttaque+1;
                setScoreInput();
            }
        }));

        // Cancel saves nothing; it returns to the detailed score screen or the score screen,
        // depending on GlobalVariable.ScoreEditFromDetails, and finishes this activity.
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set on both cancel and validate before leaving.
                GlobalVariable.NewScoreInput = true;
                if (!GlobalVariable.ScoreEditFromDetails) {
                    Intent intent = new Intent(NewScore_Activity.this, Score_Activity.class);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(NewScore_Activity.this, Detailed_Score_Activity.class);
                    startActivity(intent);
                    finish();

                }
            }
        });

        // Edit mode: the fields and widgets are rebuilt from GlobalVariable.ScoreLineEdited, and
        // the options come from its stored option text.
        if (GlobalVariable.ScoreLineEditedIndex != -2) {
            // Parsed first so that the switches below can be set from flags instead of from the
            // text.
            OptionLine optionLine = getOptions(GlobalVariable.ScoreLineEdited);

            // Each highlight is paired with its index field so that validating without touching
            // anything saves the same choices again.
            setPicker(0,GlobalVariable.ScoreLineEdited.getContratIndex());
            ContratIndex = GlobalVariable.ScoreLineEdited.getContratIndex();
            setPicker(1,GlobalVariable.ScoreLineEdited.getNbreBout());
            NbreBout = GlobalVariable.ScoreLineEdited.getNbreBout();
            setPicker(2,GlobalVariable.ScoreLineEdited.getAnnonceurIndex());
            AnnonceurIndex = GlobalVariable.ScoreLineEdited.getAnnonceurIndex();

            if (GlobalVariable.player_number == 5) {
                setPicker(3,GlobalVariable.ScoreLineEdited.getAppeleIndex());
                AppeleIndex = GlobalVariable.ScoreLineEdited.getAppeleIndex();
            }

            // The stored attack score is restored, then setScoreInput sets the threshold from the
            // restored NbreBout. It must run before the option block, because it unchecks the
            // poignée switch and zeroes bonusPoignee.
            ScoreAttaque = GlobalVariable.ScoreLineEdited.getScoreAttaque();
            setScoreInput();
            // setChecked(true) fires the switch listener, which shows the PAB picker and sets a
            // default bonus. The assignment after it sets the stored value.
            if (optionLine.getPABAttaque()) {
                PetitAuBoutSwitch.setChecked(true);
                bonusPAB=10;
            }
            if (optionLine.getPABDefense()) {
                PetitAuBoutSwitch.setChecked(true);

                // Index 1 is the defense side; the bonus is assigned directly here rather than
                // left to the picker listener.
                hpAttDefPetitAuBout.setSelectedIndex(1);
                bonusPAB=-10;
            }
            // When the switch is checked here, the listener picks a side from the current score;
            // the switch below then overwrites picker and bonus from the stored size.
            if (optionLine.getPoigneeAttaque()) {
                PoigneeSwitch.setChecked(true);
                // getOptions stores sizes 1, 2 and 3, which map to picker indexes 0, 1 and 2 and
                // bonuses 20, 30 and 40. Any other value leaves what the switch listener chose.
                switch ( optionLine.getPoigneeSDT()){
                    case 1:
                        hpSDTPoignee.setSelectedIndex(0);
                        bonusPoignee=20;
                        break;
                    case 2:
                        hpSDTPoignee.setSelectedIndex(1);
                        bonusPoignee=30;
                        break;
                    case 3:
                        hpSDTPoignee.setSelectedIndex(2);
                        bonusPoignee=40;
                        break;
                }

            }
            // Same mapping as above with negative bonuses for a defense poignée.
            if (optionLine.getPoigneeDefense()) {
                PoigneeSwitch.setChecked(true);
                switch ( optionLine.getPoigneeSDT()) {
                    case 1:
                        hpSDTPoignee.setSelectedIndex(0);
                        bonusPoignee=-20;
                        break;
                    case 2:
                        hpSDTPoignee.setSelectedIndex(1);
                        bonusPoignee=-30;
                        break;
                    case 3:
                        hpSDTPoignee.setSelectedIndex(2);
                        bonusPoignee=-40;
                        break;
                }

            }
            // The chlem switch listener resets both pickers to index 0. The stored flags then move
            // the announce picker and, for a failed announce, the result picker.
            if (optionLine.getChlem()) {
                ChlemSwitch.setChecked(true);
                if ( optionLine.getChlemAnnonce()) {
                    hpAnnChlem.setSelectedIndex(1);
                    if ( optionLine.getChlemReussi()) {
                        bonusChlem=400;
                    } else {
                        bonusChlem=-400;
                        hpReuChlem.setSelectedIndex(1);
                    }
                } else {
                    bonusChlem=200;
                }
            }

        }



        // Validate builds the line from the current fields, saves it as new or as an edit, then
        // goes back the same way as cancel.
        ValidateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fields are read as they stand: nothing checks that the user touched a
                // contract or taker row, since the defaults already select the first rows.
                ScoreLine newline = newScoreLine(AnnonceurIndex, AppeleIndex, ScoreAttaque, NbreBout, ContratIndex, bonusPAB, bonusPoignee, bonusChlem);

                // Links the line to the tournament in progress.
                newline.setTournoi_number(GlobalVariable.tournoiEnCoursNumber);

                // -2 marks a new deal; any other value is the stored index of the line being
                // edited.
                if (GlobalVariable.ScoreLineEditedIndex == -2) {

                    // The dealer moves one seat on, wrapping at the player count. Example with
                    // four players: index 3 becomes (3 + 1) % 4 = 0.
                    int donneurIndex  = GlobalVariable.tournoiEnCours.getDonneurIndex();
                    int doneurIndexNew = (donneurIndex+1)%(GlobalVariable.player_number);
                    Log.d("hello",String.valueOf(doneurIndexNew));
                    GlobalVariable.tournoiEnCours.setDonneurIndex(doneurIndexNew);

                    // The tournament record is saved with its new dealer before the score line is
                    // created.
                    tournoisDB.editSingleTournoi(String.valueOf(GlobalVariable.tournoiEnCoursNumber), GlobalVariable.tournoiEnCours);

                    // New deals are inserted through a copy made by AddScoresToDataBase.
                    AddScoresToDataBase(scoresDB, newline);
                } else {
                    // Edits overwrite the stored line at that index and leave the dealer
                    // unchanged.
                    scoresDB.editScoreLine(String.valueOf(GlobalVariable.ScoreLineEditedIndex), newline);
                }

                GlobalVariable.NewScoreInput = true;

                // Same return rule as cancel, using ScoreEditFromDetails.
                if (!GlobalVariable.ScoreEditFromDetails) {
                    Intent intent = new Intent(NewScore_Activity.this, Score_Activity.class);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(NewScore_Activity.this, Detailed_Score_Activity.class);
                    startActivity(intent);
                    finish();

                }

            }
        });

    }

    /**
     * Turns one deal into a ScoreLine: the contract threshold and margin give Points, the contract
     * sets a multiplier, and the shares decide what the taker, the partner and each defender get.
     * Also writes the option text that getOptions parses back. The parameters shadow the fields of
     * the same names.
     */
    private ScoreLine newScoreLine(int AnnonceurIndex, int AppeleIndex, int ScoreAttaque, int NbreBout, int ContratIndex,
                                   int bonusPAB, int bonusPoignee, int bonusChlem) {

        // Seats not set below stay at the ScoreLine default until the fill step near the end.
        ScoreLine newScoreLine = new ScoreLine();

        int score1=0;
        int score2=0;
        // Option labels are appended one per line; their exact text is what getOptions matches
        // against.
        String optionDonne = "";


        int multiplier =1;
        int Points=0;
        int ContratScore=0;


        // Petite, garde, garde sans and garde contre multiply by 1, 2, 3 and 4, following the
        // order of the contract rows.
        multiplier = ContratIndex+1;

        // Same thresholds as setContratPoint. A NbreBout outside 0 to 3 leaves ContratScore at 0.
        switch (NbreBout){
            case 0:
                ContratScore=56;
                break;
            case 1:
                ContratScore=51;
                break;
            case 2:
                ContratScore=41;
                break;
            case 3:
                ContratScore=36;
                break;
        }

        // A tie counts as made, as in the green colour of setScoreInput. Worked examples: 60
        // points with two bouts gives 60 + 25 - 41 = 44; 46 points with one bout gives 46 - 51 -
        // 25 = -30.
        if (ScoreAttaque >= ContratScore) {
            Points=ScoreAttaque+25-ContratScore;
        } else {
            Points=ScoreAttaque-ContratScore-25;
        }

        // The petit au bout bonus is added before the multiplier, so it is scaled by the contract.
        // Poignée and chlem below are added after and are not scaled.
        Points = Points+bonusPAB;

        // In a five-player game the taker takes four shares when calling themselves and two shares
        // otherwise, with the partner taking one.
        if (GlobalVariable.player_number == 5) {
            // Taker alone. Example: Points 30 and a garde (multiplier 2) give +240 to the taker
            // and -60 to each of the four others.
            if (AnnonceurIndex == AppeleIndex) {
                score1 = 4*Points*multiplier;
                score2 = multiplier*Points;
                score1 = score1+4*bonusPoignee;
                score2 = score2+bonusPoignee;
                score1 = score1+4*bonusChlem;
                score2 = score2+bonusChlem;
            } else {
                // Taker with a partner. Example: Points 30 and a garde give score1 = 120 and
                // score2 = 60; the partner gets +60 and the three defenders -60 each, so the row
                // adds up to 0.
                score1 = 2*Points*multiplier;
                score2 = multiplier*Points;
                score1 = score1+2*bonusPoignee;
                score2 = score2+bonusPoignee;
                score1 = score1+2*bonusChlem;
                score2 = score2+bonusChlem;
            }
        } else {
            // With fewer than five players the taker takes one share per defender. Example: Points
            // 30 and a petite give +90 (4 players) or +60 (3 players) to the taker and -30 to each
            // defender.
            int shares = GlobalVariable.player_number-1;
            // Bonuses are added per share. Example with four players: a chlem not announced (200),
            // a petite and Points 30 give score2 = 230 and score1 = 3 × 230 = 690.
            score1 = shares*Points*multiplier;
            score2 = multiplier*Points;
            score1 = score1+shares*bonusPoignee;
            score2 = score2+bonusPoignee;
            score1 = score1+shares*bonusChlem;
            score2 = score2+bonusChlem;
        }

        // The sign of each bonus decides which side is named in the text; zero bonuses add
        // nothing.
        if (bonusPAB > 0) {
            optionDonne = optionDonne + "Petit au bout (attaque)"+"\n";
        }
        else if (bonusPAB < 0) {
            optionDonne = optionDonne + "Petit au bout (défense)"+"\n";
        }

        // Each poignée size and side has its own label, and only the six listed values add one.
        switch (bonusPoignee) {
            case -40:
                optionDonne = optionDonne + "Triple poignée (défense)"+"\n";

                break;
            case -30:
                optionDonne = optionDonne + "Double poignée (défense)"+"\n";
                break;
            case -20:
                optionDonne = optionDonne + "Simple poignée (défense)"+"\n";
                break;
            case 20:
                optionDonne = optionDonne + "Simple poignée (attaque)"+"\n";
                break;
            case 30:
                optionDonne = optionDonne + "Double poignée (attaque)"+"\n";
                break;
            case 40:
                optionDonne = optionDonne + "Triple poignée (attaque)"+"\n";
                break;
        }

        // The chlem label is appended last and has no newline; an unlisted value, such as an
        // unannounced failed chlem that left a bonus at 0, adds nothing.
        switch (bonusChlem) {
            case -400:
                optionDonne = optionDonne + "Chlem annoncé non réussi";
                break;
            case 200:
                optionDonne = optionDonne + "Chlem non annoncé";
                break;
            case 400:
                optionDonne = optionDonne + "Chlem annoncé réussi";
                break;
        }



        // The taker's seat receives score1; a seat outside 0 to 4 receives nothing.
        switch (AnnonceurIndex) {
            case 0:
                newScoreLine.setPlayer1Score(score1);
                break;
            case 1:
                newScoreLine.setPlayer2Score(score1);
                break;
            case 2:
                newScoreLine.setPlayer3Score(score1);
                break;
            case 3:
                newScoreLine.setPlayer4Score(score1);
                break;
            case 4:
                newScoreLine.setPlayer5Score(score1);
                break;
        }

        // The partner's seat receives score2, only in a five-player game and only when the taker
        // called someone else.
        if (AnnonceurIndex != AppeleIndex) {
            if (GlobalVariable.player_number >4) {
                switch (AppeleIndex) {
                    case 0:
                        newScoreLine.setPlayer1Score(score2);
                        break;
                    case 1:
                        newScoreLine.setPlayer2Score(score2);
                        break;
                    case 2:
                        newScoreLine.setPlayer3Score(score2);
                        break;
                    case 3:
                        newScoreLine.setPlayer4Score(score2);
                        break;
                    case 4:
                        newScoreLine.setPlayer5Score(score2);
                        break;
                }
            }
        }


        // Every player not in the attack pays the defense share
        if (newScoreLine.getPlayer1Score() == 0) newScoreLine.setPlayer1Score(-score2);
        // These checks use 0 to spot seats not yet given a score, so seats 2 and 3 are handled the
        // same way as seat 1.
        if (newScoreLine.getPlayer2Score() == 0) newScoreLine.setPlayer2Score(-score2);
        if (newScoreLine.getPlayer3Score() == 0) newScoreLine.setPlayer3Score(-score2);
        if (GlobalVariable.player_number > 3 && newScoreLine.getPlayer4Score() == 0) newScoreLine.setPlayer4Score(-score2);
        // The fourth seat is filled from four players on and the fifth only in a five-player game.
        // Otherwise they stay 0.
        if (GlobalVariable.player_number == 5) {
            if (newScoreLine.getPlayer4Score() == 0) newScoreLine.setPlayer4Score(-score2);
            if (newScoreLine.getPlayer5Score() == 0) newScoreLine.setPlayer5Score(-score2);
        }


        // The choices are saved with the scores so that the edit path in onCreate can restore
        // them.
        newScoreLine.setContratIndex(ContratIndex);
        newScoreLine.setNbreBout(NbreBout);
        newScoreLine.setAnnonceurIndex(AnnonceurIndex);
        // Outside five-player games the called player is stored as -1.
        if (GlobalVariable.player_number ==5 ) {
            newScoreLine.setAppeleIndex(AppeleIndex);
        } else {
            newScoreLine.setAppeleIndex(-1);
        }

        // The built text is what getOptions splits later when this line is edited.
        if (optionDonne != " ") newScoreLine.setOptionDonne(optionDonne);
        // The raw attack points and the threshold used are kept with the line.
        newScoreLine.setScoreAttaque(ScoreAttaque);
        newScoreLine.setScoreContrat(ContratScore);

        return newScoreLine;

    }


    /**
     * Recomputes everything derived from ScoreAttaque and NbreBout and redraws both panels. It is
     * called after any change to either value and ends by clearing the poignée.
     */
    private void setScoreInput() {

        // The threshold must be current before the difference is taken.
        setContratPoint();
        // Example with NbreBout 2 and ScoreAttaque 45: threshold 41, difference +4, defense 46.
        DeltaScoreAttaque=ScoreAttaque - ContratPoints;
        ScoreDefense = 91-ScoreAttaque;

        ScoreAttaqueTextView.setText(String.valueOf(ScoreAttaque));
        ScoreDefenseTextView.setText(String.valueOf(ScoreDefense));

        // Only the positive side gets a "+" sign: a difference of 5 shows "+5" and "-5", a
        // difference of -3 shows "-3" and "+3", and a tie shows "0" on both.
        if (DeltaScoreAttaque>0) {
            DeltaScoreAttaqueTextView.setText("+"+String.valueOf(DeltaScoreAttaque));
            DeltaScoreDefenseTextView.setText(String.valueOf(-DeltaScoreAttaque));
        } else {

            if (DeltaScoreAttaque <0) {
                DeltaScoreAttaqueTextView.setText(String.valueOf(DeltaScoreAttaque));
                DeltaScoreDefenseTextView.setText("+"+String.valueOf(-DeltaScoreAttaque));
            } else {
                DeltaScoreAttaqueTextView.setText(String.valueOf(DeltaScoreAttaque));
                DeltaScoreDefenseTextView.setText(String.valueOf(-DeltaScoreAttaque));
            }
        }

        // A tie colours the attack green, in line with the >= test used for scoring.
        if (DeltaScoreAttaque>=0) {
            ScoreAttLayout.setBackgroundResource(R.drawable.score_input_player_green_layout);
            ScoreDefLayout.setBackgroundResource(R.drawable.score_input_player_red_layout);
        } else {
            ScoreAttLayout.setBackgroundResource(R.drawable.score_input_player_red_layout);
            ScoreDefLayout.setBackgroundResource(R.drawable.score_input_player_green_layout);
        }

        // Unchecking a checked switch fires its listener, which hides the poignée section and
        // resets the size picker. The bonus is cleared as well, since its sign was based on the
        // old difference.
        PoigneeSwitch.setChecked(false);
        bonusPoignee=0;
    }



    /**
     * Maps the bout count to the points the attack needs: 56, 51, 41 or 36 for 0 to 3 bouts. Any
     * other NbreBout keeps the previous value.
     */
    private void setContratPoint() {
        switch (NbreBout) {
            case 0:
                ContratPoints= 56;
                break;
            case 1:
                ContratPoints= 51;
                break;
            case 2:
                ContratPoints= 41;
                break;
            case 3:
                ContratPoints= 36;
                break;
        }
    }

    /**
     * Copies every field of the built line into a fresh ScoreLine and passes that copy to the
     * database's create call.
     */
    private void AddScoresToDataBase(ScoresDB database, ScoreLine newscoreLine) {
        // ScoreLine_number is copied from the source line, which newScoreLine never sets.
        ScoreLine entryScore = new ScoreLine();

        entryScore.setScoreLine_number(newscoreLine.getScoreLine_number());
        entryScore.setTournoi_number(newscoreLine.getTournoi_number());
        entryScore.setPlayer1Score(newscoreLine.getPlayer1Score());
        entryScore.setPlayer2Score(newscoreLine.getPlayer2Score());
        entryScore.setPlayer3Score(newscoreLine.getPlayer3Score());
        entryScore.setPlayer4Score(newscoreLine.getPlayer4Score());
        entryScore.setPlayer5Score(newscoreLine.getPlayer5Score());
        entryScore.setContratIndex(newscoreLine.getContratIndex());
        entryScore.setNbreBout(newscoreLine.getNbreBout());
        entryScore.setOptionDonne(newscoreLine.getOptionDonne());
        entryScore.setScoreContrat(newscoreLine.getScoreContrat());
        entryScore.setScoreAttaque(newscoreLine.getScoreAttaque());
        entryScore.setAnnonceurIndex(newscoreLine.getAnnonceurIndex());
        entryScore.setAppeleIndex(newscoreLine.getAppeleIndex());

        // The tournament number and all five seats are included, so the stored row matches the
        // line built by newScoreLine.
        database.create(entryScore);

    }

    /**
     * Rebuilds option flags from a line's stored option text by matching each line of it against
     * the labels written by newScoreLine. It expects a non-null string.
     */
    private OptionLine getOptions(ScoreLine scoreLine) {
        OptionLine optionLine = new OptionLine();

        String optionDonne = scoreLine.getOptionDonne();

        // An empty text splits into a single empty item, which matches no label, so every flag
        // stays at its default.
        String[] items = optionDonne.split("\n");
        int len=items.length;

        if (len != 0) {
            for (int i=0; i < len; i++) {
                // Labels must match exactly, accents included; text that matches none is ignored.
                // A size of 1, 2 or 3 is recorded for the poignée switch block in onCreate.
                switch (items[i]) {
                    case "Petit au bout (attaque)":
                        optionLine.setPABAttaque(true);
                        break;
                    case "Petit au bout (défense)":
                        optionLine.setPABDefense(true);
                        break;
                    case "Simple poignée (attaque)":
                        optionLine.setPoigneeAttaque(true);
                        optionLine.setPoigneeSDT(1);
                        break;
                    case "Double poignée (attaque)":
                        optionLine.setPoigneeAttaque(true);
                        optionLine.setPoigneeSDT(2);
                        break;
                    case "Triple poignée (attaque)":
                        optionLine.setPoigneeAttaque(true);
                        optionLine.setPoigneeSDT(3);
                        break;
                    case "Simple poignée (défense)":
                        optionLine.setPoigneeDefense(true);
                        optionLine.setPoigneeSDT(1);
                        break;
                    case "Double poignée (défense)":
                        optionLine.setPoigneeDefense(true);
                        optionLine.setPoigneeSDT(2);
                        break;
                    case "Triple poignée (défense)":
                        optionLine.setPoigneeDefense(true);
                        optionLine.setPoigneeSDT(3);
                        break;
                    // An unannounced chlem is always stored as made, matching the 200 written for
                    // it.
                    case "Chlem non annoncé":
                        optionLine.setChlem(true);
                        optionLine.setChlemReussi(true);
                        break;
                    case "Chlem annoncé réussi":
                        optionLine.setChlem(true);
                        optionLine.setChlemAnnonce(true);
                        optionLine.setChlemReussi(true);
                        break;
                    case "Chlem annoncé non réussi":
                        optionLine.setChlem(true);
                        optionLine.setChlemAnnonce(true);
                        optionLine.setChlemReussi(false);
                        break;

                }
            }
        }

        // Returned even when no label matched; then all flags are left as OptionLine sets them.
        return optionLine;
    }

    /**
     * Chosen style: highlighted background, 20-size text in white.
     */
    private void setChosenOptionLayout(LinearLayout layout, TextView textView) {
        layout.setBackground(getResources().getDrawable(R.drawable.chosen_item_in_new_score_layout));
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.white_color));
    }

    /**
     * Unchosen style: plain background, 16-size text in grey.
     */
    private void setNonChosenOptionLayout(LinearLayout layout, TextView textView){
        layout.setBackground(getResources().getDrawable(R.drawable.item_in_new_score_layout));
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.gray_color));
    }

    /**
     * Highlights one row of group choice, 0 to 3 as built in onCreate, and restyles every other
     * row of that group as unchosen. chosenIndex must be below the group size (4 for contracts and
     * bouts, 5 for players). Hidden rows are restyled too.
     */
    private void setPicker(int choice, int chosenIndex) {

        // The chosen row is skipped here and styled once after the loop.
        for (int i=0; i<linearLayoutList.get(choice).size(); i++) {
            if (chosenIndex != i) {
                setNonChosenOptionLayout(linearLayoutList.get(choice).get(i), textViewList.get(choice).get(i));
            }

        }
        setChosenOptionLayout(linearLayoutList.get(choice).get(chosenIndex), textViewList.get(choice).get(chosenIndex));
    }

}
