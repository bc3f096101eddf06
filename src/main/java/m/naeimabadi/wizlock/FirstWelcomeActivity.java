/*
 * Runs a walkthrough of five full-screen images in a ViewPagerCustomDuration, one SwipeFragment
 * per page, with a row of indicator images marking the current page. PageListener moves the
 * indicator highlight and shows the skip button only on the last page. Tapping skip routes by the
 * MSISDN and ACTIVATIONCODE values saved in the "MyData" preferences: RegisterActivity when either
 * is empty, MainActivity when both are set, finishing this screen each time. The pager's private
 * scroller is swapped by reflection for a FixedSpeedScroller.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.reflect.Field;

public class FirstWelcomeActivity extends AppCompatActivity {
    //Viewpager

    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPagerCustomDuration viewPager;
    public TextView ll_skip;
    /**
     * Page count the adapter reports. Positions run 0 to 4, and position 4 is where the skip
     * button appears.
     */
    static int  NUM_ITEMS = 5;
    ImageView im6, im5, im4, im3, im2, im1;
    public LinearLayout ll_main_skip;
    private String SP_Msisdn = null;
    private String SP_ActivationCode = null;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    int commentcount = 5;
    public static boolean stopAutoSwip = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_welcome);


        // Both values default to "" when the key is absent, and they are read once here. A value
        // saved while this screen is open is not seen by the routing.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        SP_Msisdn = sharedPreferences.getString("MSISDN", "");
        SP_ActivationCode = sharedPreferences.getString("ACTIVATIONCODE", "");

        // im1 to im5 are the page indicators that PageListener highlights as pages change.
        im1 = (ImageView) findViewById(R.id.img1);
        im2 = (ImageView) findViewById(R.id.img2);
        im3 = (ImageView) findViewById(R.id.img3);
        im4 = (ImageView) findViewById(R.id.img4);
        im5 = (ImageView) findViewById(R.id.img5);
        im6 = (ImageView) findViewById(R.id.img6);

        ll_main_skip = (LinearLayout) findViewById(R.id.linearLayoutmain_skip);
        // ll_main_skip is the clickable container; ll_skip is the label whose text decides whether
        // a click routes onward.
        ll_skip = (TextView) findViewById(R.id.linearlayout_skip);

        ll_main_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When the label equals the compared string, the click does nothing; any other
                    // text runs the routing below.
                    if (ll_skip.getText().equals("بعدی")){
                    }
                    else {
                        // A missing MSISDN goes to RegisterActivity without the slide animation
                        // the other two branches apply.
                        if (SP_Msisdn == null || SP_Msisdn.equals("")) {
                            String lawSp = sharedPreferences.getString("NewLaw", "");
                            Intent intent = new Intent(FirstWelcomeActivity.this, RegisterActivity.class);
                            startActivity(intent);
                            FirstWelcomeActivity.this.finish();
                        } else {
                            try {
                                // A saved MSISDN without an activation code also goes to
                                // RegisterActivity. Only when both are present does MainActivity
                                // open.
                                if (SP_ActivationCode == null || SP_ActivationCode.equals("")) {
                                    Intent intent = new Intent(FirstWelcomeActivity.this, RegisterActivity.class);
                                    startActivity(intent);
                                    FirstWelcomeActivity.this.finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                } else {
                                    Intent intent = new Intent(FirstWelcomeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    FirstWelcomeActivity.this.finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if (!NetworkManager.isConnected(FirstWelcomeActivity.this)) {
                                }
                            }
                        }
                    }

                } catch (Exception ee) {
                    // An exception during routing is only logged, and the screen stays open.
                    ee.printStackTrace();
                    if (!NetworkManager.isConnected(FirstWelcomeActivity.this)) {
                    }
                }

            }
        });


        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPagerCustomDuration) findViewById(R.id.main_Image);
        viewPager.setScrollDurationFactor(2);
        try {
            Field mScroller;

            // Replaces ViewPager's private mScroller through reflection so page changes animate
            // with FixedSpeedScroller. If the field is missing or inaccessible, the exception is
            // swallowed and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager,scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }


        viewPager.setAdapter(imageFragmentPagerAdapter);

        PageListener pageListener = new PageListener();
        // setOnPageChangeListener keeps a single listener, and PageListener handles indicators and
        // the skip button on every page change.
        viewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Creates one SwipeFragment per position. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager and calls getItem only for positions that have none yet.
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }
    }

    /**
     * Static nested, so the system can recreate it without an outer activity instance; it keeps
     * only its page index and views.
     */
    public static class SwipeFragment extends Fragment{

        int mNum;
        VideoView vwd;
        ImageView imageView, imageView_swip_play;
        /**
         * Stores the position in the fragment's arguments, which Android restores when it
         * recreates the fragment, so onCreate can read it back.
         */
        static SwipeFragment newInstance(int num) {
            SwipeFragment f = new SwipeFragment();

            // Supply  input arguments as an argument.
            Bundle args = new Bundle();
            args.putInt("position", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // Without arguments the fragment falls back to position 1 and shows the second image.
            mNum = getArguments() != null ? getArguments().getInt("position") : 1;


        }

        @Override
        public void onResume(){
            super.onResume();
        }
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser)
        {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisible() && isVisibleToUser) // only at fragment screen is resumed
            {
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // The view is inflated unattached because onCreateView must return it for the
            // framework to add.
            View swipeView = inflater.inflate(R.layout.welcome_swipe_fragment, container, false);
            imageView = (ImageView)swipeView.findViewById(R.id.imageView);

            // Maps position to a drawable: 0 to w1, 1 to w2, 2 to w4, 3 to w5, 4 to w6. Any other
            // position keeps whatever image the layout defines.
            switch (mNum){
                case 0:
                    imageView.setImageResource(R.drawable.w1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.w2);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.w4);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.w5);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.w6);
                    break;
            }
            return swipeView;
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's indicator views, preferences and
     * skip button.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Highlights the selected page's indicator with ic_action_next_white and resets the others
         * to ic_action_next_white_2. For example, selecting position 2 lights im3 and dims im1,
         * im2, im4 and im5.
         */
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    im1.setImageResource((R.drawable.ic_action_next_white));
                    im2.setImageResource(R.drawable.ic_action_next_white_2);
                    im3.setImageResource(R.drawable.ic_action_next_white_2);
                    im4.setImageResource(R.drawable.ic_action_next_white_2);
                    im5.setImageResource(R.drawable.ic_action_next_white_2);
                    break;
                case 1:
                    im2.setImageResource((R.drawable.ic_action_next_white));
                    im1.setImageResource(R.drawable.ic_action_next_white_2);
                    im3.setImageResource(R.drawable.ic_action_next_white_2);
                    im4.setImageResource(R.drawable.ic_action_next_white_2);
                    im5.setImageResource(R.drawable.ic_action_next_white_2);
                    break;
                case 2:
                    im3.setImageResource((R.drawable.ic_action_next_white));
                    im2.setImageResource(R.drawable.ic_action_next_white_2);
                    im1.setImageResource(R.drawable.ic_action_next_white_2);
                    im4.setImageResource(R.drawable.ic_action_next_white_2);
                    im5.setImageResource(R.drawable.ic_action_next_white_2);
                    break;
                case 3:
                    im4.setImageResource((R.drawable.ic_action_next_white));
                    im3.setImageResource(R.drawable.ic_action_next_white_2);
                    im2.setImageResource(R.drawable.ic_action_next_white_2);
                    im1.setImageResource(R.drawable.ic_action_next_white_2);
                    im5.setImageResource(R.drawable.ic_action_next_white_2);
                    break;
                case 4:
                    im5.setImageResource((R.drawable.ic_action_next_white));
                    im4.setImageResource(R.drawable.ic_action_next_white_2);
                    im3.setImageResource(R.drawable.ic_action_next_white_2);
                    im2.setImageResource(R.drawable.ic_action_next_white_2);
                    im1.setImageResource(R.drawable.ic_action_next_white_2);
                    break;
                case 5:
                    im6.setImageResource((R.drawable.ic_action_next_white));
                    im5.setImageResource(R.drawable.ic_action_next_white_2);
                    im4.setImageResource(R.drawable.ic_action_next_white_2);
                    im3.setImageResource(R.drawable.ic_action_next_white_2);
                    im2.setImageResource(R.drawable.ic_action_next_white_2);
                    im1.setImageResource(R.drawable.ic_action_next_white_2);
                    break;
                case 6:
                    if (SP_Msisdn == null || SP_Msisdn.equals("")) {
                        String lawSp = sharedPreferences.getString("NewLaw", "");
                        Intent intent = new Intent(FirstWelcomeActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        FirstWelcomeActivity.this.finish();
                    } else {
                        try {
                            if (SP_ActivationCode == null || SP_ActivationCode.equals("")) {
                                Intent intent = new Intent(FirstWelcomeActivity.this, RegisterActivity.class);
                                startActivity(intent);
                                FirstWelcomeActivity.this.finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                Intent intent = new Intent(FirstWelcomeActivity.this, MainActivity.class);
                                startActivity(intent);
                                FirstWelcomeActivity.this.finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (!NetworkManager.isConnected(FirstWelcomeActivity.this)) {
                                return;
                            }
                        }
                    }
                break;
            }
            // After the switch, the skip button is shown only at position 4, the last of the five
            // pages, and hidden on every other page.
            if (position == 4) {
                ll_main_skip.setVisibility(View.VISIBLE);
            }
            else {
                ll_main_skip.setVisibility(View.GONE);
            }
        }
    }
}
