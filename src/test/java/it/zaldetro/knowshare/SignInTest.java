/*
 * Drives registration and sign-in through LoginActivity's screens against the in-memory
 * FirebaseAuth stub, which setUp empties before each test. openLogin follows MainActivity's
 * redirect when nobody is signed in and accepts the terms to reach FragmentLogin. landedFrom
 * checks that login finished and opens the MainActivity that login started, on the feed. The
 * failing cases check the latest toast, which shows the stub's exception message, and check that
 * the activity stays open on the same fragment.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import it.zaldetro.knowshare.Feed.FragmentFeed;
import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.Login.fragments.FragmentLogin;
import it.zaldetro.knowshare.Login.fragments.FragmentRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        resetStubs();
    }

    /** From the app's start with nobody signed in, to the login screen past the terms. */
    private LoginActivity openLogin() {
        // With no current user, MainActivity starts LoginActivity; that intent is replayed so the
        // login screen opens as the app would open it.
        Intent next = shadowOf(startMain()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        // The terms come first; accepting them puts FragmentLogin into the same container.
        click(screen(login).requireView(), R.id.btn_accept);
        assertTrue(screen(login) instanceof FragmentLogin);
        return login;
    }

    /** The activity that login hands over to, opened as the app opens it. */
    private MainActivity landedFrom(LoginActivity login) {
        // Login must both finish itself and start the next activity; the started intent is taken
        // from the login activity's shadow.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(screen(main) instanceof FragmentFeed);
        return main;
    }

    @Test
    public void aNewUserRegistersThenSignsInAgain() {
        LoginActivity login = openLogin();
        // The form view is read again after the click, because the container now holds a new
        // fragment.
        click(screen(login).requireView(), R.id.btn_go_register);
        View register = screen(login).requireView();
        assertTrue(screen(login) instanceof FragmentRegister);
        type(register, R.id.edit_nickname, "ada");
        type(register, R.id.edit_email, "ada@example.com");
        type(register, R.id.edit_password, "lovelace");
        click(register, R.id.btn_register);

        MainActivity main = landedFrom(login);
        // The profile tab must show the nickname typed at registration.
        main.<BottomNavigationView>findViewById(R.id.bottom_nav).setSelectedItemId(R.id.menu_profile);
        idle();
        assertEquals("ada", text(main.findViewById(R.id.fragment_container), R.id.text_name));

        // Signing out in the stub only clears the current user; the account and its password stay,
        // so the same email can sign in again.
        FirebaseAuth.getInstance().signOut();
        login = openLogin();
        View form = screen(login).requireView();
        type(form, R.id.edit_email, "ada@example.com");
        type(form, R.id.edit_password, "lovelace");
        click(form, R.id.btn_login);
        landedFrom(login);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnTheLoginScreen() {
        // The account is made directly through the stub and then signed out, so only its email and
        // password remain.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "lovelace");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = openLogin();
        View form = screen(login).requireView();

        type(form, R.id.edit_email, "ada@example.com");
        type(form, R.id.edit_password, "babbage");
        click(form, R.id.btn_login);
        // A wrong password shows the stub's exception text, and no user becomes current.
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // An empty password gives the app's fill-all-fields message instead of the stub's password
        // error, and the form stays on FragmentLogin.
        type(form, R.id.edit_password, "");
        click(form, R.id.btn_login);
        assertEquals(login.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(screen(login) instanceof FragmentLogin);
    }

    @Test
    public void registeringATakenEmailStaysOnTheRegistrationScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@example.com", "lovelace");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = openLogin();
        click(screen(login).requireView(), R.id.btn_go_register);
        View register = screen(login).requireView();
        type(register, R.id.edit_nickname, "ada");
        type(register, R.id.edit_email, "ada@example.com");
        type(register, R.id.edit_password, "other");
        click(register, R.id.btn_register);
        // Registering an email the stub already holds fails with its in-use message, and the
        // registration form stays showing.
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(screen(login) instanceof FragmentRegister);
    }
}
