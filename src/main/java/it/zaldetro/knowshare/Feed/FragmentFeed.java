/*
 * Shows the feed of posts. getPosts first reads the total post count, then a page of up to 20
 * posts ordered newest first. For each post it starts three independent lookups: the author's
 * nickname and picture, the like count and the comment count. The posts list is shared with
 * AdapterFeed, which shows whatever the list holds when notified, so entries appear at once and
 * fill in as the lookups finish. currentLimit is the paging cursor, a timestamp in seconds that
 * moves to the oldest post seen, so a call with more set resumes below the previous page. A button
 * opens DialogWritePost for the signed-in user.
 */
package it.zaldetro.knowshare.Feed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import it.zaldetro.knowshare.Feed.adapters.AdapterFeed;
import it.zaldetro.knowshare.Feed.dialogs.DialogWritePost;
import it.zaldetro.knowshare.Feed.entita.Post;
import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.R;
import it.zaldetro.knowshare.entitita.Utente;

import java.util.ArrayList;

public class FragmentFeed extends Fragment {

    private MainActivity activity;
    private Utente utente;

    private FirebaseFirestore db;

    private RecyclerView feedRV;
    /**
     * Filled and cleared here. AdapterFeed reads the same list object, so changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<Post> posts;

    private AppCompatButton btnWrite;

    private AdapterFeed adapterFeed;
    /**
     * Total number of documents in posts, handed to the adapter to decide whether more pages
     * remain; it stays zero until the first count query succeeds.
     */
    private int postsCount = 0;

    /**
     * Paging cursor in seconds, compared against each post's timestamp field; getPosts resets it
     * before a fresh load.
     */
    private long currentLimit = System.currentTimeMillis() / 1000;

    public FragmentFeed(MainActivity activity, Utente utente) {
        this.activity = activity;
        this.utente = utente;


        this.posts = new ArrayList<>();
        this.db = FirebaseFirestore.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feed hides the activity's toolbar and paints the status bar in the primary colour.
        this.activity.hideToolbar();
        getActivity().getWindow().setStatusBarColor(getActivity().getColor(R.color.colorPrimary));

        // The adapter is built here, before the view exists, because getPosts below notifies it;
        // onCreateView then attaches this same instance.
        adapterFeed = new AdapterFeed(posts, postsCount, this);

        getPosts(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feed, container, false);

        btnWrite = v.findViewById(R.id.btn_write);
        btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogWritePost dialogWritePost = new DialogWritePost(FragmentFeed.this, utente);
                dialogWritePost.show();

                // The dialog is stretched to fill the screen, and its layout stays put when the
                // keyboard opens.
                WindowManager.LayoutParams lp = dialogWritePost.getWindow().getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogWritePost.getWindow().setAttributes(lp);
                dialogWritePost.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        });

        feedRV = v.findViewById(R.id.rv_feed);
        feedRV.setLayoutManager(new LinearLayoutManager(getContext()));
        feedRV.setAdapter(adapterFeed);

        return v;
    }

    // Loads the next page of posts; when "more" is false the feed restarts from now.
    public void getPosts(boolean more){
        // A fresh load resets the cursor to the second after now, so that posts of this very
        // second come after it, and empties the list before the first page is fetched.
        if (!more) {
            currentLimit = System.currentTimeMillis() / 1000 + 1;
            posts.clear();
        }

        // This first query fetches every post only to count them, and the page query runs only
        // after the count succeeds, so a failed count loads nothing. After a fresh load, a failure
        // leaves the list empty because it was cleared above.
        db.collection("posts").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){

                    postsCount = task.getResult().getDocuments().size();
                    adapterFeed.updatePostsCount(postsCount);

                    // Newest first, starting strictly after the cursor. Example: a fresh load at
                    // 1000 seconds sets the cursor to 1001 and takes the 20 newest posts; if the
                    // last has timestamp 850, the cursor ends at 850 and getPosts(true) fetches
                    // the next 20 posts older than 850.
                    db.collection("posts")
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .startAfter(currentLimit)
                            .limit(20).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            if (task.isSuccessful()){
                                for (DocumentSnapshot snap : task.getResult().getDocuments()){

                                    Post p = new Post(snap.getId());
                                    // Overwritten for each document, so after the loop the cursor
                                    // holds the page's oldest timestamp.
                                    currentLimit = snap.getLong("timestamp");
                                    // Post ids carry the author's user id after the first
                                    // underscore: an id "a_b" gives "b". An id without an
                                    // underscore makes index 1 throw.
                                    String userID = p.getPostId().split("_")[1];

                                    p.setTitle(snap.getString("title"));
                                    p.setText(snap.getString("text"));

                                    // The post is listed before its author, likes and comments
                                    // arrive. Each lookup below notifies the adapter again when it
                                    // completes.
                                    posts.add(p);
                                    adapterFeed.notifyDataSetChanged();

                                    // The three lookups run concurrently and may finish in any
                                    // order. Each fills its own field of p and redraws the whole
                                    // list, and a failed lookup leaves that field unset.
                                    db.collection("users").document(userID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()){
                                                DocumentSnapshot snap = task.getResult();
                                                p.setNickname(snap.getString("nickname"));
                                                // Without a photoUrl, the author gets a fixed
                                                // default picture.
                                                if (snap.getString("photoUrl") != null)
                                                    p.setUserPropic(Uri.parse(snap.getString("photoUrl")));
                                                else
                                                    p.setUserPropic(Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/placeholder_profile.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
                                                adapterFeed.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                    db.collection("posts").document(p.getPostId()).collection("likes").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // Likes and comments are counted as the number of
                                                // documents in the post's subcollections.
                                                p.setLikes(task.getResult().getDocuments().size());
                                                adapterFeed.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                    db.collection("posts").document(p.getPostId()).collection("comments").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                p.setComments(task.getResult().getDocuments().size());
                                                adapterFeed.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
