/*
 * Groups one review with its user, course and order records.
 */
package com.telrilio.biz.pojo;

/** The teacher's memo on a student after a call. */
public class ReviewObject {

    public ReviewInfo reviewInfo;
    public User user;
    public Course course;
    public Order order;
}
