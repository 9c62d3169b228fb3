/*
 * Shows one Disorder in a full-screen dialog with a shortened name, its description and its image.
 * It also has an exit button, a button that opens the DialogPDTest questionnaire for the same
 * Disorder, and a banner ad. All views are looked up in onCreate after setContentView, so the view
 * fields stay null until the dialog is first shown.
 */
package it.zaldetro.knowshare.PDTest.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.PDTest.entita.Disorder;
import it.zaldetro.knowshare.R;

public class DialogDisorder extends Dialog {

    private TextView nomeDisturbo;
    private ImageView imgDisturbo;
    private Disorder disorder;
    private TextView descDisturbo;
    private MainActivity activity;
    private ImageButton exit;
    private AppCompatButton btnPDTest;
    private AdView banner;

    public DialogDisorder(@NonNull MainActivity activity, Disorder disorder) {
        // The fullScreeDialog style is the theme passed to the base Dialog. The test dialog opened
        // from here uses it too.
        super(activity, R.style.fullScreeDialog);
        this.activity = activity;
        this.disorder = disorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_disorder);
        nomeDisturbo = findViewById(R.id.txt_nome_dialog);
        descDisturbo = findViewById(R.id.txt_disturbo_desc);
        imgDisturbo = findViewById(R.id.img_disturbo);
        exit = findViewById(R.id.btn_exit);
        // Only the text before the first space is shown. A name like "Borderline personality
        // disorder" appears as "Borderline", and a name with no space appears whole.
        nomeDisturbo.setText(disorder.getNome().split(" ")[0]);
        descDisturbo.setText(disorder.getDescrizione());
        Glide.with(activity)
                .load(disorder.getResId())
                .into(imgDisturbo);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnPDTest = findViewById(R.id.btn_pdtest);
        btnPDTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test dialog opens on top of this one, which stays open underneath. Its
                // window is widened after show() in the same way AdapterDisorders sizes this
                // dialog.
                DialogPDTest dialog = new DialogPDTest(activity, disorder);
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        banner = findViewById(R.id.banner);
        // A new ad request is built on each onCreate, so the banner loads every time the dialog's
        // content is created.
        AdRequest request = new AdRequest.Builder().build();
        banner.loadAd(request);
    }

}
