/*
 * Configures the app's welcome screen for the welcome library as five parallax pages, shown in the
 * order they are added. Each page has its own layout, a Persian title and description, and a
 * background that alternates pink, gray, pink, gray, pink. Titles and headers use the bold
 * typeface file and descriptions the regular one. The screen can be dismissed by swiping and
 * leaves with the platform fade-out animation.
 */
package m.naeimabadi.wizlock;

import com.stephentuso.welcome.ParallaxPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class MyWelcomeActivity extends WelcomeActivity {
    /**
     * The base WelcomeActivity calls this to get the configuration it renders, so changes to
     * pages, fonts or dismissal belong in this builder chain.
     */
    @Override
    protected WelcomeConfiguration configuration() {
        return new WelcomeConfiguration.Builder(this)

                .defaultTitleTypefacePath("IRANSansMobile(FaNum)_Bold.ttf")
                .defaultHeaderTypefacePath("IRANSansMobile(FaNum)_Bold.ttf")

                .page(new ParallaxPage(R.layout.parallax_example,
                        "| ویزبانک |",
                        "با رابط کاربری راحت برنامه، آن را برای خود شخصی کنید")
                        .lastParallaxFactor(2)
                        .descriptionTypefacePath("IRANSansMobile(FaNum).ttf")
                        .background(R.color.pink_background2)
                )
                .page(new ParallaxPage(R.layout.parallax_example2,
                        "| مطالعه |",
                        "با هر بار روشن و خاموش کردن گوشی، مطلبی نو مطالعه کنید")
                        .lastParallaxFactor(2)
                        .descriptionTypefacePath("IRANSansMobile(FaNum).ttf")
                        .background(R.color.gray_background)
                )
                .page(new ParallaxPage(R.layout.parallax_example3,
                        "| ویزتیک |",
                        "حوزه علاقه مندی هاتان را انتخاب کنید")
                        .lastParallaxFactor(2)
                        .descriptionTypefacePath("IRANSansMobile(FaNum).ttf")
                        .background(R.color.pink_background2)
                )
                .page(new ParallaxPage(R.layout.parallax_example4,
                        "| ویز جمع کن |",
                        "با هر بار مطالعه از ویزلاک اعتباری قابل خرج کردن در برنامه دریافت کنید")
                        .lastParallaxFactor(2)
                        .descriptionTypefacePath("IRANSansMobile(FaNum).ttf")
                        .background(R.color.gray_background)
                )
                .page(new ParallaxPage(R.layout.parallax_example5,
                        "| ویز خرج کن |",
                        "از معتبرترین برندها کالا و خدمات دریافت کنید")
                        .lastParallaxFactor(2)
                        .descriptionTypefacePath("IRANSansMobile(FaNum).ttf")
                        .background(R.color.pink_background2)
                )

                .swipeToDismiss(true)
                .exitAnimation(android.R.anim.fade_out)
                .build();
    }

    /**
     * Static key that the welcome library reads to identify this welcome screen; it is a constant,
     * so every instance returns the same value.
     */
    public static String welcomeKey() {
        return "WelcomeScreen";
    }
}
