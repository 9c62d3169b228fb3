/*
 * Main screen after sign-in. onCreate sends a user with no Firebase session to LoginActivity and
 * closes itself. Otherwise it wraps the current user in Utente, and afterLogin loads the banner
 * ad, builds the feed, profile and disorders fragments once and shows the feed. It then swaps
 * fragments into fragment_container as bottom navigation items are chosen. Public helpers let
 * fragments show a loading indicator that blocks touches, and hide or restore the toolbar.
 */
package it.zaldetro.knowshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.PDTest.FragmentDisorders;
import it.zaldetro.knowshare.Profile.FragmentProfile;
import it.zaldetro.knowshare.entitita.Utente;
import it.zaldetro.knowshare.utilities.PlayStoreReviewManager;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ProgressBar loading;
    private Toolbar toolbar;

    private BottomNavigationView bottomNavigationView;
    private FragmentFeed fragmentFeed;
    private FragmentDisorders fragmentDisorders;
    private FragmentProfile fragmentProfile;

    private Utente utente;
    private FirebaseAuth auth;

    private AdView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed on, so the fragment manager restores no fragment: they
        // have no empty constructor, and afterLogin builds the tabs anew with their arguments.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        // The progress bar sits inside the toolbar, so hiding the toolbar hides it too.
        loading = toolbar.findViewById(R.id.loading);


        // Once the ads SDK is initialised, requests are configured with a list of test device ids.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                List<String> testDevices = Arrays.asList("A603F39AC2B136CA06396DD2C3B812CF");
                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
                MobileAds.setRequestConfiguration(requestConfiguration);
            }
        });


        auth = FirebaseAuth.getInstance();

        // finish removes this activity from the back stack, so pressing back on the login screen
        // does not return to an empty main screen.
        if (auth.getCurrentUser()==null){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            utente = new Utente(auth.getCurrentUser());
            afterLogin();
        }
    }

    private void afterLogin() {

        banner = findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

        // Each fragment is created once and reused. replace without a back stack destroys the
        // fragment shown, so reopening a tab re-runs its lifecycle on the same instance; for the
        // feed, onCreate reloads from the newest post.
        fragmentFeed = new FragmentFeed(this, utente);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentFeed).commit();

        fragmentProfile = new FragmentProfile(this, utente);
        fragmentDisorders = new FragmentDisorders(this);

        bottomNavigationView = findViewById(R.id.bottom_nav);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                Fragment toOpen = null;

                switch (menuItem.getItemId()){
                    case R.id.menu_feed:
                        toOpen = fragmentFeed;
                        break;
                    case R.id.menu_profile:
                        toOpen = fragmentProfile;
                        break;
                    case R.id.menu_pd:
                        toOpen = fragmentDisorders;
                        break;
                }

                // An unknown item leaves toOpen null, so no transaction runs, but returning true
                // still marks the item selected.
                if (toOpen != null)
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, toOpen).commit();

                return true;
            }
        });

        PlayStoreReviewManager manager = new PlayStoreReviewManager(this);
        manager.askForReviewAfter(1);
    }


    public void startLoading(){
        // FLAG_NOT_TOUCHABLE makes the window ignore touches until stopLoading clears it, so each
        // startLoading needs a matching stopLoading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loading.setVisibility(View.VISIBLE);
    }

    public void stopLoading(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // INVISIBLE keeps the bar's space in the toolbar.
        loading.setVisibility(View.INVISIBLE);
    }

    public void hideToolbar(){
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar(){
        Window window = getWindow();
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        // FLAG_SECURE is then cleared, so the window can be captured in screenshots again.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColor(R.color.colorPrimary));
        toolbar.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
