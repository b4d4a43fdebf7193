/*
 * Maps five pager positions to gallery fragments and creates a new instance each time the pager
 * asks for one.
 */
package com.bradania.seaframesdual.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		// Positions 0 to 4 match getCount; any other index falls through to null.
		switch (i) {
			case 0 :
				DualFrames tab1 = new DualFrames();
				return tab1;
			case 1 :
				SingleFrames tab2 = new SingleFrames();
				return tab2;
			case 2 :
				AllPreFrames tab3 = new AllPreFrames();
				return tab3;
			case 3 :
				PIPFrames tab4 = new PIPFrames();
				return tab4;
			case 4 :
				ModalFrames tab5 = new ModalFrames();
				return tab5;		
		}
		return null;
	}

	@Override
	public int getCount() {
		// Must equal the number of cases in getItem.
		return 5;
	}
}
