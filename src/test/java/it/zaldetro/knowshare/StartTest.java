package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.PDTest.FragmentDisorders;
import it.zaldetro.knowshare.Profile.FragmentProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(screen(main) instanceof FragmentFeed);

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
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
}
