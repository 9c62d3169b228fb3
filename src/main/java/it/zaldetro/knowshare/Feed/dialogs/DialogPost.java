/*
 * Opens a post in a full-screen dialog, fills the shared post view from the Post object passed in,
 * and keeps a comment list in step with the store. Reading and writing comments both go through
 * one collection reference built in the constructor. After each successful write the whole list is
 * fetched again, and each fetch sets the post's comment count from the number of documents read.
 */
package it.zaldetro.knowshare.Feed.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import it.zaldetro.knowshare.Feed.adapters.AdapterComments;
import it.zaldetro.knowshare.Feed.entita.Comment;
import it.zaldetro.knowshare.Feed.entita.Post;
import it.zaldetro.knowshare.Feed.views.PostView;
import it.zaldetro.knowshare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen view of one post: the whole text with a working like button, its comments from
 * posts/{postId}/comments in the order written, and a field to add one. The counts are written
 * back to the post, so its card shows them when it is next bound.
 */
public class DialogPost extends Dialog {

    /**
     * The same Post object the caller holds, so counts set on it here are seen by whoever else
     * holds it.
     */
    private Post post;
    private CollectionReference commentsRef;
    private ArrayList<Comment> comments;
    private AdapterComments adapterComments;
    private EditText editComment;

    public DialogPost(Context context, Post post) {
        super(context, R.style.fullScreeDialog);
        this.post = post;
        // Built once from the post id, so every read and write in this dialog targets
        // posts/{postId}/comments of that one post.
        this.commentsRef = FirebaseFirestore.getInstance().collection("posts").document(post.getPostId()).collection("comments");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_post);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        PostView postView = findViewById(R.id.post_view);
        postView.setImgPropic(post.getUserPropic());
        postView.setTextNickname(post.getNickname());
        postView.setTextTitle(post.getTitle());
        postView.setTextText(post.getText());
        postView.setTextLikes("" + post.getLikes());
        // The Post object itself is handed over, so the view works on the same object the caller's
        // card shows.
        postView.setIsPostView(true, post);
        // The text scrolls within a third of the screen, leaving room for the comments
        postView.setScrollHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);

        comments = new ArrayList<>();
        // The adapter keeps this very list, and getComments refills it in place, so one
        // notifyDataSetChanged is enough to redraw it.
        adapterComments = new AdapterComments(comments);
        RecyclerView rvComments = findViewById(R.id.rv_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(getContext()));
        rvComments.setAdapter(adapterComments);

        editComment = findViewById(R.id.edit_comment);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });

        // The first load; later loads run only after a successful send.
        getComments();
    }

    // Comment ids start with their time, so the store lists them in the order written
    private void getComments() {
        commentsRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Cleared before refilling, so a reload after a send shows each comment once
                    // and does not append the whole list again.
                    comments.clear();
                    for (DocumentSnapshot snap : task.getResult().getDocuments()) {
                        Comment comment = new Comment(snap.getId());
                        comment.setText(snap.getString("text"));
                        comment.setUserNickname(snap.getString("nickname"));
                        comments.add(comment);
                    }
                    // The count is the number of documents just read, so two comments give 2,
                    // replacing whatever the post held.
                    post.setComments(comments.size());
                    adapterComments.notifyDataSetChanged();
                }
            }
        });
    }

    // An empty comment is told to the user and not sent
    private void sendComment() {
        // Trimmed, so input of only spaces counts as empty and is refused.
        String text = editComment.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Map<String, Object> document = new HashMap<>();
        document.put("text", text);
        document.put("nickname", user.getDisplayName());
        // The id joins the time in milliseconds and the user's uid, so 1000 and "u1" give
        // "1000_u1".
        commentsRef.document(System.currentTimeMillis() + "_" + user.getUid()).set(document).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    editComment.setText("");
                    // Reloads from the store instead of appending locally, so the list order and
                    // the post's count come from the stored documents.
                    getComments();
                } else {
                    // On failure the typed text stays in the field.
                    Toast.makeText(getContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
