/*
 * Robolectric tests of the feed as a signed-up user sees it. The first test publishes through the
 * write dialog and checks that an empty title is refused. It then reads the cards back newest
 * first, with the long text cut and the end-of-feed mark on the last card. The second test seeds
 * 25 posts directly and checks that the feed shows 20, then loads the other five from the last
 * card's button.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() throws Exception {
        resetStubs();
    }

    /**
     * Opens the writer from the feed's button, fills both fields and presses publish; the caller
     * checks what follows.
     */
    private static void publish(MainActivity main, String title, String text) {
        click(screen(main).requireView(), R.id.btn_write);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.edit_title, title);
        type(form, R.id.edit_text, text);
        click(form, R.id.btn_publish);
    }

    @Test
    public void writtenPostsShowNewestFirstAndTheLastCardEndsTheFeed() throws Exception {
        signUp("ada");
        MainActivity main = startMain();

        publish(main, "", "no title");
        assertEquals(main.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        // A refused post leaves the dialog open, and the store is then checked to hold no post.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(FirebaseFirestore.getInstance().collection("posts").get().getResult().getDocuments().isEmpty());

        // 200 copies of 'x', which is longer than the 150-character preview.
        String longText = new String(new char[200]).replace('\0', 'x');
        for (String title : new String[] {"first", "second", "third"}) {
            publish(main, title, title.equals("second") ? longText : "text of " + title);
            // Each publish succeeds and closes its dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // A short pause so that consecutive posts get different millisecond ids.
            Thread.sleep(2);
        }

        RecyclerView feed = screen(main).requireView().findViewById(R.id.rv_feed);
        assertEquals(3, feed.getAdapter().getItemCount());
        String[] titles = {"third", "second", "first"};
        for (int i = 0; i < 3; i++) {
            View card = row(feed, i);
            assertEquals(titles[i], text(card, R.id.text_title));
            assertEquals("ada", text(card, R.id.text_nickname));
            assertEquals("0", text(card, R.id.text_likes));
            assertEquals("0", text(card, R.id.text_comments));
            // Only the last card, the oldest of the three, shows the end-of-feed mark. No card
            // offers to load more, since there are fewer posts than a page.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, card.findViewById(R.id.text_nomoreposts).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.btn_loadmore).getVisibility());
        }
        assertEquals("text of third", text(row(feed, 0), R.id.text_text));
        // The 200-character text is cut to 150 characters plus "...".
        assertEquals(longText.substring(0, 150) + "...", text(row(feed, 1), R.id.text_text));
    }

    @Test
    public void theFeedPagesByTwentyPosts() {
        String uid = signUp("ada").getUid();
        long now = System.currentTimeMillis() / 1000;
        // Timestamps run from now-100 to now-76, so post 24 is the newest and post 0 the oldest.
        for (int i = 0; i < 25; i++)
            post(uid, "post " + i, now - 100 + i);
        MainActivity main = startMain();

        RecyclerView feed = screen(main).requireView().findViewById(R.id.rv_feed);
        assertEquals(20, feed.getAdapter().getItemCount());
        View last = row(feed, 19);
        // The first page holds posts 24 down to 5. Its last card has no end mark, because more
        // posts remain.
        assertEquals("post 5", text(last, R.id.text_title));
        assertEquals(View.GONE, last.findViewById(R.id.text_nomoreposts).getVisibility());
        click(last, R.id.btn_loadmore);

        // Pressing load more adds the five older posts, ending with post 0, whose card carries the
        // end mark.
        assertEquals(25, feed.getAdapter().getItemCount());
        assertEquals("post 0", text(row(feed, 24), R.id.text_title));
        assertEquals(View.VISIBLE, row(feed, 24).findViewById(R.id.text_nomoreposts).getVisibility());
    }
}
