/*
 * Holds one review's ids, status and its performance, pronunciation, vocabulary and grammar texts.
 */
package com.telrilio.biz.pojo;

/** pronunciation, vocabulary and grammar are JSON array texts. */
public class ReviewInfo {

    public int id;
    public int uid;
    public int fid;
    public int status;
    public String performance;
    public String pronunciation;
    public String vocabulary;
    public String grammar;
}
