/*
 * Statistics screen computed from the shared score lines. onCreate binds the views, hides the
 * player rows and call section not used by the current player count, then walks
 * GlobalVariable.ScoreList once to fill parallel counter lists for announcements, each of the four
 * contracts and calls, plus petit-au-bout and bout totals. Overall figures are shown immediately.
 * updatePlayerStat then shows one player's figures from the same lists, first for player 1 and
 * again whenever a player row is tapped. unSetAllPlayersLayout clears the highlight before each
 * new selection, and getOptions turns a line's option text into flags.
 */
package com.almetra.scoretarot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.scoretarot.models.OptionLine;
import com.almetra.scoretarot.models.ScoreLine;

import java.util.ArrayList;
import java.util.List;

public class StatsActivity extends AppCompatActivity {
    private static final String TAG ="StatActivity" ;
    private RelativeLayout player1Layout, player2Layout, player3Layout,player4Layout,player5Layout;
    private TextView player1TextView, player2TextView, player3TextView,player4TextView,player5TextView ;
    private ImageView player1ImageView, player2ImageView, player3ImageView,player4ImageView,player5ImageView ;

    private ImageView back_imageView_button;
    private TextView GenealAnnonceReussiTv;
    private TextView GenealPetiteReussiTv;
    private TextView GenealGardeReussiTv;
    private TextView GenealGardeSSReussiTv;
    private TextView GenealGardeCReussiTv;
    private TextView GeneralDonneAvecPAB;
    private TextView GeneralnbreMoyBout;
    private TextView IndivAnnonceReussiTv;
    private TextView IndivPetiteReussiTv;
    private TextView IndivGardeReussiTv;
    private TextView IndivGardeSSReussiTv;
    private TextView IndivGardeCReussiTv;
    private TextView IndivAppelReussi;

    /**
     * Counters filled once in onCreate and read by updatePlayerStat: each nbreTot list counts
     * lines played under an announcement, contract or call, and each matching Reussie list counts
     * the lines of that kind where the attack reached its contract.
     */
    List<Integer> nbreTotAnnonce = new ArrayList<>();
    List<Integer> nbreAnnonceReussie = new ArrayList<>();
    List<Integer> nbreTotPetite = new ArrayList<>();
    List<Integer> nbrePetiteReussie = new ArrayList<>();
    List<Integer> nbreTotGarde = new ArrayList<>();
    List<Integer> nbreGardeReussie = new ArrayList<>();
    List<Integer> nbreTotGardeSS = new ArrayList<>();
    List<Integer> nbreGardeSSReussie = new ArrayList<>();
    List<Integer> nbreTotGardeC = new ArrayList<>();
    List<Integer> nbreGardeCReussie = new ArrayList<>();
    List<Integer> nbreTotAppel = new ArrayList<>();
    private LinearLayout Appel_Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        back_imageView_button=findViewById(R.id.imageView_back);
        back_imageView_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back starts Score_Activity explicitly and finishes this screen, so the
                // stats screen is not left on the back stack behind it.
                Intent intent = new Intent(StatsActivity.this,Score_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        player1ImageView=findViewById(R.id.ImageView_Player1) ;
        player2ImageView=findViewById(R.id.ImageView_Player2) ;
        player3ImageView=findViewById(R.id.ImageView_Player3) ;
        player4ImageView=findViewById(R.id.ImageView_Player4) ;
        player5ImageView=findViewById(R.id.ImageView_Player5) ;
        player1TextView=findViewById(R.id.Player1Label) ;
        player2TextView=findViewById(R.id.Player2Label) ;
        player3TextView=findViewById(R.id.Player3Label) ;
        player4TextView=findViewById(R.id.Player4Label) ;
        player5TextView=findViewById(R.id.Player5Label) ;

        // Labels show whatever names GlobalVariable holds when the screen is created; they are not
        // refreshed later.
        player1TextView.setText(GlobalVariable.player1);
        player2TextView.setText(GlobalVariable.player2);
        player3TextView.setText(GlobalVariable.player3);
        player4TextView.setText(GlobalVariable.player4);
        player5TextView.setText(GlobalVariable.player5);

        player1Layout = findViewById(R.id.Player1LayoutInScore);
        player2Layout = findViewById(R.id.Player2LayoutInScore);
        player3Layout = findViewById(R.id.Player3LayoutInScore);
        player4Layout = findViewById(R.id.Player4LayoutInScore);
        player5Layout = findViewById(R.id.Player5LayoutInScore);

        GenealAnnonceReussiTv=findViewById(R.id.GeneralAnnonceReussiTV);
        GenealPetiteReussiTv=findViewById(R.id.GeneralPetiteReussiTV);
        GenealGardeReussiTv=findViewById(R.id.GeneralGardeReussiTV);
        GenealGardeSSReussiTv=findViewById(R.id.GeneralGardeSSReussiTV);
        GenealGardeCReussiTv=findViewById(R.id.GeneralGardeCReussiTV);
        GeneralDonneAvecPAB=findViewById(R.id.GeneralPetitBoutTV);
        GeneralnbreMoyBout=findViewById(R.id.GeneralNbreBoutTV);
        IndivAnnonceReussiTv=findViewById(R.id.IndivAnnonceReussiTV);
        IndivPetiteReussiTv=findViewById(R.id.IndivPetiteReussiTV);
        IndivGardeReussiTv=findViewById(R.id.IndivGardeReussiTV);
        IndivGardeSSReussiTv=findViewById(R.id.IndivGardeSSReussiTV);
        IndivGardeCReussiTv=findViewById(R.id.IndivGardeCReussiTV);
        IndivAppelReussi=findViewById(R.id.indivAppelReussiTV);
        Appel_Layout=findViewById(R.id.Appel_Layout);

        // Four players hide row 5 and the call section, and three players also hide row 4; any
        // other count, such as five, keeps every row visible. The call section only has data in
        // five-player games.
        if(GlobalVariable.player_number==4){
            player5Layout.setVisibility(View.GONE);
            Appel_Layout.setVisibility(View.GONE);
        }else  if(GlobalVariable.player_number==3) {
            player4Layout.setVisibility(View.GONE);
            player5Layout.setVisibility(View.GONE);
            Appel_Layout.setVisibility(View.GONE);
        }
        // All five rows are reset, then player 1 is styled as selected to match the
        // updatePlayerStat(1) call below; the same styling steps repeat in each row's click
        // listener.
        unSetAllPlayersLayout();

        player1TextView.setTextColor(getResources().getColor(R.color.colorAccent));
        player1TextView.setTextSize(24);

        player1Layout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
        Double nbrMoyBout=0.0;


        // index 0 holds the overall totals, indexes 1..player_number hold each player's
        for (int i=0;i<= GlobalVariable.player_number;i++){
            // One zero per slot, so every list has player_number + 1 entries, for example 6 with
            // five players.
            nbreTotAnnonce.add(0);nbreAnnonceReussie.add(0);nbreTotPetite.add(0);nbrePetiteReussie.add(0);nbreTotGarde.add(0);nbreGardeReussie.add(0);nbreTotGardeSS.add(0);nbreGardeSSReussie.add(0);nbreTotGardeC.add(0);nbreGardeCReussie.add(0);nbreTotAppel.add(0);
        }

        // donneTot sums bouts across all lines, not deals; donnePAB_Att and donnePAB_Def count
        // lines whose options include petit au bout for that side.
        int donneTot=0;
        int donnePAB_Att=0 ;
        int donnePAB_Def=0;

        // The overall announcement total is simply the number of lines. Each line adds one to
        // exactly one player's total in the loop, so the per-player totals add up to the same
        // number.
        nbreTotAnnonce.set(0,GlobalVariable.ScoreList.size());

        for(int i = 0;i<GlobalVariable.ScoreList.size();i++) {

            ScoreLine scoreLine=GlobalVariable.ScoreList.get(i);
            // Player indexes from the line are zero-based, so they are shifted by one past the
            // totals slot: annonceur 0 goes to slot 1. The index must lie in 0..player_number-1 to
            // land inside the lists.
            int joueurIndex =scoreLine.getAnnonceurIndex()+1;
            int nbreBout=scoreLine.getNbreBout();
            donneTot += nbreBout;
            nbreTotAnnonce.set(joueurIndex,nbreTotAnnonce.get(joueurIndex)+1);
            // Calls are only tallied in five-player games; with three or four players nbreTotAppel
            // stays all zeros. The called player's slot gets one per line, and slot 0 counts every
            // call.
            if(GlobalVariable.player_number==5){
                int appelindex=scoreLine.getAppeleIndex()+1;
                nbreTotAppel.set(0,nbreTotAppel.get(0)+1);
                nbreTotAppel.set(appelindex,nbreTotAppel.get(appelindex)+1);
            }
            // An announcement succeeds when the attack reaches the contract, equality included: 56
            // against a contract of 56 counts as won. The same test decides success within each
            // contract case below.
            if(scoreLine.getScoreAttaque()>=scoreLine.getScoreContrat()){
                nbreAnnonceReussie.set(0,nbreAnnonceReussie.get(0)+1);
                nbreAnnonceReussie.set(joueurIndex,nbreAnnonceReussie.get(joueurIndex)+1);
            }
            // Contract indexes 0 to 3 each have their own counters; any other index is counted
            // only in the announcement figures above.
            switch (scoreLine.getContratIndex()) {
                case 0: //petite
                    nbreTotPetite.set(0,nbreTotPetite.get(0)+1);
                    nbreTotPetite.set(joueurIndex,nbreTotPetite.get(joueurIndex)+1);
                    if(scoreLine.getScoreAttaque()>=scoreLine.getScoreContrat()){
                        nbrePetiteReussie.set(0,nbrePetiteReussie.get(0)+1);
                        nbrePetiteReussie.set(joueurIndex,nbrePetiteReussie.get(joueurIndex)+1);

                    }
                    break;
                case 1: //garde
                    nbreTotGarde.set(0,nbreTotGarde.get(0)+1);
                    nbreTotGarde.set(joueurIndex,nbreTotGarde.get(joueurIndex)+1);
                    if(scoreLine.getScoreAttaque()>=scoreLine.getScoreContrat()){
                        nbreGardeReussie.set(0,nbreGardeReussie.get(0)+1);
                        nbreGardeReussie.set(joueurIndex,nbreGardeReussie.get(joueurIndex)+1);
                    }
                    break;
                case 2: //Garde sans
                    nbreTotGardeSS.set(0,nbreTotGardeSS.get(0)+1);
                    nbreTotGardeSS.set(joueurIndex,nbreTotGardeSS.get(joueurIndex)+1);
                    if(scoreLine.getScoreAttaque()>=scoreLine.getScoreContrat()){
                        nbreGardeSSReussie.set(0,nbreGardeSSReussie.get(0)+1);
                        nbreGardeSSReussie.set(joueurIndex,nbreGardeSSReussie.get(joueurIndex)+1);
                    }
                    break;
                case 3: //garde contre
                    nbreTotGardeC.set(0,nbreTotGardeC.get(0)+1);
                    nbreTotGardeC.set(joueurIndex,nbreTotGardeC.get(joueurIndex)+1);
                    if(scoreLine.getScoreAttaque()>=scoreLine.getScoreContrat()){
                        nbreGardeCReussie.set(0,nbreGardeCReussie.get(0)+1);
                        nbreGardeCReussie.set(joueurIndex,nbreGardeCReussie.get(joueurIndex)+1);
                    }
                    break;
            }
            // Only the petit-au-bout flags of the parsed options feed the statistics; a line with
            // both flags raises both counts.
            OptionLine optionLine= getOptions(scoreLine);
            if(optionLine.getPABAttaque()){donnePAB_Att++;}
            if(optionLine.getPABDefense()){donnePAB_Def++;}
        }
        // Mean bouts per deal, e.g. 7 bouts over 4 lines gives 1.75. With an empty ScoreList it
        // stays 0.0.
        if(!GlobalVariable.ScoreList.isEmpty()) {
            // Both operands are Double so the division keeps the fraction instead of truncating to
            // a whole number of bouts.
            nbrMoyBout=Double.valueOf(donneTot)/Double.valueOf(GlobalVariable.ScoreList.size());
        }
        String pourcentageReussiteAnnonce="";
        String pourcentageReussitePetite="";
        String pourcentageReussiteGarde="";
        String pourcentageReussiteGardeSS="";
        String pourcentageReussiteGardeC="";
        // Percentages use integer arithmetic and truncate: 2 wins out of 3 gives 200 / 3 = 66.
        // When a total is zero the suffix stays empty, which skips a division by zero and leaves
        // the text as "0 / 0".
        if(nbreTotAnnonce.get(0)!=0) {
            pourcentageReussiteAnnonce = " (" + String.valueOf(nbreAnnonceReussie.get(0) * 100 / nbreTotAnnonce.get(0)) + " %)";
        }
        if(nbreTotPetite.get(0)!=0) {
            pourcentageReussitePetite = " (" + String.valueOf(nbrePetiteReussie.get(0) * 100 / nbreTotPetite.get(0)) + " %)";
        }
        if(nbreTotGarde.get(0)!=0) {
            pourcentageReussiteGarde = " (" + String.valueOf(nbreGardeReussie.get(0) * 100 / nbreTotGarde.get(0)) + " %)";
        }
        if(nbreTotGardeSS.get(0)!=0) {
            pourcentageReussiteGardeSS = " (" + String.valueOf(nbreGardeSSReussie.get(0) * 100 / nbreTotGardeSS.get(0)) + " %)";
        }
        if(nbreTotGardeC.get(0)!=0) {
            pourcentageReussiteGardeC = " (" + String.valueOf(nbreGardeCReussie.get(0) * 100 / nbreTotGardeC.get(0)) + " %)";
        }

        // Each overall line reads wins / total followed by the optional percentage, for example "2
        // / 3 (66 %)".
        GenealAnnonceReussiTv.setText(String.valueOf(nbreAnnonceReussie.get(0))+" / "+String.valueOf(nbreTotAnnonce.get(0))+pourcentageReussiteAnnonce);
        GenealPetiteReussiTv.setText(String.valueOf(nbrePetiteReussie.get(0))+" / "+String.valueOf(nbreTotPetite.get(0))+pourcentageReussitePetite);
        GenealGardeReussiTv.setText(String.valueOf(nbreGardeReussie.get(0))+" / "+String.valueOf(nbreTotGarde.get(0))+pourcentageReussiteGarde);
        GenealGardeSSReussiTv.setText(String.valueOf(nbreGardeSSReussie.get(0))+" / "+String.valueOf(nbreTotGardeSS.get(0))+pourcentageReussiteGardeSS);
        GenealGardeCReussiTv.setText(String.valueOf(nbreGardeCReussie.get(0))+" / "+String.valueOf(nbreTotGardeC.get(0))+pourcentageReussiteGardeC);
        // The first number is the sum of both sides, so a deal flagged for both counts twice: 3
        // attack and 1 defense gives "4( attaque : 3 / défense : 1 )".
        GeneralDonneAvecPAB.setText(String.valueOf(donnePAB_Att+donnePAB_Def)+"( attaque : "+String.valueOf(donnePAB_Att)+" / défense : "+String.valueOf(donnePAB_Def)+" )");
        // Formats with one decimal in the device's default locale, rounding half up: 1.75 shows as
        // 1.8, or 1,8 where the locale uses a decimal comma.
        GeneralnbreMoyBout.setText(String.format("%.1f", nbrMoyBout));

        //set first player stat by default
        updatePlayerStat(1);

        //set listener on players name
        player1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSetAllPlayersLayout();
                player1TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player1TextView.setTextSize(24);
                player1Layout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
                updatePlayerStat(1);
            }
        });
        player2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSetAllPlayersLayout();
                player2TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player2TextView.setTextSize(24);
                player2Layout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
                updatePlayerStat(2);

            }
        });
        player3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSetAllPlayersLayout();
                player3TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player3TextView.setTextSize(24);
                player3Layout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
                updatePlayerStat(3);
            }
        });
        player4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSetAllPlayersLayout();
                player4TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player4TextView.setTextSize(24);
                player4Layout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
                updatePlayerStat(4);
            }
        });
        player5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSetAllPlayersLayout();
                player5TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                player5TextView.setTextSize(24);
                player5Layout.setBackground(getResources().getDrawable(R.drawable.red_rec_player_layout_in_stats));
                updatePlayerStat(5);
            }
        });

    }
    int chosenPlayerForStat=0;

    /**
     * Returns every row to the unselected look (black, size 18, no background), hidden rows
     * included, so the caller only has to style the newly chosen one.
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
     * Fills the individual block from the counters built in onCreate, so its figures are only
     * meaningful after that loop has run. joueur is a slot from 1 to player_number; 0 would show
     * the overall figures instead. Percentages follow the same truncating, zero-guarded rule as
     * the overall block.
     */
    public void updatePlayerStat(int joueur){
        String pourcentageReussiteAnnonce="";
        String pourcentageReussitePetite="";
        String pourcentageReussiteGarde="";
        String pourcentageReussiteGardeSS="";
        String pourcentageReussiteGardeC="";
        if(nbreTotAnnonce.get(joueur)!=0) {
             pourcentageReussiteAnnonce = " (" + String.valueOf(nbreAnnonceReussie.get(joueur) * 100 / nbreTotAnnonce.get(joueur)) + " %)";
        }
        if(nbreTotPetite.get(joueur)!=0) {
            pourcentageReussitePetite = " (" + String.valueOf(nbrePetiteReussie.get(joueur) * 100 / nbreTotPetite.get(joueur)) + " %)";
        }
        if(nbreTotGarde.get(joueur)!=0) {
            pourcentageReussiteGarde = " (" + String.valueOf(nbreGardeReussie.get(joueur) * 100 / nbreTotGarde.get(joueur)) + " %)";
        }
        if(nbreTotGardeSS.get(joueur)!=0) {
            pourcentageReussiteGardeSS = " (" + String.valueOf(nbreGardeSSReussie.get(joueur) * 100 / nbreTotGardeSS.get(joueur)) + " %)";
        }
        if(nbreTotGardeC.get(joueur)!=0) {
            pourcentageReussiteGardeC = " (" + String.valueOf(nbreGardeCReussie.get(joueur) * 100 / nbreTotGardeC.get(joueur)) + " %)";
        }

        IndivAnnonceReussiTv.setText(String.valueOf(nbreAnnonceReussie.get(joueur))+" / "+String.valueOf(nbreTotAnnonce.get(joueur))+pourcentageReussiteAnnonce);
        IndivPetiteReussiTv.setText(String.valueOf(nbrePetiteReussie.get(joueur))+" / "+String.valueOf(nbreTotPetite.get(joueur))+pourcentageReussitePetite);
        IndivGardeReussiTv.setText(String.valueOf(nbreGardeReussie.get(joueur))+" / "+String.valueOf(nbreTotGarde.get(joueur))+pourcentageReussiteGarde);
        IndivGardeSSReussiTv.setText(String.valueOf(nbreGardeSSReussie.get(joueur))+" / "+String.valueOf(nbreTotGardeSS.get(joueur))+pourcentageReussiteGardeSS);
        IndivGardeCReussiTv.setText(String.valueOf(nbreGardeCReussie.get(joueur))+" / "+String.valueOf(nbreTotGardeC.get(joueur))+pourcentageReussiteGardeC);
        // Shows how many times this player was called out of all calls, with no percentage; with
        // fewer than five players it reads "0 / 0" inside the hidden call section.
        IndivAppelReussi.setText(String.valueOf(nbreTotAppel.get(joueur))+" / "+String.valueOf(nbreTotAppel.get(0)));
    }

    /**
     * Builds an OptionLine from the line's option text, which holds one label per line separated
     * by \n. Each line must equal a known label exactly, accents and parentheses included.
     * Unmatched lines are ignored, and flags no line names are left as new OptionLine() set them.
     */
    private OptionLine getOptions(ScoreLine scoreLine){

        OptionLine optionLine =new OptionLine();
        String line=scoreLine.getOptionDonne();

        String[] lines = line.split("\n");
        int nbreLine = lines.length;

            if (nbreLine!=0){
                for(int j=0;j<nbreLine;j++){
                    switch (lines[j]) {
                        case "Petit au bout (attaque)":
                            optionLine.setPABAttaque(true);
                            break;
                        case "Petit au bout (défense)":
                            optionLine.setPABDefense(true);
                            break;
                        // Poignée lines set a side flag and a level from 1 to 3. Both sides share
                        // one level, so the last poignée line wins: "Simple poignée (attaque)"
                        // then "Double poignée (défense)" leaves both side flags set and the level
                        // at 2.
                        case "Simple poignée (attaque)":
                            optionLine.setPoigneeAttaque(true);
                            optionLine.setPoigneeSDT(1);
                            break;
                        case "Simple poignée (défense)":
                            optionLine.setPoigneeDefense(true);
                            optionLine.setPoigneeSDT(1);
                            break;
                        case "Double poignée (attaque)":
                            optionLine.setPoigneeAttaque(true);
                            optionLine.setPoigneeSDT(2);
                            break;
                        case "Double poignée (défense)":
                            optionLine.setPoigneeDefense(true);
                            optionLine.setPoigneeSDT(2);
                            break;
                        case "Triple poignée (attaque)":
                            optionLine.setPoigneeAttaque(true);
                            optionLine.setPoigneeSDT(3);
                            break;
                        case "Triple poignée (défense)":
                            optionLine.setPoigneeDefense(true);
                            optionLine.setPoigneeSDT(3);
                            break;
                        // A chlem that was not announced is recorded as reussi without the
                        // announced flag; the two announced labels differ only in reussi.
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
        return optionLine;
    }

}
