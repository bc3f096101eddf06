/*
 * Shows the entries of the static setting.locationList in a RecyclerView, filling each row's texts
 * from fixed indices of the entry's DS list and its thumbnail from a copy in the hidden app folder
 * on external storage when one exists, otherwise from the URL. When the list scrolls near its end,
 * the scroll listener calls the load-more listener once and sets loading; setLoaded must be called
 * before it can fire again. The share button first downloads the entry's image if it is missing,
 * records its size in the static setting.map, saves that map as JSON in the "MyData" preferences,
 * then re-runs its own click to share. Tapping a row checks connectivity and opens
 * InformationActivity with the entry's ID, content and image file names.
 */
package m.naeimabadi.wizlock.Adapter;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import m.naeimabadi.wizlock.InformationActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

import static m.naeimabadi.wizlock.setting.locationList;
import static m.naeimabadi.wizlock.setting.map;

// انتخاب منظقه جغرافیایی
public class LocationAdapter extends RecyclerView.Adapter {
    /**
     * View type codes compared with getItemViewType's result; only VIEW_ITEM selects the content
     * row layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Filled only when a share download completes, to save setting.map.
     */
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    private String url = "";
    private int type = 1;

    private LayoutInflater inflater;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * True from the moment the scroll listener requests more data until setLoaded clears it, so
     * one request is made per batch.
     */
    private boolean loading;

    private int totalItemCount;

    private int lastVisibleItem;

    /**
     * How many rows from the end the last visible row may be before more data is requested.
     */
    private int visibleThreshold = setting.visibleThreshold;

    Context m_context;
    Activity m_activity;

    private boolean progressstop = true;

    /**
     * Must be set for scrolling to request data; without it the scroll listener still sets loading
     * but calls nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holds the views of one content row; iv_share and ll_clickhole get their click listeners in
     * onBindViewHolder.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_score;
        TextView tv_group;
        TextView tv_title;
        TextView tv_show;
        ImageView iv_thumbnail;
        ImageView iv_share;
        LinearLayout ll_clickhole;

        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_score = (TextView) itemView.findViewById(R.id.score);
            tv_group = (TextView) itemView.findViewById(R.id.group);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.image);
            iv_share = (ImageView) itemView.findViewById(R.id.share);
            ll_clickhole = (LinearLayout) itemView.findViewById(R.id.linearLayout_clickhole);
        }

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The type argument is only stored. Infinite scrolling is attached only when the RecyclerView
     * already has a LinearLayoutManager, so the layout manager must be set before this constructor
     * runs.
     */
    public LocationAdapter(final Context context, Activity activity, int type, RecyclerView recyclerView) {

        this.type = type;

        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = activity;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx,
                                               int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Recomputed on every scroll event, so it reflects rows added since
                            // the last request.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            // Example: with 20 items, last visible position 15 and a threshold of
                            // 5, 20 <= 20 holds and more data is requested; at position 14 it
                            // would not be.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Inflates the location row for VIEW_ITEM and the progress row for any other code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.single_row_location, parent, false);
            vh = new MyViewHolderStyleOne(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Returns the same value for every position, so all rows share one type chosen by
     * setting.favoritegridtype; a value of 1 gives content rows.
     */
    @Override
    public int getItemViewType(int position) {
        return setting.favoritegridtype;
    }

    // Override some methods of RecyclerView.Adapter
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Reads locationList at this adapter position on each bind, so the list must hold at least
        // getItemCount entries with DS lists long enough for index 18.
        if (holder instanceof MyViewHolderStyleOne) {

            // A DS entry 12 of exactly "0" shows a fixed label; any other value is shown followed
            // by a suffix.
            if (locationList.get(position).DS.get(12).equals("0")) {
                ((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).tv_score.setText("محتوای آموزنده");
            } else {
                ((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).tv_score.setText(locationList.get(position).DS.get(12) + " ویز ");
            }

            // DS entry 18 is the title when present; otherwise DS entry 3 is used.
            if (locationList.get(position).DS.get(18) != null) {
                ((MyViewHolderStyleOne) holder).tv_title.setText(locationList.get(position).DS.get(18));
            }else{
                ((MyViewHolderStyleOne) holder).tv_title.setText(locationList.get(position).DS.get(3));
            }
            ((MyViewHolderStyleOne) holder).tv_group
                    .setText(locationList.get(position).DS.get(11));
            ((MyViewHolderStyleOne) holder).iv_share.setOnClickListener(new View.OnClickListener() {

                // Shares the entry's DS 6 text inside a fixed message, attaching the image when DS
                // 4 is set; runs twice when the image has to be downloaded first.
                @Override
                public void onClick(final View v) {

                    String message = locationList.get(position).DS.get(6);

                    final String mesg = "سلام.\nاینو ببین به نظرم جالبه. توی برنامه \"ویزلاک\" دیدمش.\n" +
                            "راستی میتونی برنامه \"ویزلاک\" رو از مسیر زیر دانلود کنی." +
                            "هم محتوا داره و هم میتونی پول در بیاری:\n" +
                            "www.download-site.example/app.apk\n" + message;

                    String imageName = locationList.get(position).DS.get(4) == null ? null : locationList.get(position).DS.get(4).substring(locationList.get(position).DS.get(4).lastIndexOf("/") + 1);

                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                    // Downloads only when there is an image and no local copy yet; the method
                    // returns and waits for the download callbacks.
                    if (imageName != null && !file.exists()) {

                        AndroidNetworking.download(locationList.get(position).DS.get(4).toString(),
                                Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
                                .setTag("downloadTest")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setDownloadProgressListener(new DownloadProgressListener() {
                                    @Override
                                    public void onProgress(long bytesDownloaded, long totalBytes) {

                                        // Keyed by the image URL; only the first progress
                                        // callback's total size is recorded, later ones leave it
                                        // unchanged.
                                        String recordedSize = map.get(locationList.get(position).DS.get(4));


                                        if (recordedSize == null) {
                                            map.put(locationList.get(position).DS.get(4), "" + totalBytes);
                                        }
                                    }
                                })
                                .startDownload(new DownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {

                                        String recordedSize = map.get(locationList.get(position).DS.get(4));


                                        // Saves the map only if a size was recorded during the
                                        // download.
                                        if (recordedSize != null) {
                                            String json = "";
                                            try {
                                                // On a serialization failure the empty string is
                                                // stored instead.
                                                json = new ObjectMapper().writeValueAsString(map);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                            editor = sharedPreferences.edit();

                                            editor.putString("map", json);
                                            editor.commit();
                                        }
                                        // Calls this click handler again; the file now exists, so
                                        // the second pass skips the download and shares.
                                        onClick(v);
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // If the download fails, the message is shared as plain
                                        // text without an image.
                                        intentMessageOther(mesg);
                                        MyApplication.getInstance().trackEvent("HistoryActivity", "Share_advertisement", "ADV ID:" + locationList.get(position).DS.get(0));
                                    }

                                });
                        return;
                    }


                    // Same path the download wrote to; when imageName is null this path is built
                    // but not attached.
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;

                    Uri uri = Uri.fromFile(new File(CurrentString));

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mesg);
                    // With an image the intent carries the file as a stream and an image MIME
                    // type; otherwise text/plain.
                    if (imageName != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("image/*");
                    } else {
                        shareIntent.setType("text/plain");
                    }
                    // Lets the receiving app read the attached file URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    m_context.startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاشتن با"));

                    MyApplication.getInstance().trackEvent("HistoryActivity", "Share_advertisement", "ADV ID:" + locationList.get(position).DS.get(0));
                }
            });
            ((MyViewHolderStyleOne) holder).ll_clickhole
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Without a connection only the notice dialog is shown and
                            // InformationActivity is not opened.
                            if (!NetworkManager.isConnected(m_context)) {
                                RetryMessage("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. برای کسب ویز و دیدن این محتوا باید اینترنت شما وصل باشد. لطفا بررسی نمایید.");
                                return;
                            }

                            String Image1 = "";
                            String Image2 = "";
                            String Image3 = "";

                            // Each image extra is the file name after the last slash of DS 15, 17
                            // or 4, or empty when that entry is null.
                            if (locationList.get(position).DS.get(15) != null) {
                                String imageName2 = locationList.get(position).DS.get(15).substring(locationList.get(position).DS.get(15).lastIndexOf("/") + 1);
                                Image2 = imageName2;
                            }
                            if (locationList.get(position).DS.get(17) != null) {
                                String imageName3 = locationList.get(position).DS.get(17).substring(locationList.get(position).DS.get(17).lastIndexOf("/") + 1);
                                Image3 = imageName3;
                            }
                            if (locationList.get(position).DS.get(4) != null) {
                                String imageName1 = locationList.get(position).DS.get(4).substring(locationList.get(position).DS.get(4).lastIndexOf("/") + 1);
                                Image1 = imageName1;
                            }

                            MyApplication.getInstance().trackEvent("LocationActivity", "advertisement", "ADV ID:" + locationList.get(position).DS.get(0));
                            Intent intent = new Intent(m_context,
                                    InformationActivity.class);
                            // The content is put under two keys differing only in letter case, so
                            // readers using either key receive DS entry 6.
                            intent.putExtra("isfromform", true);
                            intent.putExtra("ADV_ID", locationList.get(position).DS.get(0));
                            intent.putExtra("ADV_CONTENT", locationList.get(position).DS.get(6));
                            intent.putExtra("ADV_Content", locationList.get(position).DS.get(6));
                            intent.putExtra("Image1", Image1);
                            intent.putExtra("Image2", Image2);
                            intent.putExtra("Image3", Image3);

                            m_context.startActivity(intent);
                        }
                    });
            // The thumbnail prefers DS 17, then DS 4; a local file under the app folder is loaded
            // from disk, otherwise the URL is fetched with a placeholder.
            if (locationList.get(position).DS.get(17) != null) {
                String imageName = locationList.get(position).DS.get(17).substring(locationList.get(position).DS.get(17).lastIndexOf("/") + 1);
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                if (!file.exists()) {
                    String CurrentString = locationList.get(position).DS.get(17).toString();

                    Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                } else {
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;

                    Uri uri = Uri.fromFile(new File(CurrentString));
                    Picasso.with(m_context).load(uri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }


                String CurrentString = locationList.get(position).DS.get(17).toString();
            } else if (locationList.get(position).DS.get(4) != null) {
                String imageName = locationList.get(position).DS.get(4).substring(locationList.get(position).DS.get(4).lastIndexOf("/") + 1);
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                if (!file.exists()) {
                    String CurrentString = locationList.get(position).DS.get(4).toString();

                    Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                } else {
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;

                    Uri uri = Uri.fromFile(new File(CurrentString));
                    Picasso.with(m_context).load(uri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
            } else {
                // Cancelling first stops a pending load from an earlier bind of this recycled view
                // from replacing the placeholder.
                Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setImageResource(R.drawable.noimage);
            }
        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Shows a non-cancelable one-button dialog with the given message; only the OK button closes
     * it.
     */
    protected void RetryMessage(String Message) {
        final Dialog retryDialog;
        retryDialog = new Dialog(m_context);
        try {
            // Must run before setContentView; an exception here is printed and the dialog is still
            // shown.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_exit_dialog);
        retryDialog.show();

        final TextView Title = (TextView) retryDialog
                .findViewById(R.id.txt_dia);
        final TextView Titleok = (TextView) retryDialog
                .findViewById(R.id.oktext);
        Title.setText(Message);
        Titleok.setText("باشه");

        LinearLayout retry = (LinearLayout) retryDialog
                .findViewById(R.id.linearLayout_yes);


        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();

            }
        });
        // Hides the dialog's second button, leaving only OK.
        retryDialog.findViewById(R.id.linearLayout_no1).setVisibility(View.GONE);

    }

    /**
     * Fallback share of the text message alone, used when the image download fails.
     */
    void intentMessageOther(String msg) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
    }

    /**
     * Row count comes directly from the shared static list, so changes made elsewhere appear after
     * a notify call.
     */
    @Override
    public int getItemCount() {
        return setting.locationList.size();
    }

    /**
     * Call after new items are added so the scroll listener can request the next batch.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Only clears progressstop.
     */
    public void setLoading() {
        progressstop = false;
    }

    /**
     * Redraws every row after locationList has been changed.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }


}
