/*
 * Shows the teacher's memos in two tabs and keeps the unfinished count up to date. uncompleted
 * comes from the launching intent and is the one counter behind the unfinished tab's title and the
 * unfinished fragment's number. Each event handler moves that counter, hands it to the fragment
 * and calls notifyDataSetChanged on the pager adapter, then reloads the affected lists. Both
 * fragments are kept in fields because the handlers call them directly.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.SaveReviewSuccessEvent;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.MemosFragmentPagerAdapter;
import com.telrilio.videochat.teacher.event.RefreshReviewsEvent;
import com.telrilio.videochat.teacher.fragment.BaseMemosFragment;
import com.telrilio.videochat.teacher.fragment.Memos4CompleteFragment;
import com.telrilio.videochat.teacher.fragment.Memos4UncompleteFragment;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * The teacher's memos after calls, in two tabs: unfinished (with their count) and completed.
 */
public class MyMemosActivity extends BaseActivity {

    public static final String EXTRA_UNCOMPLETED = "uncompleted";

    private int uncompleted;
    private Memos4UncompleteFragment uncompleteFragment;
    private BaseMemosFragment completeFragment;
    private ViewPager pager;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_my_memos, R.string.title_activity_my_memos);
    }

    @Override
    protected void initViews() {
        // Defaults to 0 when the launcher passes no count.
        uncompleted = getIntent().getIntExtra(EXTRA_UNCOMPLETED, 0);
        uncompleteFragment = Memos4UncompleteFragment.newInstance(uncompleted);
        completeFragment = Memos4CompleteFragment.newInstance();
        // List order fixes the tab order: index 0 unfinished, index 1 completed, and the titles
        // list below matches by index.
        List<BaseMemosFragment> fragments = Arrays.<BaseMemosFragment>asList(uncompleteFragment, completeFragment);
        // The unfinished title is formatted with the count, e.g. uncompleted 3 puts 3 into the tab
        // text.
        List<String> titles = Arrays.asList(getString(R.string.tab_memos_uncomplete, uncompleted),
                getString(R.string.tab_memos_complete));
        pager = (ViewPager) findViewById(R.id.memos_viewpager);
        pager.setAdapter(new MemosFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.memos_tabs)).setupWithViewPager(pager);
        // Registered last, after the fragments and pager exist, because both handlers use them;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /** A memo was written: out of Unfinished, one less in its tab title, into Completed. */
    public void onEvent(SaveReviewSuccessEvent event) {
        uncompleteFragment.removeReview(event.getReviewId());
        // Pre-decrement hands the fragment the new value: 3 becomes 2.
        uncompleteFragment.setUncompleteNum(--uncompleted);
        pager.getAdapter().notifyDataSetChanged();
        completeFragment.reload();
    }

    /** A call made a new memo (PopupActivity posts this after creating it): one more in the tab title, both lists reload. */
    public void onEvent(RefreshReviewsEvent event) {
        // Pre-increment: 2 becomes 3 before it reaches the fragment.
        uncompleteFragment.setUncompleteNum(++uncompleted);
        pager.getAdapter().notifyDataSetChanged();
        uncompleteFragment.reload();
        completeFragment.reload();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
