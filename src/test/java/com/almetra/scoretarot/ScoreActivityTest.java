/*
 * Robolectric tests for the score screen (Score_Activity). They seed tournois, score lines and
 * player profiles through the databases, open the screen, and read back labels, list rows,
 * drawables and panels. Taps, swipes and activity results drive its flows: showing a hand's
 * details, deleting or editing a line, ending a partie, changing the dealer, setting photos and
 * renaming. The helpers tournoi, texts, res and dealerShown turn screen state into short strings
 * or ids so that each assertion compares one value. Every test builds its own data through tournoi
 * before opening the screen.
 */
package com.almetra.scoretarot;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almetra.scoretarot.models.PlayerProfile;
import com.almetra.scoretarot.models.PlayerProfileDB;
import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.ScoresDB;
import com.almetra.scoretarot.models.Tournoi;
import com.almetra.scoretarot.models.TournoisDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the tests read real pixels from the Bitmaps that the screen and the
 * profiles hold.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreActivityTest extends AppTest {

    /**
     * Seat i is named NAMES[i], so tournoi can take the first n names for an n-player tournoi.
     */
    private static final String[] NAMES = {"Alice", "Bob", "Carol", "Dan", "Eve"};
    /**
     * Per-seat count of parties won, indexed like NAMES.
     */
    private static final int[] WON = {R.id.TextView_Player1Score, R.id.TextView_Player2Score,
            R.id.TextView_Player3Score, R.id.TextView_Player4Score, R.id.TextView_Player5Score};
    /**
     * Per-seat name labels in the header; dealerShown also reads their colour and size.
     */
    private static final int[] LABELS = {R.id.Player1Label, R.id.Player2Label, R.id.Player3Label,
            R.id.Player4Label, R.id.Player5Label};

    /** A tournoi of n players named from NAMES, each with a grey profile photo, and its dealer. */
    private static int tournoi(int players, int maxDonne, int maxPartie, int dealer) {
        // saveTournoi returns the new tournoi's ID, which both the dealer update and the caller
        // use.
        int number = saveTournoi(players, maxDonne, maxPartie, Arrays.copyOf(NAMES, players));
        // The dealer seat is written straight into the stored Tournoi row, so a test can start
        // from any dealer.
        new TournoisDB(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update Tournoi set donneurIndex=" + dealer + " where ID=" + number);
        for (int i = 0; i < players; i++) {
            PlayerProfile p = new PlayerProfile();
            p.setPlayerName(NAMES[i]);
            // Only seat 1 (Bob) gets a blue photo and every other seat a grey one, so a test can
            // tell whether the right photo reached the right seat.
            p.setPlayerImg(bitmap(2, 2, i == 1 ? Color.BLUE : Color.GRAY));
            new PlayerProfileDB(RuntimeEnvironment.getApplication()).create(p);
        }
        return number;
    }

    /** The texts of the views, joined with "|"; in a row of the score list if row >= 0. */
    private static String texts(Activity a, int row, int... ids) {
        // A negative row searches the whole window; otherwise only the list child at that position
        // is searched, so row must be a laid-out child.
        View root = row < 0 ? a.getWindow().getDecorView() : list(a).getChildAt(row);
        StringBuilder b = new StringBuilder();
        // The separator is added only once something is already written, so leading empty texts
        // leave no separator before the next one.
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        return b.toString();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.Scores_List_View);
    }

    /** The drawable resource an ImageView (or, for other views, the background) was made from. */
    private static int res(View root, int id) {
        View v = root.findViewById(id);
        // ImageViews are checked by their image, and layouts such as Player1ScoreLayout by their
        // background.
        android.graphics.drawable.Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground();
        // A missing drawable gives 0, so adding two results and expecting 0 checks that both views
        // are empty.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The seats shown as dealer (accent colour, size 24), read from the saved tournoi on start. */
    private static String dealerShown(Activity a) {
        // Seat indices are appended as digits in order, e.g. "2" when only Carol's label is
        // highlighted and "" when none is.
        String shown = "";
        for (int i = 0; i < 5; i++) {
            TextView label = a.findViewById(LABELS[i]);
            // 24 is in sp, so it is scaled by the screen's text density before it is compared with
            // the pixel size.
            if (label.getCurrentTextColor() == a.getColor(R.color.colorAccent)
                    && label.getTextSize() == 24 * a.getResources().getDisplayMetrics().scaledDensity) shown += i;
        }
        return shown;
    }

    private static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap photo(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Returns null when no profile has the name; if several share it, the last one found wins.
     */
    private static Bitmap profilePhoto(String name) {
        Bitmap photo = null;
        for (PlayerProfile p : new PlayerProfileDB(RuntimeEnvironment.getApplication()).findAll()) {
            if (p.getPlayerName().equals(name)) photo = p.getPlayerImg();
        }
        return photo;
    }

    private static Score_Activity enterDefaultHand(Score_Activity score) {
        // The new-score screen is validated untouched, so the hand entered is whatever that screen
        // preselects.
        score.findViewById(R.id.imageView_NouveauScore).performClick();
        NewScore_Activity newScore = next(score, NewScore_Activity.class);
        newScore.findViewById(R.id.ValidateScoreBtn).performClick(); // Alice's petite, 46 points
        return next(newScore, Score_Activity.class);
    }

    @Test
    public void showsThePartieInProgressWithPhotosDealerPartiesWonIconsAndTotals() {
        // Five players, three hands per partie, two parties, with Carol (seat 2) dealing. The
        // first three lines make partie 1, in which Bob totals 60+50-20=90, the highest. The last
        // two lines make partie 2.
        int t = tournoi(5, 3, 2, 2);
        saveLine(t, 1, 2, 1, 3, 50, "", -30, 60, -30, 30, -30);
        saveLine(t, 1, 2, 0, 0, 20, "", -200, 50, 50, 50, 50);
        saveLine(t, 0, 1, 2, 4, 55, "", -20, -20, 40, -20, 20);   // partie 1: Bob 90 wins
        saveLine(t, 0, 1, 3, 1, 60, "", -40, 40, -40, 80, -40);
        saveLine(t, 2, 0, 4, 0, 40, "", -60, 60, 60, 60, -120);
        // Only the partie under way is listed, so the list shows the two hands of partie 2.
        Score_Activity score = openScore(5, false);

        assertEquals("Alice|Bob|Carol|Dan|Eve", texts(score, -1, LABELS));
        assertEquals(Color.BLUE, photo(score, R.id.ImageView_Player2).getPixel(0, 0));
        assertEquals(Color.GRAY, photo(score, R.id.ImageView_Player1).getPixel(0, 0));
        assertEquals("2", dealerShown(score));
        // Only Bob's finished-partie win is counted; partie 2 is still open.
        assertEquals("0|1|0|0|0", texts(score, -1, WON));
        assertEquals(2, list(score).getCount());
        // Row 0 carries the hand's own scores, which here are those of the fourth saved line.
        assertEquals("1- \nPetite|-40|40|-40|80|-40", texts(score, 0, R.id.numeroDonne, R.id.textViewScoreP1,
                R.id.textViewScoreP2, R.id.textViewScoreP3, R.id.textViewScoreP4, R.id.textViewScoreP5));
        // The Player*ScoreTextView fields hold running totals over the partie: -40-60=-100,
        // 40+60=100, -40+60=20, 80+60=140 and -40-120=-160.
        assertEquals("2- \nGarde sans|-100|100|20|140|-160", texts(score, 1, R.id.numeroDonne, R.id.Player1ScoreTextView,
                R.id.Player2ScoreTextView, R.id.Player3ScoreTextView, R.id.Player4ScoreTextView, R.id.Player5ScoreTextView));
        View first = list(score).getChildAt(0), second = list(score).getChildAt(1);
        // The fourth and fifth saveLine arguments mark the seats shown as annonceur and appelé:
        // here Dan (3) and Bob (1).
        assertEquals(R.drawable.annonceur, res(first, R.id.imageViewAnnP4));
        assertEquals(R.drawable.appele, res(first, R.id.imageViewAppP2));
        // Dan's 80 is the best score of the row and gets the trophy; seats without a mark have no
        // image at all.
        assertEquals(R.drawable.trophy, res(first, R.id.imageViewTropheeP4));
        assertEquals(0, res(first, R.id.imageViewAnnP1) + res(first, R.id.imageViewTropheeP2));
        assertEquals(R.drawable.appele, res(second, R.id.imageViewAppP1));
        // Eve has the worst result of the second row (-120 in the hand, -160 in all), shown by the
        // broken trophy.
        assertEquals(R.drawable.broken_trophy, res(second, R.id.imageViewTropheeP5));
        // The column background is red for Alice (-60, total -100) and green for Carol (+60, total
        // 20).
        assertEquals(R.drawable.score_player_red_layout, res(second, R.id.Player1ScoreLayout));
        assertEquals(R.drawable.score_player_green_layout, res(second, R.id.Player3ScoreLayout));
    }

    @Test
    public void threeAndFourPlayersHideTheUnusedSeatsAndTheCalledPlayer() {
        // An appelé of -1 means no called player, as three-player hands have.
        saveLine(tournoi(3, 5, 2, 0), 0, 1, 0, -1, 60, "", 90, -30, -30);
        Score_Activity score = openScore(3, false);
        // With three players, seat 4 shows the tete_mort image and its won count is removed from
        // the layout.
        assertEquals(R.drawable.tete_mort, res(score.getWindow().getDecorView(), R.id.ImageView_Player4));
        assertEquals(View.GONE, score.findViewById(R.id.TextView_Player4Score).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.Player5LayoutInScore).getVisibility());
        // The fifth column of a row is only made invisible, not gone, so the constraint chain
        // still holds.
        assertEquals(View.INVISIBLE, list(score).getChildAt(0).findViewById(R.id.Player5ScoreLayout).getVisibility());
        // the hidden column keeps its place after column 4
        assertEquals(R.id.Player4ScoreLayout, ((ConstraintLayout.LayoutParams) list(score).getChildAt(0)
                .findViewById(R.id.Player5ScoreLayout).getLayoutParams()).leftToRight);
        // With no appelé, the details panel hides the whole called-player block.
        tapRow(list(score), 0);
        assertEquals(View.GONE, score.findViewById(R.id.layout_AppeleInDetails).getVisibility());

        saveLine(tournoi(4, 5, 2, 0), 0, 1, 3, -1, 60, "", -30, -30, -30, 90);
        score = openScore(4, false);
        // Dan's count is 0 because maxDonne is 5 and the single hand cannot end a partie.
        assertEquals("Dan|0", texts(score, -1, R.id.Player4Label, R.id.TextView_Player4Score));
        assertEquals(View.GONE, score.findViewById(R.id.Player5LayoutInScore).getVisibility());
    }

    @Test
    public void tapOnALineShowsItsDetails() {
        // The second saveLine argument is the bout count, shown as "Deux Bouts" for 2 in both
        // lines.
        int t = tournoi(5, 5, 2, 0);
        saveLine(t, 1, 2, 1, 3, 45, "Petit au bout (attaque)\n", -40, 80, -40, 40, -40);
        saveLine(t, 3, 2, 4, 4, 38, "", 100, 100, 100, 100, -400);
        Score_Activity score = openScore(5, false);
        int[] details = {R.id.textView_ContratInDetails, R.id.textView_BoutInDetails, R.id.textView_AnnonceurInDetails,
                R.id.textView_AppeleInDetails, R.id.textView_ScoreAttaqueInDetails, R.id.textView_optionsInDetails};

        tapRow(list(score), 0);
        assertEquals(View.VISIBLE, score.findViewById(R.id.Details_Alert).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.layout_AppeleInDetails).getVisibility());
        // The attack score is shown with its margin over the bouts threshold: 45 with two bouts
        // against 41 gives +4.
        assertEquals("Garde avec le chien|Deux Bouts|Bob|Dan|45(+4)|Petit au bout (attaque)\n", texts(score, -1, details));
        score.findViewById(R.id.button_OK_InDetails).performClick();
        assertEquals(View.GONE, score.findViewById(R.id.Details_Alert).getVisibility());
        tapRow(list(score), 1);
        // Eve is both annonceur and appelé here. 38 against 41 gives -3 and the word "chuté"; an
        // empty options text shows as "Pas d'options".
        assertEquals("Garde contre le chien|Deux Bouts|Eve|Eve|38(-3) chuté|Pas d'options", texts(score, -1, details));
    }

    @Test
    public void deletingALineRemovesItAndMovesTheDealerBackWrappingToTheLastSeat() {
        // Seat 0 deals, so stepping back one seat must wrap to seat 3 of four.
        int t = tournoi(4, 5, 2, 0);
        saveLine(t, 0, 1, 0, -1, 60, "", 90, -30, -30, -30);
        saveLine(t, 1, 1, 1, -1, 60, "", -60, 180, -60, -60);
        Score_Activity score = openScore(4, false);
        // The second swipe-menu item on row 1 removes the second hand.
        swipeMenuItem(list(score), 1, 1);

        // Deleting restarts the screen rather than refreshing it in place, so the new instance is
        // fetched with next.
        assertTrue(score.isFinishing());
        Score_Activity restarted = next(score, Score_Activity.class);
        List<ScoreLine> lines = new ScoresDB(RuntimeEnvironment.getApplication()).findAll();
        assertEquals(1, lines.size());
        assertEquals(90, lines.get(0).getPlayer1Score());
        // Only the first line (Alice's 90) remains, and the dealer has moved from 0 back to 3.
        assertEquals("3", dealerShown(restarted));
        assertEquals(1, list(restarted).getCount());
    }

    @Test
    public void editingALineWritesItBackInPlaceAndKeepsTheDealer() {
        // Bob (seat 1) deals; editing must not change that.
        int t = tournoi(4, 5, 2, 1);
        saveLine(t, 0, 1, 2, -1, 60, "", -30, -30, 90, -30);
        saveLine(t, 1, 1, 1, -1, 60, "", -60, 180, -60, -60);
        Score_Activity score = openScore(4, false);
        swipeMenuItem(list(score), 0, 0);
        NewScore_Activity newScore = next(score, NewScore_Activity.class);
        // Row 0 belongs to the line whose number is 1, and that number is what ends up in
        // ScoreLineEditedIndex.
        assertEquals(1, GlobalVariable.ScoreLineEditedIndex);

        // Only the contract changes, to Garde (index 1), while the annonceur stays at seat 2.
        newScore.findViewById(R.id.GardeLayout).performClick();
        newScore.findViewById(R.id.ValidateScoreBtn).performClick();
        Score_Activity back = next(newScore, Score_Activity.class);
        List<ScoreLine> lines = new ScoresDB(RuntimeEnvironment.getApplication()).findAll();
        assertEquals(2, lines.size());
        // The edited line stays first in the database with number 1, rather than being appended as
        // a new line.
        assertEquals("1 1 2", lines.get(0).getScoreLine_number() + " " + lines.get(0).getContratIndex()
                + " " + lines.get(0).getAnnonceurIndex());
        assertEquals(180, lines.get(1).getPlayer2Score());
        assertEquals("1", dealerShown(back));
        assertEquals("1- \nGarde avec", texts(back, 0, R.id.numeroDonne));
    }

    @Test
    public void lastHandShowsThePartieRankingThenTheTournoiWinners() {
        // Two hands per partie and two parties, so the third saved line plus one entered hand ends
        // the tournoi.
        int t = tournoi(4, 2, 2, 0);
        saveLine(t, 0, 1, 0, -1, 60, "", 50, -10, -20, -20);
        saveLine(t, 0, 1, 0, -1, 60, "", 10, 0, -5, -5);           // partie 1: Alice
        saveLine(t, 0, 1, 1, -1, 60, "", 0, 30, -10, -20);
        // Partie 2 totals are Alice 0-105=-105, Bob 30+35=65, Carol -10+35=25 and Dan -20+35=15.
        Score_Activity end = enterDefaultHand(openScore(4, false));      // Alice -105, the others +35

        assertEquals(View.VISIBLE, end.findViewById(R.id.PartieTerminee_Alert).getVisibility());
        // The ranking lists names and partie totals from highest to lowest.
        assertEquals("Bob|65|Carol|25|Dan|15|Alice|-105", texts(end, -1, R.id.PreInPartieTerminee,
                R.id.Score1InPartieTerminee, R.id.DeuInPartieTerminee, R.id.Score2InPartieTerminee,
                R.id.TroiInPartieTerminee, R.id.Score3InPartieTerminee, R.id.QuatInPartieTerminee,
                R.id.Score4InPartieTerminee));
        // Once the tournoi is over, no new hand can be entered.
        assertEquals(false, end.findViewById(R.id.imageView_NouveauScore).isEnabled());

        end.findViewById(R.id.button_OK_InPartieTerminee).performClick();
        assertEquals(View.GONE, end.findViewById(R.id.PartieTerminee_Alert).getVisibility());
        assertEquals(View.VISIBLE, end.findViewById(R.id.TournoiTerminee_Alert).getVisibility());
        // Alice won partie 1 and Bob partie 2. Tied winners are joined by a newline and share one
        // count.
        assertEquals("Alice\nBob|1Partie(s)", texts(end, -1, R.id.WinnerInTournoiTermineTextView,
                R.id.ScoreWinnerInTournoiTermineTextView));
        end.findViewById(R.id.button_Nouveau_InTournoiTermine).performClick();
        next(end, Tournoi_Activity.class);
        end.findViewById(R.id.button_Details_InTournoiTermine).performClick();
        next(end, Detailed_Score_Activity.class);
    }

    @Test
    public void partiesWonCountEveryTiedPlayerAndSkipTheUnfinishedPartie() {
        // Three players, two hands per partie, three parties; only five lines are saved, so partie
        // 3 is still open.
        int t = tournoi(3, 2, 3, 0);
        saveLine(t, 0, 1, 0, -1, 60, "", 20, 10, -30);
        // Partie 1 totals are Alice 30, Bob 30 and Carol -60, so both tied players are credited.
        saveLine(t, 0, 1, 1, -1, 60, "", 10, 20, -30);             // partie 1: Alice and Bob tie
        saveLine(t, 0, 1, 2, -1, 60, "", -30, -30, 60);
        saveLine(t, 0, 1, 1, -1, 60, "", -10, 20, -10);            // partie 2: Carol
        saveLine(t, 0, 1, 0, -1, 60, "", 60, -30, -30);            // partie 3 under way
        Score_Activity score = openScore(3, false);
        // Carol wins partie 2 with 60-10=50; the lone hand of partie 3 credits nobody.
        assertEquals("1|1|1", texts(score, -1, WON[0], WON[1], WON[2]));
        // The list holds only the one hand of the unfinished partie 3.
        assertEquals(1, list(score).getCount());
        assertEquals(View.GONE, score.findViewById(R.id.PartieTerminee_Alert).getVisibility());
    }

    @Test
    public void aFullTournoiFromTheArchiveKeepsItsLastPartieAndIgnoresLinesBeyondItsSize() {
        // The sizes allow four hands, yet six lines are saved; the last two stand for hands past
        // the end.
        int t = tournoi(4, 2, 2, 0);
        saveLine(t, 0, 1, 0, -1, 60, "", 90, -30, -30, -30);
        saveLine(t, 0, 1, 0, -1, 60, "", 90, -30, -30, -30);       // partie 1: Alice
        saveLine(t, 0, 1, 3, -1, 60, "", -30, -30, -30, 90);
        saveLine(t, 0, 1, 3, -1, 60, "", -30, -30, -30, 90);       // partie 2: Dan
        saveLine(t, 0, 1, 1, -1, 60, "", -300, 900, -300, -300);   // a partie beyond the size
        saveLine(t, 0, 1, 1, -1, 60, "", -300, 900, -300, -300);   // (maxPartie lowered since)
        // The second argument is true, as for a tournoi opened from the archive in the test's
        // name.
        Score_Activity score = openScore(4, true);
        assertEquals("1|0|0|1", texts(score, -1, WON[0], WON[1], WON[2], WON[3]));
        assertEquals(2, list(score).getCount());
        // The list shows partie 2, the last that fits, with Dan's running total 90+90=180. The
        // 900-point lines are dropped.
        assertEquals("180", texts(score, 1, R.id.Player4ScoreTextView));
        assertEquals(View.GONE, score.findViewById(R.id.PartieTerminee_Alert).getVisibility());
        // The ranking panel stays closed even though the tournoi is complete, while new hands stay
        // disabled.
        assertEquals(false, score.findViewById(R.id.imageView_NouveauScore).isEnabled());
    }

    @Test
    public void aHandEnteredMidPartieDoesNotOpenTheRankingPanelOfAnotherTournoi() {
        // Two identical tournois, each with partie 1 just completed.
        for (int n = 0; n < 2; n++) {
            int t = tournoi(4, 2, 3, 0);
            saveLine(t, 0, 1, 0, -1, 60, "", 90, -30, -30, -30);
            saveLine(t, 0, 1, 0, -1, 60, "", 90, -30, -30, -30);
        }
        // This hand opens partie 2 of three, so no partie ends and the panel stays hidden.
        Score_Activity score = enterDefaultHand(openScore(4, false));
        assertEquals(View.GONE, score.findViewById(R.id.PartieTerminee_Alert).getVisibility());
        score.findViewById(R.id.imageView_back).performClick();
        Tournoi_Activity tournois = next(score, Tournoi_Activity.class);
        // Row 1 of the tournoi list opens the other tournoi, which must not show a ranking panel
        // carried over from the first.
        tapRow(tournois.findViewById(R.id.Tournoi_enCours_List_View), 1);
        Score_Activity other = next(tournois, Score_Activity.class);
        assertEquals(View.GONE, other.findViewById(R.id.PartieTerminee_Alert).getVisibility());
    }

    @Test
    public void playerSheetTakesACameraPhotoMakesTheDealerAndCancels() {
        tournoi(4, 5, 2, 0);
        Score_Activity score = openScore(4, false);
        View sheet = score.findViewById(R.id.Action_Sheet_Alert);
        // Tapping a seat's header block opens the action sheet for that seat.
        score.findViewById(R.id.Player2LayoutInScore).performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals("Prendre une photo|Choisir une photo|Editer le nom du joueur|Définir comme distributeur|Annuler",
                texts(score, -1, R.id.item1InAlert, R.id.item2InAlert, R.id.item3InAlert, R.id.item4InAlert,
                        R.id.CancelInAlertActionSheet));
        score.findViewById(R.id.CancelInAlertActionSheet).performClick();
        assertEquals(View.GONE, sheet.getVisibility());

        score.findViewById(R.id.Player3LayoutInScore).performClick();
        // The fourth item makes Carol (seat 2) the dealer and restarts the screen.
        score.findViewById(R.id.item4InAlert).performClick();
        assertTrue(score.isFinishing());
        score = next(score, Score_Activity.class);
        assertEquals("2", dealerShown(score));

        score.findViewById(R.id.Player2LayoutInScore).performClick();
        score.findViewById(R.id.item1InAlert).performClick();
        // The first item starts the camera for a result, which the test then answers with a red
        // bitmap in the "data" extra.
        IntentForResult camera = shadowOf(score).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(score).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", bitmap(3, 3, Color.RED)));
        assertEquals(Color.RED, photo(score, R.id.ImageView_Player2).getPixel(0, 0));
        assertEquals(Color.RED, profilePhoto("Bob").getPixel(0, 0));
        // Rebuilding the screen from the same intent shows that the photo came from the saved
        // profile, not only from the view.
        Score_Activity again = Robolectric.buildActivity(Score_Activity.class, score.getIntent()).setup().get();
        assertEquals(Color.RED, photo(again, R.id.ImageView_Player2).getPixel(0, 0));
        assertEquals(Color.GRAY, photo(again, R.id.ImageView_Player3).getPixel(0, 0));
    }

    /** Answers the orientation query as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Registered under the authority "test.gallery", this provider answers every query with
         * one row whose orientation is 90.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.ORIENTATION});
            cursor.addRow(new Object[]{90});
            return cursor;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryPhotoIsReducedTurnedUprightShownAndSaved() {
        tournoi(3, 5, 2, 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap(300, 200, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://test.gallery/photo.png");
        // The picked URI is served from the PNG bytes, while the provider answers the orientation
        // query for the same URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Score_Activity score = openScore(3, false);

        score.findViewById(R.id.Player1LayoutInScore).performClick();
        score.findViewById(R.id.item2InAlert).performClick();
        IntentForResult chooser = shadowOf(score).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The chooser wraps an ACTION_PICK intent; the result carries the picked URI as its data.
        shadowOf(score).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Bitmap shown = photo(score, R.id.ImageView_Player1);
        // The 300x200 picture is halved to 150x100 and turned a quarter turn to 100x150, so the
        // centre (50, 75) is still green.
        assertEquals("100x150", shown.getWidth() + "x" + shown.getHeight()); // half size, a quarter turn
        assertEquals(Color.GREEN, shown.getPixel(50, 75));
        // The saved profile photo has the same reduced, upright size as the shown one.
        assertEquals(150, profilePhoto("Alice").getHeight());
    }

    @Test
    public void renameRefusesAnEmptyOrRepeatedNameAndSavesAGoodOne() {
        tournoi(4, 5, 2, 0);
        Score_Activity score = openScore(4, false);
        score.findViewById(R.id.Player2LayoutInScore).performClick();
        score.findViewById(R.id.item3InAlert).performClick();
        assertEquals(View.VISIBLE, score.findViewById(R.id.NewPlayerName_Alert).getVisibility());
        TextView field = score.findViewById(R.id.NewPlayerEditText);
        View ok = score.findViewById(R.id.OKButtonNewPlayerName);

        // An empty field is refused with a message and does not restart the screen.
        ok.performClick();
        assertEquals("* Veuillez renseigner un nouveau nom", texts(score, -1, R.id.textMessageInNewPlayerName));
        field.setText("Dan");
        ok.performClick();
        // A name already held by another player is refused and the field is cleared, hence the
        // empty text after the separator.
        assertEquals("* Veuillez renseigner un nom différent des noms des autres joueurs|",
                texts(score, -1, R.id.textMessageInNewPlayerName, R.id.NewPlayerEditText));
        assertNull(shadowOf(score).getNextStartedActivity());

        field.setText("Zoe");
        ok.performClick();
        // An accepted name restarts the screen so that the header shows Zoe.
        assertTrue(score.isFinishing());
        score = next(score, Score_Activity.class);
        assertEquals("Zoe", texts(score, -1, R.id.Player2Label));
        score.findViewById(R.id.Player1LayoutInScore).performClick();
        score.findViewById(R.id.item3InAlert).performClick();
        // Cancelling also restarts the screen, and the rename panel comes back hidden.
        score.findViewById(R.id.CancelButtonNewPlayerName).performClick();
        assertTrue(score.isFinishing());
        assertEquals(View.GONE, next(score, Score_Activity.class).findViewById(R.id.NewPlayerName_Alert).getVisibility());
        // The rename is written into the stored tournoi; seat 1 is untouched.
        Tournoi saved = new TournoisDB(RuntimeEnvironment.getApplication()).findAll().get(0);
        assertEquals("Alice|Zoe", saved.getPlayer1() + "|" + saved.getPlayer2());
        // A profile named Zoe exists and has a photo after the rename.
        assertEquals(true, profilePhoto("Zoe") != null);
    }
}
