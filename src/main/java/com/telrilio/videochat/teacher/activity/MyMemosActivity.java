package com.telrilio.videochat.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.MemosFragmentPagerAdapter;
import com.telrilio.videochat.teacher.fragment.BaseMemosFragment;
import com.telrilio.videochat.teacher.fragment.Memos4CompleteFragment;
import com.telrilio.videochat.teacher.fragment.Memos4UncompleteFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The teacher's memos after calls, in two tabs: unfinished (with their count) and completed.
 */
public class MyMemosActivity extends BaseActivity {

    public static final String EXTRA_UNCOMPLETED = "uncompleted";

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_my_memos, R.string.title_activity_my_memos);
    }

    @Override
    protected void initViews() {
        int uncompleted = getIntent().getIntExtra(EXTRA_UNCOMPLETED, 0);
        List<BaseMemosFragment> fragments = Arrays.<BaseMemosFragment>asList(
                Memos4UncompleteFragment.newInstance(uncompleted), Memos4CompleteFragment.newInstance());
        List<String> titles = Arrays.asList(getString(R.string.tab_memos_uncomplete, uncompleted),
                getString(R.string.tab_memos_complete));
        ViewPager pager = (ViewPager) findViewById(R.id.memos_viewpager);
        pager.setAdapter(new MemosFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.memos_tabs)).setupWithViewPager(pager);
    }
}
