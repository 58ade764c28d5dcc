package com.telrilio.biz.pojo;

import java.util.List;

/**
 * Wraps the follower rows; lists has no default and may be null.
 */
public class FansList {

    public List<Fans> lists;
}
