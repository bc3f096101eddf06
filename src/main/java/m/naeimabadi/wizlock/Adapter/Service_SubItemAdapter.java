/*
 * Shows setting.SubServiceList as RecyclerView rows, with a title from DS entry 1 and a cost from
 * entry 3, and lets the user redeem a sub-service when the stored score covers its cost. On a tap,
 * the action views compare the comma-stripped score from the MyData preferences with the row's
 * cost. They then call back into the owning ServiceSubItemActivity, either to use the service with
 * entries 0 and 1 or to show its collect-more message. A scroll listener set up in the constructor
 * asks the load-more callback for more data near the end of the list, and addSubGroup rebinds
 * after the list grows.
 */
package m.naeimabadi.wizlock.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.ServiceSubItemActivity;
import m.naeimabadi.wizlock.setting;

public class Service_SubItemAdapter extends RecyclerView.Adapter {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set after each load-more trigger and cleared only by setLoaded, so one request runs at a
     * time.
     */
    private boolean loading;
    private int totalItemCount;
    private int lastVisibleItem;
    private int visibleThreshold = setting.visibleThreshold;
    private boolean progressstop = true;
    /**
     * Fetched again on every button click rather than once, so it always reflects the latest
     * stored score.
     */
    private SharedPreferences sharedPreferences = null;
    private String url = "";
    private LayoutInflater inflater;
    Context m_context;
    Activity m_activity;
    private int type = 1;
    /**
     * Activity that receives the use and collect-more callbacks; all score-check outcomes are
     * routed through it.
     */
    ServiceSubItemActivity serviceSubItemActivitys;

    public Service_SubItemAdapter(Context context, Activity main, int type, RecyclerView recyclerView,ServiceSubItemActivity serviceSubItemActivity) {
        this.type = type;
        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = main;
        serviceSubItemActivitys = serviceSubItemActivity;
        // Paging is only wired for linear layout managers; with any other manager onLoadMore is
        // never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with a threshold of 3, 12 items and a last visible position
                            // of 9, 12 <= 12 requests more data.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so further triggers
                                // wait for setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Returns the item type for every position, so each row is inflated from the service row
     * layout.
     */
    @Override
    public int getItemViewType(int i) {
        return VIEW_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        if (i == VIEW_ITEM) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_service_item, viewGroup, false);
            vh = new MyViewHolderStyleOne(v);

        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_item, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cost from entry 3 is shown with a fixed suffix; entries 0, 1 and 3 must exist for
        // binding and for the click handlers.
        if (viewHolder instanceof MyViewHolderStyleOne) {
            ((MyViewHolderStyleOne) viewHolder).tv_score.setText(setting.SubServiceList.get(position).DS.get(3)+" ویز ");

            ((MyViewHolderStyleOne) viewHolder).tv_title.setText(setting.SubServiceList.get(position).DS.get(1));

            ((MyViewHolderStyleOne) viewHolder).ll_used.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            ((MyViewHolderStyleOne) viewHolder).ll_not_used.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Score comparison: commas are stripped from both strings before parsing, so a
                    // stored "1,250" becomes 1250 and a cost "1,000" becomes 1000. Since 1250 >=
                    // 1000, the service is used. A missing score defaults to "0". Each string must
                    // hold a plain integer once its commas are removed.
                    sharedPreferences = m_context.getSharedPreferences("MyData", m_context.MODE_PRIVATE);
                    String score = sharedPreferences.getString("score", "0");
                    score = score.replace(",", "");
                    String tvscore = setting.SubServiceList.get(position).DS.get(3);
                    tvscore = tvscore.replace(",", "");
                    int I_score = Integer.parseInt(score);
                    int I_tvscore = Integer.parseInt(tvscore);
                    // Equal values count as enough, so a score exactly matching the cost still
                    // allows use.
                    if (I_score >= I_tvscore) {
                        serviceSubItemActivitys.ActionSubServiceUse(setting.SubServiceList.get(position).DS.get(0), setting.SubServiceList.get(position).DS.get(1));
                    }else{
                        serviceSubItemActivitys.GotoCollectPageMessage();
                    }
                }
            });

            ((MyViewHolderStyleOne) viewHolder).ll_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs the same score check and callbacks as the not-used button, so both
                    // views lead to the same outcome.
                    sharedPreferences = m_context.getSharedPreferences("MyData", m_context.MODE_PRIVATE);
                    String score = sharedPreferences.getString("score", "0");
                    score = score.replace(",", "");
                    String tvscore = setting.SubServiceList.get(position).DS.get(3);
                    tvscore = tvscore.replace(",", "");
                    int I_score = Integer.parseInt(score);
                    int I_tvscore = Integer.parseInt(tvscore);
                    if (I_score >= I_tvscore) {
                        serviceSubItemActivitys.ActionSubServiceUse(setting.SubServiceList.get(position).DS.get(0), setting.SubServiceList.get(position).DS.get(1));
                    }else{
                        serviceSubItemActivitys.GotoCollectPageMessage();
                    }
                }
            });

        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Opens the system share chooser with msg as plain text, under a fixed chooser title.
     */
    void intentMessageOther(String msg) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so the list must be changed before
        // addSubGroup or setLoaded is called.
        return setting.SubServiceList.size();
    }

    /**
     * Called by the owner once a page has loaded, which re-enables the scroll trigger.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setLoading() {
        progressstop = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_score,tv_title;
               LinearLayout ll_used,ll_not_used,ll_show;
        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_score=(TextView)itemView.findViewById(R.id.score);
            tv_title=(TextView)itemView.findViewById(R.id.title);
            ll_used = (LinearLayout) itemView.findViewById(R.id.used_service);
            ll_not_used = (LinearLayout) itemView.findViewById(R.id.not_used_service);
            ll_show=(LinearLayout)itemView.findViewById(R.id.linearLayout_show);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View vi) {

            super(vi);
            progressBar = (ProgressBar) vi.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Full rebind after the shared list has been changed outside the adapter.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }

}
