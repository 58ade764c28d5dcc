package com.telrilio.biz.pojo;

/**
 * Holds a key and an uploadtoken string together.
 */
public class UploadToken {

    public String key;
    public String uploadtoken;
}
