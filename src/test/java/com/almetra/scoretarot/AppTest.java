package com.almetra.scoretarot;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.Tournoi;
import com.almetra.scoretarot.models.TournoisDB;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests: the screens are started the way the app starts them, from the
 * intent the previous screen sent, with the real databases behind them.
 */
public abstract class AppTest {

    @Before
    public void resetProcessState() {
        // GlobalVariable lives as long as the process; each test starts as a fresh app would.
        GlobalVariable.TournoisItemList = new ArrayList<>();
        GlobalVariable.ScoreList = new ArrayList<>();
        GlobalVariable.partieWinnerList = new ArrayList<>();
        GlobalVariable.tournoiEnCours = null;
        GlobalVariable.tournoiEnCoursNumber = 0;
        GlobalVariable.ScoreEditFromDetails = false;
        GlobalVariable.choosenPlayerIndexInDetails = 0;
        GlobalVariable.NewScoreInput = false;
        GlobalVariable.LineDeleted = false;
        GlobalVariable.ScoreLineEdited = null;
        GlobalVariable.ScoreLineEditedIndex = 0;
        GlobalVariable.player_number = 0;
    }

    /** Starts the app and taps the button of the given player count. */
    static Tournoi_Activity startWithPlayers(int playerNumber) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int button = playerNumber == 3 ? R.id.button_3_players
                : playerNumber == 4 ? R.id.button_4_players : R.id.button_5_players;
        main.findViewById(button).performClick();
        return next(main, Tournoi_Activity.class);
    }

    /** The app started with n players, then a tap on the first row of the in-progress or archive list. */
    static Score_Activity openScore(int playerNumber, boolean archived) {
        Tournoi_Activity tournois = startWithPlayers(playerNumber);
        tapRow((ListView) tournois.findViewById(archived ? R.id.Tournoi_archive_List_View
                : R.id.Tournoi_enCours_List_View), 0);
        return next(tournois, Score_Activity.class);
    }

    /** The screen that the given one started, created from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Saves a tournoi as Tournoi_Activity does and returns its number. */
    static int saveTournoi(int playerNumber, int maxDonne, int maxPartie, String... names) {
        Tournoi tournoi = new Tournoi();
        tournoi.setPlayer_count(playerNumber);
        tournoi.setPlayer1(names[0]);
        tournoi.setPlayer2(names[1]);
        tournoi.setPlayer3(names[2]);
        if (names.length > 3) tournoi.setPlayer4(names[3]);
        if (names.length > 4) tournoi.setPlayer5(names[4]);
        tournoi.setMaxDonne(maxDonne);
        tournoi.setMaxPartie(maxPartie);
        TournoisDB db = new TournoisDB(RuntimeEnvironment.getApplication());
        db.create(tournoi);
        return db.elementNumber();
    }

    /** Saves a score line of the given tournoi. */
    static void saveLine(int tournoi, int contrat, int bouts, int annonceur, int appele, int attaque,
                         String options, int... scores) {
        ScoreLine line = new ScoreLine();
        line.setTournoi_number(tournoi);
        line.setContratIndex(contrat);
        line.setNbreBout(bouts);
        line.setAnnonceurIndex(annonceur);
        line.setAppeleIndex(appele);
        line.setScoreAttaque(attaque);
        line.setScoreContrat(new int[]{56, 51, 41, 36}[bouts]);
        line.setOptionDonne(options);
        line.setPlayer1Score(scores[0]);
        line.setPlayer2Score(scores[1]);
        line.setPlayer3Score(scores[2]);
        if (scores.length > 3) line.setPlayer4Score(scores[3]);
        if (scores.length > 4) line.setPlayer5Score(scores[4]);
        new ScoresDB(RuntimeEnvironment.getApplication()).create(line);
    }

    /** A user's left swipe on a row of the list, then a tap on the menu item. */
    static void swipeMenuItem(ListView list, int position, int item) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = list.getWidth() * 0.8f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x - 300, y, 0));
        ViewGroup wrapper = (ViewGroup) row;
        ViewGroup menu = (ViewGroup) wrapper.getChildAt(wrapper.getChildCount() - 1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(item).performClick();
    }

    /** A user's tap on a row of the list. */
    static void tapRow(ListView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
