/*
 * Shows one user's profile: the nickname, a profile picture whose extracted colours tint the
 * nickname bar and the status bar, and two horizontal lists of posts, the user's own and those the
 * user liked. onCreateView builds the views and both adapters, then starts the Firestore reads.
 * Each read is asynchronous; its callback appends to a list an adapter already holds and calls
 * notifyDataSetChanged. getMyPosts and getLikedPosts only find which post documents qualify, and
 * getPost then fetches each post's content and its author's data into one Post object.
 */
package it.zaldetro.knowshare.Profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import it.zaldetro.knowshare.Feed.entita.Post;
import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.Profile.adapters.AdapterPosts;
import it.zaldetro.knowshare.R;
import it.zaldetro.knowshare.entitita.Utente;

import java.util.ArrayList;

public class FragmentProfile extends Fragment {
    // user utente
    private Utente utente;

    // referenze alla MainActivity e al FirebaseFirestore
    private MainActivity activity;
    private FirebaseFirestore db;

    // UI components
    private ImageView imgPropic;
    private LinearLayout layoutNickname;
    private TextView textNickname;
    private RecyclerView rvLiked;
    private RecyclerView rvMyPosts;
    private AdapterPosts adapterLiked;
    private AdapterPosts adapterMyPosts;
    /**
     * Passed by reference to the two adapters, so the Firestore callbacks fill these lists and
     * only need to notify the matching adapter.
     */
    private ArrayList<Post> likedPosts;
    private ArrayList<Post> myPosts;

    public FragmentProfile(MainActivity activity, Utente utente){
        this.activity = activity;
        this.utente = utente;
        db = FirebaseFirestore.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the activity toolbar as soon as the fragment is created, before its view exists.
        activity.hideToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        layoutNickname = view.findViewById(R.id.layout_nickname);

        imgPropic = view.findViewById(R.id.img_propic);
        // Clips the drawn picture to the view's outline instead of its rectangular bounds.
        imgPropic.setClipToOutline(true);
        textNickname = view.findViewById(R.id.text_name);
        textNickname.setText(utente.getNickname());
        Log.e("NICKNAME", utente.getNickname());

        // Loads the picture as a Bitmap so the listener can run Palette on it; the same
        // placeholder drawable is shown while loading and if loading fails.
        Glide.with(this)
                .asBitmap()
                .load(utente.getPropic())
                .placeholder(R.drawable.placeholder_profile)
                .error(R.drawable.placeholder_profile)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        // With no picture there are no colours to extract, so the bar falls back
                        // to black text on light gray; returning false lets Glide still show the
                        // error drawable.
                        textNickname.setTextColor(Color.parseColor("black"));
                        layoutNickname.setBackgroundColor(Color.parseColor("lightgray"));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        Palette palette = Palette.from(bitmap).generate();

                        // Each swatch can be null when Palette finds no matching colour group in
                        // the picture.
                        Palette.Swatch swatch = palette.getMutedSwatch();
                        Palette.Swatch lightSwatch = palette.getLightMutedSwatch();
                        Palette.Swatch darkSwatch = palette.getDarkMutedSwatch();

                        // Defaults kept for every swatch that is missing, e.g. with no light muted
                        // swatch the background stays light gray.
                        int titleColor = Color.parseColor("black");
                        int backgroundColor = Color.parseColor("lightgray");
                        int textColor = Color.parseColor("black");
                        int userColor = Color.parseColor("black");

                        if (swatch != null) {
                            titleColor = swatch.getRgb();
                        }
                        if (lightSwatch != null) {
                            backgroundColor = lightSwatch.getRgb();
                        }
                        if (darkSwatch != null) {
                            textColor = darkSwatch.getRgb();
                            userColor = darkSwatch.getRgb();
                        }
                        // Colours are stored on the shared Utente first and the bar then reads
                        // them back, so other holders of this Utente see the same colours.
                        utente.setColors(backgroundColor, titleColor, textColor, userColor);

                        layoutNickname.setBackgroundColor(utente.getBackgroundColor());
                        textNickname.setTextColor(utente.getUserColor());

                        Window window = getActivity().getWindow();
                        // Without this flag the window does not draw the status bar background, so
                        // setStatusBarColor would have no visible effect.
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(utente.getBackgroundColor());

                        // On a light background the status bar icons turn dark; this call replaces
                        // all other system UI flags, while the else branch clears only the
                        // light-status-bar bit and keeps the rest.
                        if (utente.isBackgroundLight()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            View decorView = getActivity().getWindow().getDecorView();
                            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        // Returning false lets Glide go on and set the bitmap into imgPropic.
                        return false;
                    }
                })
                .into(imgPropic);

        rvLiked = view.findViewById(R.id.rv_liked);
        rvMyPosts = view.findViewById(R.id.rv_myposts);
        rvLiked.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvMyPosts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        likedPosts = new ArrayList<>();
        myPosts = new ArrayList<>();
        adapterLiked = new AdapterPosts(likedPosts, utente);
        adapterMyPosts = new AdapterPosts(myPosts, utente);
        rvMyPosts.setAdapter(adapterMyPosts);
        rvLiked.setAdapter(adapterLiked);

        // Started only after the adapters are attached, since the callbacks write into myPosts and
        // likedPosts and notify those adapters.
        getMyPosts();
        getLikedPosts();

        return view;
    }

    /**
     * Lists the documents in the user's own posts subcollection, highest id first, and hands each
     * to getPost; a failed query leaves the list empty without any message.
     */
    private void getMyPosts(){
        myPosts.clear();
        db.collection("users")
                .document(utente.getUid())
                .collection("posts")
                .orderBy("id", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            for(DocumentSnapshot post: task.getResult().getDocuments()){
                                // Only the document id is used: getPost reads the content from the
                                // top-level posts collection under that same id. Posts are added
                                // as those reads finish, so display order follows completion
                                // order, not this query's order.
                                getPost(post, adapterMyPosts, myPosts);
                            }
                        }
                    }
                });
    }

    /**
     * Finds liked posts by reading every post, newest timestamp first, then each post's likes
     * subcollection; a post counts as liked when one of its like documents has the user's uid as
     * its id. This costs one extra query per post, and the final order depends on which reads
     * finish first.
     */
    private void getLikedPosts(){
        likedPosts.clear();
        db.collection("posts")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for(DocumentSnapshot postDoc : task.getResult().getDocuments()){
                                db.collection("posts")
                                        .document(postDoc.getId())
                                        .collection("likes")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if(task.isSuccessful()){
                                                    for(DocumentSnapshot likeDoc: task.getResult().getDocuments()){
                                                        // Document ids are unique within a Firestore
                                                        // collection, so at most one like document matches
                                                        // and the post is added once.
                                                        if(likeDoc.getId().equals(utente.getUid())){
                                                            getPost(postDoc, adapterLiked, likedPosts);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Builds one Post from two independent reads that fill the same object: the post document for
     * title and text, and the author's user document for nickname and picture. The post joins the
     * list only when its own document arrives. Each read notifies the adapter, so whichever
     * finishes last completes the row.
     */
    private void getPost(DocumentSnapshot doc, AdapterPosts adapter, ArrayList<Post> postlist){
        String documentId = doc.getId();
        // recupero d'id dell'utente che ha scritto il post
        String id = documentId;
        try{
            // The author uid is the part after the first underscore, e.g. "42_abc" gives "abc" and
            // "42_abc_x" also gives "abc"; with no underscore split returns one element, index 1
            // throws, and id stays the whole document id.
            id = documentId.split("_")[1];
        } catch (ArrayIndexOutOfBoundsException e){}

        // recupero dei dati del post
        Post post = new Post(documentId);
        db.collection("posts")
                .document(documentId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot postDoc = task.getResult();
                            post.setTitle(postDoc.getString("title"));
                            post.setText(postDoc.getString("text"));
                            // If the post read fails, the post is never added, even when the
                            // author read succeeds.
                            postlist.add(post);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        // recupero dei dati di chi ha scritto il post
        db.collection("users")
                .document(id)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot doc = task.getResult();
                            post.setNickname(doc.getString("nickname"));
                            // Users without a photoUrl get a fixed placeholder image URL instead,
                            // so the row still has an image to load.
                            if(doc.getString("photoUrl") != null){
                                post.setUserPropic(Uri.parse(doc.getString("photoUrl")));
                            }else{
                                post.setUserPropic(Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/placeholder_profile.png?alt=media&token=YOUR_TOKEN"));
                            }
                            // Needed because this read may finish after the post was already added
                            // and drawn without author data.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
