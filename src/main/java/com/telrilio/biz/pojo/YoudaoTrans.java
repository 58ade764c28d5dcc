/*
 * Holds the translation strings of one reply; the array may be null.
 */
package com.telrilio.biz.pojo;

/** A reply of the Youdao translation service. */
public class YoudaoTrans {

    public String[] translation;
}
