/*
 * Hosts a tabbed pager of content fragments under a banner ad, with a header text and a back/cross
 * button pair that the SMS tab drives through static fields. initpager builds the adapter with
 * three tabs, plus a fourth when PartThreeActivity.restricted_show is true, and binds the tab
 * strip to it. The launching intent's "value" extra picks the starting tab. When english opens a
 * category it calls showicon to swap the placeholder for the cross, and the cross and back buttons
 * call english.cleardata to return to the category grid.
 */
package cyrenia;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;

public class categories extends FragmentActivity {
	/**
	 * These fields are static so the fragments can reach the views, and each onCreate reassigns
	 * them, so they point at the latest instance's views.
	 */
	public static ViewPager pager;
	public static PagerAdapter pagerAdapter;
	public static TabLayout tabLayout;
	public static TextView cattabtext;
	public static ImageButton backButton;
	public static ImageButton cross;
	public static ImageButton crossnotshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppThemeBlack);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		Bundle extras = getIntent().getExtras();

		backButton = (ImageButton) findViewById(R.id.catnewbackbuttons);
		cross = (ImageButton) findViewById(R.id.catnewcrossbuttons);
		crossnotshow = (ImageButton) findViewById(R.id.dontshow);
		cattabtext = (TextView) findViewById(R.id.cattabtext);

		pager = (ViewPager) findViewById(R.id.catpager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		initpager();

		cross.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				cattabtext.setText("Categories");
				cross.setVisibility(View.GONE);
				crossnotshow.setVisibility(View.VISIBLE);
				english.cleardata();
			}
		});
		// Back first closes an open category list. While the cross is shown it returns without
		// finishing, and it clears the list and restores the placeholder icon only on the first
		// tab. On any other tab with the cross shown, back only resets the header.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cattabtext.setText("Categories");
				if (cross.getVisibility() == View.VISIBLE) {

					if (pager.getCurrentItem() == 0) {
						english.cleardata();
						cross.setVisibility(View.GONE);
						crossnotshow.setVisibility(View.VISIBLE);

					}
					return;
				} else {
					finish();
				}

			}
		});
		// getInt gives 0 for a missing "value". Values 0 and 1 both start on the first tab, and 2
		// to 4 map to tabs 1 to 3, so value 3 opens VIDEOS. Any other value leaves the pager on
		// its default first page.
		if (extras.getInt("value") == 0) {
			pager.setCurrentItem(0);
		}

		if (extras.getInt("value") == 1) {
			pager.setCurrentItem(0);
		} else if (extras.getInt("value") == 2) {

			pager.setCurrentItem(1);

		} else if (extras.getInt("value") == 3) {

			pager.setCurrentItem(2);

		} else if (extras.getInt("value") == 4) {

				pager.setCurrentItem(3);

		}


		// The limit keeps that many pages on each side of the current one alive. With 3 or 4 tabs,
		// every fragment stays created and keeps its views.
		if(PartThreeActivity.restricted_show){
			pager.setOffscreenPageLimit(5);
		}else {
			pager.setOffscreenPageLimit(4);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		PartThreeActivity.activityVisible = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PartThreeActivity.activityVisible = true;
	}

	/**
	 * Tab order follows the addFragment calls, so index 0 is the SMS (english) tab that the back
	 * button checks for.
	 */
	private void initpager() {
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(new english(), "SMS");
		pagerAdapter.addFragment(new JOKES(), "JOKES");
		pagerAdapter.addFragment(new VIDEOS(), "VIDEOS");
		if (PartThreeActivity.restricted_show){

		pagerAdapter.addFragment(new restricked(), "NAUGHTY");

		}
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();

		tabLayout.setupWithViewPager(pager);

	}

	/**
	 * Fragments and titles sit in two parallel lists that addFragment appends to together. Their
	 * sizes stay equal, so position i gives the i-th fragment and its title.
	 */
	class PagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragmentList = new ArrayList<>();
		private final List<String> fragmentTitleList = new ArrayList<>();

		public PagerAdapter(FragmentManager fragmentManager) {

			super(fragmentManager);

		}

		public void addFragment(Fragment fragment, String title) {
			fragmentList.add(fragment);
			fragmentTitleList.add(title);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}
		@Override
		public int getCount() {
			return fragmentList.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return fragmentTitleList.get(position);
		}
	}
	/**
	 * english calls this when a category opens. It assumes onCreate has already assigned both
	 * buttons.
	 */
	public static void showicon() {
		crossnotshow.setVisibility(View.GONE);
		cross.setVisibility(View.VISIBLE);

	}
}
