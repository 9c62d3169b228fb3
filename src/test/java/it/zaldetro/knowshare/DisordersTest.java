/*
 * Robolectric tests of the personality-disorder tab and its test dialog, run with a signed-up user
 * and the main activity started. The first test walks from the tab's list into one disorder and
 * checks that confirming with no answers is refused. It then scores all-low, middle and all-high
 * answers and expects an ad after each result. The second test gives DialogPDTest fixed answers to
 * find where the wording of the result changes.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.zaldetro.knowshare.PDTest.dialogs.DialogPDTest;
import it.zaldetro.knowshare.PDTest.entita.Disorder;
import it.zaldetro.knowshare.PDTest.entita.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DisordersTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        resetStubs();
        signUp("ada");
        main = startMain();
    }

    /**
     * Reads the text of the standard message view of an alert dialog.
     */
    private static String message(Dialog alert) {
        return text(alert.getWindow().getDecorView(), android.R.id.message);
    }

    /** Glide decodes off the main thread, so this waits a while for the picture to show. */
    private static Drawable picture(View root, int id) throws InterruptedException {
        ImageView image = root.findViewById(id);
        // Up to 100 tries 20 ms apart, about two seconds, stopping as soon as a drawable is set;
        // null is returned if none arrives.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return image.getDrawable();
    }

    /** Opens the test, picks the same choice for every statement and confirms. */
    private AlertDialog confirmTest(View disorderDialog, int choice) {
        click(disorderDialog, R.id.btn_pdtest);
        View test = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView statements = test.findViewById(R.id.rv_test);
        // A choice of 0 clicks nothing, which leaves every statement unanswered.
        for (int i = 0; choice != 0 && i < statements.getAdapter().getItemCount(); i++)
            click(row(statements, i), choice);
        click(test, R.id.btn_confirm);
        // The dialog shown on confirm, which is either the refusal or the result.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTabListsTheTestsAndScoresOne() throws Exception {
        // Switches tabs through the bottom bar, then idles so the fragment is in place before it
        // is read.
        main.<BottomNavigationView>findViewById(R.id.bottom_nav).setSelectedItemId(R.id.menu_pd);
        idle();
        RecyclerView list = screen(main).requireView().findViewById(R.id.rv_disorders);
        // Ten disorders. Rows are read by position, so the order of the list matters.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Avoidant personality disorder", text(row(list, 0), R.id.text_disorder));
        assertEquals("Paranoid personality disorder", text(row(list, 3), R.id.text_disorder));
        assertNotNull(picture(row(list, 3), R.id.img_disorder));

        row(list, 3).performClick();
        idle();
        View disorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Paranoid", text(disorder, R.id.txt_nome_dialog));
        assertTrue(text(disorder, R.id.txt_disturbo_desc).startsWith("A lasting distrust"));
        assertNotNull(picture(disorder, R.id.img_disturbo));

        AlertDialog unanswered = confirmTest(disorder, 0);
        // With nothing answered, confirming shows the answerall message and no score.
        assertEquals(main.getString(R.string.answerall), message(unanswered));
        unanswered.dismiss();
        ShadowDialog.getLatestDialog().dismiss();

        // Choosing the first, third and fifth option for every statement is expected to score 0,
        // half and all of the 16 points, which fall in the no, medium and high bands.
        int[] choices = {R.id.radio_1, R.id.radio_3, R.id.radio_5};
        String[] results = {main.getString(R.string.resultno, 0, 16), main.getString(R.string.resultmed, 8, 16),
                main.getString(R.string.resulthigh, 16, 16)};
        for (int i = 0; i < 3; i++) {
            AlertDialog result = confirmTest(disorder, choices[i]);
            assertEquals(results[i], message(result));
            // Accepting the result closes it, and an ad dialog follows whose content's first child
            // reads "Ad".
            result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(result.isShowing());
            ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void theResultBandsTurnAtTwoAndFourFifths() {
        // Five answers give at most 20 points. A score of 7 falls in the lowest band, 8 (two
        // fifths) and 15 fall in the middle band, and 16 (four fifths) falls in the highest.
        int[][] answers = {{4, 3, 0, 0, 0}, {4, 4, 0, 0, 0}, {4, 4, 4, 3, 0}, {4, 4, 4, 4, 0}};
        int[] bands = {R.string.resultno, R.string.resultmed, R.string.resultmed, R.string.resulthigh};
        for (int i = 0; i < answers.length; i++) {
            ArrayList<Question> questions = new ArrayList<>();
            int points = 0;
            for (int answer : answers[i]) {
                Question question = new Question("statement");
                question.setAnswer(answer);
                questions.add(question);
                points += answer;
            }
            // The disorder is built by hand, so the score depends only on these answers.
            Disorder disorder = new Disorder("P", "Paranoid personality disorder", "", R.drawable.paranoid);
            disorder.addQuestions(questions);
            DialogPDTest test = new DialogPDTest(main, disorder);
            test.show();
            click(test.getWindow().getDecorView(), R.id.btn_confirm);
            // Expects the band's text filled with the points scored and the maximum of 20.
            assertEquals(main.getString(bands[i], points, 20), message(ShadowDialog.getLatestDialog()));
        }
    }
}
