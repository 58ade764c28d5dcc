/*
 * Chooses one course fragment and shows the slides it loads. initViews registers with EventBus,
 * then puts either BasicCourseFragment or MajorCourseFragment into course_container, depending on
 * the intent extras. EventBus delivers the two load events to the onEvent overloads by parameter
 * type. The pre-load event shows the loading indicator. The post-load event hides it, then either
 * reports a network error or fills the hidden course_pages pager with one centred text slide per
 * Page.
 */
package com.telrilio.videochat.teacher.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.pojo.CourseMenu;
import com.telrilio.biz.pojo.Page;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.onPostLoadPPTEvent;
import com.telrilio.videochat.teacher.event.onPreLoadPPTEvent;
import com.telrilio.videochat.teacher.fragment.BasicCourseFragment;
import com.telrilio.videochat.teacher.fragment.MajorCourseFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The courses of one menu (the "courseMenus" extra), or of a major menu and level ("menuId",
 * "levelId"), and the slides of the course chosen there, which the course fragments announce.
 */
public class CourseActivity extends BaseActivity {

    private ViewPager pagesView;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_course, R.string.title_activity_course);
    }

    @Override
    protected void initViews() {
        // Registered before the fragment is added, so load events it posts are not missed;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        pagesView = (ViewPager) findViewById(R.id.course_pages);
        ArrayList<CourseMenu> courseMenus = getIntent().getParcelableArrayListExtra("courseMenus");
        // A non-null courseMenus list wins; without it, menuId and levelId default to 0 when
        // absent.
        Fragment fragment = courseMenus != null ? BasicCourseFragment.newInstance(courseMenus)
                : MajorCourseFragment.newInstance(getIntent().getIntExtra("menuId", 0),
                getIntent().getIntExtra("levelId", 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.course_container, fragment).commit();
    }

    public void onEvent(onPreLoadPPTEvent event) {
        showLoading();
    }

    public void onEvent(onPostLoadPPTEvent event) {
        hideLoading();
        // Null pages means the load failed and the pager is left untouched; an empty list still
        // shows an empty pager.
        if (event.getPages() == null) {
            showToast(R.string.err_network);
            return;
        }
        // Each successful load installs a fresh adapter, replacing any earlier slides.
        pagesView.setAdapter(new SlidesAdapter(event.getPages()));
        pagesView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static class SlidesAdapter extends PagerAdapter {
        private final List<Page> pages;

        SlidesAdapter(List<Page> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the TextView itself as the page key, so identity is enough
            // here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView slide = new TextView(container.getContext());
            slide.setGravity(Gravity.CENTER);
            slide.setTextColor(Color.WHITE);
            // The plain float overload takes scaled pixels, so this is 22 sp.
            slide.setTextSize(22);
            slide.setText(pages.get(position).content);
            container.addView(slide);
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with addView in instantiateItem; the pager calls this for pages it no longer
            // keeps near the current one.
            container.removeView((View) object);
        }
    }
}
