package m.naeimabadi.wizlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The main screen: a pager that hosts the tabs (collect points, use points, categories, my
 * points). Each tab fragment loads its data when it becomes visible.
 */
public class MainActivity extends AppCompatActivity {

    /** Tab titles, in pager order; TABS holds the fragment class of each. */
    static final String[] TITLES = {"جمع کردن ویز"};
    static final Class<?>[] TABS = {Fragments.MainCollectPointFragment.class};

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
