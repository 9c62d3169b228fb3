/*
 * resetStubs must run before a test first calls getInstance, because FirebaseAuth and
 * FirebaseFirestore each hand out one lazily made instance; clearing it makes the next call build
 * an empty one. signUp and post write data in the shapes the app's own screens use. The helpers
 * that act on views call idle afterwards, so that posted callbacks and fragment changes run before
 * the test reads the screen.
 */
package it.zaldetro.knowshare;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Steps shared by the tests: an empty sign-in service and store, an account, and UI actions. */
final class TestSupport {

    /** The stand-ins keep their data in singletons, which outlive a single test. */
    static void resetStubs() throws Exception {
        for (Class<?> type : new Class<?>[] {FirebaseAuth.class, FirebaseFirestore.class}) {
            // The field is reached by reflection because the stubs offer no reset, so it must stay
            // named instance in both classes.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static field to null makes getInstance build a fresh, empty service on
            // its next call.
            instance.set(null, null);
        }
    }

    /** Runs what is due on the main thread, layout frames included. */
    static void idle() {
        // Advancing the fake clock by 100 ms, rather than running only what is due now, also runs
        // work posted with a delay inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** An account made and signed in as FragmentRegister makes it. */
    static FirebaseUser signUp(String nickname) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(nickname + "@example.com", "secret1");
        FirebaseUser user = auth.getCurrentUser();
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(nickname).build());
        Map<String, Object> document = new HashMap<>();
        document.put("nickname", nickname);
        // The users/<uid> document holds only the nickname field.
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).set(document);
        return user;
    }

    /** A post stored as DialogWritePost stores it. */
    static String post(String uid, String title, long timestamp) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The id is the timestamp times 1000, then an underscore and the uid; for example,
        // timestamp 1700 and uid u1 give 1700000_u1.
        String id = timestamp * 1000 + "_" + uid;
        Map<String, Object> post = new HashMap<>();
        post.put("title", title);
        post.put("text", "text of " + title);
        post.put("timestamp", timestamp);
        db.collection("posts").document(id).set(post);
        Map<String, Object> userPost = new HashMap<>();
        userPost.put("id", id);
        // Each post is also listed under users/<uid>/posts, with only its id.
        db.collection("users").document(uid).collection("posts").document(id).set(userPost);
        return id;
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static Fragment screen(FragmentActivity activity) {
        // Null when the container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * No idle follows, because setting the text needs no posted work before it can be read.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at a position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out first, since findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
