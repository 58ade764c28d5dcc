/*
 * Holds SUCCESS or FAILED in a public field that callers read or reassign directly.
 */
package com.telrilio.biz.event;

/** The outcome of a profile review. */
public class TeacherCheckedResult {

    public enum CheckedResult { SUCCESS, FAILED }

    public CheckedResult result;

    public TeacherCheckedResult(CheckedResult result) {
        this.result = result;
    }
}
