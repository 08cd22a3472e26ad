/*
 * Holds one video report's id, title, time, play address, cover address and type as plain fields
 * with accessors.
 */
package com.qualatro.moequest.model.video;

/**
 * One video report. videotype 0 plays in the list's player, any other type is a web page.
 */
public class Video {
    private String videoId;

    private String videoTitle;

    private String videoTime;

    private String videoUrl;

    /**
     * As VideoFragment fills it, this is always a full http address: relative names from the
     * server get a fixed prefix.
     */
    private String videoImageUrl;

    /**
     * The int default 0 means a Video whose type was never set counts as one that plays in the
     * list's player.
     */
    private int videotype;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }
}
