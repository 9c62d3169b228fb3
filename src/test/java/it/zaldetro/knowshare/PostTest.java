/*
 * Robolectric test of opening a post from the feed as a user other than its author. It checks that
 * the dialog shows the full post and that a second like from the same user leaves the count at 1.
 * It also checks that an empty comment is refused and that two comments are listed in the order
 * sent. Finally, the feed card, rebound after the dialog closes, must show the new counts.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.zaldetro.knowshare.Feed.dialogs.DialogPost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Before
    public void setUp() throws Exception {
        resetStubs();
    }

    @Test
    public void anOpenedPostTakesOneLikePerUserAndCommentsInOrder() throws Exception {
        // Bob's post is stored ten seconds in the past; ada then signs up and is the user who
        // acts.
        post(signUp("bob").getUid(), "Hello", System.currentTimeMillis() / 1000 - 10);
        signUp("ada");
        MainActivity main = startMain();

        RecyclerView feed = screen(main).requireView().findViewById(R.id.rv_feed);
        click(row(feed, 0), R.id.text_title);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPost);
        View view = dialog.getWindow().getDecorView();
        assertEquals("text of Hello", text(view, R.id.text_text));
        assertEquals("bob", text(view, R.id.text_nickname));

        click(view, R.id.btn_likes);
        assertEquals("1", text(view, R.id.text_likes));
        // A second press by the same user keeps the count at 1.
        click(view, R.id.btn_likes);
        assertEquals("1", text(view, R.id.text_likes));

        click(view, R.id.btn_send);
        assertEquals(main.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        for (String comment : new String[] {"nice", "thanks"}) {
            type(view, R.id.edit_comment, comment);
            click(view, R.id.btn_send);
            // Makes the two comment ids differ in their millisecond prefix, which fixes their
            // order.
            Thread.sleep(2);
        }
        RecyclerView comments = view.findViewById(R.id.rv_comments);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("nice", text(row(comments, 0), R.id.text_comment));
        assertEquals("thanks", text(row(comments, 1), R.id.text_comment));
        assertEquals("ada", text(row(comments, 1), R.id.text_nickname));

        click(view, R.id.btn_exit);
        assertFalse(dialog.isShowing());
        // Rebinding the card shows the counts the dialog put into the shared Post: one like and
        // two comments.
        feed.getAdapter().notifyDataSetChanged();
        assertEquals("1", text(row(feed, 0), R.id.text_likes));
        assertEquals("2", text(row(feed, 0), R.id.text_comments));
    }
}
