/*
 * Binds a list of Post objects to PostView rows built in code, and opens a full-screen DialogPost
 * for a row's post when that row is tapped. The list is the caller's own object, so the caller
 * adds to it and calls notifyDataSetChanged.
 */
package it.zaldetro.knowshare.Profile.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.zaldetro.knowshare.Feed.dialogs.DialogPost;
import it.zaldetro.knowshare.Feed.entita.Post;
import it.zaldetro.knowshare.Feed.views.PostView;
import it.zaldetro.knowshare.entitita.Utente;

import java.util.ArrayList;

public class AdapterPosts extends RecyclerView.Adapter<AdapterPosts.CViewHolder> {
    private ArrayList<Post> posts;
    private Utente utente;

    public AdapterPosts(ArrayList<Post> posts, Utente utente){
        this.posts = posts;
        this.utente = utente;
    }

    @NonNull
    @Override
    public CViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are created programmatically rather than inflated; the 20-pixel right margin spaces
        // the items in a horizontal list.
        PostView postView = new PostView(parent.getContext());
        postView.setIsPostView(false, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.setMargins(0,0,20,0);
        postView.setLayoutParams(llp);
        return new CViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(@NonNull CViewHolder holder, int position) {
        Post post = posts.get(position);

        holder.postView.setIsPostView(false, null);
        holder.postView.setTextTitle(post.getTitle());
        holder.postView.setTextText(post.getPreviewText());
        holder.postView.setTextNickname(post.getNickname());
        holder.postView.setImgPropic(post.getUserPropic());
        holder.postView.setProfilePost(utente);

        // A new listener is set on every bind, so a recycled view opens the post now bound to it,
        // not the one it showed before.
        View.OnClickListener onPostViewClicked = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                DialogPost dialog = new DialogPost(holder.itemView.getContext(), post);
                dialog.show();
                // The size is changed after show(), once the dialog window has its attributes, so
                // MATCH_PARENT makes the dialog fill the screen; adjust-resize shrinks it when the
                // keyboard opens instead of covering it.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        };
        holder.postView.setOnClickListener(onPostViewClicked);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    class CViewHolder extends RecyclerView.ViewHolder{
        PostView postView;
        CViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes a PostView for every holder.
            postView = (PostView) itemView;
        }
    }
}
