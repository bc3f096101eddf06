/*
 * Shows the entries of the shared list setting.categorypersonSubgroupList in a RecyclerView, each
 * row holding a count, a name, a thumbnail and a follow/followed toggle. Row text and image come
 * from each entry's DS values and the toggle state from its DB values, always read straight from
 * the shared list by position. The constructor installs a scroll listener that calls the
 * OnLoadMoreListener once the end of the list is near and then blocks further calls until
 * setLoaded is called. After new entries are added to the list, the caller must call addSubGroup
 * so the rows are rebound. Toggle clicks flip the two layouts at once and pass the entry's first
 * DS value and the new state to the fragment's ActionAddToFavorite.
 */
package m.naeimabadi.wizlock.Adapter;

import Fragments.CategoryPersonFragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.setting;

public class CategoryPersonAdapter extends RecyclerView.Adapter  {
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Copied once at construction, so later changes to setting.visibleThreshold do not affect this
     * adapter.
     */
    private int visibleThreshold = setting.visibleThreshold;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment load-more fires until setLoaded is called; this stops each scroll event
     * near the end from firing onLoadMore again.
     */
    private boolean loading;
    private boolean progressstop=true;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * A view type equal to ITEM_TYPE_HEADER gets the person row layout; every other value gets the
     * progress row.
     */
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_NORMAL = 0;
    private String url="";

    AndroidDataItems detailsYear = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;

    private LayoutInflater inflater;
    Context m_context;
    Activity m_activity;
    private int type=1;
    CategoryPersonFragment categoryPersonFragment;

    public CategoryPersonAdapter(Context context, Activity activity, int type, RecyclerView recyclerView,
                                 CategoryPersonFragment categoryPersonFragment) {
        this.type = type;
        this.categoryPersonFragment = categoryPersonFragment;
        inflater = LayoutInflater.from(context);
        this.m_context = context;
        this.m_activity = activity;
        sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);

        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too; with any
        // other layout manager no load-more is ever triggered.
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
                            // Example: 20 items, threshold 5, last visible position 15 gives 20 <=
                            // 20, so it fires; at position 14 it is 20 <= 19 and nothing happens.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so the trigger stays
                                // blocked until setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh;

        if (viewType == ITEM_TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_category_person, parent, false);
            vh = new CategoryPersonAdapter.MyViewHolderStyleOne(v);
        } else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new CategoryPersonAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, read from the shared setting at call time, so the
        // whole list is either person rows (when it is 1) or progress rows.
        return setting.advertizegridtype;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)  {

        // Holders are recycled, so each field and both layout visibilities are set on every bind
        // to clear state left from an earlier row.
        if (holder instanceof MyViewHolderStyleOne) {
            ((MyViewHolderStyleOne) holder).tv_subject.setText(setting.categorypersonSubgroupList.get(position).DS.get(12) + " ویز ");
            ((MyViewHolderStyleOne) holder).tv_name.setText( setting.categorypersonSubgroupList.get(position).DS.get(3) );

            // DB.get(0) true shows the followed layout; false shows the follow layout.
            if (setting.categorypersonSubgroupList.get(position).DB.get(0)) {
                ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);

            }
            ((MyViewHolderStyleOne) holder).ll_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                    ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
                    // The position is the one captured at bind time; this handler does not change
                    // DB.get(0), so a later rebind shows whatever that list then holds.
                    categoryPersonFragment.ActionAddToFavorite(setting.categorypersonSubgroupList.get(position).DS.get(0).toString(), true );
                }
            });

            ((MyViewHolderStyleOne) holder).ll_followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                    ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);
                    categoryPersonFragment.ActionAddToFavorite(setting.categorypersonSubgroupList.get(position).DS.get(0).toString(), false );
                }
            });

            // With no image value the row shows the noimage drawable; otherwise Picasso loads it,
            // using noimage both while loading and on error.
            if (setting.categorypersonSubgroupList.get(position).DS.get(4) != null) {
                String CurrentString = setting.categorypersonSubgroupList.get(position).DS.get(4).toString();
                Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
            } else {
                // Cancelling first stops a pending load started for the row this view showed
                // before from later replacing the placeholder.
                Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setImageResource(R.drawable.noimage);
            }
        }
        else {
            ((CategoryPersonAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // The count is the shared list's size, so any change to that list must be followed by
        // addSubGroup before the next layout pass.
        return setting.categorypersonSubgroupList.size();
    }



    /**
     * Re-arms the scroll trigger; call it once the requested page has been added.
     */
    public void setLoaded() {
        loading = false;
    }
    public void setLoading() {
        progressstop= false;

    }

    public void setOnLoadMoreListener(
            OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void addSubGroup() {
        // Rebinds every row, since the adapter cannot tell which entries in the shared list
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Holds only the spinner of the progress row layout.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches the views of one person row so binding does not search the layout each time.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_subject;
        TextView tv_name;
        ImageView iv_thumbnail;
        LinearLayout ll_follow;
        LinearLayout ll_followed;
        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            this.tv_subject = (TextView) itemView.findViewById(R.id.subject);
            this.tv_name     = (TextView) itemView.findViewById(R.id.title);
            this.iv_thumbnail    = (ImageView) itemView.findViewById(R.id.image);
            this.ll_follow = (LinearLayout) itemView.findViewById(R.id.follow);
            this.ll_followed = (LinearLayout) itemView.findViewById(R.id.followed);
        }


    }
}
