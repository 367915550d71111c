/*
 * Taps the 4-player button, then checks that 4 is stored in GlobalVariable.player_number and that
 * the tournoi list it opens hides the player 5 layout.
 */
package com.almetra.scoretarot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void fourPlayerButtonSetsTheCountAndOpensTheTournoiList() {
        Tournoi_Activity tournois = startWithPlayers(4);
        assertEquals(4, GlobalVariable.player_number);
        assertEquals(android.view.View.GONE, tournois.findViewById(R.id.layout_player5).getVisibility());
    }
}
