/*
 * Opens Detailed_Score_Activity by the app's own path, over tournois and lines saved straight into
 * the databases: the start screen, then a tournoi row, then Score_Activity. The tests cover the
 * sheet rows with their per-partie summary rows, the details popup with edit and delete, and the
 * flip to the score graph. They also cover the per-partie winner cards, the mailed scoreTarot.txt
 * and LogFileProvider serving it. Helpers read the shown views back into short strings such as
 * "label|score/total|...", so each expectation is one comparison.
 */
package com.almetra.scoretarot;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.almetra.scoretarot.models.PlayerProfile;
import com.almetra.scoretarot.models.PlayerProfileDB;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.TournoisDB;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Iterator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailedScoreActivityTest extends AppTest {

    /** 4 players, 2 donnes a partie: parties 1 (won by B) and 2 (won by D), partie 3 in progress. */
    private static void fourPlayerTournoi() {
        int t = saveTournoi(4, 2, 3, "A", "B", "C", "D");
        // Partie 1 ends at totals 30, 70, -50, -50, so B wins it. Partie 2 ends at 10, 10, -70,
        // 50, so D wins it.
        saveLine(t, 0, 2, 0, -1, 45, "", 60, -20, -20, -20);
        saveLine(t, 0, 1, 1, -1, 40, "", -30, 90, -30, -30);
        saveLine(t, 1, 0, 2, -1, 30, "", 20, 20, -60, 20);
        saveLine(t, 0, 1, 3, -1, 55, "", -10, -10, -10, 30);
        saveLine(t, 0, 2, 0, -1, 50, "", 30, -10, -10, -10);
    }

    /** MainActivity -> tournoi row -> Score_Activity -> ImageView_AllScore. */
    private static Detailed_Score_Activity openDetailed(int players) {
        // openScore taps the first in-progress tournoi. The sheet is then built from the intent
        // Score_Activity sends on ImageView_AllScore.
        Score_Activity score = openScore(players, false);
        score.findViewById(R.id.ImageView_AllScore).performClick();
        return next(score, Detailed_Score_Activity.class);
    }

    private static String text(View v, int id) {
        // Runs of whitespace collapse to one space, so labels laid out over several lines compare
        // as one line.
        return ((TextView) v.findViewById(id)).getText().toString().replaceAll("\\s+", " ");
    }

    private static String text(Detailed_Score_Activity a, int id) {
        // Searching from the decor view covers the whole window rather than a single row.
        return text(a.getWindow().getDecorView(), id);
    }

    /** A shown row as "label|score/total|...". */
    private static String row(Detailed_Score_Activity a, int i) {
        ListView list = a.findViewById(R.id.Scores_List_View);
        // With a null convertView the adapter inflates a fresh row, so a row can be read whether
        // or not the list has laid it out.
        View v = list.getAdapter().getView(i, null, list);
        int[] s = {R.id.textViewScoreP1, R.id.textViewScoreP2, R.id.textViewScoreP3, R.id.textViewScoreP4, R.id.textViewScoreP5};
        int[] t = {R.id.Player1ScoreTextView, R.id.Player2ScoreTextView, R.id.Player3ScoreTextView, R.id.Player4ScoreTextView, R.id.Player5ScoreTextView};
        StringBuilder b = new StringBuilder(text(v, R.id.numeroDonne));
        // Only the first player_number columns are read. Each pair is the hand's score and, after
        // the slash, the running total, as in "1- Petite|60/60|-20/-20|-20/-20|-20/-20".
        for (int k = 0; k < GlobalVariable.player_number; k++) b.append('|').append(text(v, s[k])).append('/').append(text(v, t[k]));
        return b.toString();
    }

    /** The y values of the plotted curve. */
    private static String curve(Detailed_Score_Activity a) {
        // Only the first series is read. Its points from x 0 to the highest x are joined as int y
        // values, e.g. "0,60,30".
        Series<DataPoint> series = (Series<DataPoint>) ((GraphView) a.findViewById(R.id.graph)).getSeries().get(0);
        StringBuilder b = new StringBuilder();
        for (Iterator<DataPoint> it = series.getValues(0, series.getHighestValueX()); it.hasNext(); )
            b.append(b.length() == 0 ? "" : ",").append((int) it.next().getY());
        return b.toString();
    }

    private static RecyclerView cards(Detailed_Score_Activity a) {
        // Idling the main looper lets posted layout work run, so the cards exist as the
        // RecyclerView's children.
        shadowOf(getMainLooper()).idle();
        return a.findViewById(R.id.cardView);
    }

    private static void fling(Detailed_Score_Activity a) {
        // The four events move left from x 600 to 200 at y 400 over 30 ms and are dispatched to
        // the activity as a whole. Each such fling switches the flipper between the sheet and the
        // graph.
        float[] x = {600, 500, 300, 200};
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) a.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action[i], x[i], 400, 0));
    }

    @Test
    public void sheetRestartsTotalsEachPartieWithSummaryRows_editReturnsHere_deleteMovesDealerBack() {
        fourPlayerTournoi();
        Detailed_Score_Activity sheet = openDetailed(4);
        // Seven rows: the five hands plus one summary row for each of the two closed parties. The
        // open partie 3 gets no summary row.
        assertEquals(7, ((ListView) sheet.findViewById(R.id.Scores_List_View)).getAdapter().getCount());
        assertEquals("1- Petite|60/60|-20/-20|-20/-20|-20/-20", row(sheet, 0));
        // Totals restart at each partie, and hand labels count donnes within the partie. Row 1 is
        // donne 2 of partie 1, with totals 60-30 = 30, -20+90 = 70, -50 and -50.
        assertEquals("2- Petite|-30/30|90/70|-30/-50|-30/-50", row(sheet, 1));
        // A summary row shows +1 for the partie winner and, after the slash, the parties won so
        // far.
        assertEquals("Partie 1|0/0|+1/1|0/0|0/0", row(sheet, 2));
        assertEquals("1- Garde avec|20/20|20/20|-60/-60|20/20", row(sheet, 3));
        assertEquals("2- Petite|-10/10|-10/10|-10/-70|30/50", row(sheet, 4));
        // Partie 2 totals are 10, 10, -70, 50, so D gets +1 here while B keeps the 1 won in partie
        // 1.
        assertEquals("Partie 2|0/0|0/1|0/0|+1/1", row(sheet, 5));
        assertEquals("1- Petite|30/30|-10/-10|-10/-10|-10/-10", row(sheet, 6));
        ListView list = sheet.findViewById(R.id.Scores_List_View);
        // With 4 players column 5 is hidden, yet its layout stays constrained to the right of
        // column 4.
        assertEquals(R.id.Player4ScoreLayout, ((ConstraintLayout.LayoutParams) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.Player5ScoreLayout).getLayoutParams()).leftToRight); // hidden column 5 keeps its place

        // A summary row is no hand: it opens no details.
        tapRow((ListView) sheet.findViewById(R.id.Scores_List_View), 2);
        assertEquals(View.GONE, sheet.findViewById(R.id.Details_Alert).getVisibility());
        tapRow((ListView) sheet.findViewById(R.id.Scores_List_View), 0);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.Details_Alert).getVisibility());
        // 45 points with 2 bouts, whose threshold is 41, show as 45(+4).
        assertEquals("45(+4)", text(sheet, R.id.textView_ScoreAttaqueInDetails));
        assertEquals("Pas d'options", text(sheet, R.id.textView_optionsInDetails));
        // Edit opens NewScore_Activity on this line. Validating it unchanged recomputes the scores
        // and opens a new sheet.
        sheet.findViewById(R.id.button_Edit_InDetails).performClick();
        NewScore_Activity edit = next(sheet, NewScore_Activity.class);
        edit.findViewById(R.id.ValidateScoreBtn).performClick();
        sheet = next(edit, Detailed_Score_Activity.class);
        // Petite, 2 bouts, 45 points: (45-41+25)=29 a defender, written back as line 1.
        assertEquals("1- Petite|87/87|-29/-29|-29/-29|-29/-29", row(sheet, 0));

        tapRow((ListView) sheet.findViewById(R.id.Scores_List_View), 1);
        sheet.findViewById(R.id.button_Delete_InDetails).performClick();
        assertTrue(sheet.isFinishing());
        sheet = next(sheet, Detailed_Score_Activity.class);
        assertEquals(4, new ScoresDB(RuntimeEnvironment.getApplication()).findAll().size());
        assertEquals(3, new TournoisDB(RuntimeEnvironment.getApplication()).findAll().get(0).getDonneurIndex());
        assertEquals("Partie 1|+1/1|0/0|0/0|0/0", row(sheet, 2));
    }

    @Test
    public void backReturnsToScoreAndNewScoreOpensANewHand() {
        fourPlayerTournoi();
        Detailed_Score_Activity sheet = openDetailed(4);
        sheet.findViewById(R.id.imageView_back).performClick();
        Score_Activity score = next(sheet, Score_Activity.class);
        score.findViewById(R.id.ImageView_AllScore).performClick();
        sheet = next(score, Detailed_Score_Activity.class);
        sheet.findViewById(R.id.imageView_NouveauScore).performClick();
        next(sheet, NewScore_Activity.class);
        // The test expects the new-score button to leave -2 in GlobalVariable.ScoreLineEditedIndex
        // and the sheet to be finishing.
        assertEquals(-2, GlobalVariable.ScoreLineEditedIndex);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void flingOrPlayerTapShowsTheGraph_cardsShowWinnersAndATapPlotsThatPartie() {
        fourPlayerTournoi();
        Detailed_Score_Activity sheet = openDetailed(4);
        ViewFlipper flipper = sheet.findViewById(R.id.viewFlipper);
        // The first fling shows flipper child 1, the graph.
        fling(sheet);
        assertEquals(1, flipper.getDisplayedChild());
        // The default curve is player 1 in partie 1: it starts at 0, then 60, then 60-30 = 30.
        assertEquals("0,60,30", curve(sheet));

        RecyclerView cards = cards(sheet);
        // There is one card per partie. The open partie 3 shows "En cours" instead of a winner.
        assertEquals(3, cards.getChildCount());
        String[] winners = {"B", "D", "En cours"};
        for (int i = 0; i < 3; i++) {
            assertEquals("Partie : " + (i + 1), text(cards.getChildAt(i), R.id.PartieNumber));
            assertEquals(winners[i], text(cards.getChildAt(i), R.id.PartieWinner));
        }
        sheet.findViewById(R.id.Player2LayoutInScore).performClick();
        // A player tap keeps the partie and changes the player: B's partie 1 totals are -20, then
        // -20+90 = 70.
        assertEquals("0,-20,70", curve(sheet));
        cards.getChildAt(1).findViewById(R.id.partieWinnerLayout).performClick();
        // The partie 2 card keeps player B and plots that partie: 20, then 20-10 = 10.
        assertEquals("0,20,10", curve(sheet));

        fling(sheet);
        assertEquals(0, flipper.getDisplayedChild());
        // Tapping a player while the sheet shows both flips back to the graph and plots D. The
        // result is D's partie 1 totals, -20 then -50, and not partie 2's.
        sheet.findViewById(R.id.Player4LayoutInScore).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("0,-20,-50", curve(sheet));
    }

    @Test
    public void oneDonneAPartie_eachDonneClosesItsOwnPartie() {
        // With maxDonne 1 each line closes its own partie, so two lines give four rows, each hand
        // followed by its summary.
        int t = saveTournoi(4, 1, 3, "A", "B", "C", "D");
        saveLine(t, 1, 1, 0, -1, 60, "", 204, -68, -68, -68);
        saveLine(t, 0, 2, 3, -1, 45, "", -29, -29, -29, 87);
        Detailed_Score_Activity sheet = openDetailed(4);
        assertEquals(4, ((ListView) sheet.findViewById(R.id.Scores_List_View)).getAdapter().getCount());
        assertEquals("Partie 1|+1/1|0/0|0/0|0/0", row(sheet, 1));
        // Donne numbering restarts at 1 in partie 2.
        assertEquals("1- Petite|-29/-29|-29/-29|-29/-29|87/87", row(sheet, 2));
        assertEquals("Partie 2|0/1|0/0|0/0|+1/1", row(sheet, 3));
        fling(sheet);
        // The graph plots partie 1's single hand: 0, then 204.
        assertEquals("0,204", curve(sheet));
        RecyclerView cards = cards(sheet);
        assertEquals(2, cards.getChildCount());
        assertEquals("A", text(cards.getChildAt(0), R.id.PartieWinner));
        assertEquals("Partie : 2", text(cards.getChildAt(1), R.id.PartieNumber));
        assertEquals("D", text(cards.getChildAt(1), R.id.PartieWinner));
    }

    @Test
    public void partieWinnersIncludeTiesAndPlayer5sCardShowsTheirPhoto() {
        // Partie 1 totals are -10, 10, -20, -20, 40, which E wins. Partie 2 totals are 30+10 = 40,
        // 30+10 = 40, -25, -25 and -30, so A and B tie and each gets +1.
        int t = saveTournoi(5, 2, 3, "A", "B", "C", "D", "E");
        saveLine(t, 0, 2, 4, 0, 38, "", -10, -10, -10, -10, 40);
        saveLine(t, 0, 1, 1, 4, 60, "", 0, 20, -10, -10, 0);
        saveLine(t, 1, 0, 0, 1, 60, "", 30, 30, -20, -20, -20);
        saveLine(t, 1, 0, 1, 0, 60, "", 10, 10, -5, -5, -10);
        PlayerProfile e = new PlayerProfile();
        e.setPlayerName("E");
        e.setPlayerImg(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // A profile named E with a 2x2 bitmap is saved before the screens are opened.
        new PlayerProfileDB(RuntimeEnvironment.getApplication()).create(e);

        Detailed_Score_Activity sheet = openDetailed(5);
        assertEquals("Partie 1|0/0|0/0|0/0|0/0|+1/1", row(sheet, 2));
        assertEquals("Partie 2|+1/1|+1/1|0/0|0/0|0/1", row(sheet, 5));

        tapRow((ListView) sheet.findViewById(R.id.Scores_List_View), 0);
        assertEquals("38(-3) chuté", text(sheet, R.id.textView_ScoreAttaqueInDetails));
        assertEquals("A", text(sheet, R.id.textView_AppeleInDetails));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_AppeleInDetails).getVisibility());

        // Tapping player 5 also brings up the cards. The card of the partie E won shows the
        // tournoi's player 5 image, and the tied partie 2 card shows GlobalVariable.IMG.
        sheet.findViewById(R.id.Player5LayoutInScore).performClick();
        RecyclerView cards = cards(sheet);
        assertEquals(2, cards.getChildCount());
        assertEquals("E", text(cards.getChildAt(0), R.id.PartieWinner));
        assertEquals("A; B", text(cards.getChildAt(1), R.id.PartieWinner));
        assertSame(GlobalVariable.tournoiEnCours.getPlayer5Img(), photo(cards.getChildAt(0)));
        assertSame(GlobalVariable.IMG, photo(cards.getChildAt(1)));
    }

    private static Bitmap photo(View card) {
        return ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ImageView_Player_inRecycler)).getDrawable()).getBitmap();
    }

    /**
     * Content URIs here are the provider's authority followed by a file name.
     */
    private static final String BASE = "content://" + LogFileProvider.AUTHORITY + "/";

    private static ContentResolver resolver() {
        // Registering the provider under its authority lets the application's resolver route
        // openFileDescriptor calls to it.
        Robolectric.setupContentProvider(LogFileProvider.class, LogFileProvider.AUTHORITY);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static void assertRefused(ContentResolver resolver, String uri) {
        try {
            // Every refused URI must throw FileNotFoundException. Any descriptor returned for it
            // fails the test.
            resolver.openFileDescriptor(Uri.parse(uri), "r");
            fail("served " + uri);
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void sendMailWritesTheSheetAndTheProviderServesIt() throws Exception {
        int t = saveTournoi(3, 2, 3, "A", "B", "C");
        saveLine(t, 0, 1, 0, -1, 60, "", 20, -10, -10);
        saveLine(t, 0, 1, 1, -1, 40, "", -30, 15, 15);
        saveLine(t, 0, 1, 0, -1, 60, "", 40, -20, -20);
        Detailed_Score_Activity sheet = openDetailed(3);
        sheet.findViewById(R.id.imageView_send_mail).performClick();

        // Donnes, then the partie 1 summary (a B/C tie: one partie each, totals 0), then partie 2
        // starting again from 0.
        String expected = "Donne ; A ; B ; C; \n1;20;-10;-10;20;-10;-10;\n 2;-30;15;15;-10;5;5;\n "
                + "3;0;1;1;0;0;0;\n 4;40;-20;-20;40;-20;-20;\n " + System.lineSeparator();
        // The sheet is written to scoreTarot.txt in the activity's cache directory and compared as
        // UTF-8 text.
        File file = new File(sheet.getCacheDir(), "scoreTarot.txt");
        assertEquals(expected, new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // The send intent carries the file as a LogFileProvider content URI. Reading through the
        // resolver must return the same bytes as the file.
        Intent send = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(BASE + "scoreTarot.txt", uri.toString());
        ParcelFileDescriptor fd = resolver().openFileDescriptor(uri, "r");
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void providerIsReadOnlyAndRefusesNestedPathsAndPathsOutsideTheCache() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Three files are set up: one nested in the cache, one beside the cache directory, and the
        // served file with content "x".
        new File(cache, "a").mkdirs();
        Files.write(new File(cache, "a/b").toPath(), "x".getBytes());
        Files.write(new File(cache.getParentFile(), "secret.txt").toPath(), "x".getBytes());
        Files.write(new File(cache, "scoreTarot.txt").toPath(), "x".getBytes());
        ContentResolver resolver = resolver();

        assertRefused(resolver, BASE + "a/b");
        // An encoded slash keeps "../" inside one segment. It must be refused whether it names a
        // file outside the cache or the cache directory itself.
        assertRefused(resolver, BASE + "..%2Fsecret.txt");
        assertRefused(resolver, BASE + "..%2F" + cache.getName());

        // Opening in "w" mode can still return a descriptor, but writing through it must fail and
        // the file must keep "x".
        ParcelFileDescriptor fd = resolver.openFileDescriptor(Uri.parse(BASE + "scoreTarot.txt"), "w");
        try (FileOutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            out.write('y');
            fail("the served file was writable");
        } catch (IOException expected) {
        }
        assertEquals("x", new String(Files.readAllBytes(new File(cache, "scoreTarot.txt").toPath())));
    }
}
