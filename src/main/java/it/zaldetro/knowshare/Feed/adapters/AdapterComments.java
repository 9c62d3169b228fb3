/*
 * Binds a list of Comment objects to rows of the comment_row layout, one row per comment, showing
 * the author's nickname and the comment text. The list is kept by reference, so its owner changes
 * it and then notifies the adapter.
 */
package it.zaldetro.knowshare.Feed.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import it.zaldetro.knowshare.Feed.entita.Comment;
import it.zaldetro.knowshare.R;

import java.util.ArrayList;

public class AdapterComments extends RecyclerView.Adapter<AdapterComments.CViewHolder> {

    private ArrayList<Comment> comments;

    public AdapterComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    @NonNull
    @NotNull
    @Override
    public AdapterComments.CViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
        return new CViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull @NotNull AdapterComments.CViewHolder holder, int position) {
        // A comment without a nickname is labelled "user".
        if (comments.get(position).getUserNickname() != null)
            holder.textNickname.setText(comments.get(position).getUserNickname());
        else
            holder.textNickname.setText("user");
        holder.textComment.setText(comments.get(position).getText());
    }



    @Override
    public int getItemCount() {
        return comments.size();
    }



    /**
     * Holds the two text views, looked up once per inflated row, so binding does no view search.
     */
    class CViewHolder extends RecyclerView.ViewHolder{

        TextView textNickname;
        TextView textComment;

        public CViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            textNickname = itemView.findViewById(R.id.text_nickname);
            textComment = itemView.findViewById(R.id.text_comment);
        }
    }

}
