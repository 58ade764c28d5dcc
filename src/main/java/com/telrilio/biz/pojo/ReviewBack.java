package com.telrilio.biz.pojo;

/**
 * Carries a single review_id value as a plain int.
 */
public class ReviewBack {

    public int review_id;
}
