/*
 * Carries one feed item as plain string fields with setters and getters. A comment sets only the
 * author, content and time and leaves the other fields null.
 */
package com.qualatro.moequest.model.feed;

/**
 * One feed post, or one comment on a post (which uses the author, content and time only).
 */
public class Feed {
    /**
     * Public and has only a setter, so readers take the field directly.
     */
    public String userName;

    private String feedId;

    private String userId;

    private String headimage;

    private String content;

    private String imageContent;

    private String createTime;

    /**
     * Kept as text, as is isPraise, so code that counts or tests them must parse the string
     * itself.
     */
    private String praiseNum;

    private String isPraise;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }
}
