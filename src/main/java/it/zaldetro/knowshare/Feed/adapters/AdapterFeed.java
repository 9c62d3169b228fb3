/*
 * Turns each Post into a PostView row showing picture, nickname, title, preview text and like and
 * comment counts; tapping a row opens DialogPost for that post. The post list is the same object
 * FragmentFeed fills. postsCount is the total FragmentFeed reports, and it decides how the last
 * row's load views look.
 */
package it.zaldetro.knowshare.Feed.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.Feed.dialogs.DialogPost;
import it.zaldetro.knowshare.Feed.entita.Post;
import it.zaldetro.knowshare.Feed.views.PostView;

import java.util.ArrayList;

public class AdapterFeed extends RecyclerView.Adapter<AdapterFeed.CViewHolder> {

    private ArrayList<Post> posts;
    /**
     * Total number of posts in the collection, compared against the number loaded; it is set at
     * construction and refreshed through updatePostsCount.
     */
    private int postsCount;

    private FragmentFeed fragmentFeed;

    public AdapterFeed(ArrayList<Post> posts, int postsCount, FragmentFeed fragmentFeed) {
        this.posts = posts;
        this.postsCount = postsCount;
        this.fragmentFeed = fragmentFeed;
    }

    public void updatePostsCount(int postsCount){
        this.postsCount = postsCount;
    }

    @NonNull
    @NotNull
    @Override
    public AdapterFeed.CViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        PostView pv = new PostView(parent.getContext());

        pv.setIsPostView(false, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20-pixel bottom margin separates the rows.
        params.setMargins(0,0,0,20);
        pv.setLayoutParams(params);

        return new CViewHolder(pv);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull AdapterFeed.CViewHolder holder, int position) {
        final Post post = posts.get(position);

        holder.postView.setIsPostView(false, null);

        holder.postView.setImgPropic(post.getUserPropic());
        holder.postView.setTextNickname(post.getNickname());
        holder.postView.setTextTitle(post.getTitle());
        holder.postView.setTextText(post.getPreviewText());
        holder.postView.setTextLikes(""+post.getLikes());
        holder.postView.setTextComments(""+post.getComments());

        // Made on every bind, so the listener captures the post now shown in this recycled row.
        // The dialog fills the screen and resizes when the keyboard opens.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPost dialogPost = new DialogPost(holder.itemView.getContext(), post);
                dialogPost.show();

                WindowManager.LayoutParams lp = dialogPost.getWindow().getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogPost.getWindow().setAttributes(lp);
                dialogPost.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        };

        holder.postView.setOnClickListener(l);

        Log.e(getItemCount()+"", postsCount+"");
        // Only the last loaded row shows load views. Example: with postsCount 45 and 20 loaded,
        // row 19 gets setAsLastOne(true, ...); once all 45 are loaded, row 44 gets false. Every
        // other row calls hideLoadViews, since a recycled view may still show them from an earlier
        // last position.
        if (getItemCount() < postsCount && position == getItemCount()-1)
            holder.postView.setAsLastOne(true, fragmentFeed);
        else if (getItemCount() >= postsCount && position == getItemCount()-1)
            holder.postView.setAsLastOne(false, fragmentFeed);
        else
            holder.postView.hideLoadViews();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    class CViewHolder extends RecyclerView.ViewHolder{
        PostView postView;

        CViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            // The cast holds because onCreateViewHolder only ever builds PostView rows.
            postView = (PostView) itemView;
        }
    }
}
