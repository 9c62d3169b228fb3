/*
 * Shows the login form and reads its two fields when the login button is pressed. Sign-in goes to
 * Firebase Authentication while the loading state is shown. On success control passes to the
 * activity's goMain; on failure the error's message is shown. The other button only asks the
 * activity to show registration.
 */
package it.zaldetro.knowshare.Login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.R;

/**
 * Signs in with email and password, or moves to the registration screen.
 */
public class FragmentLogin extends Fragment {

    /**
     * Given at construction and used for toasts, for the loading state and for every change of
     * screen.
     */
    private LoginActivity activity;
    private EditText editEmail, editPassword;

    public FragmentLogin(LoginActivity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        editEmail = v.findViewById(R.id.edit_email);
        editPassword = v.findViewById(R.id.edit_password);

        v.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        v.findViewById(R.id.btn_go_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is left to the activity.
                activity.goRegister();
            }
        });
        return v;
    }

    // An empty field is told to the user and nothing is sent; stopLoading runs on every outcome
    private void login() {
        String email = editEmail.getText().toString().trim();
        // The password is not trimmed, so spaces typed at either end are sent as they are.
        String password = editPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // Started only after the fields pass the check, so an empty field never leaves the loading
        // state on.
        activity.startLoading();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                activity.stopLoading();
                if (task.isSuccessful())
                    activity.goMain();
                else
                    Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
