/*
 * Shows one row per Question, with its text and a RadioGroup of five answer buttons. Checking a
 * button stores the matching answer index, from 0 to 4, on that Question. DialogPDTest passes in
 * the disorder's questions, so those Question objects are where the later completeness and score
 * checks find the answers.
 */
package it.zaldetro.knowshare.PDTest.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.zaldetro.knowshare.PDTest.entita.Question;
import it.zaldetro.knowshare.R;

import java.util.ArrayList;

public class AdapterTest extends RecyclerView.Adapter<AdapterTest.CViewHolder>{

    private ArrayList<Question> questions;

    public AdapterTest(ArrayList<Question> questions) {
        this.questions = questions;
    }

    @NonNull
    @Override
    public CViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_row, parent, false);
        return new CViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull CViewHolder holder, int position) {
        holder.textDomanda.setText(questions.get(position).getQuestion());
        // The listener is set on each bind and captures that row's position. radio_1 to radio_5
        // map to answers 0 to 4, so checking radio_3 stores 2. Any other checked id leaves the
        // stored answer unchanged.
        holder.bottoniRisposte.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_1) {
                    questions.get(position).setAnswer(0);
                }
                else if(checkedId == R.id.radio_2) {
                    questions.get(position).setAnswer(1);
                }
                else if(checkedId == R.id.radio_3) {
                    questions.get(position).setAnswer(2);
                }
                else if(checkedId == R.id.radio_4) {
                    questions.get(position).setAnswer(3);
                }else if(checkedId == R.id.radio_5) {
                    questions.get(position).setAnswer(4);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    // One view type per row, so rows are never recycled with another row's checked answer
    @Override
    public int getItemViewType(int position) {
        // Since each type has its own holder pool, every position inflates its own row instead of
        // sharing one.
        return position;
    }

    /**
     * Holds the question text view and the RadioGroup whose checked button becomes the answer.
     */
    class CViewHolder extends RecyclerView.ViewHolder {

        TextView textDomanda;
        RadioGroup bottoniRisposte;

        CViewHolder(@NonNull View itemView) {
            super(itemView);
            textDomanda = itemView.findViewById(R.id.text_domanda);
            bottoniRisposte = itemView.findViewById(R.id.btn_risposte);
        }
    }
}
