/*
 * Shows a screen with two swipeable tabs, one holding a daily ranking fragment and one a weekly
 * ranking fragment. Both fragments and their titles are fed to a pager adapter, and the tab strip
 * is linked to the pager.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.adapter.RankingFragmentPagerAdapter;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.fragment.Rank4DayFragment;
import com.telrilio.videochat.teacher.fragment.Rank4WeekFragment;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {

  @BindView(R.id.ranking_tabs)
  TabLayout tabLayout;
  @BindView(R.id.ranking_viewpager)
  ViewPager viewPager;

  private List<Fragment> fragments;
  private List<String> titles;
  private RankingFragmentPagerAdapter pagerAdapter;

  @Override protected void initLayout() {
    setContentLayout(R.layout.activity_ranking, R.string.title_activity_ranking);
  }

  /**
   * Binding here fills tabLayout and viewPager, which initData then uses, so binding must happen
   * before initData.
   */
  @Override protected void initViews() {
    ButterKnife.bind(this);
  }

  @Override protected void initData() {
    fragments=new ArrayList<>();
    fragments.add(new Rank4DayFragment());
    fragments.add(new Rank4WeekFragment());

    // Titles are index-aligned with fragments: entry 0 names the day fragment and entry 1 the week
    // fragment.
    titles=new ArrayList<String>(){
      {
        add(getString(R.string.tab_rank4day));
        add(getString(R.string.tab_rank4week));
      }
    };

    pagerAdapter=new RankingFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
  }
}
