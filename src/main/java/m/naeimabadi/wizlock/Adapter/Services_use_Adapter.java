/*
 * Shows a list of services as thumbnails in a RecyclerView and handles taps on them, reading every
 * row from the shared `setting.serviceSubgroupList`. A scroll listener asks an
 * `OnLoadMoreListener` for more rows near the end of the list and then stops asking until
 * `setLoaded` is called. When a row is bound, its image is loaded from a cache folder under
 * external storage, or downloaded into that folder first, with the remote URL as a fallback. A tap
 * checks the row's flags, the network, a stored profile flag and, for banking rows, a stored score
 * before it opens an activity or one of three dialogs. After changing the shared list, callers
 * must call `addSubGroup` so that the count and the rows are read again.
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
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.squareup.picasso.Picasso;

import java.io.File;

import m.naeimabadi.wizlock.BankingActivity;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.ProfileActivity;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.ServiceSubItemActivity;
import m.naeimabadi.wizlock.setting;

public class Services_use_Adapter extends RecyclerView.Adapter{
    private LayoutInflater inflater;
    private int type= 1;
    /**
     * How close to the end the last visible row must get before more rows are requested.
     */
    private int visibleThreshold = setting.visibleThreshold;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true when a load-more request fires and set back to false only by `setLoaded`, so one
     * scroll burst cannot start many loads.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The context is used for toasts, preferences, Picasso and starting activities; the activity
     * hosts the profile dialog and the settings screen, which needs `startActivityForResult`.
     */
    Context m_context;
    Activity m_activity;
    private boolean progressstop = true;
    /**
     * Fetched again on each tap, so it is null until the first enabled row is tapped while online.
     */
    private SharedPreferences sharedPreferences = null;
    private String url = "";
    /**
     * Holds the most recently created profile dialog; its button dismisses whatever this field
     * points to when the button is clicked.
     */
    Dialog dialog = null;

    public Services_use_Adapter(Context context,Activity activity, int type, RecyclerView recyclerView) {
        this.type = type;
        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = activity;
        // Load-more is only wired up for a `LinearLayoutManager`, because it needs
        // `findLastVisibleItemPosition`. Any other layout manager gets no paging.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example with a threshold of 5: if there are 20 items and the last visible
                    // position is 15, then 20 <= 15 + 5, so the request fires; at position 14 it
                    // does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so no request can
                        // fire until `setLoaded` is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;


        // The view type comes from `getItemViewType`. Type 1 gets the service row layout and any
        // other type gets the progress layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_services, parent, false);
            vh = new MyViewHolderStyleOne(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;

    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so each row is built as a `MyViewHolderStyleOne`.
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolderStyleOne) {
            ((MyViewHolderStyleOne) holder).iv_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `DB[0]` being true marks the service as inactive: a tap only shows a toast.
                    // The same flag also decides which image field is used below.
                    if(setting.serviceSubgroupList.get(position).DB.get(0) == true)
                    {
                        Toast.makeText(m_context,"این خدمت فعلا فعال نیست، خدمت دیگری را انتخاب نمایید",Toast.LENGTH_LONG).show();

                    }
                    else
                    {
                        // The network is checked before the profile, so a user who is offline sees
                        // the connection dialog even if the profile is incomplete.
                        if (!NetworkManager.isConnected(m_context)) {
                            InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                        }
                        else {

                            // The "MyProfile" flag in the "MyData" preferences defaults to false,
                            // so a device that never stored it is sent to the profile dialog.
                            sharedPreferences = m_context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            boolean Completed_Profile = sharedPreferences.getBoolean("MyProfile", false);
                            if (Completed_Profile == false) {

                                info_profile_Dialog("دوست عزیز، برای استفاده از خدمات مثل دریافت شارژ رایگان و غیره، لازمه ابتدا پروفایل خود را تکمیل کنید.");

                            } else {

                                // `DB[1]` marks a banking service. Only these rows are checked
                                // against the stored score before they open `BankingActivity`.
                                if(setting.serviceSubgroupList.get(position).DB.get(1) == true)
                                {
                                    // The minimum price and the refusal message come from
                                    // preferences, with built-in defaults ("50000" for the price)
                                    // when they are not stored.
                                    String bankingprice = sharedPreferences.getString("bankingprice","50000");
                                    String bankingmessage = sharedPreferences.getString("bankingmessage","کاربر گرامی، جهت انجام عملیات واریز وجه به حساب شما می بایست حداقل 50000 ویز کسب نموده باشید. اکنون مقدور به انجام این کار نمی باشید.");
                                    int bankingprice2 = Integer.parseInt(bankingprice);
                                    // The score is stored as text that may contain thousands
                                    // separators, so commas are removed first: "12,500" becomes
                                    // 12500. Both values must otherwise be plain integers or
                                    // `parseInt` throws a `NumberFormatException`.
                                    int score2 = Integer.parseInt(sharedPreferences.getString("score", "0").replace(",", ""));
                                    // The comparison is strict. With a price of 50000, a score of
                                    // 12500 shows the message, while a score of exactly 50000
                                    // opens the banking screen.
                                    if(bankingprice2 > score2)
                                    {
                                        RetryMessage(bankingmessage);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(m_context, BankingActivity.class);
                                        // `DS[0]` is sent as the code and `DS[1]` as the name
                                        // under the keys "srvice_code" and "srvice_name"; the
                                        // receiving activities must read these exact spellings.
                                        intent.putExtra("srvice_code", setting.serviceSubgroupList.get(position).DS.get(0));
                                        intent.putExtra("srvice_name", setting.serviceSubgroupList.get(position).DS.get(1));
                                        m_context.startActivity(intent);
                                    }
                                }
                                else
                                {
                                    // Active non-banking rows open `ServiceSubItemActivity` with
                                    // the same two extras.
                                    Intent intent = new Intent(m_context, ServiceSubItemActivity.class);
                                    intent.putExtra("srvice_code", setting.serviceSubgroupList.get(position).DS.get(0));
                                    intent.putExtra("srvice_name", setting.serviceSubgroupList.get(position).DS.get(1));
                                    m_context.startActivity(intent);
                                }

                            }


                        }
                    }
                }
            });

             // Inactive rows prefer the image in `DS[4]` and fall back to loading `DS[2]`
             // directly. Active rows use only `DS[2]`, and only when it is not empty.
             if(setting.serviceSubgroupList.get(position).DB.get(0) == true)
            {
                if(setting.serviceSubgroupList.get(position).DS.get(4) != null) {
                    final String CurrentStringMain = setting.serviceSubgroupList.get(position).DS.get(4).toString();

                    final String imageName = setting.serviceSubgroupList.get(position).DS.get(4).substring(setting.serviceSubgroupList.get(position).DS.get(4).lastIndexOf("/") + 1);
                    // All service images are cached in the hidden ".WizLock/service" folder at the
                    // root of external storage.
                    final File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service" + File.separator + imageName);
                    // The download runs only when the file is not already cached. A cached file is
                    // loaded straight from disk in the else branch.
                    if (!file.exists()) {
                        AndroidNetworking.download(setting.serviceSubgroupList.get(position).DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service", imageName)
                                .setTag("downloadTest")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setDownloadProgressListener(new DownloadProgressListener() {
                                    @Override
                                    public void onProgress(long bytesDownloaded, long totalBytes) {

                                        // do anything with progress
                                    }
                                })
                                .startDownload(new DownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // The holder may have been recycled for another row while
                                        // the download ran. If its adapter position no longer
                                        // matches, the image is not applied, so it cannot land on
                                        // the wrong row.
                                        if (holder.getAdapterPosition() != position) return;
                                        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service" + File.separator + imageName;
                                        Uri uri = Uri.fromFile(new File(CurrentString));
                                        Picasso.with(m_context)
                                                .load(uri)
                                                .placeholder(R.drawable.noimage)
                                                .error(R.drawable.noimage)
                                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // The same recycling check applies on failure.
                                        if (holder.getAdapterPosition() != position) return;
                                        // If the download fails, Picasso loads the remote URL
                                        // directly, and the noimage drawable is shown if that also
                                        // fails.
                                        Picasso.with(m_context)
                                                .load(CurrentStringMain)
                                                .placeholder(R.drawable.noimage)
                                                .error(R.drawable.noimage)
                                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                                    }
                                });
                    } else {
                        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service" + File.separator + imageName;
                        Uri uri = Uri.fromFile(new File(CurrentString));
                        Picasso.with(m_context)
                                .load(uri)
                                .placeholder(R.drawable.noimage)
                                .error(R.drawable.noimage)
                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);

                    }
                }
                else if(setting.serviceSubgroupList.get(position).DS.get(2) != null)
                {
                    // This path has no local caching: the `DS[2]` URL is handed to Picasso each
                    // time the row is bound.
                    String CurrentString = setting.serviceSubgroupList.get(position).DS.get(2).toString();
                    Picasso.with(m_context)
                            .load(CurrentString)
                            .placeholder(R.drawable.noimage)
                            .error(R.drawable.noimage)
                            .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
            }
            else
            {
                // If `DS[2]` is null or empty, no image load is issued for this row.
                if(setting.serviceSubgroupList.get(position).DS.get(2) != null && !setting.serviceSubgroupList.get(position).DS.get(2).equals("")) {

                    final String CurrentStringMain = setting.serviceSubgroupList.get(position).DS.get(2).toString();

                    // The file name is taken from the `DS[2]` URL in the same way as above, so it
                    // shares the same cache folder and naming rule.
                    final String imageName = setting.serviceSubgroupList.get(position).DS.get(2).substring(setting.serviceSubgroupList.get(position).DS.get(2).lastIndexOf("/") + 1);
                    final File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service" + File.separator + imageName);
                    if (!file.exists()) {
                        AndroidNetworking.download(setting.serviceSubgroupList.get(position).DS.get(2), Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service", imageName)
                                .setTag("downloadTest")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setDownloadProgressListener(new DownloadProgressListener() {
                                    @Override
                                    public void onProgress(long bytesDownloaded, long totalBytes) {

                                        // do anything with progress
                                    }
                                })
                                .startDownload(new DownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // This skips applying the downloaded image when the holder
                                        // has moved to another position.
                                        if (holder.getAdapterPosition() != position) return;
                                        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service" + File.separator + imageName;
                                        Uri uri = Uri.fromFile(new File(CurrentString));
                                        Picasso.with(m_context)
                                                .load(uri)
                                                .placeholder(R.drawable.noimage)
                                                .error(R.drawable.noimage)
                                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // On a failed download of `DS[2]`, the remote URL is
                                        // loaded directly, provided the holder still shows this
                                        // row.
                                        if (holder.getAdapterPosition() != position) return;
                                        Picasso.with(m_context)
                                                .load(CurrentStringMain)
                                                .placeholder(R.drawable.noimage)
                                                .error(R.drawable.noimage)
                                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                                    }
                                });
                    } else {
                        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "service" + File.separator + imageName;
                        Uri uri = Uri.fromFile(new File(CurrentString));
                        Picasso.with(m_context)
                                .load(uri)
                                .placeholder(R.drawable.noimage)
                                .error(R.drawable.noimage)
                                .into(((MyViewHolderStyleOne) holder).iv_thumbnail);

                    }
                }
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The profile dialog is built on the activity and can be cancelled. Its button opens
     * `ProfileActivity` and then dismisses the dialog.
     */
    protected void info_profile_Dialog(String Message)
    {
        dialog = new Dialog(m_activity);

        try {

            // The title bar must be removed before `setContentView`. A failure here is only
            // logged, and the dialog is still built.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.custom_info_profile_dialog);

        dialog.show();

        // The lookups work after `show` because the content view was set earlier. They return
        // views from the custom layout, so those ids must exist in it.
        TextView MainTitle = (TextView) dialog.findViewById(R.id.Title);

        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);

        TextView ok = (TextView) dialog.findViewById(R.id.oktext);

        // The heading and the button share one fixed label, and only the body text comes from the
        // caller.
        MainTitle.setText("تکمیل پروفایل");
        ok.setText("تکمیل پروفایل");

        String title = Message;
        Title.setText(title);

        LinearLayout dontExit = (LinearLayout)dialog.findViewById(R.id.linearLayout_yes);

        dontExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, ProfileActivity.class);


                m_context.startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * The connection dialog cannot be dismissed with back or an outside tap. Only its "no" button
     * closes it.
     */
    protected void InternetErrorDialog(String Message)
    {

        final Dialog  retryDialog = new Dialog(m_context);

        try {

            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        retryDialog.setCancelable(false);

        retryDialog.setContentView(R.layout.custon_connection_error);

        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);

        Title.setText(Message);
        LinearLayout retry = (LinearLayout)retryDialog.findViewById(R.id.linearLayout_yes);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens the system settings screen with request code 0 and leaves the
                // dialog open, so it is still there when the user comes back.
                m_activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });

        LinearLayout exit = (LinearLayout)retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
            }
        });
    }

    /**
     * A single-button notice that cannot be cancelled. It reuses the exit-dialog layout and hides
     * that layout's second button.
     */
    protected void RetryMessage(String Message)
    {

        final Dialog  retryDialog = new Dialog(m_context);

        try {

            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        retryDialog.setCancelable(false);

        retryDialog.setContentView(R.layout.custom_exit_dialog);

        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        TextView Titleok = (TextView) retryDialog.findViewById(R.id.oktext);

        Title.setText(Message);
        // The remaining button gets a fixed label and only dismisses the dialog.
        Titleok.setText("باشه");
        LinearLayout retry = (LinearLayout)retryDialog.findViewById(R.id.linearLayout_yes);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                retryDialog.dismiss();
            }
        });

        LinearLayout exit = (LinearLayout)retryDialog.findViewById(R.id.linearLayout_no1);
        exit.setVisibility(View.GONE);

    }

    /**
     * Opens the system chooser so the given text can be sent as plain text to any app that accepts
     * `ACTION_SEND`.
     */
    void intentMessageOther(String msg){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list that `onBindViewHolder` indexes, so a change
        // to the list must be followed by a notify call such as `addSubGroup`.
        return setting.serviceSubgroupList.size();
    }

    /**
     * Call this after a load-more request finishes, so the scroll listener can fire again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setLoading(){
        // Only sets `progressstop` to false.
        progressstop = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holder for the progress row. Its bar is set to indeterminate whenever it is bound.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for a service row. It exposes only the thumbnail, which both shows the image and
     * receives the tap.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        ImageView iv_thumbnail;

        public MyViewHolderStyleOne(View itemView) {
            super(itemView);

            iv_thumbnail = (ImageView) itemView.findViewById(R.id.image);

        }
    }

    public void addSubGroup() {
        // Rebinds every row and re-reads the count from the shared list.
        notifyDataSetChanged();
    }
}
