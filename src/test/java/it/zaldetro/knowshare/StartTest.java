/*
 * Checks what MainActivity shows at start, after tab changes and after recreation, against stubs
 * that are reset before each test. Without a signed-in user, it hands over to LoginActivity and
 * finishes. With a user made by signUp, it shows FragmentFeed and swaps the fragment in
 * fragment_container as the bottom navigation changes. The last test recreates LoginActivity after
 * the terms are accepted, and MainActivity on each tab, and asserts which fragment the rebuilt
 * activity shows.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.Login.fragments.FragmentTeC;
import it.zaldetro.knowshare.PDTest.FragmentDisorders;
import it.zaldetro.knowshare.Profile.FragmentProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        resetStubs();
    }

    @Test
    public void withNobodySignedInTheLoginScreenTakesOver() {
        MainActivity main = startMain();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSignedInUserSeesTheFeedAndSwitchesTabs() {
        signUp("ada");
        MainActivity main = startMain();
        // A signed-in user causes no redirect, so no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(screen(main) instanceof FragmentFeed);

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        // Each selection is followed by idle, so the fragment change completes before screen reads
        // the container.
        nav.setSelectedItemId(R.id.menu_profile);
        idle();
        assertTrue(screen(main) instanceof FragmentProfile);
        nav.setSelectedItemId(R.id.menu_pd);
        idle();
        assertTrue(screen(main) instanceof FragmentDisorders);
        nav.setSelectedItemId(R.id.menu_feed);
        idle();
        assertTrue(screen(main) instanceof FragmentFeed);
    }

    @Test
    public void turningTheDeviceOnAnyScreenRebuildsItsActivity() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Once the terms are accepted, a recreated LoginActivity shows FragmentTeC again.
        click(screen(login.get()).requireView(), R.id.btn_accept);
        login.recreate();
        assertTrue(screen(login.get()) instanceof FragmentTeC);

        signUp("ada");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Whichever tab was chosen, the rebuilt MainActivity comes back on FragmentFeed.
        for (int tab : new int[] {R.id.menu_feed, R.id.menu_profile, R.id.menu_pd}) {
            // main.get() is read again on each pass, because recreate replaces the activity that
            // the controller holds.
            main.get().<BottomNavigationView>findViewById(R.id.bottom_nav).setSelectedItemId(tab);
            idle();
            main.recreate();
            idle();
            assertTrue(screen(main.get()) instanceof FragmentFeed);
        }
    }
}
