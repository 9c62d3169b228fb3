/*
 * Reads a nickname, an email and a password, and runs three steps in a chain: create the account,
 * set its display name, then write the user document. Loading is shown over the whole chain. The
 * activity's goMain runs only when all three steps succeed; otherwise the message of the failure
 * is shown.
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
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an account: the nickname becomes the user's display name and the "nickname" field of
 * users/{uid}, which the feed and the profile read for each author.
 */
public class FragmentRegister extends Fragment {

    /**
     * Given at construction and used for toasts, for the loading state and for moving on.
     */
    private LoginActivity activity;
    private EditText editNickname, editEmail, editPassword;

    public FragmentRegister(LoginActivity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        editNickname = v.findViewById(R.id.edit_nickname);
        editEmail = v.findViewById(R.id.edit_email);
        editPassword = v.findViewById(R.id.edit_password);

        v.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
        return v;
    }

    // Each step runs only when the one before succeeded; stopLoading runs on every outcome
    private void register() {
        String nickname = editNickname.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        // Not trimmed, so spaces around the password count as part of it.
        String password = editPassword.getText().toString();
        if (nickname.isEmpty() || email.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        activity.startLoading();
        // onSuccessTask passes a failure on unchanged, so no later step runs and the listener
        // shows the exception of the first step that failed.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).onSuccessTask(new SuccessContinuation<AuthResult, Void>() {
            @NonNull
            @Override
            public Task<Void> then(AuthResult authResult) {
                // The nickname becomes the new account's display name, which DialogPost later
                // writes into each comment.
                return authResult.getUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(nickname).build());
            }
        }).onSuccessTask(new SuccessContinuation<Void, Void>() {
            @NonNull
            @Override
            public Task<Void> then(Void unused) {
                Map<String, Object> document = new HashMap<>();
                document.put("nickname", nickname);
                // After a successful creation Firebase signs the new user in, so the current user
                // here is the account just made.
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // set replaces the whole document, so users/{uid} holds only the nickname field.
                return FirebaseFirestore.getInstance().collection("users").document(uid).set(document);
            }
        }).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                activity.stopLoading();
                if (task.isSuccessful())
                    activity.goMain();
                else
                    Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
