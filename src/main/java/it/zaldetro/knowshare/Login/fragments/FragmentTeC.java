/*
 * Shows the terms screen with one button, whose press asks the activity to go to login.
 */
package it.zaldetro.knowshare.Login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.zaldetro.knowshare.Login.LoginActivity;
import it.zaldetro.knowshare.R;

/**
 * Terms and conditions: accepting them goes on to the login screen.
 */
public class FragmentTeC extends Fragment {

    /**
     * Given at construction; the accept button's only action is a call to its goLogin.
     */
    private LoginActivity activity;

    public FragmentTeC(LoginActivity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tec, container, false);
        v.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.goLogin();
            }
        });
        return v;
    }
}
