/*
 * Holds a comment's content, translation text and create_time value.
 */
package com.telrilio.biz.pojo;

public class CommentInfo {

    public String content;
    public String translation;
    public long create_time;
}
