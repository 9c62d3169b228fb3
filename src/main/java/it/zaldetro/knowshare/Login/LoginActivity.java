package it.zaldetro.knowshare.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import it.zaldetro.knowshare.Login.fragments.FragmentLogin;
import it.zaldetro.knowshare.Login.fragments.FragmentRegister;
import it.zaldetro.knowshare.Login.fragments.FragmentTeC;
import it.zaldetro.knowshare.MainActivity;
import it.zaldetro.knowshare.R;

public class LoginActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The saved state is not handed on, so the fragment manager restores no fragment: they
        // have no empty constructor, and goTeC builds the first one anew with its argument.
        super.onCreate(null);
        setContentView(R.layout.activity_login);

        // INIZIALIZZAZIONE TOOLBAR
        toolbar = findViewById(R.id.toolbar);
        // The progress bar is looked up inside the toolbar, not the activity root.
        loading = toolbar.findViewById(R.id.loading);

        // Apri il fragment dei Termini e Condizioni
        goTeC();
    }

    // NAVIGAZIONE TRA FRAGMENT ------------------------------------------
    // Vai al fragment dei T&C
    public void goTeC(){
        Fragment TeC = new FragmentTeC(this);
        // Not added to the back stack, so Back from the terms screen leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, TeC).commit();
    }
    // Vai al fragment per il login
    public void goLogin() {
        Fragment newFragment = new FragmentLogin(this);
        // Added to the back stack so Back returns to the previous fragment; both login and
        // register use the name "register".
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).addToBackStack("register").commit();
    }
    // Vai al fragment per la registrazione
    public void goRegister(){
        Fragment newFragment = new FragmentRegister(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).addToBackStack("register").commit();
    }
    // Vai alla MainActivity
    public void goMain(){
        // Inizia l'activity della MAIN
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes login from the task, so Back from MainActivity does not return here.
        finish();

    }

    // AVVIA E INTERROMPI IL CARICAMENTO DI LOGIN/REGISTER------------------------------------------
    public void startLoading(){
        // Blocks touches on the whole window; stopLoading must run on every outcome, or the screen
        // stays unresponsive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loading.setVisibility(View.VISIBLE);
    }
    public void stopLoading(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loading.setVisibility(View.INVISIBLE);
    }
}
