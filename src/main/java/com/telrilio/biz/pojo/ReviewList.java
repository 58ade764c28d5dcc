package com.telrilio.biz.pojo;

import java.util.List;

/**
 * Wraps the review rows; lists has no default and may be null.
 */
public class ReviewList {

    public List<ReviewObject> lists;
}
