/*
 * Robolectric tests of the profile. The first test seeds one post by bob and two by ada, and marks
 * bob's post as liked by writing posts/{id}/likes/{uid}. It then checks that ada's profile lists
 * her posts newest first and shows the liked post with its author, and that the liked post opens
 * in DialogPost. The second test checks isBackgroundLight on four colours.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import it.zaldetro.knowshare.Feed.dialogs.DialogPost;
import it.zaldetro.knowshare.entitita.Utente;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        resetStubs();
    }

    @Test
    public void theProfileListsMyPostsAndThoseILiked() {
        long now = System.currentTimeMillis() / 1000;
        // The id that post returns is used to place the like under that post.
        String bobs = post(signUp("bob").getUid(), "bob's", now - 30);
        String ada = signUp("ada").getUid();
        post(ada, "mine 1", now - 20);
        post(ada, "mine 2", now - 10);
        Map<String, Object> like = new HashMap<>();
        like.put("like", 1);
        // A like is a document, named by the liker's uid, under the post.
        FirebaseFirestore.getInstance().collection("posts").document(bobs).collection("likes").document(ada).set(like);

        MainActivity main = startMain();
        main.<BottomNavigationView>findViewById(R.id.bottom_nav).setSelectedItemId(R.id.menu_profile);
        idle();
        View profile = screen(main).requireView();
        assertEquals("ada", text(profile, R.id.text_name));

        RecyclerView mine = profile.findViewById(R.id.rv_myposts);
        assertEquals(2, mine.getAdapter().getItemCount());
        // Newest first, since "mine 2" is ten seconds newer.
        assertEquals("mine 2", text(row(mine, 0), R.id.text_title));
        assertEquals("mine 1", text(row(mine, 1), R.id.text_title));
        RecyclerView liked = profile.findViewById(R.id.rv_liked);
        assertEquals(1, liked.getAdapter().getItemCount());
        assertEquals("bob's", text(row(liked, 0), R.id.text_title));
        // The author's nickname is shown, so the card reads bob even though ada is signed in.
        assertEquals("bob", text(row(liked, 0), R.id.text_nickname));

        click(row(liked, 0), R.id.text_title);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogPost);
        assertEquals("text of bob's", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_text));
    }

    @Test
    public void aBackgroundIsLightByItsWeightedBrightness() {
        Utente utente = new Utente(null);
        // Orange (255,100,0) must read as light and blue (0,100,255) as dark. They share the same
        // green and swap 255 between red and blue, so red must weigh more than blue in the
        // brightness.
        int[] light = {Color.WHITE, Color.rgb(255, 100, 0)};
        int[] dark = {Color.BLACK, Color.rgb(0, 100, 255)};
        for (int colour : light) {
            // Only the first colour varies; the other three stay 0.
            utente.setColors(colour, 0, 0, 0);
            assertTrue(Integer.toHexString(colour), utente.isBackgroundLight());
        }
        for (int colour : dark) {
            utente.setColors(colour, 0, 0, 0);
            assertFalse(Integer.toHexString(colour), utente.isBackgroundLight());
        }
    }
}
