/*
 * Carries a single has_new_fans value as a plain int.
 */
package com.telrilio.biz.pojo;

public class NewFansAlert {

    public int has_new_fans;
}
