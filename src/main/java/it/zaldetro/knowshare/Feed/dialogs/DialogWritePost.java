/*
 * Collects a title and a text, then writes the post and its entry in the author's list as two
 * chained writes, with the activity's loading state shown meanwhile. Only when both writes succeed
 * is the feed asked to reload and the dialog closed. Otherwise the store's error message is shown,
 * and the dialog stays open with what was typed.
 */
package it.zaldetro.knowshare.Feed.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.R;
import it.zaldetro.knowshare.entitita.Utente;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen editor of a new post. The post is written as posts/{id} and listed under
 * users/{uid}/posts/{id}, the id being "<milliseconds>_<uid>" so that the feed and the profile
 * find the author after the underscore.
 */
public class DialogWritePost extends Dialog {

    /**
     * Used for the context, the hosting activity and the feed reload after publishing.
     */
    private FragmentFeed fragmentFeed;
    /**
     * Supplies the uid used both in the id and in the path of the author's list.
     */
    private Utente utente;
    private EditText editTitle, editText;

    public DialogWritePost(FragmentFeed fragmentFeed, Utente utente) {
        super(fragmentFeed.requireContext(), R.style.fullScreeDialog);
        this.fragmentFeed = fragmentFeed;
        this.utente = utente;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_write_post);
        editTitle = findViewById(R.id.edit_title);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
    }

    // An empty title or text is told to the user and nothing is written
    private void publish() {
        String title = editTitle.getText().toString().trim();
        String text = editText.getText().toString().trim();
        if (title.isEmpty() || text.isEmpty()) {
            Toast.makeText(getContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // The host must be MainActivity, because its loading calls are used below.
        MainActivity activity = (MainActivity) fragmentFeed.requireActivity();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // One clock reading serves both the id and the timestamp, so they agree. For example,
        // 1234567 ms gives the id "1234567_<uid>" and the timestamp 1234, since integer division
        // drops the rest.
        long millis = System.currentTimeMillis();
        String id = millis + "_" + utente.getUid();

        Map<String, Object> post = new HashMap<>();
        post.put("title", title);
        post.put("text", text);
        // The feed pages by this timestamp, in seconds
        post.put("timestamp", millis / 1000);
        Map<String, Object> userPost = new HashMap<>();
        // The author's entry holds only the id; the post's fields live in posts/{id}.
        userPost.put("id", id);

        // Paired with stopLoading in the completion listener, which runs on success and on failure
        // alike.
        activity.startLoading();
        // onSuccessTask starts the second write only after the first succeeds, and a failure of
        // either reaches the listener below as a failed task.
        db.collection("posts").document(id).set(post).onSuccessTask(new SuccessContinuation<Void, Void>() {
            @NonNull
            @Override
            public Task<Void> then(Void unused) {
                return db.collection("users").document(utente.getUid()).collection("posts").document(id).set(userPost);
            }
        }).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                activity.stopLoading();
                if (task.isSuccessful()) {
                    // The feed reloads so the new post is there when the dialog closes.
                    fragmentFeed.getPosts(false);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
