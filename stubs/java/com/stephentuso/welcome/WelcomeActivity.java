// Stand-in for the welcome-screen library (com.stephentuso.welcome): the activity that shows the
// configured pages in a ViewPager, its UI built in code, written from this app's callers.
package com.stephentuso.welcome;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class WelcomeActivity extends AppCompatActivity {

    private WelcomeConfiguration config;
    private Button button;

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = configuration();

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new Pages());
        pager.setPageTransformer(false, WelcomeActivity::parallax);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        // A single button that reads SKIP or DONE and closes the screens; the library's activity
        // also has a next button and a page indicator, which this stub lacks.
        button = new Button(this);
        button.setOnClickListener(v -> close());
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        buttonParams.setMargins(margin, margin, margin, margin);

        FrameLayout root = new FrameLayout(this);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(button, buttonParams);
        setContentView(root);
        showPage(pager.getCurrentItem());
    }

    private void showPage(int position) {
        int last = config.pages.size() - 1;
        if (position > last) {
            close();
        } else {
            button.setText(position == last ? "DONE" : "SKIP");
        }
    }

    /**
     * Only finishes the activity and plays the exit animation; the library's activity also records
     * that the welcome screens were completed, which this stub does not do.
     */
    private void close() {
        finish();
        overridePendingTransition(0, config.exitAnimation);
    }

    /** Moves the children of a page's layout at speeds from 1 up to the page's last parallax factor. */
    private static void parallax(View page, float position) {
        if (!(page.getTag() instanceof ParallaxPage) || !(((ViewGroup) page).getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        float lastFactor = ((ParallaxPage) page.getTag()).lastParallaxFactor;
        ViewGroup layout = (ViewGroup) ((ViewGroup) page).getChildAt(0);
        int n = layout.getChildCount();
        for (int i = 0; i < n; i++) {
            float factor = n == 1 ? lastFactor : 1 + (lastFactor - 1) * i / (n - 1);
            layout.getChildAt(i).setTranslationX(position * page.getWidth() * (factor - 1));
        }
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return config.pages.size() + (config.swipeToDismiss ? 1 : 0);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = position < config.pages.size() ? pageView(container, config.pages.get(position)) : new View(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** The page's layout above its title and description, on the page's background colour. */
        private View pageView(ViewGroup container, ParallaxPage page) {
            LinearLayout view = new LinearLayout(container.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setTag(page);
            if (page.backgroundColorRes != 0) {
                view.setBackgroundColor(ContextCompat.getColor(WelcomeActivity.this, page.backgroundColorRes));
            }
            View layout = LayoutInflater.from(container.getContext()).inflate(page.layoutResId, view, false);
            view.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            TextView title = text(view, page.title, 22);
            if (config.titleTypeface != null) {
                title.setTypeface(config.titleTypeface);
            }
            TextView description = text(view, page.description, 16);
            description.setTypeface(WelcomeConfiguration.loadTypeface(WelcomeActivity.this, page.descriptionTypefacePath));
            int bottom = (int) (72 * getResources().getDisplayMetrics().density);
            description.setPadding(description.getPaddingLeft(), 0, description.getPaddingRight(), bottom);
            return view;
        }

        private TextView text(LinearLayout parent, String text, int sp) {
            TextView view = new TextView(parent.getContext());
            view.setText(text);
            view.setTextSize(sp);
            view.setTextColor(0xFFFFFFFF);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            parent.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }
}
