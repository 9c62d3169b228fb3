/*
 * Holds one comment's author nickname and text, and derives its creation timestamp from the id it
 * is built with.
 */
package it.zaldetro.knowshare.Feed.entita;

public class Comment {
    private String userNickname;
    private String text;
    private String id;
    private long timestamp;

    public Comment(String id){
        this.id = id;
        // The timestamp is the part of the id before the first underscore, so "123_abc" gives 123;
        // a non-numeric prefix makes this constructor throw NumberFormatException.
        this.timestamp = Long.parseLong(id.split("_")[0]);
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
