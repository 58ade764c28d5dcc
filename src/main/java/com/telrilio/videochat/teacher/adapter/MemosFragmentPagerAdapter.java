/*
 * Serves a fixed list of BaseMemosFragment pages to a ViewPager, one page per list entry. A tab
 * title comes from the fragment's own getTabTitle when that is not null, and otherwise from
 * titles.
 */
package com.telrilio.videochat.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrilio.videochat.teacher.fragment.BaseMemosFragment;

import java.util.List;

public class MemosFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<BaseMemosFragment> fragments; 
	private List<String> titles;
	public MemosFragmentPagerAdapter(FragmentManager fm, List<BaseMemosFragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
    public CharSequence getPageTitle(int position) {
        // The index is taken modulo each list's size, so a shorter titles list repeats: with 3
        // titles, page 4 falls back to titles.get(1).
        return fragments.get(position % fragments.size()).getTabTitle() != null ? fragments.get(position % fragments.size()).getTabTitle() : titles.get(position % titles.size());
    }
}
