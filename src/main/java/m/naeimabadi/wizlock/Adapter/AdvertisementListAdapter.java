/*
 * Binds a shared static list of advertisement records, setting.advertizeSubgroupListLockScreen, to
 * a RecyclerView, reading each row's fields by fixed index from the record's DS list. Images come
 * from a local copy under the external-storage .WizLock folder when one exists, and otherwise from
 * the stored URL: Glide loads the category icon and Picasso loads the thumbnail. Tapping a row
 * opens a survey screen or an information screen for that record, or shows a connection dialog
 * when offline. A scroll listener asks the registered OnLoadMoreListener for more data near the
 * end of the list. The caller must call setLoaded once that data is in the static list before
 * another request can fire.
 */
package m.naeimabadi.wizlock.Adapter;

import Connection.NetworkManager;

import Fragments.MainCollectPointFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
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

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;

import m.naeimabadi.wizlock.InformationActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.NazarSangyActivity;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.setting;

/**
 * The adapter holds no list of its own. Item count and every binding read the static list at call
 * time, so changes to that list appear only after a notify call such as addSubGroup.
 */
public class AdvertisementListAdapter extends RecyclerView.Adapter {

    Context m_context;
    Activity m_activity;
    private String url = "";
    AndroidDataItems detailsYear = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_Guid = null, SP_Msisdn = null, SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;
    private int type = 1;
    public static final int ITEM_TYPE_HEADER = 1, ITEM_TYPE_NORMAL = 0;
    MainCollectPointFragment mainCollectPointFragment;
    private LayoutInflater inflater;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * This is the number of rows from the end at which onLoadMore fires. It is copied once at
     * construction, so later changes to setting.visibleThreshold do not reach an existing adapter.
     */
    private int visibleThreshold = setting.visibleThreshold;
    private boolean progressstop = true;
    /**
     * This is true from the moment a load is requested until setLoaded is called, and while it is
     * true scrolling triggers no further requests.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Both values are refreshed from the layout manager on every scroll event and are used only by
     * the load-more check.
     */
    private int lastVisibleItem, totalItemCount;

    public AdvertisementListAdapter(Context context, Activity activity, int type, RecyclerView recyclerView, MainCollectPointFragment mainCollectPointFragment) {
        this.type = type;
        this.mainCollectPointFragment = mainCollectPointFragment;
        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = activity;
        sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The load-more listener is attached only when the RecyclerView already has a
        // LinearLayoutManager, so the layout manager must be set before this adapter is built, or
        // onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // With a threshold of 5 and 20 items, a last visible position of 15
                            // gives 20 <= 15 + 5, so the request fires; at position 14 it does
                            // not.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            //get lastvisible item

                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                // End has been reached

                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // This is set even when no listener is registered, so no later
                                // request is made until setLoaded runs.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_advertizment, parent, false);

            vh = new MyViewHolderStyleOne(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);

        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports VIEW_ITEM, so onCreateViewHolder inflates the advertisement row
        // layout for each row.
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolderStyleOne) {
            // Index 12 holds the score, and the value "0" is replaced by a fixed label. Both
            // branches set the view visible because holders are recycled between records.
            if (setting.advertizeSubgroupListLockScreen.get(position).DS.get(12).equals("0")) {
                ((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).tv_score.setText("محتوای آموزنده");
            } else {
                ((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).tv_score.setText(setting.advertizeSubgroupListLockScreen.get(position).DS.get(12));
            }
            ((MyViewHolderStyleOne) holder).tv_groupname.setText(setting.advertizeSubgroupListLockScreen.get(position).DS.get(11));

            // A non-null entry at index 18 overrides the index 3 text as the title.
            if(setting.advertizeSubgroupListLockScreen.get(position).DS.get(18)!=null){
                ((MyViewHolderStyleOne) holder).tv_title.setText(setting.advertizeSubgroupListLockScreen.get(position).DS.get(18));
            }else{
                ((MyViewHolderStyleOne) holder).tv_title.setText(setting.advertizeSubgroupListLockScreen.get(position).DS.get(3));
            }


            String mm="";
            // The size check comes first because a record may end before index 26. A short record
            // or a null entry sets an empty subtitle rather than keeping text from a recycled row.
            if (setting.advertizeSubgroupListLockScreen.get(position).DS.size()>26 && setting.advertizeSubgroupListLockScreen.get(position).DS.get(26)!=null) {
                ((MyViewHolderStyleOne) holder).tv_subtitle.setText(setting.advertizeSubgroupListLockScreen.get(position).DS.get(26));
            }else{
                ((MyViewHolderStyleOne) holder).tv_subtitle.setText(mm);
            }

            if (setting.advertizeSubgroupListLockScreen.get(position).DS.size()>25 && setting.advertizeSubgroupListLockScreen.get(position).DS.get(25)!=null){

                // This keeps the part after the last slash, so a URL ending in /cat/food.png gives
                // food.png. A value without a slash is kept whole, because lastIndexOf returns -1
                // and adding 1 gives 0.
                String imageName = setting.advertizeSubgroupListLockScreen.get(position).DS.get(25).substring(setting.advertizeSubgroupListLockScreen.get(position).DS.get(25).lastIndexOf("/") + 1);

                // Prefer the locally cached category image, otherwise load it from its URL
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" + File.separator + imageName);

                // Category images are looked up in the category subfolder, while thumbnails below
                // are looked up directly in .WizLock.
                if (!file.exists()) {
                    String CurrentString = setting.advertizeSubgroupListLockScreen.get(position).DS.get(25).toString();
                    Glide.with(m_context).load(CurrentString).into(((MyViewHolderStyleOne) holder).iv_category);
                }else{
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" + File.separator + imageName;
                    Uri uri = Uri.fromFile(new File(CurrentString));
                    Glide.with(m_context).load(uri).into(((MyViewHolderStyleOne) holder).iv_category);
                }
            }else{
                // Loading null through Glide clears the icon, so a recycled row does not keep the
                // previous record's image.
                Glide.with(m_context).load((String) null).into(((MyViewHolderStyleOne) holder).iv_category);
            }



            ((MyViewHolderStyleOne) holder).ll_clickhole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, so the tap reads whatever
                    // record sits at that index of the static list when it happens.
                    if (!NetworkManager.isConnected(m_context)) {

                        String CheckNetext = "کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. برای کسب ویز و دیدن این محتوا باید اینترنت شما وصل باشد. لطفا بررسی نمایید.";
                        InternetErrorDialog(CheckNetext);
                    } else {
                        // Records whose index 2 type is questionans go to NazarSangyActivity with
                        // only the id, and all others go to InformationActivity with content and
                        // image names. Both paths log the same tracking event with the id from
                        // index 0.
                        if(setting.advertizeSubgroupListLockScreen.get(position).DS.get(2).equals("questionans")){
                            MyApplication.getInstance().trackEvent("MainCollectPointFragment","advertisement","ADV ID:"+setting.advertizeSubgroupListLockScreen.get(position).DS.get(0));
                            Intent intent = new Intent(m_context, NazarSangyActivity.class);
                            intent.putExtra("isfromform",true);
                            intent.putExtra("ADV_ID",setting.advertizeSubgroupListLockScreen.get(position).DS.get(0));
                            m_context.startActivity(intent);
                        }else{
                            MyApplication.getInstance().trackEvent("MainCollectPointFragment","advertisement","ADV ID:"+setting.advertizeSubgroupListLockScreen.get(position).DS.get(0));
                            Intent intent = new Intent(m_context, InformationActivity.class);
                            String Image1 = "";
                            String Image2 = "";
                            String Image3 = "";
                            String s1 = setting.advertizeSubgroupListLockScreen.get(position).DS.get(4);
                            String s2 = setting.advertizeSubgroupListLockScreen.get(position).DS.get(15);
                            String s3 = setting.advertizeSubgroupListLockScreen.get(position).DS.get(17);
                            // Only the file names of the URLs at indices 15, 17 and 4 are passed,
                            // as Image2, Image3 and Image1. A null URL leaves that extra as an
                            // empty string.
                            if (setting.advertizeSubgroupListLockScreen.get(position).DS.get(15) != null) {
                                String imageName = setting.advertizeSubgroupListLockScreen.get(position).DS.get(15).substring(setting.advertizeSubgroupListLockScreen.get(position).DS.get(15).lastIndexOf("/") + 1);
                                Image2 = imageName;
                            }
                            if (setting.advertizeSubgroupListLockScreen.get(position).DS.get(17) != null) {
                                String imageName = setting.advertizeSubgroupListLockScreen.get(position).DS.get(17).substring(setting.advertizeSubgroupListLockScreen.get(position).DS.get(17).lastIndexOf("/") + 1);
                                Image3 = imageName;
                            }
                            if (setting.advertizeSubgroupListLockScreen.get(position).DS.get(4) != null) {
                                String imageName = setting.advertizeSubgroupListLockScreen.get(position).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(position).DS.get(4).lastIndexOf("/") + 1);
                                Image1 = imageName;
                            }
                            intent.putExtra("isfromform", true);
                            intent.putExtra("ADV_ID", setting.advertizeSubgroupListLockScreen.get(position).DS.get(0));
                            // The index 6 content is stored under two keys that differ only in
                            // case, since extra keys are case-sensitive and either spelling can be
                            // read.
                            intent.putExtra("ADV_Content", setting.advertizeSubgroupListLockScreen.get(position).DS.get(6));
                            intent.putExtra("ADV_CONTENT", setting.advertizeSubgroupListLockScreen.get(position).DS.get(6));
                            intent.putExtra("Image1", Image1);
                            intent.putExtra("Image2", Image2);
                            intent.putExtra("Image3", Image3);
                            m_context.startActivity(intent);
                        }
                    }
                }
            });


            // The thumbnail uses the index 17 URL, which is the same image passed as Image3 on
            // tap.
            if(setting.advertizeSubgroupListLockScreen.get(position).DS.get(17)!=null){

                String imageName = setting.advertizeSubgroupListLockScreen.get(position).DS.get(17).substring(setting.advertizeSubgroupListLockScreen.get(position).DS.get(17).lastIndexOf("/") + 1);

                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);

                // When no local file exists, the URL is loaded with the noimage drawable as both
                // placeholder and error image. The local-file branch sets neither.
                if (!file.exists()) {
                    String CurrentString = setting.advertizeSubgroupListLockScreen.get(position).DS.get(17).toString();
                    Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage)
                            .error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }else{
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;
                    Uri uri = Uri.fromFile(new File(CurrentString));
                    Picasso.with(m_context).load(uri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }



                setting.advertizeSubgroupListLockScreen.get(position).DS.get(17).toString();
            }else{
                // Cancelling first stops a pending Picasso request for the previous record from
                // filling this recycled view after it is cleared.
                Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setImageDrawable(null);
            }

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }
    }

    /**
     * Shows a one-button message dialog built on the exit-dialog layout: the no button is hidden
     * and the relabelled yes button only dismisses it. Because it cannot be cancelled with back or
     * an outside tap, that button is the only way to close it.
     */
    protected void RetryMessage(String Message) {

        final Dialog retryDialog = new Dialog(m_context);
        // requestWindowFeature must run before setContentView, which is why it comes first. Any
        // exception it throws is only printed, and the dialog is still built.
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

            e.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_exit_dialog);
        // The dialog is shown before its views are filled in. Its findViewById calls work as soon
        // as the content view has been set.
        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);

        TextView Titleok = (TextView) retryDialog.findViewById(R.id.oktext);

        Title.setText(Message);
        Titleok.setText("باشه");
        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                retryDialog.dismiss();

            }
        });
        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no1);
        exit.setVisibility(View.GONE);

    }

    /**
     * This is the offline dialog opened from a row tap. The yes button opens the system settings
     * screen with request code 0 and leaves the dialog open, so the user returns to it; the no
     * button dismisses it.
     */
    protected void InternetErrorDialog(String Message) {

        final Dialog retryDialog = new Dialog(m_context);
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {

            e.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custon_connection_error);
        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);

        Title.setText(Message);
        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                m_activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

            }
        });
        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                retryDialog.dismiss();

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the static list, so that list must be non-null before the
        // RecyclerView first lays out.
        return setting.advertizeSubgroupListLockScreen.size();
    }


    /**
     * Call this after appended records are in the static list and notified, otherwise the scroll
     * listener never asks for more again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * This changes only progressstop and does not touch the loading flag that the scroll listener
     * checks.
     */
    public void setLoading() {
        progressstop = false;
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById. The
     * ids must exist in single_row_advertizment or the fields stay null.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {

        TextView tv_score, tv_groupname, tv_title, tv_subtitle, tv_show;
        ImageView iv_category, iv_thumbnail;
        LinearLayout ll_clickhole;

        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_score = (TextView) itemView.findViewById(R.id.score);
            tv_groupname = (TextView) itemView.findViewById(R.id.groupName);
            iv_category = (ImageView) itemView.findViewById(R.id.category_image);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.image);
            ll_clickhole = (LinearLayout) itemView.findViewById(R.id.linearLayout_clickhole);
        }
    }

    /**
     * Holder for the progressbar_item layout; binding only sets its bar to indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The listener may be set after construction, since the scroll listener reads the field on
     * each event. If none is set, a trigger still marks loading as true.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * This changes no data itself: callers add records to the static list first and then call this
     * to rebind every row.
     */
    public void addSubGroup() {

        notifyDataSetChanged();
    }
}
