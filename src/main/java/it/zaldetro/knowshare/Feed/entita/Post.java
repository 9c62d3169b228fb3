/*
 * Holds one post as the feed, the profile and the dialogs read it. The id is fixed at construction
 * and every other field is set one by one afterwards; a shortened text is also offered for the
 * cards.
 */
package it.zaldetro.knowshare.Feed.entita;

import android.net.Uri;

public class Post {
    // The cards show at most this many characters of the text
    private static final int PREVIEW_LENGTH = 150;

    /**
     * Set only by the constructor; no setter changes it.
     */
    private String postId;
    private String title;
    private String text;
    private String nickname;
    private Uri userPropic;
    /**
     * Counts of likes and comments, which stay zero until set.
     */
    private int likes;
    private int comments;

    /**
     * Only the id is required; every other field stays null or zero until its setter is called.
     */
    public Post(String postId){
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The whole text when short, else its first PREVIEW_LENGTH characters followed by "...".
     */
    public String getPreviewText() {
        // For example, 200 characters give the first 150 plus "...", 153 in all. Exactly 150
        // characters come back whole, and null comes back as null.
        if (text == null || text.length() <= PREVIEW_LENGTH)
            return text;
        return text.substring(0, PREVIEW_LENGTH) + "...";
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUserPropic(Uri userPropic) {
        this.userPropic = userPropic;
    }

    public Uri getUserPropic() {
        return userPropic;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getComments() {
        return comments;
    }
}
