/*
 * Supplies a view pager with fragments from a list given at construction: the page count is the
 * list size, and each position maps to the fragment at that index.
 */
package com.belbetra.navimate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	public FragmentListAdapter(FragmentManager fragmentManager,ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments=fragments;
	}

	@Override
	public int getCount() {
	
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
