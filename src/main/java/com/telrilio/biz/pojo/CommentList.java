/*
 * Reply wrapper that holds a list of CommentObject entries in lists.
 */
package com.telrilio.biz.pojo;

import java.util.List;

public class CommentList {

    public List<CommentObject> lists;
}
