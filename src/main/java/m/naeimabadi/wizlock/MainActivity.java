package m.naeimabadi.wizlock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The main screen: a pager that hosts the tabs (collect points, use points, categories, my
 * points). Each tab fragment loads its data when it becomes visible. The action bar's options
 * menu opens the screens that no tab opens.
 */
public class MainActivity extends AppCompatActivity implements Communication_Mainactivity {

    /** Tab titles, in pager order; TABS holds the fragment class of each. */
    static final String[] TITLES = {"جمع کردن ویز", "استفاده از ویز", "دسته‌ها", "ویزهای من"};
    static final Class<?>[] TABS = {Fragments.MainCollectPointFragment.class, Fragments.MainUsePointFragment.class,
            Fragments.MainFavoriteFragment.class, Fragments.MainMyPointsFragment.class};

    /** Options menu entries, in order; MENU holds the activity each opens. */
    static final String[] MENU_TITLES = {"علاقه‌مندی‌ها", "وارد کردن کد معرف", "کدهای تخفیف من", "تنظیمات", "راهنما",
            "قوانین و مقررات", "راهنمای قفل صفحه"};
    static final Class<?>[] MENU = {FavoriteActivity.class, IntroduceToFriendsActivity.class, CoponActivity.class,
            SettingActivity.class, HelpActivity.class, WizLockLawActivity.class, LockScreenHelperActivity.class};

    /** Background services the main screen starts; each runs on its own timer (vip_delay and the like). */
    static final Class<?>[] SERVICES = {NotifyService_VIP.class, NotifyService_getmoreAdvertizmentEachHour.class,
            NotifyService_getmoreAdvertizment.class, Notification_LoadMore.class, image_service_downloader.class,
            html_service_downloader.class, Notification_Message.class, Notification_Message_Immediate.class,
            Notification_ViewCount.class, NotifyService_getdisadvantage.class, notify_lockscreen.class};

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setting.mc = this;
        setting.ac = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(Math.min(setting.MainPageCurrentPosition, Math.max(TABS.length - 1, 0)));
        for (Class<?> service : SERVICES) startService(new Intent(this, service));
        // AlarmReceiver counts one-minute alarms as NotifyService_VIP counts its one-minute ticks.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                60 * 1000, PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
    }

    /** Moves the pager to the categories tab (asked by the my-points tab's categories tile). */
    @Override
    public void Change_position() {
        viewPager.setCurrentItem(Arrays.asList(TABS).indexOf(Fragments.MainFavoriteFragment.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++)
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() < 0 || item.getItemId() >= MENU.length)
            return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, MENU[item.getItemId()]));
        return true;
    }

    static class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                return (Fragment) TABS[position].newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
