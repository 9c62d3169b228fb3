/*
 * Builds the screen that lists the disorders. The constructor maps each short disorder id to a
 * drawable, then reads the bundled pdtest.json asset and turns it into Disorder objects, each with
 * its Question list. Because parsing happens in the constructor, the list already exists when
 * onCreateView gives it to AdapterDisorders for the RecyclerView. The id map must be filled before
 * getDisorders runs, since every parsed id is looked up in it.
 */
package it.zaldetro.knowshare.PDTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.PDTest.adapters.AdapterDisorders;
import it.zaldetro.knowshare.PDTest.entita.Disorder;
import it.zaldetro.knowshare.PDTest.entita.Question;
import it.zaldetro.knowshare.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDisorders extends Fragment {

    private RecyclerView rvDisorders;
    private ArrayList<Disorder> disorders;
    private AdapterDisorders adapterDisorders;
    private MainActivity activity;
    /**
     * Keys are the ids used in the JSON and values are drawable resources. An id parsed from the
     * asset that is not a key here gets no image.
     */
    private HashMap<String, Integer> disordersRes;

    public FragmentDisorders(MainActivity activity) {
        this.activity = activity;
        disordersRes = new HashMap<>();
        disordersRes.put("A", R.drawable.avoidant);
        disordersRes.put("S", R.drawable.schizoid);
        disordersRes.put("Sc", R.drawable.schizotypal);
        disordersRes.put("P", R.drawable.paranoid);
        disordersRes.put("B", R.drawable.borderline);
        disordersRes.put("H", R.drawable.histrionic);
        disordersRes.put("N", R.drawable.narcissistic);
        disordersRes.put("An", R.drawable.antisocial);
        disordersRes.put("D", R.drawable.dependant);
        disordersRes.put("O", R.drawable.obsessivecompulsive);
        // Must come after every put above, because getDisorders reads disordersRes while parsing.
        getDisorders(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is the host activity, so this works only once the fragment is attached.
        activity.hideToolbar();
        getActivity().getWindow().setStatusBarColor(getActivity().getColor(R.color.colorPrimary));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_disorders, container, false);
        rvDisorders = root.findViewById(R.id.rv_disorders);
        rvDisorders.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the list built by the constructor, so the rows reflect whatever
        // parsing managed to add.
        adapterDisorders = new AdapterDisorders(activity, disorders);
        rvDisorders.setAdapter(adapterDisorders);
        return root;
    }

    /**
     * Each entry of "disorders" gives an id and a name. That id then keys both the "descriptions"
     * object and the "questions" object, whose array holds objects with a "name" field. For
     * example, id "B" reads descriptions.B and questions.B[0].name, questions.B[1].name and so on.
     * On a JSONException the stack trace is printed and the list keeps the disorders added before
     * the failure.
     */
    private void getDisorders(MainActivity activity) {
        disorders = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(activity));
            JSONArray aDisorders = obj.getJSONArray("disorders");
            JSONObject aDescriptions = obj.getJSONObject("descriptions");
            JSONObject aQuestions = obj.getJSONObject("questions");
            for (int i = 0; i < aDisorders.length(); i++) {
                String id = aDisorders.getJSONObject(i).getString("id");
                String nome = aDisorders.getJSONObject(i).getString("name");
                // get returns an Integer, and unboxing it into int throws NullPointerException for
                // an id missing from disordersRes. The JSONException catch does not cover that.
                int resId = disordersRes.get(id);
                String desc = aDescriptions.getString(id);
                Disorder disorder = new Disorder(id, nome, desc, resId);
                ArrayList<Question> questions = new ArrayList<>();
                JSONArray aQuestionsC = aQuestions.getJSONArray(id);
                for (int j = 0; j < aQuestionsC.length(); j++) {
                    String question = aQuestionsC.getJSONObject(j).getString("name");
                    questions.add(new Question(question));
                }
                disorder.addQuestions(questions);
                disorders.add(disorder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes a single buffer from available(), fills it with one read and decodes it as UTF-8.
     * Returns null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(MainActivity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("pdtest.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
