package com.telrilio.biz.pojo;

/**
 * Holds the version code that UpdateManager compares with the installed code.
 */
public class VersionInfo {

    public int code;
}
