/*
 * Runs the questionnaire for one Disorder. AdapterTest lists its questions and writes each chosen
 * answer onto them. The confirm button either warns that some questions are unanswered or shows a
 * result dialog chosen from disorder.getResult(). Closing that result closes this dialog and, if
 * an interstitial ad has finished loading, shows it. The interstitial starts loading in the
 * constructor, so it loads while the user answers.
 */
package it.zaldetro.knowshare.PDTest.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.PDTest.adapters.AdapterTest;
import it.zaldetro.knowshare.PDTest.entita.Disorder;
import it.zaldetro.knowshare.R;

public class DialogPDTest extends Dialog {

    private RecyclerView rvDomande;
    private AdapterTest adapterTest;
    private Disorder disorder;
    private MainActivity activity;
    private ImageButton exit;
    private AppCompatButton btnConfirm;
    private InterstitialAd mInterstitialAd;
    private AdView banner;

    public DialogPDTest(MainActivity activity, Disorder disorder) {
        super(activity, R.style.fullScreeDialog);
        this.activity = activity;
        this.disorder = disorder;
        // Loading starts here, before onCreate, so the whole time spent answering counts toward
        // the ad being ready.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getContext().getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pdtest);
        exit = findViewById(R.id.btn_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is computed only when every question has an answer. Otherwise the
                // error branch leaves this dialog and its answers in place.
                if (disorder.areAllQuestionsAnswered()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // OK closes the alert, then this dialog, and shows the interstitial only if
                    // isLoaded() reports it ready. If it is not loaded, nothing else happens.
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DialogPDTest.this.dismiss();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                    });
                    builder.setTitle(disorder.getNome());
                    // The result picks the message: below 0.4 gives resultno, from 0.4 up to but
                    // not including 0.8 gives resultmed, and 0.8 or more gives resulthigh. A
                    // result of 0.5 therefore selects resultmed. Each message is formatted with
                    // getPoints() and then getMax(), in that order.
                    if (disorder.getResult() < 0.4) {
                        builder.setMessage(String.format(getContext().getString(R.string.resultno), disorder.getPoints(), disorder.getMax()));
                    } else if (disorder.getResult() >= 0.4 && disorder.getResult() < 0.8) {
                        builder.setMessage(String.format(getContext().getString(R.string.resultmed), disorder.getPoints(), disorder.getMax()));
                    } else {
                        builder.setMessage(String.format(getContext().getString(R.string.resulthigh), disorder.getPoints(), disorder.getMax()));
                    }
                    builder.show();
                }
                else {
                    // The OK button has a null listener, so it only closes the alert and the test
                    // stays open for the missing answers.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.error)
                            .setMessage(R.string.answerall)
                            .setPositiveButton(android.R.string.ok, null)
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                }
            }
        });
        rvDomande = findViewById(R.id.rv_test);
        rvDomande.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter writes answers onto the questions returned by getQuestions(), the same
        // Disorder whose areAllQuestionsAnswered and getResult the confirm button reads.
        adapterTest = new AdapterTest(disorder.getQuestions());
        rvDomande.setAdapter(adapterTest);
        banner = findViewById(R.id.banner);
        AdRequest request = new AdRequest.Builder().build();
        banner.loadAd(request);
    }


}
