/*
 * Hands are entered in NewScore_Activity with taps and held presses, starting from a
 * Score_Activity opened on a saved tournoi. The tests then check the saved ScoreLine scores, the
 * options text and the stored dealer index. The field score always holds the latest
 * Score_Activity, and hand replaces it after each validation so that hands chain. Helpers read the
 * screen back through background drawable resource ids, switch states and picker indexes. This
 * lets a restored edit screen be compared as a single string.
 */
package com.almetra.scoretarot;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.TournoisDB;
import com.goodiebag.horizontalpicker.HorizontalPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewScoreActivityTest extends AppTest {

    /**
     * Each array is indexed as a saved line stores it: contract 0 Petite to 3 Garde contre, bouts
     * 0 to 3, players 0 to 4.
     */
    private static final int[] CONTRATS = {R.id.PetiteLayout, R.id.GardeLayout, R.id.GardeSSLayout, R.id.GardeCLayout};
    private static final int[] BOUTS = {R.id.PasDeBoutLayout, R.id.unBoutLayout, R.id.deuxBoutsLayout, R.id.troisBoutsLayout};
    private static final int[] TAKERS = {R.id.P1AnnonceurLayout, R.id.P2AnnonceurLayout, R.id.P3AnnonceurLayout,
            R.id.P4AnnonceurLayout, R.id.P5AnnonceurLayout};
    private static final int[] CALLED = {R.id.P1AppeleLayout, R.id.P2AppeleLayout, R.id.P3AppeleLayout,
            R.id.P4AppeleLayout, R.id.P5AppeleLayout};
    private static final int ATT_PLUS = R.id.scoreAttaquePlusButton, ATT_MINUS = R.id.scoreAttaqueMinusButton;
    private static final int PAB = R.id.hpickerAttDefPAB, POIGNEE = R.id.hpickerSDTPognee;
    private static final int ANNONCE = R.id.hpickerAnnonceNNAnnoncee, REUSSI = R.id.hpickerChlemReussi;
    private static final Consumer<NewScore_Activity> NONE = s -> { };
    private Score_Activity score; // where the next hand is opened from

    private static int saveTournoi(int players) {
        // maxDonne 20 and maxPartie 5, with the first players names out of the five.
        return saveTournoi(players, 20, 5, Arrays.copyOf(new String[]{"Ann", "Bob", "Cid", "Dan", "Eve"}, players));
    }

    private void open(int players) {
        score = openScore(players, false);
    }

    /** Enters a hand by taps (points from 46 by the buttons, then options), validates it and
     * returns the line saved last. */
    private ScoreLine hand(int contrat, int bouts, int taker, int called, int attack, Consumer<NewScore_Activity> options) {
        tap(score, R.id.imageView_NouveauScore);
        NewScore_Activity s = next(score, NewScore_Activity.class);
        tap(s, CONTRATS[contrat]);
        tap(s, BOUTS[bouts]);
        tap(s, TAKERS[taker]);
        if (called >= 0) tap(s, CALLED[called]);
        // The attack starts at 46. A zero-length hold is one click from the ACTION_DOWN alone and
        // moves one point toward attack, so 50 takes four presses of plus.
        for (int i = 46; i != attack; i += attack > 46 ? 1 : -1) hold(s, attack > 46 ? ATT_PLUS : ATT_MINUS, 0);
        options.accept(s);
        tap(s, R.id.ValidateScoreBtn);
        score = next(s, Score_Activity.class);
        // lines() re-reads the database, and the last line it returns is taken as the one just
        // saved.
        return lines().get(lines().size() - 1);
    }

    private static List<ScoreLine> lines() {
        return new ScoresDB(RuntimeEnvironment.getApplication()).findAll();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void touch(Activity a, int id, int action) {
        // The event at (1,1) goes straight to the button, so its touch listener handles it.
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** A finger down then up, ms apart. */
    private static void hold(Activity a, int id, long ms) {
        touch(a, id, ACTION_DOWN);
        idle(ms);
        touch(a, id, ACTION_UP);
    }

    /** Time passes in 5 ms steps so that frames run between repeats (a text change holds the queue
     * until its frame), as on a device. */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 5) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, ms - t)));
    }

    private static void pick(Activity a, int picker, int i) {
        ((HorizontalPicker) a.findViewById(picker)).getChildAt(i).performClick();
    }

    private static int picked(Activity a, int picker) {
        return ((HorizontalPicker) a.findViewById(picker)).getSelectedIndex();
    }

    private static int background(Activity a, int id) {
        // getCreatedFromResId gives the drawable resource a background was inflated from, which is
        // how chosen and green states are told apart.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Attack and defence points, margins, and whether each side's box is green. */
    private static String points(Activity a) {
        String shown = "";
        for (int id : new int[]{R.id.scoreAttaqueTextView, R.id.scoreDefenseTextView,
                R.id.ScoreDeltaAttaqueTextView, R.id.ScoreDeltaDefenseTextView}) {
            shown += ((TextView) a.findViewById(id)).getText() + " ";
        }
        return shown + (background(a, R.id.ScoreAttInputLayout) == R.drawable.score_input_player_green_layout)
                + " " + (background(a, R.id.ScoreDefInputLayout) == R.drawable.score_input_player_green_layout);
    }

    /** Rows shown as chosen: contract|bouts|taker|called| */
    private static String chosen(Activity a) {
        String shown = "";
        for (int[] group : new int[][]{CONTRATS, BOUTS, TAKERS, CALLED}) {
            for (int i = 0; i < group.length; i++) {
                // A row's index is appended when it shows the chosen drawable. "1|2|2||" means
                // Garde, 2 bouts, taker 2 and nobody called.
                if (background(a, group[i]) == R.drawable.chosen_item_in_new_score_layout) shown += i;
            }
            shown += "|";
        }
        return shown;
    }

    /** The option switches, then each picker's selected index. */
    private static String options(Activity a) {
        String shown = "";
        for (int id : new int[]{R.id.switchPetitAuBout, R.id.switchPoignee, R.id.switchChlem}) {
            shown += ((Switch) a.findViewById(id)).isChecked() + " ";
        }
        // The switch states come first, then four picker indexes run together, as in "true true
        // true 0200".
        return shown + picked(a, PAB) + picked(a, POIGNEE) + picked(a, ANNONCE) + picked(a, REUSSI);
    }

    private static Consumer<NewScore_Activity> option(int toggle, int picker, int... items) {
        // The option is switched on and picker children are clicked in order. With no items the
        // picker keeps its default, which these tests expect to be the attack.
        return s -> {
            tap(s, toggle);
            for (int i : items) pick(s, picker, i);
        };
    }

    private static void assertLine(ScoreLine line, String options, int... scores) {
        assertArrayEquals(scores, new int[]{line.getPlayer1Score(), line.getPlayer2Score(), line.getPlayer3Score(),
                line.getPlayer4Score(), line.getPlayer5Score()});
        // Passing null skips the options-text check.
        if (options != null) assertEquals(options, line.getOptionDonne());
    }

    private static int dealer() {
        // Each test saves a single tournoi, so this is its dealer index.
        return new TournoisDB(RuntimeEnvironment.getApplication()).findAll().get(0).getDonneurIndex();
    }

    @Test
    public void newHandIsEnteredByTapsSavedForTheTournoiAndMovesTheDealerOn() {
        saveTournoi(4);
        open(4);
        // Garde (x2), 2 bouts (41), 50 points: (50-41+25)*2 = 68 from each defender.
        ScoreLine line = hand(1, 2, 2, -1, 50, s -> {
            assertEquals("1|2|2||", chosen(s));
            assertEquals(View.GONE, s.findViewById(R.id.AppeleLayout).getVisibility());
        });
        // Taker 2 receives 3 x 68 = 204. With 4 players, player 5 stays at 0.
        assertLine(line, "", -68, -68, 204, -68, 0);
        assertArrayEquals(new int[]{GlobalVariable.tournoiEnCoursNumber, 1, 2, 2, -1, 50, 41},
                new int[]{line.getTournoi_number(), line.getContratIndex(), line.getNbreBout(), line.getAnnonceurIndex(),
                        line.getAppeleIndex(), line.getScoreAttaque(), line.getScoreContrat()});
        // A new hand moves the dealer from 0 to 1.
        assertEquals(1, dealer());
    }

    @Test
    public void pointButtonsRepeatWhileHeldKeepTheSumAt91ShowSignedMarginsAndCancelSavesNothing() {
        saveTournoi(4);
        open(4);
        tap(score, R.id.imageView_NouveauScore);
        NewScore_Activity s = next(score, NewScore_Activity.class);
        // Frames at their vsync times: frames that advance the clock themselves feed the repeat forever.
        ShadowChoreographer.setPaused(true);
        // With no bout chosen the threshold is 56, so 46 is 10 short and the defence box is the
        // green one. In every state checked here attack plus defence is 91.
        assertEquals("46 45 -10 +10 false true", points(s));
        for (int i = 0; i < 10; i++) hold(s, ATT_PLUS, 0);
        assertEquals("56 35 0 0 true false", points(s)); // a tie is made
        touch(s, ATT_PLUS, ACTION_DOWN);
        // ACTION_DOWN clicks at once, giving 57. The first repeat lands at 400 ms, giving 58.
        idle(399);
        assertEquals("57 34 +1 -1 true false", points(s));
        idle(1);
        assertEquals("58 33 +2 -2 true false", points(s));
        idle(125); // repeats at 450 and 500 ms
        touch(s, ATT_PLUS, ACTION_UP);
        idle(1000);
        // Repeats at 450 and 500 ms bring 58 to 60. Nothing repeats after ACTION_UP.
        assertEquals("60 31 +4 -4 true false", points(s));
        // Defence plus and minus move the attack the other way: two plus and one minus take 60 to
        // 59.
        hold(s, R.id.scoreDefensePlusButton, 0);
        hold(s, R.id.scoreDefensePlusButton, 0);
        hold(s, R.id.scoreDefenseMinusButton, 0);
        assertEquals("59 32 +3 -3 true false", points(s));
        // Held for 5 s the attack stops at 0. Defence minus held for 6 s then takes it to 91.
        hold(s, ATT_MINUS, 5000);
        assertEquals("0 91 -56 +56 false true", points(s));
        hold(s, R.id.scoreDefenseMinusButton, 6000);
        tap(s, R.id.troisBoutsLayout);
        // Three bouts drop the threshold to 36, so 91 shows +55.
        assertEquals("91 0 +55 -55 true false", points(s));

        // Cancel returns to Score_Activity with no line saved and the dealer still at 0.
        tap(s, R.id.CancelScoreBtn);
        next(s, Score_Activity.class);
        assertEquals(0, lines().size());
        assertEquals(0, dealer());
    }

    @Test
    public void withThreePlayersTheTakerWinsWhatTheTwoDefendersPay() {
        saveTournoi(3);
        open(3);
        // Garde contre (x4), 1 bout (51), 60 points: (60-51+25)*4 = 136 from each of 2 defenders.
        assertLine(hand(3, 1, 1, -1, 60, NONE), null, -136, 272, -136, 0, 0);
    }

    @Test
    public void withFivePlayersTheTakerSharesWithTheCalledPlayerOrPlaysAloneAgainstFour() {
        saveTournoi(5);
        open(5);
        // Garde, 2 bouts, 46 points: (46-41+25)*2 = 60; taker 2 shares, partner 1, 3 defenders pay.
        ScoreLine line = hand(1, 2, 0, 3, 46, NONE);
        assertLine(line, null, 120, -60, -60, 60, -60);
        assertEquals(3, line.getAppeleIndex());
        // Petite, no bout, 50 points: 50-56-25 = -31; calling themself, the taker pays 4 shares.
        assertLine(hand(0, 0, 4, 4, 50, NONE), null, 31, 31, 31, 31, -124);
    }

    @Test
    public void thresholdFollowsTheBoutsAndATieIsMade() {
        saveTournoi(4);
        open(4);
        int[] threshold = {56, 51, 41, 36};
        for (int b = 0; b < 4; b++) {
            ScoreLine made = hand(0, b, 0, -1, threshold[b], NONE);
            // At the threshold the attack wins (0+25) = 25 from each defender, 75 in all. One
            // point short it loses 1+25 = 26 to each, -78 in all.
            assertLine(made, null, 75, -25, -25, -25, 0);
            assertEquals(threshold[b], made.getScoreContrat());
            assertLine(hand(0, b, 0, -1, threshold[b] - 1, NONE), null, -78, 26, 26, 26, 0);
        }
    }

    @Test
    public void petitAuBoutCountsBeforeTheMultiplierForTheSidePicked() {
        saveTournoi(4);
        open(4);
        // Garde, 1 bout, 61 points: 35 before the multiplier.
        assertLine(hand(1, 1, 0, -1, 61, option(R.id.switchPetitAuBout, PAB)),
                "Petit au bout (attaque)\n", 270, -90, -90, -90, 0);
        // Picked for the defence, 10 comes off before doubling: (35-10) x 2 = 50 a share. The
        // first hand shows the attack case, (35+10) x 2 = 90.
        assertLine(hand(1, 1, 0, -1, 61, option(R.id.switchPetitAuBout, PAB, 1)),
                "Petit au bout (défense)\n", 150, -50, -50, -50, 0);
        // Switched off again, the option leaves the options text empty and the score at 35 x 2 =
        // 70.
        assertLine(hand(1, 1, 0, -1, 61, option(R.id.switchPetitAuBout, PAB).andThen(s -> tap(s, R.id.switchPetitAuBout))),
                "", 210, -70, -70, -70, 0);
    }

    @Test
    public void poigneeGoesToTheLeadingSideAfterTheMultiplierAndIsClearedWhenPointsChange() {
        saveTournoi(4);
        open(4);
        // Garde, 1 bout (51). 61 points: 70 a share, plus a double poignée for the attack.
        assertLine(hand(1, 1, 0, -1, 61, option(R.id.switchPoignee, POIGNEE, 1)),
                "Double poignée (attaque)\n", 300, -100, -100, -100, 0);
        // 45 points: -62, and a triple poignée for the defence.
        assertLine(hand(1, 1, 0, -1, 45, option(R.id.switchPoignee, POIGNEE, 2)),
                "Triple poignée (défense)\n", -306, 102, 102, 102, 0);
        // A tie is made: the attack has the poignée whichever size is picked.
        assertLine(hand(1, 1, 0, -1, 51, option(R.id.switchPoignee, POIGNEE, 1)),
                "Double poignée (attaque)\n", 240, -80, -80, -80, 0);
        // A point change after choosing options clears every switch and picker. The hand is saved
        // at 62 points with no poignée: (62-51+25) x 2 = 72.
        assertLine(hand(1, 1, 0, -1, 61, option(R.id.switchPoignee, POIGNEE, 2).andThen(s -> {
            hold(s, ATT_PLUS, 0);
            assertEquals("false false false 0000", options(s));
        })), "", 216, -72, -72, -72, 0);
    }

    @Test
    public void chlemAddsAfterTheMultiplierAnnouncedOrNotMadeOrFailed() {
        saveTournoi(4);
        open(4);
        // Petite, 3 bouts (36), 91 points: 80 a share.
        assertLine(hand(0, 3, 0, -1, 91, option(R.id.switchChlem, ANNONCE)),
                "Chlem non annoncé", 840, -280, -280, -280, 0);
        // Not announced adds 200 after the multiplier (80+200 = 280 a share). Announced and made
        // adds 400 (480 a share).
        assertLine(hand(0, 3, 0, -1, 91, option(R.id.switchChlem, ANNONCE, 1)),
                "Chlem annoncé réussi", 1440, -480, -480, -480, 0);
        // Announced and failed; back to "not announced" and announced again, as the picker shows.
        assertLine(hand(0, 3, 0, -1, 91, option(R.id.switchChlem, ANNONCE, 1).andThen(s -> {
            // The choice in REUSSI survives ANNONCE going back to 0 and forward to 1. Announced
            // and failed gives 80-400 = -320 a share.
            pick(s, REUSSI, 1);
            pick(s, ANNONCE, 0);
            pick(s, ANNONCE, 1);
            assertEquals("true 1 1", s.findViewById(REUSSI).isShown() + " " + picked(s, REUSSI) + " " + picked(s, ANNONCE));
        })), "Chlem annoncé non réussi", -960, 320, 320, 320, 0);
    }

    @Test
    public void editingALineRestoresEveryChoiceAndOptionAndValidateRewritesItInPlace() {
        int t = saveTournoi(5);
        String first = "Petit au bout (défense)\nDouble poignée (attaque)\nChlem annoncé non réussi";
        saveLine(t, 2, 2, 1, 3, 50, first, 1, 2, 3, 4, 5);
        saveLine(t, 0, 1, 4, 4, 40, "Petit au bout (attaque)\nTriple poignée (défense)\nChlem non annoncé", 5, 4, 3, 2, 1);
        open(5);
        // A left swipe on row 0 followed by the menu's first item opens the line for editing.
        swipeMenuItem((ListView) score.findViewById(R.id.Scores_List_View), 0, 0);
        NewScore_Activity s = next(score, NewScore_Activity.class);
        // Every choice, the 50-41 margin and each option come back from the stored line.
        assertEquals("2|2|1|3|", chosen(s));
        assertEquals("50 41 +9 -9 true false", points(s));
        assertEquals("true true true 1111", options(s));
        tap(s, R.id.ValidateScoreBtn);
        score = next(s, Score_Activity.class);
        // The edited line keeps number 1 and no line is added.
        assertEquals("1 2", lines().get(0).getScoreLine_number() + " " + lines().size());
        // Garde sans (x3), 2 bouts, 50 points: (34-10)*3 + 30 - 400 = -298 a share.
        assertLine(lines().get(0), first, 298, -596, 298, -298, 298);
        // Editing a line leaves the dealer at 0.
        assertEquals(0, dealer());

        swipeMenuItem((ListView) score.findViewById(R.id.Scores_List_View), 1, 0);
        s = next(score, NewScore_Activity.class);
        assertEquals("0|1|4|4|", chosen(s));
        assertEquals("true true true 0200", options(s));
        tap(s, R.id.ValidateScoreBtn);
        next(s, Score_Activity.class);
        // Petite, 1 bout, 40 points, alone: (40-51-25+10) - 40 + 200 = 134 a share.
        assertLine(lines().get(1), null, -134, -134, -134, -134, 536);
    }
}
