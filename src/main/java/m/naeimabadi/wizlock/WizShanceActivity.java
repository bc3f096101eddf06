/*
 * Shows a list of WizShans items and an auto-sliding image pager, both filled from one web service
 * reply, plus a purchase flow. onCreate clears the shared setting.WizShanceList, reads the stored
 * score and calls initialize, which wires the views and sends the list request. requestFinished
 * fills setting.WizShanceList and the static IMAGE_URL, builds the pager, starts the slide timer
 * through SwitchPage, then attaches the list adapter. A purchase goes from ActionSubWizshanceUse
 * to either GotoCollectPageMessage or buyService; a successful use reply stores the new score and
 * reloads the list. The static fields currentPage, rightToleft, NUM_ITEMS and IMAGE_URL are shared
 * by the activity, the timer task, the page listener and the fragments.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import syraVo.SyraVo;

import ir.vasfa.mylibraryimageprogressbar.OkHttpProgressGlideModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.WizChangeAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class WizShanceActivity extends AppCompatActivity implements onHttpRequestAsync {

    TextView tv_score, tv_actionbar_title;
    Context mcontext;
    WebServiceConnector ws = null;
    Boolean isLoadMore = false;
    RecyclerView list_RecyclerView;
    GridLayoutManager mGridLayoutManager;
    int grid_count = 1;
    boolean isVisited = false;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    /**
     * Static so that the static SwipeFragment can read it without a reference to the activity; it
     * is cleared and refilled on each successful list reply.
     */
    public static ArrayList<String> IMAGE_URL = new ArrayList<String>();
    WizChangeAdapter wizChangeAdapter;
    View Free_view;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    ProgressDialog dialog;
    String score, srvice_code, service_name;
    AnimationDrawable myAnimation;
    ImageView iv_sort_One, iv_sort_Two;
    ImageView iv_back;
    Timer timer = new Timer();
    SwitchPageTask switchPageTask;
    /**
     * Page count returned by the pager adapter; it starts at 6 and is set to the number of image
     * URLs when a list reply contains any.
     */
    static int NUM_ITEMS = 6;
    /**
     * Auto-slide direction: true moves to higher page indexes, false to lower; both the timer task
     * and PageListener change it.
     */
    public static boolean rightToleft = true;
    /**
     * Index of the page the timer will show next, shared with PageListener so that manual swipes
     * redirect the slide.
     */
    public static int currentPage = 0;
    public static boolean isusing = false;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPagerCustomDuration viewPager;
    /**
     * Taken from the static IMAGE_URL when the activity is constructed, so it can hold the
     * previous visit's count until a list reply updates it.
     */
    int commentcount = IMAGE_URL.size();

    @Override
    protected void onRestart() {
        super.onRestart();
        // Points the static setting references back at this activity when it returns to the
        // foreground.
        setting.mc = this;
        setting.ac = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The flag is cleared before the task moves to the back, so the next resume does not send
        // it back again.
        Boolean inLockActivity = sharedPreferences.getBoolean("IN_LOCKACTIVITY", false);
        if (inLockActivity) {
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiz_shance);
        setting.mc = this;
        setting.ac = this;
        mcontext = this;
        // Emptied so that entries from an earlier visit are not shown before the new list reply
        // arrives.
        if (setting.WizShanceList != null)
            if (setting.WizShanceList.size() > 0)
                setting.WizShanceList.clear();
        Glide glide = Glide.get(this);
        // Registers the OkHttp progress module with Glide before any fragment starts loading pager
        // images.
        OkHttpProgressGlideModule progressModule = new OkHttpProgressGlideModule();
        progressModule.registerComponents(this, glide);
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The score is stored as a string and defaults to "0" when nothing has been saved yet.
        score = sharedPreferences.getString("score", "0");
        initialize();
    }

    public void initialize() {
        tv_actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        tv_actionbar_title.setText(service_name);
        tv_score = (TextView) findViewById(R.id.textView_score);
        tv_score.setText(score);
        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        list_RecyclerView = (RecyclerView) findViewById(R.id.wizshance_List);
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mGridLayoutManager = new GridLayoutManager(mcontext, grid_count);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);
        // Created here but attached to the RecyclerView only in requestFinished, after
        // setting.WizShanceList has been filled.
        wizChangeAdapter = new WizChangeAdapter(this, (Activity) mcontext, 1, list_RecyclerView, this);
        ActionSubWizshanceInfoList();
    }

    private void ActionSubWizshanceInfoList() {

        // The list request takes no data; its reply is handled by the RequestType_GetWizShansList
        // case in requestFinished.
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetWizShansList, null);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    public void ActionSubWizshanceUse(String subserviceId, String ServiceName) {
        // Re-read on each call because a previous purchase may have stored a new score; only the
        // exact string "0" leads to the collect message, so any other value such as "-5" goes on
        // to buyService.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        score = sharedPreferences.getString("score", "0");
        if (score.equals("0")) {
            GotoCollectPageMessage();

        } else {
            buyService(subserviceId, ServiceName);

        }

    }

    /**
     * A dialog that cannot be cancelled: the yes button sets setting.dontHavePrice and closes this
     * activity, the no button only dismisses the dialog.
     */
    public void GotoCollectPageMessage() {
        final Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_information_exit);
        dialog.show();
        TextView Title = (TextView) dialog.findViewById(R.id.Title);
        Title.setText("کسب ویز");
        TextView Title1 = (TextView) dialog.findViewById(R.id.txt_dia);
        TextView ok = (TextView) dialog.findViewById(R.id.oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.textView2);
        ok.setText("افزایش ویز");
        cancel.setText("انصراف");
        Title1.setText("شما ویز کافی برای خرید ویزشانس ندارید.\n " +
                "با دیدن محتوای روزانه ویزلاک، ویز کسب کنید.");
        LinearLayout Exit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);

        dontExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.dontHavePrice = true;
                finish();
                dialog.dismiss();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


    }

    /**
     * Below Honeycomb it uses the older android.text.ClipboardManager; otherwise it places a
     * plain-text ClipData. Both branches show the same toast.
     */
    private void setClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast toast = Toast.makeText(this, "کد مورد نظر کپی گردید.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("کد مورد نظر کپی گردید.", text);
            clipboard.setPrimaryClip(clip);
            Toast toast = Toast.makeText(this, "کد مورد نظر کپی گردید.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Confirmation dialog for one purchase: yes sends a use request whose DS list holds only
     * subserviceId, no just dismisses.
     */
    protected void buyService(String subserviceId, String servicename) {
        final Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_subservice_dialog);
        dialog.show();
        TextView Title = (TextView) dialog.findViewById(R.id.Title);
        Title.setText("خرید ویزشانس");
        TextView Question = (TextView) dialog.findViewById(R.id.txt_dia);
        Question.setText(servicename);
        LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidDataItems data = new AndroidDataItems();
                data.DS = new ArrayList<>();
                data.DS.add(subserviceId);
                AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_UseWizShansService, data);
                // ws is replaced, so it afterwards refers to this use request rather than the list
                // request.
                ws = new WebServiceConnector(param, WizShanceActivity.this);
                ws.execute(param);
                dialog.dismiss();
            }
        });
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // A progress dialog is shown only for the list request and only when not loading more; ws
        // is passed so the dialog is tied to that request.
        switch ((int) reqItem.Id) {
            case DBProvider.RequestType_GetWizShansList:
                if (!isLoadMore)
                    dialog = CustomProgressDialog.Ready((Activity) mcontext, ws);
                break;
            default:
                break;
        }
    }


    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // Closes the progress dialog under the same condition that opened it, before the result
        // checks below, so it is closed even when the request fails.
        switch ((int) reqItem.Id) {
            case DBProvider.RequestType_GetWizShansList:
                if (!isLoadMore)
                    dialog.dismiss();
                break;
            default:
                break;
        }

        // A null reply returns silently, and so does a failed reply while the device is offline;
        // otherwise the server's RS message is shown.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {

            if (resItem == null)
                return;
            if (!NetworkManager.isConnected(mcontext))
                return;

            SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
            return;
        }
        switch ((int) reqItem.Id) {

            case DBProvider.RequestType_GetWizShansList:
                if (resItem.R == AndroidDataItems.RESULT_TRUE && !isLoadMore) {
                    int i = 0;
                    setting.WizShanceList.clear();
                    // The reply's DL[0].DL holds the list items and DL[1].DS holds the image URLs
                    // as strings.
                    for (AndroidDataItems item : resItem.DL.get(0).DL) {
                        setting.WizShanceList.add(item);
                    }
                    IMAGE_URL.clear();
                    for (Object item : resItem.DL.get(1).DS) {
                        IMAGE_URL.add((String) item);
                        i++;

                    }

                    // The pager is built only when at least one URL arrived; with none, NUM_ITEMS
                    // and commentcount keep their earlier values and no slide timer starts.
                    if (IMAGE_URL.size() > 0) {
                        commentcount = IMAGE_URL.size();
                        NUM_ITEMS = IMAGE_URL.size();
                        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());

                        viewPager = (ViewPagerCustomDuration) findViewById(R.id.main_Image);
                        viewPager.setScrollDurationFactor(2);
                        try {

                            // Replaces ViewPager's private mScroller through reflection with a
                            // FixedSpeedScroller; if the field cannot be found or set, the error
                            // is ignored and the default scroller stays.
                            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                            mScroller.setAccessible(true);

                            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());

                            mScroller.set(viewPager, scroller);

                        } catch (NoSuchFieldException e) {
                        } catch (IllegalArgumentException e) {
                        } catch (IllegalAccessException e) {
                        }
                        viewPager.setAdapter(imageFragmentPagerAdapter);
                        // Each rebuilt pager restarts from the first page moving forward.
                        rightToleft = true;
                        currentPage = 0;


                        PageListener pageListener = new PageListener();
                        viewPager.setOnPageChangeListener(pageListener);
                        // The first automatic slide comes after 6 seconds, then one every 4
                        // seconds.
                        SwitchPage(4);
                    }
                    // Attached whether or not any images arrived, so the list shows even without a
                    // pager.
                    list_RecyclerView.setAdapter(wizChangeAdapter);

                }
                break;
            case DBProvider.RequestType_UseWizShansService:
                // DS[0] is the new score and DS[1] the price; both are saved as strings and the
                // score label is updated.
                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    Context mcontext = this.mcontext;
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("score", resItem.DS.get(0).toString());
                    editor.putString("price", resItem.DS.get(1).toString());
                    editor.commit();
                    tv_score.setText(resItem.DS.get(0).toString());
                    Toast.makeText(this, resItem.RS, Toast.LENGTH_SHORT).show();
                    // Reloading runs the list case again, which rebuilds the pager and restarts
                    // the slide timer.
                    ActionSubWizshanceInfoList();
                }
                break;
        }
    }


    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Reads the static NUM_ITEMS, so the count follows the latest list reply.
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            // Only the position is passed; the fragment looks up its URL in IMAGE_URL when its
            // view is created.
            return SwipeFragment.newInstance(position);

        }
    }

    public static class SwipeFragment extends Fragment {

        int mNum;
        static SwipeFragment newInstance(int num) {
            SwipeFragment f = new SwipeFragment();

            Bundle args = new Bundle();
            args.putInt("position", num);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to position 1 when the fragment has no arguments.
            mNum = getArguments() != null ? getArguments().getInt("position") : 1;
        }

        @Override
        public void onResume() {
            super.onResume();


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View swipeView = inflater.inflate(R.layout.single_row_gallery_swiper, container, false);

            final ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            final ProgressBar progressBar = (ProgressBar) swipeView.findViewById(R.id.progress);

            TextView textName = (TextView) swipeView.findViewById(R.id.textview_name);
            // Positions past the end of IMAGE_URL show the coin background with no loading
            // spinner; for example, with NUM_ITEMS still at 6 and IMAGE_URL empty, every page
            // shows it.
            if (mNum >= IMAGE_URL.size()) {
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.coinebg);
                return swipeView;
            }
            String imageFileName = IMAGE_URL.get(mNum);
            progressBar.setVisibility(View.VISIBLE);
            // The spinner stays visible until the listener reports either success or failure.
            Glide.with(getActivity()).load(imageFileName).placeholder(R.drawable.coinebg).error(R.drawable.coinebg).fitCenter().listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    // Returning true tells Glide the failure was handled, so Glide does not apply
                    // the error drawable and the placeholder stays.
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide put the loaded drawable into the ImageView.
                    return false;
                }
            }).into(imageView);
            return swipeView;

        }

    }

    /**
     * Page change listener to track position and to provide page indexing
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int i) {

            // A manual swipe onto the last page (commentcount - 1) turns the slide backward, and
            // reaching page 0 turns it forward; with 3 images, selecting page 2 sets rightToleft
            // to false.
            currentPage = i;

            if (currentPage == commentcount - 1) {
                rightToleft = false;
            }
            if (currentPage == 0)
                rightToleft = true;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    public void SwitchPage(int time) {
        // The old Timer is cancelled and a new one is made, because a cancelled Timer cannot
        // schedule again; the first run waits 6000 ms, then it repeats every time seconds.
        timer.cancel();
        timer = new Timer();
        switchPageTask = new SwitchPageTask();
        timer.schedule(switchPageTask, 6000, 1000 * time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further slide ticks so the task no longer touches the pager after the activity is
        // destroyed.
        if (timer != null)
            timer.cancel();
        if (switchPageTask != null) {
            switchPageTask.cancel();
        }
    }

    class SwitchPageTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread, so the pager is changed on the UI thread.
            WizShanceActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isusing = true;
                    // Pulls currentPage back into range after it has run past either end.
                    if (currentPage >= NUM_ITEMS) {
                        rightToleft = false;
                        currentPage = NUM_ITEMS;
                    } else if (currentPage <= 0) {
                        rightToleft = true;
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage, true);
                    // Produces a back-and-forth slide; with NUM_ITEMS = 3 the pages shown are 0,
                    // 1, 2, 1, 0, then currentPage drops to -1, the next tick clamps it to 0 and
                    // turns forward, and the cycle repeats.
                    if (rightToleft) {
                        if (currentPage != NUM_ITEMS - 1) {
                            currentPage++;
                        } else {
                            rightToleft = false;
                            currentPage--;
                        }
                    } else {
                        currentPage--;
                    }
                }
            });

        }
    }

}
