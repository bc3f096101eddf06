/*
 * Shows the entries of the shared static list setting.WizShanceList as rows in a RecyclerView.
 * Each row's texts come from fixed DS indices, and the user can redeem an entry when the score
 * saved in preferences covers its cost. The adapter keeps no copy of the data, because
 * getItemCount and onBindViewHolder read the list directly, so callers change the list and then
 * call addSubGroup to redraw. A scroll listener added in the constructor asks the
 * OnLoadMoreListener for more rows near the end, then stays quiet until setLoaded is called.
 * Redeem taps are handed back to the owning WizShanceActivity.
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
import m.naeimabadi.wizlock.WizShanceActivity;
import m.naeimabadi.wizlock.setting;

public class WizChangeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Refreshed on every scroll event from the layout manager; only the load-more check reads
     * them.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more request fires until setLoaded clears it, so one scroll
     * burst cannot fire the callback many times.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Copied once from setting.visibleThreshold when the adapter is built, so later changes to the
     * setting do not reach this adapter.
     */
    private int visibleThreshold = setting.visibleThreshold;
    private boolean progressstop = true;
    /**
     * Fetched again from the "MyData" preferences on each redeem tap, so every tap compares
     * against the score saved at that moment.
     */
    private SharedPreferences sharedPreferences = null;
    private String url = "";
    private int type = 1;
    WizShanceActivity wizShanceActivity;

    Activity m_activity;
    Context m_context;

    public WizChangeAdapter(Context context, Activity activity, int type, RecyclerView recyclerView, WizShanceActivity wizShanceActivity) {
        this.type = type;
        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = activity;
        this.wizShanceActivity = wizShanceActivity;
        // The load-more listener is attached only when the RecyclerView already has a
        // LinearLayoutManager, so the layout manager must be set before this adapter is built;
        // otherwise no load-more calls ever happen.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Fires when the end is within visibleThreshold rows. For example,
                            // with 20 items and a threshold of 5, last visible position 15
                            // triggers it (20 <= 15 + 5) while 14 does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so load-more stays
                                // blocked until setLoaded is called.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        View v;
        // getItemViewType returns 1 for every position, so each row is inflated from
        // single_row_wiz_chance and bound as MyViewHolderStyleOne.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_wiz_chance, parent, false);

            vh = new MyViewHolderStyleOne(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // DS index 6 fills the score label, 1 the title and 5 the info line; an entry whose DS has
        // fewer than seven elements throws when bound.
        if (holder instanceof MyViewHolderStyleOne) {
            ((MyViewHolderStyleOne) holder).tv_score.setText(setting.WizShanceList.get(position).DS.get(6));
            ((MyViewHolderStyleOne) holder).tv_title.setText(setting.WizShanceList.get(position).DS.get(1));
            ((MyViewHolderStyleOne) holder).tv_info.setText(setting.WizShanceList.get(position).DS.get(5));

            ((MyViewHolderStyleOne) holder).ll_used.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            ((MyViewHolderStyleOne) holder).ll_not_used.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharedPreferences = m_context.getSharedPreferences("MyData",
                            m_context.MODE_PRIVATE);
                    // Commas are stripped before parsing: a saved "1,200" becomes 1200 and a cost
                    // of "1,000" in DS index 3 becomes 1000, so 1200 >= 1000 redeems. Text that is
                    // still not a plain integer makes Integer.parseInt throw
                    // NumberFormatException, and a missing score counts as "0".
                    String score = sharedPreferences.getString("score", "0").replace(",", "");
                    String tvscore = setting.WizShanceList.get(position).DS.get(3).replace(",", "");
                    int I_score = Integer.parseInt(score);
                    int I_tvscore = Integer.parseInt(tvscore);
                    if (I_score >= I_tvscore) {
                        // The entry's DS index 0 and DS index 7 values are handed to the activity.
                        wizShanceActivity.ActionSubWizshanceUse(
                                setting.WizShanceList.get(position).DS.get(0),
                                setting.WizShanceList.get(position).DS.get(7));
                    } else {
                        // Score below cost: the activity's GotoCollectPageMessage handles the
                        // shortfall instead.
                        wizShanceActivity.GotoCollectPageMessage();

                    }

                }
            });

            ((MyViewHolderStyleOne) holder).ll_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same score check and actions as the not-used area, so tapping the show area
                    // redeems in the same way.
                    sharedPreferences = m_context.getSharedPreferences("MyData",
                            m_context.MODE_PRIVATE);
                    String score = sharedPreferences.getString("score", "0").replace(",", "");
                    String tvscore = setting.WizShanceList.get(position).DS.get(3).replace(",", "");
                    int I_score = Integer.parseInt(score);
                    int I_tvscore = Integer.parseInt(tvscore);
                    if (I_score >= I_tvscore) {
                        wizShanceActivity.ActionSubWizshanceUse(
                                setting.WizShanceList.get(position).DS.get(0),
                                setting.WizShanceList.get(position).DS.get(7));
                    } else {
                        wizShanceActivity.GotoCollectPageMessage();
                    }

                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Opens the system share chooser with msg as the plain-text body, started from m_context.
     */
    void intentMessageOther(String msg) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list directly, so any change to it must be followed by
        // addSubGroup or another notify before the RecyclerView lays out again.
        return setting.WizShanceList.size();
    }

    /**
     * Call this once a load-more round finishes; until then the scroll listener sends no further
     * requests.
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

    /**
     * Looks up the row's three labels and three tappable areas once per inflated view, so binding
     * does not repeat findViewById.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_score, tv_title, tv_info;
        LinearLayout ll_used, ll_not_used, ll_show;

        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_score = (TextView) itemView.findViewById(R.id.score);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_info = (TextView) itemView.findViewById(R.id.info);
            ll_used = (LinearLayout) itemView.findViewById(R.id.used_service);
            ll_not_used = (LinearLayout) itemView.findViewById(R.id.not_used_service);
            ll_show = (LinearLayout) itemView.findViewById(R.id.linearLayout_show);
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
     * Redraws every row from the shared list after callers have changed it.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }

}
