/*
 * Holds one essay's title, body, time, id and collect status as plain fields with getters and
 * setters.
 */
package com.qualatro.moequest.model.Essay;

/**
 * One essay: a collected report in the list, or the report shown in the detail.
 */
public class Essay {
    /**
     * Title, content and time are public as well as having accessors, so code may read or write
     * them either way. collectStatus stays 0, the int default, until set.
     */
    public String essayTitle;

    public String essayContent;

    public String essayTime;

    private String essayId;

    private int collectStatus;

    public String getEssayId() {
        return essayId;
    }

    public void setEssayId(String essayId) {
        this.essayId = essayId;
    }

    public String getEssayTitle() {
        return essayTitle;
    }

    public void setEssayTitle(String essayTitle) {
        this.essayTitle = essayTitle;
    }

    public String getEssayContent() {
        return essayContent;
    }

    public void setEssayContent(String essayContent) {
        this.essayContent = essayContent;
    }

    public String getEssayTime() {
        return essayTime;
    }

    public void setEssayTime(String essayTime) {
        this.essayTime = essayTime;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }
}
