/*
 * Shows favorite entries from the shared static list setting.favoriteSubgroupList as RecyclerView
 * rows, reading each entry's DS list by index: 12 for the score, 18 or else 3 for the title, 0 for
 * the id, 6 for the content, 5 for the share text, and 17 or 4 for image URLs. A scroll listener
 * fires onLoadMore when the end of the list comes near, then blocks further calls until setLoaded
 * clears the flag; addSubGroup redraws the rows after the list grows. Sharing first caches the
 * image under the ".WizLock" folder in external storage, stores its size in setting.map and saves
 * that map as JSON in the "MyData" preferences, then opens a share chooser. If the download fails,
 * only the text is shared.
 */
package m.naeimabadi.wizlock.Adapter;

import Fragments.MainFavoriteFragment;

import android.app.Activity;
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
import android.widget.ImageView;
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
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Adapter which shows the favorite items in a RecyclerView and asks for more
 * items when the list is scrolled near its end
 */
public class FavoriteListAdapter  extends RecyclerView.Adapter {
    /**
     * Used to start activities and as the Picasso context.
     */
    Context m_context;
    /**
     * Used only to open the "MyData" preferences.
     */
    Activity m_activity;
    private LayoutInflater inflater;
    /**
     * Compared with the view type in onCreateViewHolder: 1 builds an item row, and any other value
     * builds a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int type;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = setting.visibleThreshold;
    /**
     * Both are refreshed on every scroll event before the load-more test.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * While loading is true, the scroll listener will not call onLoadMore again.
     */
    private boolean loading,progressstop=true;
    private OnLoadMoreListener onLoadMoreListener;
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_NORMAL = 0;
    private String url="";
    AndroidDataItems detailsYear = null;
    /**
     * Opened in the constructor and opened again when a download completes.
     */
    private SharedPreferences sharedPreferences = null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_ActivationCode = null;
    /**
     * Writes the JSON map under the key "map".
     */
    SharedPreferences.Editor editor = null;
    MainFavoriteFragment mainFavoriteFragment;

    public FavoriteListAdapter(Context context, Activity m_activity, int type, RecyclerView recyclerView, MainFavoriteFragment mainFavoriteFragment) {
        this.type=1;
        this.type=type;
        this.mainFavoriteFragment = mainFavoriteFragment;
        inflater = LayoutInflater.from(context);
        this.m_context = context;
        this.m_activity = m_activity;
        // A private preferences file that other parts of the app can also read under the same
        // name.
        sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The listener is attached only for LinearLayoutManager or a subclass such as
        // GridLayoutManager. Any other layout manager gets no load-more behavior.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView

                    .getLayoutManager();

            recyclerView

                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {

                            super.onScrolled(recyclerView, dx, dy);

                            // Worked example with a threshold of 5: with 20 items and item 15 as
                            // the last one visible, 20 <= 15 + 5, so more items are requested.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager

                                    .findLastVisibleItemPosition();

                            // Runs on every scroll event, so the loading flag is what stops a
                            // burst of repeated requests.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                if (onLoadMoreListener != null) {

                                    onLoadMoreListener.onLoadMore();

                                }

                                // Set even when no listener is registered, so nothing fires again
                                // until setLoaded is called.
                                loading = true;

                            }

                        }

                    });

        }
    }
    //  This method returns the layout and pass it to view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The viewType comes from getItemViewType, which returns setting.favoritegridtype.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_advertizment, parent, false);
            vh = new  MyViewHolderStyleOne(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);

        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the same value for every position, so all rows are item rows or all rows are
        // progress rows.
        return setting.favoritegridtype;

    }

    // Now you have to bind your data to each view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof  MyViewHolderStyleOne) {

            ((MyViewHolderStyleOne)holder).tv_show.setVisibility(View.VISIBLE);
            ((MyViewHolderStyleOne)holder).iv_share.setVisibility(View.VISIBLE);
            ((MyViewHolderStyleOne)holder).iv_favorite.setVisibility(View.VISIBLE);

            ((MyViewHolderStyleOne)holder).tv_score.setText(setting.favoriteSubgroupList.get(position).DS.get(12) + " ویز ");
            // Uses index 18 as the title when present and falls back to index 3.
            if (setting.favoriteSubgroupList.get(position).DS.get(18) != null) {
                ((MyViewHolderStyleOne) holder).tv_title.setText(setting.favoriteSubgroupList.get(position).DS.get(18));
            } else {
                ((MyViewHolderStyleOne) holder).tv_title.setText(setting.favoriteSubgroupList.get(position).DS.get(3));
            }


            ((MyViewHolderStyleOne) holder).tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // InformationActivity receives the flag, the id from index 0 and the content
                    // from index 6.
                    Intent intent = new Intent(m_context, InformationActivity.class);
                    intent.putExtra("isfromform", true);
                    intent.putExtra("ADV_ID", setting.favoriteSubgroupList.get(position).DS.get(0));
                    intent.putExtra("ADV_CONTENT", setting.favoriteSubgroupList.get(position).DS.get(6));
                    m_context.startActivity(intent);
                }
            });
            ((MyViewHolderStyleOne)holder).iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read now, when the click happens, so the download callbacks can
                    // use it later.
                    final String mesg = setting.favoriteSubgroupList.get(position).DS.get(5);

                    // The cached share image is named <id>.jpg in the ".WizLock" folder.
                    final File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + setting.favoriteSubgroupList.get(position).DS.get(0) + ".jpg");
                    // A file that already exists is shared directly, with no network call.
                    if (!imageFile.exists()) {
                        // Downloads the URL at index 4 to the same folder and file name as
                        // imageFile, so shareImage can find the file after the download completes.
                        AndroidNetworking.download(setting.favoriteSubgroupList.get(position).DS.get(4).toString(), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", setting.favoriteSubgroupList.get(position).DS.get(0) + ".jpg")
                                .setTag("downloadTest")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setDownloadProgressListener(new DownloadProgressListener() {
                                    @Override
                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                        // Only the first progress callback records totalBytes,
                                        // keyed by the image URL. Later callbacks leave the stored
                                        // value as it is.
                                        String recordedSize = setting.map.get(setting.favoriteSubgroupList.get(position).DS.get(4));
                                        if (recordedSize == null) {
                                            setting.map.put(setting.favoriteSubgroupList.get(position).DS.get(4), "" + totalBytes);
                                        }
                                    }
                                })
                                .startDownload(new DownloadListener() {
                                                   @Override
                                                   public void onDownloadComplete() {
                                                       // The map is saved only after a size has been
                                                       // recorded for this URL.
                                                       String recordedSize = setting.map.get(setting.favoriteSubgroupList.get(position).DS.get(4));
                                                       // The map is written to preferences once it
                                                       // has an entry for this URL.
                                                       if (recordedSize != null) {
                                                           String jsonInString = "";
                                                           try {
                                                               // If serialization throws, the stack trace is
                                                               // printed and the preference write still runs.
                                                               jsonInString = new ObjectMapper().writeValueAsString(setting.map);
                                                           } catch (IOException e) {
                                                               e.printStackTrace();
                                                           }
                                                           sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                           editor = sharedPreferences.edit();
                                                           editor.putString("map", jsonInString);
                                                           // commit writes the preferences synchronously on the
                                                           // calling thread.
                                                           editor.commit();
                                                       }
                                                       // The share starts only after the file is fully
                                                       // downloaded.
                                                       shareImage(mesg, imageFile.getPath());
                                                   }

                                                   @Override
                                                   public void onError(ANError error) {
                                                       // When the download fails, the text is shared
                                                       // without an image.
                                                       intentMessageOther(mesg);
                                                   }
                                               }
                                );
                    } else {
                        shareImage(mesg, imageFile.getPath());
                    }
                }
            });

            ((MyViewHolderStyleOne)holder).iv_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Picks the thumbnail source: a local <id>_3.jpg if it exists, otherwise the URL at
            // index 17. If index 17 is null, the same file check uses the URL at index 4.
            if (setting.favoriteSubgroupList.get(position).DS.get(17) != null) {
                File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + setting.favoriteSubgroupList.get(position).DS.get(0) + "_3.jpg");
                if (!imageFile.exists()) {
                    String CurrentString = setting.favoriteSubgroupList.get(position).DS.get(17).toString();
                    // Shows the noimage drawable while loading and if the load fails.
                    Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                } else {
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + setting.favoriteSubgroupList.get(position).DS.get(0) + "_3.jpg";
                    Uri imageUri = Uri.fromFile(new File(CurrentString));
                    // Loads the cached file through a file URI.
                    Picasso.with(m_context).load(imageUri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
                String CurrentString = setting.favoriteSubgroupList.get(position).DS.get(17).toString();

            } else if (setting.favoriteSubgroupList.get(position).DS.get(4) != null) {
                // The same <id>_3.jpg cache file is checked as in the index 17 branch.
                File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + setting.favoriteSubgroupList.get(position).DS.get(0) + "_3.jpg");
                if (!imageFile.exists()) {
                    String CurrentString = setting.favoriteSubgroupList.get(position).DS.get(4).toString();
                    Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                } else {
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + setting.favoriteSubgroupList.get(position).DS.get(0) + "_3.jpg";
                    Uri imageUri = Uri.fromFile(new File(CurrentString));
                    Picasso.with(m_context).load(imageUri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
            } else {
                // Cancels any pending request so that a recycled holder does not later receive an
                // image from its previous row.
                Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setImageResource(R.drawable.noimage);
            }

        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }
    }

    /**
     * Opens a chooser to share the given text together with the image file at the given path.
     */
    private void shareImage(String text, String imagePath) {
        // Builds a file URI from the path, which is the form EXTRA_STREAM is given here.
        Uri imageUri = Uri.fromFile(new File(imagePath));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // Gives the receiving app permission to read the shared URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser appears even when a default share target exists.
        m_context .startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاشتن با"));
    }

    /**
     * Shares plain text only. Used when the image download fails.
     */
    void intentMessageOther(String str) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, str);
        m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));

    }
    //this method is giving the size of the list
    @Override
    public int getItemCount() {
        // The count comes from the shared static list, so changes to it show only after a notify
        // call such as addSubGroup.
        return setting.favoriteSubgroupList.size();
    }
    /**
     * Must be called after a load finishes; otherwise the scroll listener never asks for more
     * items again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Only clears progressstop and does not change the loading flag.
     */
    public void setLoading() {
        progressstop = false;

    }

    /**
     * May stay unset. The scroll logic checks for null before calling the listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener=onLoadMoreListener;
    }



    /**
     * Rebinds every row, because the adapter cannot tell which entries were added.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }


    //the class which represents the item in recyclerview
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        /**
         * Views from the single_row_advertizment layout, looked up once per holder so binding can
         * reuse them.
         */
        TextView tv_score, tv_title, tv_show;
        ImageView iv_thumbnail, iv_share, iv_favorite;


        /**
         * The item view must contain the score, title, show, image, share and favorite ids. A
         * missing id leaves that field null.
         */
        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_score = (TextView) itemView.findViewById(R.id.score);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_show = (TextView) itemView.findViewById(R.id.show);
            this.iv_thumbnail = (ImageView) itemView.findViewById(R.id.image);
            this.iv_share = (ImageView) itemView.findViewById(R.id.share);
            this.iv_favorite = (ImageView) itemView.findViewById(R.id.favorite);
        }
    }



    /**
     * Holds the single spinner row built from progressbar_item.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;



        public ProgressViewHolder(View v) {

            super(v);

            // The spinner is set to indeterminate mode each time it is bound.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

        }

    }
}
