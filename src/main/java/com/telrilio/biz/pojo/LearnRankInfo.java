/*
 * Holds one learning-ranking row: sn, user name, avatar text and peso.
 */
package com.telrilio.biz.pojo;

/** One ranking row (equality is identity: callers removeAll by it). */
public class LearnRankInfo {

    public int sn;
    public String user_name;
    public String avatar;
    public float peso;
}
