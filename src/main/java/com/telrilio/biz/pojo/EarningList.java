package com.telrilio.biz.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the earnings rows; lists starts as an empty ArrayList.
 */
public class EarningList {

    public List<Earning> lists = new ArrayList<>();
}
