/*
 * Stores a user's id, name, head image and personal sign, and for a left message its text and
 * time, in plain private fields with accessors.
 */
package com.qualatro.moequest.model.user;

/**
 * A user: the logged-in profile, or the sender of a message left for me.
 */
public class User {
    private String userid;

    private String username;

    private String headimage;

    /**
     * Has a setter only, so nothing in this class reads it back once set.
     */
    private String persionalsign;

    private String message;

    private String time;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setPersionalsign(String persionalsign) {
        this.persionalsign = persionalsign;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
