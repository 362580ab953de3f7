/*
 * Supplies the caller's fragments as pages of a tab pager titled 上下班 (commute) and 摆渡车 (shuttle);
 * the page count follows the fragments array.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter{

	private String[] titles = {"上下班", "摆渡车"};

	private Fragment[] fragments;

	public TabPagerAdapter(Fragment[] fragments, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int i) {
		return fragments[i];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles exist only for positions 0 and 1, so passing more fragments than titles makes
		// this throw.
		return titles[position];
	}
}
