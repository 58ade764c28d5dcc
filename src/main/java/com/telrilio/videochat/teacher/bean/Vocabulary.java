/*
 * Holds three strings, a title, its explanation and an example, behind a getter and setter each.
 * It has a no-argument constructor, and any of them may stay null.
 */
package com.telrilio.videochat.teacher.bean;

/**
 * A vocabulary row of a memo, sent to the server as JSON.
 */
public class Vocabulary {
    private String title;
    private String explanation;
    private String example;

    public Vocabulary() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
