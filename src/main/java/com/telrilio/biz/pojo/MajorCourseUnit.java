/*
 * Groups a unit title with its courses; unitcourse may be null.
 */
package com.telrilio.biz.pojo;

import java.util.List;

public class MajorCourseUnit {

    public String unitTitle;
    public List<Course> unitcourse;
}
