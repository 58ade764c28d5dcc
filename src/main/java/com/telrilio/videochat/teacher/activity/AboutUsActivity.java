/*
 * Shows a static about screen by setting the about-us layout and title, with no views to bind and
 * no data to load.
 */
package com.telrilio.videochat.teacher.activity;

import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;

public class AboutUsActivity extends BaseActivity{
    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_about_us, R.string.title_activity_about_us);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void initData() {

    }
}
