/*
 * Reply wrapper that holds a list of Image entries in the field lists.
 */
package com.telrilio.biz.pojo;

import java.util.List;

public class Album {

    public List<Image> lists;
}
