/*
 * Wraps a Firebase user, passing its photo URL, display name and uid through, and holds four color
 * values that a caller sets together with setColors. isBackgroundLight turns the background color
 * into a 0–255 brightness and reports whether it reaches the midpoint.
 */
package it.zaldetro.knowshare.entitita;

import android.graphics.Color;
import android.net.Uri;

import com.google.firebase.auth.FirebaseUser;

public class Utente {
    private FirebaseUser user;
    /**
     * All four colors stay 0 until setColors runs, and a 0 background makes isBackgroundLight
     * return false.
     */
    private int mBackgroundColor;
    private int mTitleColor;
    private int mTextColor;
    private int mUserColor;

    public Utente(FirebaseUser currentUser) {
        this.user = currentUser;
    }

    public Uri getPropic() {
        return user.getPhotoUrl();
    }

    public String getNickname() {
        return user.getDisplayName();
    }

    public void setColors(int background, int title, int text, int user) {
        this.mBackgroundColor = background;
        this.mTitleColor = title;
        this.mTextColor = text;
        this.mUserColor = user;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getUserColor() {
        return mUserColor;
    }

    public boolean isBackgroundLight() {
        int blue = Color.blue(mBackgroundColor);
        int green = Color.green(mBackgroundColor);
        int red = Color.red(mBackgroundColor);

        // The weights sum to 1000, so the result stays in 0–255: pure red (255,0,0) gives 76.245,
        // which counts as dark, while white gives 255, which counts as light.
        double evaluation = (red*299+green*587+blue*114)/1000.0;

        if(evaluation>=127.5)
            return true;
        else
            return false;
    }

    public String getUid() {
        return user.getUid();
    }
}
