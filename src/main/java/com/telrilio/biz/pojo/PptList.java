package com.telrilio.biz.pojo;

import java.util.ArrayList;

/**
 * Wraps a course's slides as an ArrayList of Page; may be null.
 */
public class PptList {

    public ArrayList<Page> lists;
}
