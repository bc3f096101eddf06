/*
 * Binds the favorites list, held in the shared static setting.favoriteSubgroupList, to a
 * RecyclerView, reading every row's fields by fixed index from the item's DS list. Each row shows
 * a score label, a title, a subtitle, a thumbnail and a category icon. For images it prefers a
 * copy already cached under the .WizLock folder on external storage and otherwise loads the remote
 * URL. Tapping a row opens NazarSangyActivity or InformationActivity, the share icon sends either
 * text alone or text with the cached image (downloading the image first when it is missing), and
 * the favorite icon hands removal to FavoriteActivity. A scroll listener asks an
 * OnLoadMoreListener for more data, then stays silent until setLoaded clears the loading flag.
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
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import m.naeimabadi.wizlock.FavoriteActivity;
import m.naeimabadi.wizlock.InformationActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.NazarSangyActivity;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds no list of its own: the item count and every bound value come from
 * setting.favoriteSubgroupList, so the owner changes that list and then calls addSubGroup to
 * redraw.
 */
public class FavoriteAdapter extends RecyclerView.Adapter {
    /**
     * Value of setting.favoritegridtype that selects the full favorite row; any other value,
     * including ITEM_TYPE_NORMAL, makes every row a progress spinner.
     */
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_NORMAL = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Refreshed from the layout manager on each scroll event and compared only inside the scroll
     * callback.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so no second request fires
     * while one is outstanding.
     */
    private boolean loading;
    /**
     * Number of rows from the end that triggers a load; it is read once at construction, so later
     * changes to setting.visibleThreshold do not reach this adapter.
     */
    private int visibleThreshold = setting.visibleThreshold;
    private boolean progressstop = true;
    private OnLoadMoreListener onLoadMoreListener;
    private String url = "";
    AndroidDataItems detailsYear = null;
    /**
     * The "MyData" preferences, reopened in the download callback, where the map of recorded image
     * sizes is persisted under the key "map".
     */
    private SharedPreferences sharedPreferences = null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_ActivationCode = null;
    private int type = 1;
    /**
     * Receives removal requests from the favorite icon, with the item id and the row position.
     */
    FavoriteActivity mainFavorite;
    private LayoutInflater inflater;
    Activity m_activity;
    Context m_context;
    SharedPreferences.Editor editor = null;

    /**
     * Opens the "MyData" preferences from the activity and attaches the load-more listener, but
     * only when the RecyclerView already has a LinearLayoutManager or a subclass such as
     * GridLayoutManager; set the layout manager before constructing, or no load-more callback ever
     * fires.
     */
    public FavoriteAdapter(Context context, Activity activity, int type, RecyclerView recyclerView, FavoriteActivity mainFavorite) {
        this.type = type;
        this.mainFavorite = mainFavorite;
        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = activity;
        sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // For example, with 20 items, the last visible row at position 15 and
                            // a threshold of 5, the test 20 <= 20 triggers a request; with the
                            // last visible row at position 14 it does not.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Request more items once the end of the list is near
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so until setLoaded is
                                // called, further scrolling never triggers another request.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == ITEM_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_favorite, parent, false);
            vh = new MyViewHolderStyleOne(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;

    }



    @Override
    public int getItemViewType(int position) {
        // Returns the same global type for every position, so the list is either all favorite rows
        // or all progress rows, never mixed.
        return setting.favoritegridtype;
    }

    /**
     * Binds by DS index: 12 is the score, 18 (falling back to 3) the title, 26 the subtitle, 17
     * (falling back to 4) the thumbnail and 25 the category icon. The click listeners capture this
     * position and read the shared list at tap time, so they act on whatever item then sits at
     * that index.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof MyViewHolderStyleOne) {
            ((MyViewHolderStyleOne) holder).iv_share.setVisibility(View.VISIBLE);
            ((MyViewHolderStyleOne) holder).iv_favorite.setVisibility(View.VISIBLE);
            // A score of "0" is replaced by a fixed label; any other value is shown exactly as
            // stored.
            if (setting.favoriteSubgroupList.get(position).DS.get(12).equals("0")) {
                ((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).tv_score.setText("محتوای آموزنده");
            } else {
                ((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).tv_score.setText(setting.favoriteSubgroupList.get(position).DS.get(12));
            }
            // Index 18 takes priority, and index 3 is used only when 18 is null.
            if (setting.favoriteSubgroupList.get(position).DS.get(18) != null)
                ((MyViewHolderStyleOne) holder).tv_title.setText(setting.favoriteSubgroupList.get(position).DS.get(18));
            else
                ((MyViewHolderStyleOne) holder).tv_title.setText(setting.favoriteSubgroupList.get(position).DS.get(3));



            // Index 26 is read only when the list has 27 or more entries; shorter lists and a null
            // entry both set an empty subtitle, so a recycled row does not keep an old one.
            if (setting.favoriteSubgroupList.get(position).DS.size() > 26){
                if (setting.favoriteSubgroupList.get(position).DS.get(26) != null)
                    ((MyViewHolderStyleOne) holder).tv_subtitle.setText(setting.favoriteSubgroupList.get(position).DS.get(26));
                else {
                    String mm = "";
                    ((MyViewHolderStyleOne) holder).tv_subtitle.setText(mm);
                }
            }else {
                String mm = "";
                ((MyViewHolderStyleOne) holder).tv_subtitle.setText(mm);
            }
            ((MyViewHolderStyleOne) holder).ll_clickhole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both destinations need the network, so a tap while offline only shows the
                    // notice dialog and starts nothing.
                    if (!NetworkManager.isConnected(m_context)) {
                        RetryMessage("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. برای کسب ویز و دیدن این محتوا باید اینترنت شما وصل باشد. لطفا بررسی نمایید.");
                    } else {

                        // A DS[2] of "questionans" opens the survey screen with just the id; any
                        // other value opens InformationActivity with the content and image names.
                        if (setting.favoriteSubgroupList.get(position).DS.get(2).equals("questionans")) {
                            // Each row tap is tracked with the DS[0] id before the screen opens.
                            MyApplication.getInstance().trackEvent("FavoriteActivity","advertisement", "ADV ID:"+setting.favoriteSubgroupList.get(position).DS.get(0));
                            Intent intent = new Intent(m_context, NazarSangyActivity.class);
                            intent.putExtra("isfromform", true);
                            intent.putExtra("ADV_ID", setting.favoriteSubgroupList.get(position).DS.get(0));
                            m_context.startActivity(intent);
                        } else {
                            // Each image extra holds only a file name, the text after the last "/"
                            // of its URL, or an empty string when the URL is null. For
                            // "a/b/pic.jpg", lastIndexOf gives 3, so the name is "pic.jpg"; a URL
                            // with no "/" yields the whole string, since -1 + 1 is 0.
                            String Image1 = "";
                            String Image2 = "";
                            String Image3 = "";
                            if (setting.favoriteSubgroupList.get(position).DS.get(15) != null) {
                                String imageName2 = setting.favoriteSubgroupList.get(position).DS.get(15).substring(setting.favoriteSubgroupList.get(position).DS.get(15).lastIndexOf("/") + 1);
                                Image2 = imageName2;
                            }
                            if (setting.favoriteSubgroupList.get(position).DS.get(17) != null) {
                                String imageName3 = setting.favoriteSubgroupList.get(position).DS.get(17).substring(setting.favoriteSubgroupList.get(position).DS.get(17).lastIndexOf("/") + 1);
                                Image3 = imageName3;
                            }
                            if (setting.favoriteSubgroupList.get(position).DS.get(4) != null) {
                                String imageName1 = setting.favoriteSubgroupList.get(position).DS.get(4).substring(setting.favoriteSubgroupList.get(position).DS.get(4).lastIndexOf("/") + 1);
                                Image1 = imageName1;
                            }
                            MyApplication.getInstance().trackEvent("FavoriteActivity","advertisement", "ADV ID:"+setting.favoriteSubgroupList.get(position).DS.get(0));
                            Intent intent = new Intent(m_context, InformationActivity.class);
                            intent.putExtra("isfromform", true);
                            intent.putExtra("ADV_ID", setting.favoriteSubgroupList.get(position).DS.get(0));
                            // The same content is sent under both "ADV_Content" and "ADV_CONTENT",
                            // so a reader of either key gets it.
                            intent.putExtra("ADV_Content", setting.favoriteSubgroupList.get(position).DS.get(6));
                            intent.putExtra("ADV_CONTENT", setting.favoriteSubgroupList.get(position).DS.get(6));
                            intent.putExtra("Image1", Image1);
                            intent.putExtra("Image2", Image2);
                            intent.putExtra("Image3", Image3);
                            m_context.startActivity(intent);

                        }
                    }
                }


            });

            ((MyViewHolderStyleOne) holder).iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // DS[5] is the text to share. With no image URL at DS[4] only that text goes
                    // out, and the event is tracked here because shareImage, which tracks
                    // otherwise, is not reached.
                    final String message = setting.favoriteSubgroupList.get(position).DS.get(5);
                    if (setting.favoriteSubgroupList.get(position).DS.get(4) == null) {
                        intentMessageOther(message);
                        MyApplication.getInstance().trackEvent("FavoriteActivity", "Share_advertisement", "ADV ID:" + setting.favoriteSubgroupList.get(position).DS.get(0));
                        return;
                    }
                    final String imageName = setting.favoriteSubgroupList.get(position).DS.get(4).substring(setting.favoriteSubgroupList.get(position).DS.get(4).lastIndexOf("/") + 1);
                    // This path matches the folder and name the download below writes to, so
                    // shareImage can find the file by its name alone.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                    // The download runs asynchronously; when it is needed, sharing happens once it
                    // completes.
                    if (!f.exists()) {
                        AndroidNetworking.download(setting.favoriteSubgroupList.get(position).DS.get(4).toString(), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
                                .setTag("downloadTest")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setDownloadProgressListener(new DownloadProgressListener() {
                                    @Override
                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                        // On the first progress callback, records the total size
                                        // against the image URL in the shared setting.map; later
                                        // callbacks leave an existing entry alone.
                                        String recordedSize = setting.map.get(setting.favoriteSubgroupList.get(position).DS.get(4));
                                        if (recordedSize==null)
                                            setting.map.put(setting.favoriteSubgroupList.get(position).DS.get(4), ""+totalBytes);
                                    }
                                })
                                .startDownload(new DownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // The map is written to preferences only when a size was
                                        // recorded. It is serialised whole as JSON with Jackson,
                                        // and if that fails, the empty string is stored under
                                        // "map" instead.
                                        String recordedSize = setting.map.get(setting.favoriteSubgroupList.get(position).DS.get(4));
                                        if (recordedSize!=null) {
                                            String json = "";
                                            try {
                                                json = new ObjectMapper().writeValueAsString(setting.map);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            // Preferences are reopened from the activity before
                                            // editing; commit writes synchronously on the calling
                                            // thread.
                                            sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);

                                            editor = sharedPreferences.edit();
                                            editor.putString("map", json);
                                            editor.commit();
                                        }
                                        // Shares once the file is on disk, whether or not the size
                                        // map was persisted.
                                        shareImage(message, imageName, setting.favoriteSubgroupList.get(position).DS.get(0));
                                    }
                                    @Override
                                    public void onError(ANError error) {
                                        // A failed download falls back to a text-only share,
                                        // tracked the same way as the no-image case.
                                        intentMessageOther(message);
                                        MyApplication.getInstance().trackEvent("FavoriteActivity", "Share_advertisement", "ADV ID:" + setting.favoriteSubgroupList.get(position).DS.get(0));
                                    }
                                });
                        // Returns so that the share below cannot run before the download has
                        // written the file.
                        return;
                    }
                    // Reached only when the cached file already exists.
                    shareImage(message, imageName, setting.favoriteSubgroupList.get(position).DS.get(0));

                }
            });

            ((MyViewHolderStyleOne) holder).iv_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the DS[0] id and the bound position to
                    // FavoriteActivity.removeFavorite.
                    mainFavorite.removeFavorite(setting.favoriteSubgroupList.get(position).DS.get(0), position);
                }
            });

            // The thumbnail comes from DS[17] first, then DS[4]. For either one, a file with the
            // same name under .WizLock is loaded from disk; otherwise the URL is fetched with
            // noimage as placeholder and error image.
            if (setting.favoriteSubgroupList.get(position).DS.get(17) != null){
                String imageName3 = setting.favoriteSubgroupList.get(position).DS.get(17).substring(setting.favoriteSubgroupList.get(position).DS.get(17).lastIndexOf("/") + 1);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3);
                if (!f.exists()) {

                    String CurrentString = setting.favoriteSubgroupList.get(position).DS.get(17).toString();
                    Picasso.with(m_context)
                            .load(CurrentString).placeholder(R.drawable.noimage)
                            .error(R.drawable.noimage)
                            .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                } else {
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3;
                    Uri uri = Uri.fromFile(new File(CurrentString));

                    Picasso.with(m_context)
                            .load(uri)
                            .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
                String ImageUrlZeporate = setting.favoriteSubgroupList.get(position).DS.get(17).toString();

            } else {

                // When both 17 and 4 are null the thumbnail shows the placeholder.
                if (setting.favoriteSubgroupList.get(position).DS.get(4) != null){
                    String imageName = setting.favoriteSubgroupList.get(position).DS.get(4).substring(setting.favoriteSubgroupList.get(position).DS.get(4).lastIndexOf("/") + 1);


                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                    if (!f.exists()) {

                        String CurrentString = setting.favoriteSubgroupList.get(position).DS.get(4).toString();
                        Picasso.with(m_context)
                                .load(CurrentString).placeholder(R.drawable.noimage)
                                .error(R.drawable.noimage)
                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                    } else {
                        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;
                        Uri uri = Uri.fromFile(new File(CurrentString));

                        Picasso.with(m_context)
                                .load(uri)
                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                    }
                } else {
                    // Loading a null path makes Picasso show the placeholder, which also replaces
                    // an image left in a recycled row.
                    Picasso.with(m_context)
                            .load((String) null).placeholder(R.drawable.noimage)
                            .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
            }

            // The category icon comes from DS[25] only when the list has 26 or more entries. Its
            // cache sits in a separate category subfolder of .WizLock, and Glide loads either the
            // file URI or the URL.
            if (setting.favoriteSubgroupList.get(position).DS.size() > 25) {
                if (setting.favoriteSubgroupList.get(position).DS.get(25) != null) {
                    String imageName = setting.favoriteSubgroupList.get(position).DS.get(25).substring(setting.favoriteSubgroupList.get(position).DS.get(25).lastIndexOf("/") + 1);
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" +File.separator + imageName);
                    if (!f.exists()) {
                        String CurrentString = setting.favoriteSubgroupList.get(position).DS.get(25).toString();
                        Glide.with(m_context)
                                .load(CurrentString)
                                .into(((MyViewHolderStyleOne) holder).iv_category);
                    } else {
                        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" +File.separator + imageName;
                        Uri uri = Uri.fromFile(new File(CurrentString));

                        Glide.with(m_context)
                                .load(uri)
                                .into(((MyViewHolderStyleOne) holder).iv_category);
                    }
                } else {
                    // A null load clears the icon, so a recycled row does not show another item's
                    // category.
                    Glide.with(m_context)
                            .load((String) null)
                            .into(((MyViewHolderStyleOne) holder).iv_category);
                }
            } else {
                Glide.with(m_context)
                        .load((String) null)
                        .into(((MyViewHolderStyleOne) holder).iv_category);
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Alert Dialogs
     **/
    protected void RetryMessage(String Message) {

        // Builds a dialog that cannot be cancelled, so the OK button is its only exit. The title
        // bar must be removed before setContentView; a failure there is logged and ignored.
        final Dialog retryDialog = new Dialog(m_context);
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_exit_dialog);
        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        TextView Titleok = (TextView) retryDialog.findViewById(R.id.oktext);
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
        LinearLayout noo = (LinearLayout) retryDialog
                .findViewById(R.id.linearLayout_no1);
        // The second button of the shared exit layout is hidden, leaving a single acknowledgement
        // button.
        noo.setVisibility(View.GONE);
    }


    //share other apps
    void intentMessageOther(String msg) {
        // Offers a plain-text ACTION_SEND through a chooser; it tracks nothing itself, so callers
        // log the share event.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
    }

    /** Shares the text with the cached image, which sits at the path the download writes to. */
    private void shareImage(String message, String imageName, String advId) {
        // Builds a file URI for the cached image and grants read permission to the chosen app; the
        // share event is tracked after the chooser is started.
        String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        m_context.startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاشتن با"));
        MyApplication.getInstance().trackEvent("FavoriteActivity", "Share_advertisement", "ADV ID:" + advId);
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so the count changes as soon as that list does; call
        // addSubGroup afterwards so the view stays in step.
        return setting.favoriteSubgroupList.size();
    }

    /**
     * The owner must call this after each load-more completes; until then, the scroll listener
     * fires no further requests.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setLoading() {
        this.progressstop = false;
    }


    public void setOnLoadMoreListener(
            OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Looks up each view of single_row_favorite once, so binding does not repeat findViewById.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_score, tv_title, tv_subtitle, tv_show;
        ImageView iv_thumbnail, iv_share, iv_favorite,iv_category;
        LinearLayout ll_clickhole;


        public MyViewHolderStyleOne(View itemView) {
            super(itemView);

            tv_score = itemView.findViewById(R.id.score);
            tv_subtitle = itemView.findViewById(R.id.subtitle);
            tv_title = itemView.findViewById(R.id.title);
            iv_thumbnail = itemView.findViewById(R.id.image);
            iv_share = (ImageView) itemView.findViewById(R.id.share);
            iv_favorite = itemView.findViewById(R.id.favorite);
            iv_category = itemView.findViewById(R.id.category_image);
            ll_clickhole = itemView.findViewById(R.id.linearLayout_clickhole);
        }
    }

    /**
     * Holder for progressbar_item, used for every row when the global view type is not
     * ITEM_TYPE_HEADER.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Redraws all rows after the shared favorites list has changed; it adds nothing itself.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }



}
