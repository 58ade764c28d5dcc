/*
 * Holds a pair of strings, the wrong text and its corrected form, behind a getter and setter each.
 * It has a no-argument constructor, and neither value is checked or required.
 */
package com.telrilio.videochat.teacher.bean;

/**
 * A grammar correction of a memo, sent to the server as JSON.
 */
public class Grammar {
    private String wrong;
    private String corrected;

    public Grammar() {
    }

    public String getWrong() {
        return wrong;
    }

    public void setWrong(String wrong) {
        this.wrong = wrong;
    }

    public String getCorrected() {
        return corrected;
    }

    public void setCorrected(String corrected) {
        this.corrected = corrected;
    }
}
