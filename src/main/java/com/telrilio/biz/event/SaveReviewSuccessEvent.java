/*
 * Event that carries the int id of the memo that was saved.
 */
package com.telrilio.biz.event;

/** A memo was saved. */
public class SaveReviewSuccessEvent {

    private final int reviewId;

    public SaveReviewSuccessEvent(int reviewId) {
        this.reviewId = reviewId;
    }

    public int getReviewId() {
        return reviewId;
    }
}
