/*
 * Builds the ViewPager's pages from the device type name in the hosting WiFiRemote's TableName.
 * getCount and getItem branch on the same names and must stay in step. Roku and any unlisted type
 * get two pages (key control, apps); Chromecast, Xbox_One, Android_TV and Fire_TV get one media
 * player page; LG_Smart_TV gets three (key control, TV, apps). getFragment looks up a page the
 * pager has already created, by its tag.
 */
package com.obdemex;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {


	private String[] mTitles;
	private Context mContext;
	private FragmentManager mFragmentManager;

	public SectionsPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
		mFragmentManager = fm;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment newFragment = null;

		// The context must be a WiFiRemote, or this cast throws; TableName must also be non-null.
		if(((WiFiRemote) mContext).TableName.equals("Roku")) {

			switch (position) {

				case 1:
					newFragment = new AppsFragment(mContext);
					break;

				// The default branch is taken for position 0.
				default:
					newFragment = new KeyControlFragment(mContext);
			}
		} else if(((WiFiRemote) mContext).TableName.equals("Chromecast")) {

			// The position is ignored here because getCount reports a single page for this type.
			newFragment = new MediaPlayerFragment(mContext);

		} else if(((WiFiRemote) mContext).TableName.equals("Xbox_One")) {

			newFragment = new MediaPlayerFragment(mContext);

		} else if(((WiFiRemote) mContext).TableName.equals("Android_TV")) {

			newFragment = new MediaPlayerFragment(mContext);

		} else if(((WiFiRemote) mContext).TableName.equals("Fire_TV")) {

			newFragment = new MediaPlayerFragment(mContext);

		} else if(((WiFiRemote) mContext).TableName.equals("LG_Smart_TV")) {

			switch (position) {

				case 1:
					newFragment = new TVFragment(mContext);
					break;

				case 2:
					newFragment = new AppsFragment(mContext);
					break;

				default:
					newFragment = new KeyControlFragment(mContext);
			}

		} else {

			switch (position) {

				case 1:
					newFragment = new AppsFragment(mContext);
					break;

				default:
					newFragment = new KeyControlFragment(mContext);
			}
		}

		return newFragment;
	}

	public BaseFragment getFragment(int position) {
		// This tag matches the one FragmentPagerAdapter assigns when item ids equal positions; it
		// returns null if that page has not been created yet.
		return (BaseFragment) mFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Override
	public int getCount() {


		if(((WiFiRemote) mContext).TableName.equals("Roku")) {

			return 2;

		} else if(((WiFiRemote) mContext).TableName.equals("Chromecast")) {

			return 1;

		} else if(((WiFiRemote) mContext).TableName.equals("Xbox_One")) {

			return 1;

		} else if(((WiFiRemote) mContext).TableName.equals("Android_TV")) {

			return 1;

		} else if(((WiFiRemote) mContext).TableName.equals("Fire_TV")) {

			return 1;

		} else if(((WiFiRemote) mContext).TableName.equals("LG_Smart_TV")) {

			return 3;

		} else {

			// This fallback count must match the two-page else branch in getItem.
			return 2;

		}

	}

}
