/*
 * Renders one feed post as a card inflated from post_view and lets callers fill in its texts, load
 * the author's picture and wire up its interactions. setImgPropic loads the picture with Glide and
 * derives the card, title, text and user colors from its Palette, while setProfilePost takes those
 * colors from a Utente instead. Both write the shared color fields and tint the same child views.
 * setIsPostView enables liking, and likePost stores the current user's like in Firestore, then
 * recounts the likes. setAsLastOne and hideLoadViews switch the footer between a load-more button
 * backed by FragmentFeed and a no-more-posts label.
 */
package it.zaldetro.knowshare.Feed.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.Feed.entita.Post;
import it.zaldetro.knowshare.R;
import it.zaldetro.knowshare.entitita.Utente;

import java.util.HashMap;
import java.util.Map;

public class PostView extends LinearLayout {
    private ImageButton btnLikes, btnComments;
    private TextView textNickname, textTitle, textText, textLikes, textComments, textNoMorePosts;
    private CardView cardPost;
    private AppCompatButton btnLoadMore;
    private ScrollView scrollText;
    private ImageView imgPropic;
    /**
     * All four colors stay 0 until setProfilePost or one of the Glide callbacks in setImgPropic
     * fills them, and whichever runs last decides the tint.
     */
    private int colorBackground = 0, colorTitle = 0, colorText = 0, colorUser = 0;

    public PostView(Context context){
        super(context);

        // The static inflate attaches the layout to this view, so the child lookups below find the
        // inflated widgets.
        inflate(context, R.layout.post_view, this);
        cardPost = findViewById(R.id.card_post);
        scrollText = findViewById(R.id.scroll_text);

        btnLoadMore = findViewById(R.id.btn_loadmore);
        textNoMorePosts = findViewById(R.id.text_nomoreposts);

        imgPropic = findViewById(R.id.img_propic);
        imgPropic.setClipToOutline(true);
        textNickname = findViewById(R.id.text_nickname);
        textTitle = findViewById(R.id.text_title);
        textText = findViewById(R.id.text_text);
        textLikes = findViewById(R.id.text_likes);
        textComments = findViewById(R.id.text_comments);

        btnLikes = findViewById(R.id.btn_likes);
        btnComments = findViewById(R.id.btn_comments);

        // Both buttons start disabled, and only setIsPostView turns the like button on; nothing
        // shown here enables the comments button.
        btnLikes.setEnabled(false);
        btnComments.setEnabled(false);
    }

    public PostView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.post_view, this);
        cardPost = findViewById(R.id.card_post);

        btnLoadMore = findViewById(R.id.btn_loadmore);
        textNoMorePosts = findViewById(R.id.text_nomoreposts);

        scrollText = findViewById(R.id.scroll_text);

        imgPropic = findViewById(R.id.img_propic);
        imgPropic.setClipToOutline(true);
        textNickname = findViewById(R.id.text_nickname);
        textTitle = findViewById(R.id.text_title);
        textText = findViewById(R.id.text_text);
        textLikes = findViewById(R.id.text_likes);
        textComments = findViewById(R.id.text_comments);

        btnLikes = findViewById(R.id.btn_likes);
        btnComments = findViewById(R.id.btn_comments);

        btnLikes.setEnabled(false);
        btnComments.setEnabled(false);
    }

    /**
     * One listener is fanned out to the inner views rather than set on the container. Calling this
     * after setIsPostView replaces the like handler on btnLikes, so the like wiring must come
     * after it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        imgPropic.setOnClickListener(l);
        textNickname.setOnClickListener(l);
        textTitle.setOnClickListener(l);
        textText.setOnClickListener(l);
        textComments.setOnClickListener(l);
        textLikes.setOnClickListener(l);
        btnLikes.setOnClickListener(l);
        btnComments.setOnClickListener(l);
    }

    /**
     * Only acts when both conditions hold; passing false or a null post leaves the buttons
     * disabled and the earlier listeners in place.
     */
    public void setIsPostView(boolean isPostView, Post post){
        if(isPostView && post != null){
            btnLikes.setEnabled(true);
            btnComments.setVisibility(INVISIBLE);
            textComments.setVisibility(INVISIBLE);

            // LISTENER LIKE
            btnLikes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    likePost(post);
                }
            });
        }
    }

    /**
     * The like document is keyed by the current user's uid, so a second like from the same user
     * overwrites it and does not raise the count. getCurrentUser must be non-null here, or this
     * call throws.
     */
    public void likePost(Post post){
        Map<String, Object> document = new HashMap<>();
        document.put("like", 1);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("posts").document(post.getPostId()).collection("likes").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).set(document).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The recount runs whether or not the write succeeded, because the outer callback
                // never checks its task.
                db.collection("posts").document(post.getPostId()).collection("likes").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            // METTI IL NUMERO DI LIKES
                            int likes = task.getResult().getDocuments().size();
                            setTextLikes("" + likes);
                            post.setLikes(likes);
                        }
                    }
                });
            }
        });
    }

    /**
     * Height is in pixels. The params are set again so the ScrollView lays itself out at the new
     * height.
     */
    public void setScrollHeight(int height){
        ViewGroup.LayoutParams layoutParams = scrollText.getLayoutParams();
        layoutParams.height = height;
        scrollText.setLayoutParams(layoutParams);
    }

    /**
     * INVISIBLE keeps the space of the hidden views, so the card layout does not shift. The
     * nickname is not recolored here, unlike in setImgPropic.
     */
    public void setProfilePost(Utente utente){
        // Nascondi tutto quello di interazione e aggiorna i colori
        textLikes.setVisibility(INVISIBLE);
        textComments.setVisibility(INVISIBLE);
        btnLikes.setVisibility(INVISIBLE);
        btnComments.setVisibility(INVISIBLE);

        this.colorBackground = utente.getBackgroundColor();
        this.colorTitle = utente.getTitleColor();
        this.colorText = utente.getTextColor();
        this.colorUser = utente.getUserColor();

        // The hidden views are still tinted, so they match the profile colors if they are shown
        // again.
        textLikes.setTextColor(this.colorUser);
        textComments.setTextColor(this.colorUser);
        btnComments.setColorFilter(this.colorUser);
        btnLikes.setColorFilter(this.colorUser);
        textTitle.setTextColor(this.colorTitle);
        textText.setTextColor(this.colorText);
        cardPost.setCardBackgroundColor(this.colorBackground);
    }

    /**
     * The placeholder shows while loading and the same drawable on error. Both listener methods
     * return false, so Glide still puts the bitmap or the error drawable into imgPropic after the
     * colors are set.
     */
    public void setImgPropic(Uri uri){
        Glide.with(this).asBitmap().load(uri).placeholder(R.drawable.placeholder_profile).error(R.drawable.placeholder_profile).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // With no bitmap to sample, a fixed scheme is used: black text on a lightgray
                // card.
                colorTitle = Color.parseColor("black");
                colorBackground = Color.parseColor("lightgray");
                colorText = Color.parseColor("black");
                colorUser = Color.parseColor("black");

                textNickname.setTextColor(colorUser);
                textLikes.setTextColor(colorUser);
                textComments.setTextColor(colorUser);
                btnComments.setColorFilter(colorUser);
                btnLikes.setColorFilter(colorUser);
                textTitle.setTextColor(colorTitle);
                textText.setTextColor(colorText);
                cardPost.setCardBackgroundColor(colorBackground);

                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The palette is generated synchronously from the loaded bitmap. The muted swatch
                // becomes the title color, the light muted swatch the background, and the dark
                // muted swatch both the text and user colors.
                Palette palette = Palette.from(resource).generate();
                Palette.Swatch swatchTitle = palette.getMutedSwatch(), swatchBackground = palette.getLightMutedSwatch(),
                swatchText = palette.getDarkMutedSwatch();

                // A swatch is null when the image has no such tone, so each color falls back
                // separately; for example, a picture lacking a light muted tone gets a lightgray
                // card but can still have a sampled title.
                if(swatchTitle != null){
                    colorTitle = swatchTitle.getRgb();
                }
                else{
                    colorTitle = Color.parseColor("black");
                }

                if(swatchBackground != null){
                    colorBackground = swatchBackground.getRgb();
                }
                else{
                    colorBackground = Color.parseColor("lightgray");
                }

                if(swatchText != null){
                    colorText = swatchText.getRgb();
                    colorUser = swatchText.getRgb();
                }
                else{
                    colorText = Color.parseColor("black");
                    colorUser = Color.parseColor("black");
                }

                // The nickname, counts and icon tints all use the user color, which equals the
                // text color on this path.
                textNickname.setTextColor(colorUser);
                textLikes.setTextColor(colorUser);
                textComments.setTextColor(colorUser);
                btnComments.setColorFilter(colorUser);
                btnLikes.setColorFilter(colorUser);
                textTitle.setTextColor(colorTitle);
                textText.setTextColor(colorText);
                cardPost.setCardBackgroundColor(colorBackground);

                return false;
            }
        }).into(imgPropic);
    }

    public void setTextNickname(String nickname){
        textNickname.setText(nickname);
    }
    public void setTextTitle(String title){
        textTitle.setText(title);
    }
    public void setTextText(String text){
        textText.setText(text);
    }
    public void setTextLikes(String likes){
        textLikes.setText(likes);
    }
    public void setTextComments(String comments){
        textComments.setText(comments);
    }

    /**
     * The footer is shown only on the view passed true. Its button asks the fragment for more
     * posts and then hides itself, so each view triggers at most one extra load per click before
     * the next batch supplies a new last view.
     */
    public void setAsLastOne(boolean lastOne, FragmentFeed fragment){
        if(lastOne){
            textNoMorePosts.setVisibility(GONE);
            btnLoadMore.setVisibility(VISIBLE);
            btnLoadMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.getPosts(true);
                    btnLoadMore.setVisibility(GONE);
                }
            });
        }
        else{
            // false means there are no more posts to fetch, so the label replaces the button.
            btnLoadMore.setVisibility(GONE);
            textNoMorePosts.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides both footer views, for posts that are not at the end of the list.
     */
    public void hideLoadViews(){
        btnLoadMore.setVisibility(GONE);
        textNoMorePosts.setVisibility(GONE);
    }
}
