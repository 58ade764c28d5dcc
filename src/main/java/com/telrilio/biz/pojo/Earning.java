/*
 * Holds one earnings-ranking row: a user record and its peso text.
 */
package com.telrilio.biz.pojo;

/** One row of the earnings ranking. */
public class Earning {

    public User user;
    public String peso;
}
