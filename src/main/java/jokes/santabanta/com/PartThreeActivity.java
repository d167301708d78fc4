/*
 * Hosts the app's main tabbed screen. It builds a ViewPager of four or five fragment tabs with a
 * toolbar and a per-tab search button, and offers a menu popup that toggles notifications, opens
 * favourites and switches the restricted tab on or off. It also schedules three daily repeating
 * alarm broadcasts. Settings are boolean keys in this activity's private preferences, mirrored in
 * public static fields; every toggle commits the key and then rereads it into its field. Changing
 * the view mode or the restricted flag starts a fresh instance with extra open_new="no", and that
 * instance rebuilds its tabs from the stored flags in onCreate.
 */
package jokes.santabanta.com;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import favourite.FavouriteTable;
import favourite.favoruiteclass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import velvonex.search;

import cyrenia.categories;

/**
 * Views and flags live in static fields, so they outlive any single instance and each new onCreate
 * overwrites them with its own views.
 */
public class PartThreeActivity extends AppCompatActivity {

    /**
     * Trigger times for the three alarms, computed once in onCreate and reused unchanged when
     * toggleNotifications turns alarms back on.
     */
    Calendar calendar1, calendar2,calendar3;
    public static ViewPager viewPager;
    public static  int i,selectitem;
    private FavouriteTable favouriteTable;
    AlarmManager alarmManager1,alarmManager2,alarmManager3;
    /**
     * All five handles come from getPreferences(MODE_PRIVATE), so they point at the same
     * per-activity file; only the keys differ: "gpref", "alarm", "image", "restricted" and "menu".
     */
    public static SharedPreferences preferences,change_view_pref,alarmPreference,restricted_pref,menu_bar_pref;
    public static SharedPreferences.Editor editor,change_view_editor,restricted_editor,menu_bar_editor,alarmeditor;
    /**
     * Cached copies of those five keys, loaded in onCreate and reread right after each commit so
     * field and file agree.
     */
    public static boolean notification_pref,change_view_set,restricted_show,menu_bar_bol,alarm_set;
    Point p;
    /**
     * Stays null until the menu button first opens the popup; each showStatusPopup call replaces
     * it with a new window.
     */
    PopupWindow changeStatusPopUp;
    /**
     * Becomes "no" only when the launching intent carries an open_new extra containing "no"; every
     * other launch stores "yes".
     */
    public static String text,first_time_open="yes";;
    /**
     * notification, favourite and Restricted_on_off are assigned from the popup layout in
     * showStatusPopup, so they refer to the most recently shown popup's buttons.
     */
    public static ImageButton notification,favourite,Restricted_on_off,change_view,searchButton,menu_bar;
    private static String TAG = PartThreeActivity.class.getSimpleName();
    Bundle extras;
    public  static Toolbar mToolbar;
    public static TextView toptext,mytoptext;
    public static ImageView image;
    public static TabLayout tabLayout;
    //Animation
    private static final float ROTATE_FROM = 0.0f;
    /**
     * Minus 3600 degrees makes ten full counter-clockwise turns around the pivot.
     */
    private static final float ROTATE_TO = -3600.0f;
    RotateAnimation r;
    PendingIntent pendingIntent1,pendingIntent2,pendingIntent3;
    Context mContext;
    //notification
    public static boolean activityVisible = true;
    /**
     * Index of the last page reported by onPageSelected, passed as the "value" extra to the
     * favourites and categories screens; it stays 0 until the user changes pages.
     */
    int value;
    public static HorizontalScrollView horizontalScrollView;
    public static AppBarLayout appBarLayout;
    public static View layout;
    View mAnchor;
    /**
     * Filled in initViewPager, whose insertion order fixes the tab positions used by
     * onPageSelected.
     */
    public static PagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // The theme must be applied before super.onCreate and setContentView so the inflated views
       // use it.
       setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Null when the activity is launched with no extras at all, which the branch below treats
        // like a first open.
        extras = getIntent().getExtras();

        //allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        //for adding storage permission
        isStoragePermissionGranted();

        // The flags are read before bindViews because bindViews and initViewPager use
        // restricted_show to choose the tab mode and whether to add the fifth tab.
        preferences = getPreferences(MODE_PRIVATE);
        alarmPreference=getPreferences(MODE_PRIVATE);
        change_view_pref=getPreferences(MODE_PRIVATE);
        restricted_pref=getPreferences(MODE_PRIVATE);
        menu_bar_pref=getPreferences(MODE_PRIVATE);
        // Defaults on a fresh install: notifications on, alarms still to be registered, text view,
        // restricted tab off, menu closed.
        notification_pref = preferences.getBoolean("gpref", true);
        alarm_set = alarmPreference.getBoolean("alarm", true);
        change_view_set = change_view_pref.getBoolean("image", false);
        restricted_show = restricted_pref.getBoolean("restricted", false);
        menu_bar_bol = menu_bar_pref.getBoolean("menu", false);

        // Assigns the static view fields; every line below that touches viewPager, searchButton,
        // menu_bar or change_view depends on this call.
        bindViews();
        //for open new activity according to value
        if(extras != null)
        {   text = extras.getString("open_new");
            // Uses contains, not equals: an extra of "no" gives "no", "yes" gives "yes", and any
            // other value holding the letters "no" also gives "no".
            if(text != null) {
                if(text.contains("no")) {
                    first_time_open = "no";
                }
            else{
                first_time_open="yes";
                }
            }
            else{
                first_time_open="yes";
            }
        }
        else{
            first_time_open="yes";
        }
        // An extra engimage of 300 selects the first tab and cancels the notification with id 300;
        // when the key is absent, getInt returns 0 and no case matches.
        if(getIntent().getExtras() != null)
        {
            Bundle extras = getIntent().getExtras();
            int engimg = extras.getInt("engimage");
            switch(engimg) {
                case(300): {
                    viewPager.setCurrentItem(0);
                    // Reads the same key again, so the id cancelled here is always 300.
                    int id = extras.getInt("engimage");
                    NotificationManager myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    myNotificationManager.cancel(id);
                    break;
                }
                }
        }

        mContext = this.getApplicationContext();
        // The favourites table is opened, created and closed right away, in that order;
        // favouriteTable is not used again in this class.
        favouriteTable = new FavouriteTable(mContext);
        favouriteTable.open();
        favouriteTable.CreateTable();
        favouriteTable.close();


        // A newly attached adapter starts on page 0, so this listener serves the first tab until
        // onPageSelected installs per-tab listeners.
        if(viewPager.getCurrentItem()==0) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent search1 = new Intent(PartThreeActivity.this, search.class);
                    search1.putExtra("value", "sms");
                    search1.putExtra("search_url", "http://www.santabanta.com/rss/m/a/j4.asp?ctype=search&type=sms&parent=clean&q=");
                    // The soft keyboard is forced open before the search screen starts.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    startActivity(search1);
                }
            });
        }

        // Each tap flips the stored "menu" flag: true shows the pink icon and opens the popup at
        // the button, false restores the plain icon and closes it.
        menu_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_bar_bol) {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", false);
                    menu_bar_editor.commit();
                    menu_bar.setBackgroundResource(R.drawable.menu_bar);
                    // Rereading after commit returns the value just written, false here.
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                    // the stored flag may be set while no popup exists yet
                    if (changeStatusPopUp != null) {
                        changeStatusPopUp.dismiss();
                    }
                } else {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", true);
                    menu_bar_editor.commit();
                    menu_bar.setBackgroundResource(R.drawable.menu_bar_pink);
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                    // Screen coordinates of the button's top-left corner; showStatusPopup adds its
                    // offsets to these.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    p = new Point();
                    p.x = location[0];
                    p.y = location[1];
                    showStatusPopup(PartThreeActivity.this, p);
                }
            }
        });

        //notification
        Intent intent1;
        Intent intent2;
        Intent intent3;

        {
            // One intent per receiver class; each becomes its own PendingIntent below.
            intent1 = new Intent(this, AlarmReceiver.class);
            intent2 = new Intent(this, AlarmReceiver2.class);
            intent3 = new Intent(this, AlarmReceiver3.class);
        }

        // All three fields hold the same system AlarmManager service.
        alarmManager1=(AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager2=(AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager3=(AlarmManager) getSystemService(ALARM_SERVICE);

        // All three use request code 0, but the intents name different receiver classes, so they
        // stay three distinct PendingIntents. Cancelling one in toggleNotifications needs an intent
        // with the same receiver.
        pendingIntent1=PendingIntent.getBroadcast(this,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent2=PendingIntent.getBroadcast(this,0,intent2,PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent3=PendingIntent.getBroadcast(this,0,intent3,PendingIntent.FLAG_UPDATE_CURRENT);

        // getInstance starts from the current date and time; only hour, minute and second are
        // overwritten below, so milliseconds keep their current value.
        calendar1 = Calendar.getInstance();
        calendar2 = Calendar.getInstance();
        calendar3 = Calendar.getInstance();

        // daily notifications at 12:00, 15:00 and 18:00
        calendar1.set(Calendar.HOUR_OF_DAY, 12);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);

        calendar2.set(Calendar.HOUR_OF_DAY, 15);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);

        calendar3.set(Calendar.HOUR_OF_DAY, 18);
        calendar3.set(Calendar.MINUTE, 0);
        calendar3.set(Calendar.SECOND, 0);
        // an hour already past today first comes tomorrow
        DeviceBootReceiver.fromNow(calendar1, calendar2, calendar3);

        // Alarms are registered only when "alarm" is still true, and the flag is then stored as
        // false. For example, on a first launch with gpref=true and alarm=true the three alarms
        // are set; every later launch skips this block, and re-enabling goes through
        // toggleNotifications instead.
        if(notification_pref && alarm_set) {
            // Each alarm repeats once a day from its first trigger; on API 19 and later
            // setRepeating deliveries may be inexact.
            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);
            alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
            alarmManager3.setRepeating(AlarmManager.RTC_WAKEUP, calendar3.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent3);
            alarmeditor = alarmPreference.edit();
            alarmeditor.putBoolean("alarm", false);
            alarmeditor.commit();
            // alarm_set is now false, which keeps this block from running again on any later
            // launch.
            alarm_set = alarmPreference.getBoolean("alarm", alarm_set);
        }

        // The icon pairs with the stored mode: "image" true shows text_hinglish and false shows
        // set_image, the same pairing the click handler applies below.
        if(change_view_set)
        {
            change_view.setBackgroundResource(R.drawable.text_hinglish);
        }
        else
        {
            change_view.setBackgroundResource(R.drawable.set_image);
        }
        // Flips "image", commits, rereads it, then starts a new instance with open_new "no"; that
        // instance picks up the new mode in its onCreate while this one is not finished.
        change_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (change_view_set == true) {
                        change_view_editor = change_view_pref.edit();
                        change_view_editor.putBoolean("image", false);
                        change_view_editor.commit();
                        change_view.setBackgroundResource(R.drawable.set_image);
                        Toast.makeText(getApplicationContext(), "Activating Text SMS.", Toast.LENGTH_LONG).show();
                    }
                    else {
                        change_view_editor = change_view_pref.edit();
                        change_view_editor.putBoolean("image", true);
                        change_view_editor.commit();
                        change_view.setBackgroundResource(R.drawable.text_hinglish);
                        Toast.makeText(getApplicationContext(), "Activating Picture SMS.", Toast.LENGTH_LONG).show();
                    }
                    change_view_set = change_view_pref.getBoolean("image", change_view_set);
                Intent myintent=new Intent(PartThreeActivity.this,PartThreeActivity.class);
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myintent.putExtra("open_new","no");
                    startActivity(myintent);
            }
        });


        // The limit counts pages on each side of the current one, so with four tabs and a limit of
        // 4 every tab stays attached; five tabs get a limit of 5.
        if (restricted_show)
            viewPager.setOffscreenPageLimit(5);
         else
        viewPager.setOffscreenPageLimit(4);


        // Google Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // loadAd returns at once and the ad is fetched and shown in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    //POP UP
    private void showStatusPopup(final Activity context, Point p) {
        // Inflate the popup_layout.xml
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // This overwrites the static layout field, which bindViews() first set to the app bar view.
        layout = layoutInflater.inflate(R.layout.popup_layout,null);
        // Creating the PopupWindow
        changeStatusPopUp = new PopupWindow(context);
        changeStatusPopUp.setContentView(layout);
        changeStatusPopUp.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        changeStatusPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Some offset to align the popup a bit to the right, and a bit down, relative to button's position.
        final int OFFSET_X = +80;
        // For a button at screen point (600, 40), the popup's top-left corner is placed at (680,
        // 160) pixels.
        final int OFFSET_Y = +120;
        // Clear the default translucent background
        changeStatusPopUp.setBackgroundDrawable(new BitmapDrawable());
        // Displaying the popup at the specified location, + offsets.
        changeStatusPopUp.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        // Getting references to the popup's buttons.
        notification = (ImageButton) layout.findViewById(R.id.notification);
        favourite = (ImageButton) layout.findViewById(R.id.favouritemain);
        Restricted_on_off = (ImageButton) layout.findViewById(R.id.restricted);

        RelativeLayout Fav_layout = (RelativeLayout)layout.findViewById(R.id.favourite_layout);
        RelativeLayout noti_layout = (RelativeLayout)layout.findViewById(R.id.notification_layout);

        // The icon reflects notification_pref when the popup opens; toggleNotifications updates it
        // afterwards.
        if (notification_pref)
            notification.setBackgroundResource(R.drawable.notification_icon_active);

        else
            notification.setBackgroundResource(R.drawable.notification_icon);

        if(restricted_show)
        {
            Restricted_on_off.setBackgroundResource(R.drawable.on);
        }
        else
        {
            Restricted_on_off.setBackgroundResource(R.drawable.off);
        }

        // Flips "restricted", also flips the "menu" flag and its icon, dismisses the popup and
        // restarts with open_new "no". With the popup open, "menu" is true, so a tap stores false
        // and restores the plain icon.
        Restricted_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restricted_show == true) {
                    restricted_editor = restricted_pref.edit();
                    restricted_editor.putBoolean("restricted", false);
                    restricted_editor.commit();
                    Restricted_on_off.setBackgroundResource(R.drawable.off);
                }
                else {
                    restricted_editor = restricted_pref.edit();
                    restricted_editor.putBoolean("restricted", true);
                    restricted_editor.commit();
                    Restricted_on_off.setBackgroundResource(R.drawable.on);
                }

                if (menu_bar_bol) {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", false);
                    menu_bar_editor.commit();
                    menu_bar.setBackgroundResource(R.drawable.menu_bar);
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                }
                else {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", true);
                    menu_bar_editor.commit();
                    menu_bar.setBackgroundResource(R.drawable.menu_bar_pink);
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                }
                // The new instance reads this flag in onCreate to decide between four fixed tabs
                // and five scrollable ones.
                restricted_show = restricted_pref.getBoolean("restricted", restricted_show);
                changeStatusPopUp.dismiss();
                Intent myintent=new Intent(PartThreeActivity.this,PartThreeActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("open_new","no");
                startActivity(myintent);
            }
        });

        // The row and its icon both call toggleNotifications, so a tap anywhere on the row has the
        // same effect.
        noti_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNotifications();
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNotifications();
            }
        });

        // As with notifications, both the favourites row and its icon lead to openFavourites.
        Fav_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                openFavourites();
            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View arg0) {
                    openFavourites();
                }
            });
    }
    /**
     * When notifications are on, cancels all three alarms and stores "gpref" false; otherwise
     * re-registers them at the times computed in onCreate and stores true. The "alarm" key is left
     * alone, so after this, later launches still skip the registration block in onCreate.
     */
    private void toggleNotifications() {
        if (notification_pref)
        {
            alarmManager1.cancel(pendingIntent1);
            alarmManager2.cancel(pendingIntent2);
            alarmManager3.cancel(pendingIntent3);

            notification.setBackgroundResource(R.drawable.notification_icon);
            Toast.makeText(getApplicationContext(), "The Notifications are now OFF", Toast.LENGTH_LONG).show();
            editor = preferences.edit();
            editor.putBoolean("gpref", false);
            editor.commit();
        }
        else
        {
            // The calendars are not recomputed here, so if a stored time has passed since
            // onCreate, AlarmManager delivers that first alarm right away.
            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);
            alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
            alarmManager3.setRepeating(AlarmManager.RTC_WAKEUP, calendar3.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent3);
            notification.setBackgroundResource(R.drawable.notification_icon_active);
            Toast.makeText(getApplicationContext(), "The Notifications are now ON", Toast.LENGTH_LONG).show();
            editor = preferences.edit();
            editor.putBoolean("gpref", true);
            editor.commit();
        }
        // Rereads the committed value so the next tap takes the opposite branch.
        notification_pref = preferences.getBoolean("gpref", notification_pref);
    }


    /**
     * ActivityOptions.makeCustomAnimation needs API 16, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void openFavourites()
    {
        Intent my;
        my = new Intent(PartThreeActivity.this, favoruiteclass.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(PartThreeActivity.this, R.anim.animation, R.anim.animation2);
        Bundle bndlanimation = options.toBundle();

        // Besides the tab labels and screen title, the favourites screen receives the current page
        // index in "value".
        my.putExtra("english","SMS");
        my.putExtra("jokes","JOKES");
        my.putExtra("video","VIDEOS");
        my.putExtra("value", value);
        my.putExtra("title","Favourites");
        // The new activity is started in a new task with the custom enter and exit animations.
        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(my, bndlanimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activityVisible is false while this activity is in the foreground.
        activityVisible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activityVisible becomes true once the activity is no longer in the foreground.
        activityVisible = true;
    }

    /**
     * Looks up the main views into static fields, picks the tab mode, then builds the toolbar and
     * the pager; initViewPager needs tabLayout and viewPager, so the lookups must come first.
     */
    private void bindViews() {
        // At this point layout refers to the app bar view; showStatusPopup later reassigns it.
        layout = findViewById(R.id.appBarLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        searchButton = (ImageButton) findViewById(R.id.search);
        menu_bar = (ImageButton)findViewById(R.id.menu_bar);
        change_view = (ImageButton) findViewById(R.id.change_view);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        toptext = (TextView) findViewById(R.id.title);
        image = (ImageView) findViewById(R.id.imageView1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Five tabs (restricted on) use scrollable tabs; four use fixed tabs that share the width.
        if(restricted_show)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        initToolbar();
        initViewPager();
    }

    /**
     * The navigation icon opens the categories screen with the current page index and spins the
     * toolbar.
     */
    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.categories3);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent cat = new Intent(PartThreeActivity.this, categories.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(PartThreeActivity.this.getApplicationContext(), R.anim.animation, R.anim.animation2);
                Bundle bndlanimation = options.toBundle();
                cat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cat.putExtra("value", value);
                startActivity(cat, bndlanimation);
                // Pivot at 0.5 of the view's own width and height, so the toolbar turns about its
                // centre.
                r = new RotateAnimation(
                        ROTATE_FROM,
                        ROTATE_TO,

                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,

                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                mToolbar.setAnimation(r);

            }
        });
    }

    /**
     * Tabs are added in a fixed order, so positions 0 to 4 match the cases in onPageSelected; for
     * example, position 2 is the SMS fragment titled "JOKES", whose search uses the jokes query.
     */
    private void initViewPager() {

        pagerAdapter= new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new IMAGES(), "SMS");
        pagerAdapter.addFragment(new HINGLISH(),"HINGLISH");
        pagerAdapter.addFragment(new SMS(),"JOKES");
        pagerAdapter.addFragment(new HindiSMS(),"VIDEOS");
        if(restricted_show)
        pagerAdapter.addFragment(new Restricked(),"NAUGHTY");
        // The adapter must be set before setupWithViewPager, which builds one tab per page from
        // getPageTitle.
        viewPager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the switch so the favourites and categories screens get the page
                // last selected.
                value = position;

                // Each case replaces the search button's listener with one carrying that tab's
                // "value" extra and query address, and sets the header text; the last assignment
                // wins.
                switch (position) {
                    case 0:
                        searchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search = new Intent(getApplicationContext(), velvonex.search.class);
                                search.putExtra("value", "sms");
                                search.putExtra("search_url", "http://www.santabanta.com/rss/m/a/j4.asp?ctype=search&type=sms&parent=clean&q=");
                                startActivity(search);
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        });
                        toptext.setText("SMS");
                        toptext.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        searchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search = new Intent(getApplicationContext(), velvonex.search.class);
                                search.putExtra("value", "sms");
                                search.putExtra("search_url", "http://www.santabanta.com/rss/m/a/j4.asp?ctype=search&type=sms&parent=clean&q=");
                                startActivity(search);
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        });
                        toptext.setText("Hinglish");
                        toptext.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        searchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search2 = new Intent(getApplicationContext(), velvonex.search.class);
                                search2.putExtra("value", "JOKES");
                                search2.putExtra("search_url", "http://www.santabanta.com/rss/m/a/j4.asp?ctype=search&type=jokes&parent=Universal%20Jokes&q=");
                                InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm3.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                startActivity(search2);
                            }
                        });

                        toptext.setText("Jokes");
                        toptext.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        searchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search2 = new Intent(getApplicationContext(), velvonex.search.class);
                                search2.putExtra("value", "VIDEOS");
                                search2.putExtra("search_url", "http://www.santabanta.com/rss/m/a/j4.asp?ctype=search&type=video&q=");
                                InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm3.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                startActivity(search2);
                            }
                        });
                        toptext.setText("Videos");
                        toptext.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        toptext.setText("Naughty");
                        toptext.setVisibility(View.VISIBLE);
                        searchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the static resvalue flag of the Restricked class; while it
                                // is false, a toast replaces the search launch.
                                if(Restricked.resvalue == false) {
                                    Toast.makeText(PartThreeActivity.this, "Please click the below button first.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Intent search3 = new Intent(getApplicationContext(), velvonex.search.class);
                                    search3.putExtra("value", "restricted");
                                    search3.putExtra("search_url", "http://www.santabanta.com/rss/m/a/j4.asp?ctype=search&type=sms&parent=restricted&q=");
                                    InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm3.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    startActivity(search3);
                                }
                            }
                        });
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }



    /**
     * Keeps fragments and titles in two lists kept in step by addFragment, so index n in both
     * lists belongs to the same tab. Fragments are created up front and getItem returns those same
     * instances; a position outside the lists throws IndexOutOfBoundsException.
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
            // The page count is the number of added fragments: four, or five with the restricted
            // tab.
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

    /**
     * Returns true when storage write permission is already held or the API level is below 23;
     * otherwise it starts the permission request with code 1 and returns false at once, since the
     * user's answer arrives later.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    /**
     * Calls the default handling, then moves the task to the background.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Because the back key is consumed on key down, the default back handling that would call
        // onBackPressed is normally not reached by a key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
