/*
 * Robolectric tests of the statistics screen: each test saves a tournament and its scored lines
 * through the AppTest helpers, reaches StatsActivity from the score screen's stats icon and
 * compares the rendered counters with the expected text. The general counters cover every saved
 * line. The individual counters show one player at a time; clicking that player's layout switches
 * them. The called-player line and the seats beyond the player count appear only in five-player
 * games.
 */
package com.almetra.scoretarot;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest extends AppTest {

    /**
     * The screen is reached the way a user reaches it: a click on the score screen's stats icon,
     * then next() picks up the activity that click started.
     */
    private static StatsActivity openStats(int playerNumber) {
        Score_Activity score = openScore(playerNumber, false);
        score.findViewById(R.id.imageView_Stats).performClick();
        return next(score, StatsActivity.class);
    }

    private static String text(StatsActivity stats, int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGeneralAndPerPlayerSuccessesWithTheCalledPlayerLine() {
        int t = saveTournoi(5, 5, 2, "Ana", "Bob", "Cid", "Dan", "Eve");
        // A petite made exactly on the threshold (a tie counts as made), a garde failed with petit
        // au bout for the attack, a garde sans made with petit au bout for the defence, a garde
        // contre failed.
        saveLine(t, 0, 0, 0, 1, 56, "", 50, 25, -25, -25, -25);
        saveLine(t, 1, 2, 0, 0, 38, "Petit au bout (attaque)\n", -144, 36, 36, 36, 36);
        saveLine(t, 2, 3, 1, 2, 50, "Petit au bout (défense)\n", -27, 162, 81, -27, -27);
        saveLine(t, 3, 1, 2, 0, 40, "Simple poignée (attaque)\n", -152, 152, -304, 152, 152);
        StatsActivity stats = openStats(5);

        // Four lines are saved and two are expected as made, so 2 / 4 gives 50 %, the percentage
        // rounded to a whole number.
        assertEquals("2 / 4 (50 %)", text(stats, R.id.GeneralAnnonceReussiTV));
        assertEquals("1 / 1 (100 %)", text(stats, R.id.GeneralPetiteReussiTV));
        assertEquals("0 / 1 (0 %)", text(stats, R.id.GeneralGardeReussiTV));
        assertEquals("1 / 1 (100 %)", text(stats, R.id.GeneralGardeSSReussiTV));
        assertEquals("0 / 1 (0 %)", text(stats, R.id.GeneralGardeCReussiTV));
        // The total counts both sides, split by the two petit au bout announcements saved above.
        assertEquals("2( attaque : 1 / défense : 1 )", text(stats, R.id.GeneralPetitBoutTV));
        assertEquals("1.5", text(stats, R.id.GeneralNbreBoutTV));
        // The first player is shown first; an empty category shows no percentage.
        assertEquals("1 / 2 (50 %)", text(stats, R.id.IndivAnnonceReussiTV));
        assertEquals("1 / 1 (100 %)", text(stats, R.id.IndivPetiteReussiTV));
        assertEquals("0 / 0", text(stats, R.id.IndivGardeSSReussiTV));
        // The called-player counter is shown as a bare count with no percentage, even when it is
        // not empty.
        assertEquals("2 / 4", text(stats, R.id.indivAppelReussiTV));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.Appel_Layout).getVisibility());

        // After the click the same counters are recomputed for player 2 and the general ones are
        // not checked again.
        stats.findViewById(R.id.Player2LayoutInScore).performClick();
        assertEquals("1 / 1 (100 %)", text(stats, R.id.IndivAnnonceReussiTV));
        assertEquals("0 / 0", text(stats, R.id.IndivPetiteReussiTV));
        assertEquals("1 / 1 (100 %)", text(stats, R.id.IndivGardeSSReussiTV));
        assertEquals("1 / 4", text(stats, R.id.indivAppelReussiTV));
    }

    @Test
    public void threePlayersHideTheMissingSeatsAndTheCalledPlayerLine() {
        int t = saveTournoi(3, 5, 2, "Ana", "Bob", "Cid");
        saveLine(t, 1, 1, 2, -1, 60, "", -58, -58, 116);
        StatsActivity stats = openStats(3);

        // With three players there is no called player, so the whole line is gone rather than
        // showing 0 / 0.
        assertEquals(View.GONE, stats.findViewById(R.id.Appel_Layout).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.Player4LayoutInScore).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.Player5LayoutInScore).getVisibility());
        assertEquals("1 / 1 (100 %)", text(stats, R.id.GeneralGardeReussiTV));
        // Player 1 did not take the only line, so his counter is empty, while player 3's garde is
        // counted as made after the click below.
        assertEquals("0 / 0", text(stats, R.id.IndivAnnonceReussiTV));
        stats.findViewById(R.id.Player3LayoutInScore).performClick();
        assertEquals("1 / 1 (100 %)", text(stats, R.id.IndivGardeReussiTV));
    }
}
