package m.naeimabadi.wizlock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimerTask;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * Auto-swipe state is static, so it is shared by every instance of this activity and by the
     * fragments' video code.
     */
    public static boolean rightToleft = true;
    public static int currentPage = 0;
    public static boolean isusing = false;
    /**
     * Set while a video is loaded or playing and cleared when playback completes. While it is
     * true, SwitchPageTask leaves the page alone.
     */
    public static boolean stopAutoSwip = false;
    /**
     * Page count for the pager and the auto-swipe. Each index below it is looked up in
     * setting.IMAGE_URL, setting.IMAGE_HASH and setting.Video_URL, so those lists need at least
     * this many entries.
     */
    static int NUM_ITEMS = 6;
    ImageView imageView;
    private ProgressBar progress;
    ViewPagerCustomDuration viewPager;
    CircularProgressBar circularProgressBar = null;
    BroadcastReceiver br = null;
    View view;
    String URL;

    private ArrayList<String> spinner_ostan_name;
    private ArrayList<String> spinner_shahr_name;
    private ArrayList<String> spinner_ostan_index;
    private ArrayList<String> spinner_shahr_index;


    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }
    }

    /**
     * One pager page. It shows the image for its index (from the local cache or downloaded) and,
     * if the page has a video URL, a play button that loads the video.
     */
    public static class SwipeFragment extends Fragment {
        int mNum;

        ImageView imageView;
        ImageView imageView_swip_play;
        VideoView vwd;

        static SwipeFragment newInstance(int num) {
            SwipeFragment f = new SwipeFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("position", num);
            f.setArguments(args);

            return f;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the page falls back to index 1, not 0.
            mNum = getArguments() != null ? getArguments().getInt("position") : 1;
        }

        @Override
        public void onResume() {
            super.onResume();
        }


        // Stop a playing video when this page is no longer shown to the user
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // isVisible() is false until the view exists and is attached, so the views used below
            // are only touched after onCreateView has set them.
            if (isVisible() && !isVisibleToUser) {

                if (vwd.isPlaying()) {
                    vwd.stopPlayback();
                    imageView.setVisibility(View.VISIBLE);
                    imageView_swip_play.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View swipeView = inflater.inflate(R.layout.swipe_fragment, container, false);
            TextView text = (TextView) swipeView.findViewById(R.id.text);
            CircularProgressBar circularProgressBar = (CircularProgressBar) swipeView.findViewById(R.id.CircularProgressbar);
            imageView = (ImageView) swipeView.findViewById(R.id.imageView);
            imageView_swip_play = (ImageView) swipeView.findViewById(R.id.swip_play);


            vwd = (VideoView) swipeView.findViewById(R.id.videoView_swip);
            // An empty string means this page has no video, so the play button stays hidden.
            String havevideos = setting.Video_URL.get(mNum);
            if (!havevideos.equals("")) {
                imageView_swip_play.setVisibility(View.VISIBLE);

            } else {
                imageView_swip_play.setVisibility(View.GONE);
            }


            imageView_swip_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String videourls = setting.Video_URL.get(mNum);
                    if (!videourls.equals("")) {
                        // The video URL is resolved off the UI thread. The image and play icon are
                        // hidden straight away, while that lookup runs.
                        LoadVideoAsynctask task = new LoadVideoAsynctask(vwd, imageView, imageView_swip_play);
                        task.execute(videourls);

                        imageView.setVisibility(View.GONE);
                        imageView_swip_play.setVisibility(View.GONE);


                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // setting.ac must be a LockScreenActivity. Any failure here, including a
                        // bad cast, is caught and the tap does nothing.
                        LockScreenActivity info = (LockScreenActivity) setting.ac;
                        info.showBigimage();
                    } catch (Exception ex) {
                        String msg=ex.getMessage().toString();
                    }


                }
            });


            ProgressTarget<String, Bitmap> target = new MyProgressTarget<Bitmap>(
                    new BitmapImageViewTarget(imageView), circularProgressBar, imageView, text);


            TextView imageTitle = (TextView) swipeView.findViewById(R.id.textview_name);
            String imageFileName = setting.IMAGE_URL.get(mNum);
            // The cache file name is the part after the last slash, e.g. ".../img/b.jpg" gives
            // "b.jpg". Two URLs ending in the same name share one cache file.
            String imageName = imageFileName.substring(imageFileName.lastIndexOf("/") + 1);
            String Image_swip = imageName;


            File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image_swip);

            // For a missing file length() is 0 and opening it throws FileNotFoundException, which
            // is caught. The hash computed from the empty array is then unused, because the branch
            // below checks exists() first.
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, bytes.length);
                buf.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String hashcode = ImagehashCode.GenerateHash(bytes);


            // Mode 1 downloads from setting.IMAGE_URL into the cache path. Mode 2 loads the cached
            // file by name. A cached file whose hash differs from setting.IMAGE_HASH is downloaded
            // again rather than shown.
            if (!file.exists()) {
                //load image from link
                String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock";
                LoadImageGlide.fillGlide(setting.IMAGE_URL.get(mNum), target, circularProgressBar, imageTitle, mNum, 1, "", null, getActivity(), path);
            } else {

                if (!hashcode.equals(setting.IMAGE_HASH.get(mNum))) {
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock";
                    LoadImageGlide.fillGlide(setting.IMAGE_URL.get(mNum), target, circularProgressBar, imageTitle, mNum, 1, "", null, getActivity(), path);

                } else {
                    //load image from device
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock";
                    LoadImageGlide.fillGlide("", null, circularProgressBar, imageTitle, mNum, 2, Image_swip, imageView, getActivity(), path);
                }
            }

            return swipeView;
        }



/////////////////////////MyProgressTarget class//////////////////////////////////////////
        private static class MyProgressTarget<Z> extends ProgressTarget<String, Z> {
            private final CircularProgressBar progress;
            private final ImageView image;
            private final TextView text;

            public MyProgressTarget(Target<Bitmap> target, CircularProgressBar progress, ImageView image, TextView text) {
                super((Target<Z>) target);
                this.progress = progress;
                this.image = image;
                this.text = text;
            }

            @Override
            public float getGranualityPercentage() {
                return 0.1f; // this matches the format string for #text below
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                // Worked example: 512 of 2048 bytes gives bar 25, image level 2500 (levels run 0
                // to 10000) and label "25.0%".
                progress.setProgress((int) (100 * (bytesRead) / expectedLength));
                image.setImageLevel((int) (10000 * (bytesRead) / expectedLength));
                text.setText(String.format("%.1f%%", 100f * (bytesRead) / expectedLength));
                // Both the bar and the label are hidden once the whole-number percentage reaches
                // 100.
                if((int) (100 * (bytesRead) / expectedLength)==100){
                    text.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            }
        }




        /**
         * Resolves a page's video URL to a playable stream in the background, then wires up play
         * and pause on the VideoView.
         */
        public static class LoadVideoAsynctask extends AsyncTask<String, Void, String> {
            VideoView myVideoViews;
            ImageView iv;
            ImageView iv_swip_play;
            private int Playpositions = 0;
            private SharedPreferences sharedPreferences = null;
            SharedPreferences.Editor editor = null;


            public LoadVideoAsynctask(VideoView vw, ImageView iv, ImageView iv_swip_play) {
                this.myVideoViews = vw;
                this.iv = iv;
                this.iv_swip_play = iv_swip_play;

            }


            @Override
            protected String doInBackground(String... param) {
                // The result is "" for a null or empty argument, "error" for any failure,
                // otherwise the chosen stream source.
                String callback = RunVideos(param[0]);
                return callback;
            }

            @Override
            protected void onPostExecute(String URL) {
                super.onPostExecute(URL);

                try {
                    // On "error" nothing changes, so the image and play icon stay hidden as the
                    // click handler left them.
                    if (URL.equals("error")) {

                    } else {

                        myVideoViews.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                if (myVideoViews.isPlaying()) {
                                    myVideoViews.pause();
                                    iv_swip_play.setVisibility(View.VISIBLE);
                                }

                                // Returning false leaves the touch unconsumed, so the VideoView
                                // still gets it after pausing.
                                return false;
                            }
                        });

                        iv_swip_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myVideoViews.start();
                                iv_swip_play.setVisibility(View.GONE);
                                iv.setVisibility(View.GONE);
                            }
                        });
                        myVideoViews.setMediaController(null);


                        Uri videoUri = Uri.parse(URL);
                        iv.setVisibility(View.GONE);
                        // Stops the auto-swipe while this video is in use. The completion listener
                        // below resumes it.
                        stopAutoSwip = true;
                        if (myVideoViews.getVisibility() == View.GONE) {
                            myVideoViews.setVisibility(View.VISIBLE);
                        }
                        myVideoViews.setVideoURI(videoUri);
                        DisplayMetrics dm = new DisplayMetrics();
                        int height = dm.heightPixels;
                        int width = dm.widthPixels;

                        myVideoViews.setMinimumWidth(width);
                        myVideoViews.setMinimumHeight(height);

                        myVideoViews.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {


                                // Playpositions is only read in the shown code and stays 0, so
                                // playback starts from the beginning.
                                myVideoViews.seekTo(Playpositions);

                                if (Playpositions == 0) {

                                    myVideoViews.start();

                                } else {

                                    myVideoViews.pause();
                                }
                            }
                        });
                        myVideoViews.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer vmp) {

                                // Lets SwitchPageTask page again and brings back the image and
                                // play icon after the video ends.
                                stopAutoSwip = false;
                                iv.setVisibility(View.VISIBLE);
                                iv_swip_play.setVisibility(View.VISIBLE);

                            }
                        });


                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            /**
             * The argument is the URL of a JSON document, not a hash. The body is read line by
             * line and joined without line breaks before parsing.
             */
            private String RunVideos(String VideoHash) {
                String VIDEO_URL;
                URL url = null;
                try {
                    if (VideoHash == null) {
                        return "";
                    }
                    if (!VideoHash.equals("")) {
                        VIDEO_URL = VideoHash;
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }
                StringBuffer sb = new StringBuffer();


                try {
                    url = new URL(VIDEO_URL);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return "error";

                }
                HttpURLConnection urlConnection = null;
                try {
                    assert url != null;
                    urlConnection = (HttpURLConnection) url.openConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }

                assert urlConnection != null;
                urlConnection.setDoInput(true);
                try {
                    urlConnection.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }
                //get data result from server
                InputStream is = null;
                try {

                    is = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    is.close();


                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "error";

                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {

                        }
                    }
                }

                //parse json return string data
                String result = sb.toString();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    obj.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";

                }
                try {
                    String src = null;
                    Integer pi;
                    assert obj != null;

                    // Expects {"videooffact":{"stream":[{"profile":...,"src":[...]},...]}}. A
                    // missing key, or an empty "src" array in any stream, returns "error". An
                    // empty "stream" array returns null.
                    int totalitems = obj.getJSONObject("videooffact").getJSONArray("stream").length();

                    // the first source of the last stream is returned
                    for (int i = 0; i < totalitems; i++) {
                        // A profile such as "720p" becomes 720. A profile that is still not a
                        // number after removing "p" makes the whole lookup return "error".
                        pi = Integer.parseInt(obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getString("profile").replace("p", ""));
                        if (pi >= 700) {
                            src = obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getJSONArray("src").getString(0);

                        }
                        if (pi < 700) {
                            src = obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getJSONArray("src").getString(0);

                        }
                    }


                    return src;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }

            }
        }
    }


    /**
     * Moves the pager back and forth between the first and last page. With NUM_ITEMS = 6 the pages
     * shown are 0,1,2,3,4,5,4,3,2,1,0,1,...
     */
    class SwitchPageTask extends TimerTask {
        @Override
        public void run() {

            // A TimerTask runs on the timer's own thread, but the pager must be changed on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!stopAutoSwip) {
                        stopAutoSwip = false;


                        isusing = true;

                        // A value at or above NUM_ITEMS turns the direction backwards. A value at
                        // or below 0 turns it forwards.
                        if (currentPage >= NUM_ITEMS) {
                            rightToleft = false;
                            currentPage = NUM_ITEMS;
                        } else if (currentPage <= 0) {
                            rightToleft = true;
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage, true);
                        if (rightToleft) {
                            // On the last page the direction flips here, so the next tick shows
                            // the page before it instead of stepping past the end.
                            if (currentPage != NUM_ITEMS - 1) {
                                ++currentPage;
                            } else {
                                rightToleft = false;
                                --currentPage;
                            }
                        } else {
                            --currentPage;
                        }
                    }
                }
            });
        }
    }

    /**
     * Spinner adapter for the ostan lists. Rows come from spinner_ostan_index but text comes from
     * spinner_ostan_name, so the two lists must stay the same length and in the same order.
     */
    class SpinnerOstanAdapter extends BaseAdapter {

        private Context main_context;

        public SpinnerOstanAdapter(Context that) {
            this.main_context = that;

        }

        @Override
        public int getCount() {
            return spinner_ostan_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_ostan_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_spinner_style, parent, false);
            }

            // set item content in view
            TextView title_single_row_spinner = (TextView) view.findViewById(R.id.textView1);
            title_single_row_spinner.setText(spinner_ostan_name.get(position));

            return view;
        }
    }

    /**
     * Spinner adapter for the shahr lists. Counts come from spinner_shahr_index and text from
     * spinner_shahr_name.
     */
    class SpinnerShahrAdapter extends BaseAdapter {

        private Context main_context;

        public SpinnerShahrAdapter(Context that) {
            this.main_context = that;
        }

        @Override
        public int getCount() {
            return spinner_shahr_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_shahr_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_spinner_style, parent, false);
            }

            // set item content in view
            TextView title_single_row_spinner = (TextView) view.findViewById(R.id.textView1);
            // When the index list holds one more entry than the names, the extra last row gets no
            // text set and keeps what the view already showed.
            if (!(position == spinner_shahr_name.size())) {
                title_single_row_spinner.setText(spinner_shahr_name.get(position));
            }

            return view;
        }
    }

    /**
     * Same data as SpinnerOstanAdapter, but rows use the single_row_ostan layout.
     */
    class OstanAdapter extends BaseAdapter {

        private Context main_context;

        public OstanAdapter(Context that) {

            this.main_context = that;

        }

        @Override
        public int getCount() {
            return spinner_ostan_index.size();

        }

        @Override
        public Object getItem(int position) {

            return spinner_ostan_name.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.single_row_ostan, parent, false);


            }

            // set item content in view
            TextView tv_name = (TextView) view.findViewById(R.id.textview_ostan);

            String name = spinner_ostan_name.get(position);


            tv_name.setText(name);

            return view;
        }

    }


    /**
     * Same data as SpinnerShahrAdapter, but rows use the single_row_ostan layout. Here every
     * position is looked up in spinner_shahr_name, so the names list must be at least as long as
     * the index list.
     */
    class ShahrAdapter extends BaseAdapter {

        private Context main_context;

        public ShahrAdapter(Context that) {

            this.main_context = that;

        }

        @Override
        public int getCount() {
            return spinner_shahr_index.size();

        }

        @Override
        public Object getItem(int position) {

            return spinner_shahr_name.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.single_row_ostan, parent, false);


            }

            // set item content in view
            TextView tv_name = (TextView) view.findViewById(R.id.textview_ostan);

            String name = spinner_shahr_name.get(position);


            tv_name.setText(name);

            return view;
        }

    }


}
