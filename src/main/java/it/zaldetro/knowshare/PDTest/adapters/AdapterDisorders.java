/*
 * Turns the Disorder list into RecyclerView rows, each showing the disorder's drawable loaded
 * through Glide and its name. Tapping a row opens a full-screen DialogDisorder for that disorder.
 * The adapter keeps the caller's list reference, so the list it shows is the one the fragment
 * built.
 */
package it.zaldetro.knowshare.PDTest.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.PDTest.dialogs.DialogDisorder;
import it.zaldetro.knowshare.PDTest.entita.Disorder;
import it.zaldetro.knowshare.R;

import java.util.ArrayList;

public class AdapterDisorders extends RecyclerView.Adapter<AdapterDisorders.CViewHolder>{

    private ArrayList<Disorder> disorders;
    private MainActivity activity;

    public AdapterDisorders(MainActivity activity, ArrayList<Disorder> disorders) {
        this.activity = activity;
        this.disorders = disorders;
    }

    @NonNull
    @Override
    public CViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.disorder_row, parent, false);
        return new CViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull CViewHolder holder, int position) {
        // The drawable id is loaded through Glide and centre-cropped to fill the row's image view.
        Glide.with(holder.itemView.getContext())
                .load(disorders.get(position).getResId())
                .centerCrop()
                .into(holder.imgDisorder);
        holder.textDisorder.setText(disorders.get(position).getNome());
        // The listener captures the position it was bound with. Rebinding a recycled holder
        // replaces it, so a tap always opens the disorder currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDisorder dialog = new DialogDisorder(activity, disorders.get(position));
                dialog.show();
                // The window attributes are changed after show(), stretching the dialog to
                // MATCH_PARENT in both directions. SOFT_INPUT_ADJUST_RESIZE makes the keyboard
                // resize the window instead of covering it.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return disorders.size();
    }

    /**
     * Finds the image and name views once per inflated row, so binding does not search the layout
     * again.
     */
    class CViewHolder extends RecyclerView.ViewHolder {

        ImageView imgDisorder;
        TextView textDisorder;

        public CViewHolder(@NonNull View itemView) {
            super(itemView);
            imgDisorder = itemView.findViewById(R.id.img_disorder);
            textDisorder = itemView.findViewById(R.id.text_disorder);
        }
    }
}
