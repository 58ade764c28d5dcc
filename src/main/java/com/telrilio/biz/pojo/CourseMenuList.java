/*
 * Reply wrapper that holds the top-level CourseMenu nodes in lists.
 */
package com.telrilio.biz.pojo;

import java.util.List;

public class CourseMenuList {

    public List<CourseMenu> lists;
}
