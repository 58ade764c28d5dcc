/*
 * Event carrying loaded Page objects. BasicCourseFragment posts it with null pages when loading
 * fails, so getPages may return null.
 */
package com.telrilio.videochat.teacher.event;

import com.telrilio.biz.pojo.Page;

import java.util.ArrayList;

public class onPostLoadPPTEvent {
    ArrayList<Page> pages;
    public onPostLoadPPTEvent(ArrayList<Page> pages) {
        this.pages = pages;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }
}
