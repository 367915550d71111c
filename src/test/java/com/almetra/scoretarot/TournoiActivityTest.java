/*
 * Robolectric tests of the tournament list screen and its add/edit popup for a chosen player
 * count. Tournaments are saved straight to the database through the AppTest helpers, then the
 * screen is started and driven through clicks, swipe-menu items and row taps. The tests check
 * which list each row lands in, the popup's field validation and dealer switches, and what ends up
 * in TournoisDB, ScoresDB and PlayerProfileDB. Actions that change the lists finish the screen and
 * start a fresh one, so the tests follow the next started activity before checking again.
 */
package com.almetra.scoretarot;

import android.app.Activity;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.almetra.scoretarot.models.PlayerProfileDB;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.Tournoi;
import com.almetra.scoretarot.models.TournoisDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TournoiActivityTest extends AppTest {

    /**
     * These are the exact messages the popup shows. When a repeated name is found its message
     * replaces the fill message.
     */
    private static final String FILL = "* Veuillez remplir l'ensemble des champs indiqués";
    private static final String DUPLICATE = "* Les noms des joueurs doivent être différents";
    /**
     * Index i holds player i + 1's name field; fill() relies on this order when it writes names
     * positionally.
     */
    private static final int[] NAMES = {R.id.textView_joueur1_name, R.id.textView_joueur2_name,
            R.id.textView_joueur3_name, R.id.textView_joueur4_name, R.id.textView_joueur5_name};
    /**
     * Dealer switches in player order; switches() reads them into a 0/1 string with player 1
     * first.
     */
    private static final int[] SWITCHES = {R.id.switch_player1, R.id.switch_player2,
            R.id.switch_player3, R.id.switch_player4, R.id.switch_player5};

    @Test
    public void listShowsOnlyTheChosenCountSplitInProgressAndArchived() {
        // One line of a 2-by-1 tournament is below its 2 × 1 = 2 line threshold, so it stays in
        // progress. One line of the 1-by-1 tournament reaches 1 × 1 = 1, so it is archived. The
        // four-player tournament is left out of a three-player screen.
        line(saveTournoi(3, 2, 1, "Ana", "Bo", "Cy"));
        line(saveTournoi(3, 1, 1, "Dan", "Eve", "Fay"));
        saveTournoi(4, 2, 1, "Gus", "Hal", "Ivy", "Jo");

        Tournoi_Activity screen = startWithPlayers(3);

        ListView enCours = screen.findViewById(R.id.Tournoi_enCours_List_View);
        ListView archive = screen.findViewById(R.id.Tournoi_archive_List_View);
        assertEquals(1, enCours.getCount());
        assertEquals(1, archive.getCount());
        assertEquals("Ana Bo Cy", rowNames(enCours, 0));
        assertEquals("Dan Eve Fay", rowNames(archive, 0));
        // rowNames has already idled the main looper, so the list has laid out its row views by
        // this point.
        View row = enCours.getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.Player4TextView).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.Player5TextView).getVisibility());
        // the hidden column keeps its place in the chain, so the shown names keep theirs
        ConstraintLayout.LayoutParams column4 =
                (ConstraintLayout.LayoutParams) row.findViewById(R.id.Player4TextView).getLayoutParams();
        assertEquals(R.id.Player3TextView, column4.leftToRight);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, column4.rightToRight);
    }

    @Test
    public void archiveStartsAtMaxDonneTimesMaxPartieLinesAndFourPlayersHideOnlyColumnFive() {
        // Both get max donnes 2 and max parties 3, a threshold of 6 lines; the loop gives oneShort
        // 5 lines and full 6.
        int oneShort = saveTournoi(4, 2, 3, "A", "B", "C", "D");
        int full = saveTournoi(4, 2, 3, "E", "F", "G", "H");
        // For i from 0 to 5, full gets a line on each of the 6 passes and oneShort on the first 5
        // only.
        for (int i = 0; i < 6; i++) {
            if (i < 5) line(oneShort);
            line(full);
        }

        Tournoi_Activity screen = startWithPlayers(4);

        ListView enCours = screen.findViewById(R.id.Tournoi_enCours_List_View);
        ListView archive = screen.findViewById(R.id.Tournoi_archive_List_View);
        assertEquals("A B C D", rowNames(enCours, 0));
        assertEquals("E F G H", rowNames(archive, 0));
        assertEquals(1, enCours.getCount());
        assertEquals(1, archive.getCount());
        View row = archive.getChildAt(0);
        // A four-player row shows column 4 and hides only column 5.
        assertEquals(View.VISIBLE, row.findViewById(R.id.Player4TextView).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.Player5TextView).getVisibility());
    }

    @Test
    public void addPopupSavesTheTournoiAndProfilesThenOpensItsScoreScreen() {
        Tournoi_Activity screen = startWithPlayers(4);
        click(screen, R.id.imageView_new_tournement);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nouveau_tournoi_alert).getVisibility());
        // Only four names are given because the screen was started for four players; the fifth
        // field is left untouched.
        fill(screen, "5", "2", "Ana", "Bo", "Cy", "Di");
        // Switching on the third player's switch makes player 3 dealer, stored as the zero-based
        // index 2.
        click(screen, SWITCHES[2]);
        click(screen, R.id.button_OK);

        Score_Activity score = next(screen, Score_Activity.class);
        assertEquals("Ana", text(score, R.id.Player1Label));
        assertEquals("Di", text(score, R.id.Player4Label));
        List<Tournoi> saved = saved();
        assertEquals(1, saved.size());
        // This reads as dealer index 2 from the third switch, max donnes 5 and max parties 2 from
        // the popup fields.
        assertEquals("2 5 2", saved.get(0).getDonneurIndex() + " " + saved.get(0).getMaxDonne()
                + " " + saved.get(0).getMaxPartie());
        // A profile is saved for each name, exactly once.
        for (String name : new String[]{"Ana", "Bo", "Cy", "Di"}) assertEquals(name, 1, profiles(name));
    }

    @Test
    public void validationMarksEmptyFieldsAndClearsRepeatedNamesBeforeSaving() {
        Tournoi_Activity screen = startWithPlayers(3);
        click(screen, R.id.imageView_new_tournement);
        // nothing filled: every shown field turns red, the hidden player 4 field is not checked
        click(screen, R.id.button_OK);
        assertEquals(FILL, text(screen, R.id.textMessageInNouveauTournoi));
        // Three names and the two number fields are all expected to be marked with the red
        // background.
        for (int id : new int[]{NAMES[0], NAMES[1], NAMES[2], R.id.MaxDonnesEditText, R.id.MaxPartieEditText}) {
            assertTrue(isRed(screen, id));
        }
        // Player 4's field is hidden for three players, so it is not expected to be marked.
        assertTrue(!isRed(screen, NAMES[3]));
        // two empty names are not a repeated name
        fill(screen, "4", "", "Ana", "", "");
        click(screen, R.id.button_OK);
        assertEquals(FILL, text(screen, R.id.textMessageInNouveauTournoi));
        // a repeated name is cleared and its message wins over the fill message
        fill(screen, "4", "", "Ana", "Bo", "Ana");
        click(screen, R.id.button_OK);
        assertEquals(DUPLICATE, text(screen, R.id.textMessageInNouveauTournoi));
        // Only the second "Ana", in player 3's field, is cleared; player 1 keeps the name.
        assertEquals("", text(screen, NAMES[2]));
        // A refused popup neither starts the score screen nor saves a tournament.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, new TournoisDB(RuntimeEnvironment.getApplication()).elementNumber());
        // once mended, the same popup saves
        fill(screen, "4", "3", "Ana", "Bo", "Cy");
        click(screen, R.id.button_OK);
        assertEquals("Cy", text(next(screen, Score_Activity.class), R.id.Player3Label));
    }

    @Test
    public void dealerSwitchesActAsOneChoiceAmongTheShownPlayers() {
        Tournoi_Activity screen = startWithPlayers(3);
        click(screen, R.id.imageView_new_tournement);
        // When the popup opens, player 1 is the dealer.
        assertEquals("10000", switches(screen));
        click(screen, SWITCHES[1]);
        assertEquals("01000", switches(screen));
        click(screen, SWITCHES[1]); // turning the dealer off passes it to the next player
        assertEquals("00100", switches(screen));
        click(screen, SWITCHES[2]); // the last shown player passes it back to player 1
        assertEquals("10000", switches(screen));
        // From 10000, switching player 3 on moves the single dealer choice to him.
        click(screen, SWITCHES[2]);
        assertEquals("00100", switches(screen));
        fill(screen, "4", "3", "Ana", "Bo", "Cy");
        click(screen, R.id.button_OK);
        next(screen, Score_Activity.class);
        // The switch state at OK becomes the saved dealer index, zero-based, so player 3 gives 2.
        assertEquals(2, saved().get(0).getDonneurIndex());

        // The wrap-around back to player 1 also holds for four players, where player 4 is the last
        // one shown.
        screen = startWithPlayers(4);
        click(screen, SWITCHES[3]);
        assertEquals("00010", switches(screen));
        click(screen, SWITCHES[3]);
        assertEquals("10000", switches(screen));
        // Player 3 is made dealer just before Cancel, so the fresh screen's 10000 shows the choice
        // was not kept.
        click(screen, SWITCHES[2]);
        // Cancel starts the screen afresh and leaves no stale one behind
        click(screen, R.id.button_Cancel);
        assertTrue(screen.isFinishing());
        assertEquals("10000", switches(next(screen, Tournoi_Activity.class)));
    }

    @Test
    public void swipeEditFillsThePopupAndSavesInPlaceFromEitherList() {
        int open = saveTournoi(3, 2, 1, "Ana", "Bo", "Cy");
        int done = saveTournoi(3, 1, 1, "Dan", "Eve", "Fay");
        line(done);
        GlobalVariable.player_number = 3; // the dealer of the open one is player 3
        // saved() returns the open tournament first and the archived one second, the order the
        // assertions at the end also expect.
        Tournoi fixture = saved().get(0);
        fixture.setDonneurIndex(2);
        new TournoisDB(RuntimeEnvironment.getApplication()).editSingleTournoi(String.valueOf(open), fixture);
        fixture = saved().get(1); // and of the archived one player 2
        fixture.setDonneurIndex(1);
        new TournoisDB(RuntimeEnvironment.getApplication()).editSingleTournoi(String.valueOf(done), fixture);

        Tournoi_Activity screen = startWithPlayers(3);
        // Item 0 of a row's swipe menu is the edit action; it opens the popup already filled from
        // that tournament.
        swipeMenuItem(screen.findViewById(R.id.Tournoi_enCours_List_View), 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nouveau_tournoi_alert).getVisibility());
        assertEquals("Bo", text(screen, NAMES[1]));
        assertEquals("2", text(screen, R.id.MaxDonnesEditText));
        // The popup shows the stored dealer index 2 as player 3's switch.
        assertEquals("00100", switches(screen));
        ((EditText) screen.findViewById(NAMES[1])).setText("Bob");
        click(screen, R.id.button_OK);
        assertEquals("Bob", text(next(screen, Score_Activity.class), R.id.Player2Label));

        screen = startWithPlayers(3);
        // Both lists are swiped; the popup ends up filled from the archived row, which was swiped
        // last.
        swipeMenuItem(screen.findViewById(R.id.Tournoi_enCours_List_View), 0, 0);
        swipeMenuItem(screen.findViewById(R.id.Tournoi_archive_List_View), 0, 0);
        assertEquals("Fay", text(screen, NAMES[2]));
        // The archived tournament's dealer index 1 shows as player 2's switch.
        assertEquals("01000", switches(screen));
        ((EditText) screen.findViewById(R.id.MaxPartieEditText)).setText("2");
        click(screen, R.id.button_OK);
        assertEquals("Dan", text(next(screen, Score_Activity.class), R.id.Player1Label));

        List<Tournoi> saved = saved();
        assertEquals(2, saved.size());
        // Both edits kept their tournament numbers and the count stays at 2, so each was saved
        // over the existing entry rather than added.
        assertEquals(open, saved.get(0).getTournoi_number());
        assertEquals("Bob", saved.get(0).getPlayer2());
        assertEquals(2, saved.get(0).getDonneurIndex());
        assertEquals(done, saved.get(1).getTournoi_number());
        assertEquals(2, saved.get(1).getMaxPartie());
        assertEquals(1, saved.get(1).getDonneurIndex());
        // Renaming a player in the popup creates a profile for the new name.
        assertEquals(1, profiles("Bob"));
    }

    @Test
    public void swipeDeleteRemovesTheTournoiAndOnlyItsLinesFromEitherList() {
        int first = saveTournoi(3, 2, 1, "Ana", "Bo", "Cy");
        line(first);
        int done = saveTournoi(3, 1, 1, "Dan", "Eve", "Fay");
        line(done);
        int kept = saveTournoi(3, 2, 1, "Gus", "Hal", "Ivy");
        line(kept);

        Tournoi_Activity screen = startWithPlayers(3);
        // Item 1 of the swipe menu deletes; the screen then finishes and a fresh one is started,
        // which the test follows.
        swipeMenuItem(screen.findViewById(R.id.Tournoi_enCours_List_View), 0, 1);
        assertTrue(screen.isFinishing());
        screen = next(screen, Tournoi_Activity.class);
        // After Ana's tournament is removed, Gus's becomes the first row in progress.
        assertEquals("Gus Hal Ivy", rowNames(screen.findViewById(R.id.Tournoi_enCours_List_View), 0));
        swipeMenuItem(screen.findViewById(R.id.Tournoi_archive_List_View), 0, 1);
        assertTrue(screen.isFinishing());
        screen = next(screen, Tournoi_Activity.class);
        assertEquals(0, ((ListView) screen.findViewById(R.id.Tournoi_archive_List_View)).getCount());

        List<Tournoi> saved = saved();
        assertEquals(1, saved.size());
        assertEquals(kept, saved.get(0).getTournoi_number());
        // Deleting a tournament removes its lines too, while the kept tournament's single line
        // remains.
        assertEquals(0, lineCount(first));
        assertEquals(0, lineCount(done));
        assertEquals(1, lineCount(kept));
    }

    @Test
    public void tapOnARowOpensItsScoreScreenAndBackOpensTheStart() {
        saveTournoi(3, 2, 1, "Ana", "Bo", "Cy");
        line(saveTournoi(3, 1, 1, "Dan", "Eve", "Fay"));
        saveTournoi(3, 2, 1, "Gus", "Hal", "Ivy");

        Tournoi_Activity screen = startWithPlayers(3);
        // Row 0 of the in-progress list is Ana's tournament. The Gus tournament saved later sits
        // below it.
        tapRow(screen.findViewById(R.id.Tournoi_enCours_List_View), 0);
        assertEquals("Ana", text(next(screen, Score_Activity.class), R.id.Player1Label));
        screen = startWithPlayers(3);
        tapRow(screen.findViewById(R.id.Tournoi_archive_List_View), 0);
        // The archived row is Dan, Eve, Fay, so player 2's label shows Eve.
        assertEquals("Eve", text(next(screen, Score_Activity.class), R.id.Player2Label));
        screen = startWithPlayers(3);
        // The back icon opens the main screen and finishes this one.
        click(screen, R.id.imageView_back);
        next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void snackBarTellsOfTheDeletionAndItsActionRestartsTheScreen() {
        Tournoi_Activity screen = startWithPlayers(3);
        screen.SnackBar("");
        // Idling the main looper lets the snackbar be shown before its views are looked up in the
        // window's decor view.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        assertEquals(" Le tournoi est supprimé!",
                ((TextView) decor.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        TextView action = decor.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Restorer", action.getText().toString());
        action.performClick();
        // The snackbar action starts the same intent the screen was started with, which restarts
        // the list screen.
        assertEquals(screen.getIntent(), shadowOf(screen).peekNextStartedActivity());
        next(screen, Tournoi_Activity.class);
    }

    /**
     * Names are written from player 1 onwards. Name fields past names.length keep whatever text
     * they already had.
     */
    private static void fill(Activity screen, String donnes, String parties, String... names) {
        for (int i = 0; i < names.length; i++) ((EditText) screen.findViewById(NAMES[i])).setText(names[i]);
        ((EditText) screen.findViewById(R.id.MaxDonnesEditText)).setText(donnes);
        ((EditText) screen.findViewById(R.id.MaxPartieEditText)).setText(parties);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A field counts as red when its background was created from the red drawable, checked through
     * the resource id Robolectric records.
     */
    private static boolean isRed(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId()
                == R.drawable.red_rec_player_layout_in_stats;
    }

    private static String switches(Activity screen) {
        StringBuilder on = new StringBuilder();
        for (int id : SWITCHES) on.append(((Switch) screen.findViewById(id)).isChecked() ? 1 : 0);
        return on.toString();
    }

    /**
     * The main looper is idled first so the list has built its rows. Hidden columns hold no text,
     * so trimming the joined string drops their trailing spaces, e.g. "Ana Bo Cy".
     */
    private static String rowNames(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        StringBuilder names = new StringBuilder();
        for (int id : new int[]{R.id.Player1TextView, R.id.Player2TextView, R.id.Player3TextView,
                R.id.Player4TextView, R.id.Player5TextView}) {
            names.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static void line(int tournoi) {
        // One fixed line is saved each time; in these tests it only adds to a tournament's line
        // count, and its scores are never checked.
        saveLine(tournoi, 0, 1, 0, 0, 50, "", 20, -10, -10);
    }

    private static List<Tournoi> saved() {
        return new TournoisDB(RuntimeEnvironment.getApplication()).findAll();
    }

    private static long profiles(String name) {
        // This counts the profiles whose name equals the given one, so a duplicate profile would
        // give 2.
        return new PlayerProfileDB(RuntimeEnvironment.getApplication()).findAll().stream()
                .filter(p -> p.getPlayerName().equals(name)).count();
    }

    private static int lineCount(int tournoi) {
        // The tournament is chosen through a global before reading, and the global keeps that
        // value afterwards. The different counts the delete test expects rely on ScoresDB reading
        // that global.
        GlobalVariable.tournoiEnCoursNumber = tournoi;
        return new ScoresDB(RuntimeEnvironment.getApplication()).findAll().size();
    }

}
