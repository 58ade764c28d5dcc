/*
 * Pairs the commenting User with the CommentInfo of that comment.
 */
package com.telrilio.biz.pojo;

/** A student's comment on the teacher. */
public class CommentObject {

    public User user;
    public CommentInfo commentInfo;
}
