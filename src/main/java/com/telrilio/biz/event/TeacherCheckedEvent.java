/*
 * Event that wraps a TeacherCheckedResult. The wrapper reference is final, but the result's own
 * field is public and can be reassigned.
 */
package com.telrilio.biz.event;

/** The teacher's profile review finished. */
public class TeacherCheckedEvent {

    private final TeacherCheckedResult result;

    public TeacherCheckedEvent(TeacherCheckedResult result) {
        this.result = result;
    }

    public TeacherCheckedResult getResult() {
        return result;
    }
}
