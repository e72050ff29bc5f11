/*
 * Supplies the registration pager with one new intro fragment for each of its three positions.
 */
package com.mivono.mivono.userregister;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import intro.IntroPageOneFragment;
import intro.IntroPageThreeFragment;
import intro.IntroPageTwoFragment;

public class RegistrPagerAdapter extends FragmentPagerAdapter implements View.OnClickListener {
	@Override
	public void onClick(View view) {

		
	}

	RegistrPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	/**
	 * Only positions 0 to 2 are requested while getCount returns 3, so the null branch is not
	 * reached.
	 */
	@Override
	public Fragment getItem(int position) {

		switch (position) {

		case 0:
			return new IntroPageOneFragment();
		case 1:
			return new IntroPageTwoFragment();
		case 2:
			return new IntroPageThreeFragment();
		default:
			return null;

		}
	}

	@Override
	public int getCount() {

		return 3;
	}
}
