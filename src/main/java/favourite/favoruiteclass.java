/*
 * Shows the user's favourites as tabbed pages: SMS, Hinglish, jokes and video fragments, plus a
 * fifth when PartThreeActivity.restricted_show is set. It first makes sure the favourite table
 * exists, then sets the header text from the "title" extra. The "english", "jokes" and "video"
 * extras name three tabs, and the "value" extra picks the page shown first. bindViews must run
 * before the title and page-selection code, because it assigns the static viewPager, tabLayout and
 * backButton that they use.
 */
package favourite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;

public class favoruiteclass extends AppCompatActivity {
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public static AppBarLayout appBarLayout;
    public static Toolbar mToolbar;
    public static  PagerAdapter pagerAdapter;
    public static  View layout;
    private FavouriteTable favouriteTable;
    Context mContext;
    String titlename;
    public static int i;
    String catname;
    public static ImageButton backButton;
    String classname;
    String classname1;
    String classname2;
    String classname3;
    public static int selectitem;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.seachbarlayout);
        mContext=getApplicationContext();
        favouriteTable = new FavouriteTable(mContext);
        // The table is created and the connection closed before any fragment queries it.
        favouriteTable.open();
        favouriteTable.CreateTable();
        favouriteTable.close();


        Bundle extras = getIntent().getExtras();
        Intent j=getIntent();
        // The intent must carry extras including "title"; otherwise extras.getInt or
        // titlename.contains throws NullPointerException.
        titlename=j.getStringExtra("title");
        catname=j.getStringExtra("catname");
         classname=j.getStringExtra("english");
        classname2=j.getStringExtra("jokes");
        classname3=j.getStringExtra("video");


        bindViews();

        final  TextView titleview=(TextView) findViewById(R.id.cattabtext);

        final TextView description=new TextView(getApplicationContext());
        final TextView desc_eng=new TextView(getApplicationContext());

        // HTML entities in the title mean Hindi text
        if (titlename.contains(";&#")) {
            final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/hindi-saral1.ttf");
            description.setTypeface(tf);
            // Html.fromHtml turns the entities into characters, and the resulting plain text is
            // copied to the header.
            description.setText(Html.fromHtml(titlename));
            String sms = description.getText().toString();
            titleview.setText(sms);


        } else {

            description.setVisibility(View.GONE);
            // Each HTML tag becomes a newline. The reluctant .*? stops at the first >, so "A<br>B"
            // gives "A\nB".
            desc_eng.setText(titlename.replaceAll("\\<.*?>", "\n"));
            String sms = desc_eng.getText().toString();
            titleview.setText(sms);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Values 0 to 4 select that page. Any other value, or a missing one (getInt then returns
        // 0), leaves the pager on page 0.
        if(extras.getInt("value")==0){
        viewPager.setCurrentItem(0);
        }else if(extras.getInt("value")==1){
            viewPager.setCurrentItem(1);

        }else if(extras.getInt("value")==2) {
            viewPager.setCurrentItem(2);

        }
        else if(extras.getInt("value")==3) {
            viewPager.setCurrentItem(3);
        }
        else if(extras.getInt("value")==4) {
            viewPager.setCurrentItem(4);
        }
        // A limit of at least the page count minus one keeps every tab's fragment in memory as the
        // user switches tabs: 5 with five pages, otherwise 4.
        if ( PartThreeActivity.restricted_show) {

            viewPager.setOffscreenPageLimit(5);

        }
        else
        {
            viewPager.setOffscreenPageLimit(4);

        }

    }

    private void bindViews() {

        layout=findViewById(R.id.appBarLayout);

        viewPager=      (ViewPager) findViewById(R.id.viewpager);
        tabLayout=      (TabLayout) findViewById(R.id.tabLayout);
        mToolbar=       (Toolbar)findViewById(R.id.toolbar);
        backButton=(ImageButton) findViewById(R.id.catnewbackbuttons);



        if (PartThreeActivity.restricted_show) {
            // 0 is TabLayout.MODE_SCROLLABLE, used with five tabs; 1 is MODE_FIXED, used with
            // four.
            tabLayout.setTabMode(0);
        }
        else {

            tabLayout.setTabMode(1);
        }
        // initViewPager uses viewPager and tabLayout, so it must follow the lookups above.
        initToolbar();
        initViewPager();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // activityVisible is false while this activity is in the foreground and true once it
        // pauses.
        PartThreeActivity.activityVisible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PartThreeActivity.activityVisible = true;
    }


    private void initToolbar() {
        setSupportActionBar(mToolbar);

    }

    /**
     * The order of pages fixes the indexes that the "value" extra selects: 0 SMS, 1 Hinglish, 2
     * jokes, 3 video, 4 restricted. A tab title read from a missing extra is null.
     */
    private void initViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new smsfavourite(),classname);
        pagerAdapter.addFragment(new favhinglish(),"HINGLISH");
        pagerAdapter.addFragment(new jokesfave(),classname2);
        pagerAdapter.addFragment(new videofave(),classname3);

        if ( PartThreeActivity.restricted_show) {

            pagerAdapter.addFragment(new favrestricked(), "NAUGHTY");
        }


        viewPager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
        // setupWithViewPager builds one tab per page, taking each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }





    /**
     * addFragment grows two parallel lists together, so one position indexes both a fragment and
     * its title. Every page must be added before setAdapter.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so each position maps to the fragment added there.
            return fragmentList.get(position);

        }

        @Override
        public int getCount() {

            return fragmentList.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position) ;
        }

    }


}
