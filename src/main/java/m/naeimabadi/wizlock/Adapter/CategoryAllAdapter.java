/*
 * Binds the shared list setting.categoryallSubgroupList to RecyclerView rows that show a title,
 * text, a thumbnail and a follow/followed toggle, or to progress rows, depending on a shared
 * view-type setting. A scroll listener calls the OnLoadMoreListener near the end of the list and
 * then makes no more calls until setLoaded is called. Row taps and the two toggle buttons mark or
 * unmark the row's DS.get(0) value as a favorite and pass the change to
 * MainFavoriteFragment.ActionAddToFavorite. When the Old_Category_service preference is set, that
 * value is also kept in setting.categoryB and saved as JSON under "catb" in the "MyData"
 * preferences. Thumbnails are downloaded once into a folder on external storage and then shown
 * from there with Picasso.
 */
package m.naeimabadi.wizlock.Adapter;

import Connection.NetworkManager;

import Fragments.MainFavoriteFragment;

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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.setting;

/**
 * Holds no copy of the rows: the count and every bound value are read from
 * setting.categoryallSubgroupList at the moment they are needed, so callers change that shared
 * list and then call addSubGroup.
 */
public class CategoryAllAdapter extends RecyclerView.Adapter {
    /**
     * onCreateViewHolder compares the view type against VIEW_ITEM only; any other value, VIEW_PROG
     * included, yields a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Stays null until setOnLoadMoreListener is called; the scroll listener checks for null, so
     * scrolling before that triggers nothing but still sets loading.
     */
    private OnLoadMoreListener onLoadMoreListener;
    Context m_context;
    Activity m_activity;
    /**
     * Guard that stops the scroll listener from asking for more data again while a load is
     * pending; set to true when a load is requested and cleared only by setLoaded.
     */
    private boolean loading;
    AndroidDataItems detailsYear = null;
    /**
     * Re-fetched from the activity before each use in the click handlers, so this field just holds
     * whichever instance was fetched last.
     */
    private SharedPreferences sharedPreferences = null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_ActivationCode = null;
    /**
     * Shared by all click handlers; each write takes a fresh editor from sharedPreferences before
     * putting "catb".
     */
    SharedPreferences.Editor editor = null;
    /**
     * Receives every favorite add or remove through ActionAddToFavorite, in both the
     * Old_Category_service mode and the plain mode.
     */
    MainFavoriteFragment mainFavoriteFragment;

    //Main Tools
    private LayoutInflater inflater;

    //Loading Details
    private int lastVisibleItem, totalItemCount;
    /**
     * Number of positions before the end at which a new load is requested; copied once from
     * setting when the adapter is built, so later changes to the setting do not affect this
     * adapter.
     */
    private int visibleThreshold = setting.visibleThreshold;
    private boolean progressstop = true;
    private String url = "";

    //Element Type
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    private int type = 1;

    /**
     * Holder for the loading row; onBindViewHolder only switches its bar to indeterminate mode.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for a category row; ll_follow and ll_followed are two alternative buttons, and the
     * code keeps exactly one of them VISIBLE and the other GONE.
     */
    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content;
        ImageView iv_thumbnail;
        LinearLayout ll_follow, ll_followed, ll_clickhole;

        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.contexnt);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.image);
            ll_follow = (LinearLayout) itemView.findViewById(R.id.follow);
            ll_followed = (LinearLayout) itemView.findViewById(R.id.followed);
            ll_clickhole = (LinearLayout) itemView.findViewById(R.id.linearLayout_clickhole);
        }
    }

    /**
     * Needs the RecyclerView to be given here because the load-more listener is attached in the
     * constructor; inputtype is stored in type, and mainFavoriteFragment must not be null because
     * the click handlers call it without a check.
     */
    public CategoryAllAdapter(Context A_Context, Activity A_activity, int inputtype, RecyclerView recyclerView, MainFavoriteFragment mainFavoriteFragment) {
        type = inputtype;
        this.mainFavoriteFragment = mainFavoriteFragment;
        inflater = LayoutInflater.from(A_Context);
        m_context = A_Context;
        m_activity = A_activity;
        // Opens the private "MyData" preferences file, which holds the Old_Category_service flag
        // and the JSON lists under "cata" and "catb".
        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
        // The scroll listener is attached only for a LinearLayoutManager or a subclass such as
        // GridLayoutManager; with any other layout manager, onLoadMore is never called from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are read again on every scroll event, so items added after a
                    // load are counted on the next scroll.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With totalItemCount 20 and a threshold of 5, a load is requested once
                    // lastVisibleItem reaches 15 (20 <= 15 + 5); while loading is true, further
                    // scrolling does nothing.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so setLoaded must be called
                        // before another load can be triggered.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Inflates the category row layout for VIEW_ITEM and the progress layout for any other type;
     * the parent is passed with attach false so the RecyclerView can add the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_category_all, parent, false);
            vh = new MyViewHolderStyleOne(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    /**
     * Ignores position and returns one shared setting value for every row, so the whole list is
     * either category rows or progress rows, never a mix.
     */
    @Override
    public int getItemViewType(int position) {
        return setting.advertizegridtype;
    }

    /**
     * Fills a category row from the item at position and installs three click listeners that
     * change the same favorite state; any other holder is treated as a progress row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // DS index 1 goes to the title and index 3 to the content text, index 2 is the thumbnail
        // URL, and index 0 is the value stored and sent as the favorite.
        if (holder instanceof MyViewHolderStyleOne) {
            ((MyViewHolderStyleOne) holder).tv_content.setText(setting.categoryallSubgroupList.get(position).DS.get(3));
            ((MyViewHolderStyleOne) holder).tv_title.setText(setting.categoryallSubgroupList.get(position).DS.get(1));

            // DB.get(0) chooses which of the two buttons shows; the click handlers later flip this
            // same flag so that rebinding the row keeps the new state.
            if (setting.categoryallSubgroupList.get(position).DB.get(0)) {
                ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);
            }

            ((MyViewHolderStyleOne) holder).ll_clickhole.setOnClickListener(new View.OnClickListener() {
                // A tap anywhere on the row acts like tapping whichever of the follow and followed
                // buttons is visible at the time.
                @Override
                public void onClick(View v) {
                    try {
                        // While setting.can_click is false, taps are ignored with no feedback.
                        if (setting.can_click) {
                            // Without a connection, only the dialog is shown and no flag, list or
                            // preference changes.
                            if (!NetworkManager.isConnected(m_context)) {
                                InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                            } else {
                                // The visibility of ll_follow is the row's current state: visible
                                // means not yet followed, so this branch adds.
                                if (((MyViewHolderStyleOne) holder).ll_follow.getVisibility() == View.VISIBLE) {
                                    sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                    // If the key was never written, the default false chooses the
                                    // plain branch, which changes only the row flag, the buttons
                                    // and the fragment.
                                    Boolean Old_Category_service = sharedPreferences.getBoolean("Old_Category_service", false);
                                    if(Old_Category_service) {
                                        // categoryA is reloaded from "cata" only when it is empty,
                                        // so entries already in memory take precedence over the
                                        // stored JSON.
                                        if (setting.categoryA == null || setting.categoryA.size() <= 0) {
                                            Gson gson = new Gson();

                                            sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                            // A missing key gives an empty string; Gson returns
                                            // null for empty input, and the null check below then
                                            // skips the copy.
                                            String jsonPreferences = sharedPreferences.getString("cata", "");
                                            Type listType = new TypeToken<ArrayList<String>>() {
                                            }.getType();
                                            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                            if (dataItems != null && dataItems.size() > 0) {
                                                for (String data : dataItems) {
                                                    setting.categoryA.add(data);
                                                }
                                            }
                                        }

                                        // Same reload for categoryB from "catb"; without it,
                                        // saving below could overwrite the stored list with a
                                        // partial in-memory one.
                                        if (setting.categoryB == null || setting.categoryB.size() <= 0) {
                                            Gson gson = new Gson();

                                            sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                            String jsonPreferences = sharedPreferences.getString("catb", "");
                                            Type listType = new TypeToken<ArrayList<String>>() {
                                            }.getType();
                                            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                            if (dataItems != null && dataItems.size() > 0) {
                                                for (String data : dataItems) {
                                                    setting.categoryB.add(data);
                                                }
                                            }
                                        }

                                        // Set when the value is already in either list, so the
                                        // value is added to categoryB at most once and never when
                                        // categoryA already has it.
                                        boolean have_in_a=false;

                                        if(setting.categoryB.contains(setting.categoryallSubgroupList.get(position).DS.get(0)) || setting.categoryA.contains(setting.categoryallSubgroupList.get(position).DS.get(0)))
                                            have_in_a=true;

                                        if (!have_in_a) {
                                            // Only categoryB is changed; categoryA is read here
                                            // but never written by this adapter.
                                            setting.categoryB.add(setting.categoryallSubgroupList.get(position).DS.get(0));
                                        }

                                        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                        Gson gson5 = new Gson();
                                        // The whole categoryB list is written back as JSON, and
                                        // commit writes it before returning, even when nothing was
                                        // added above.
                                        String json5 = gson5.toJson(setting.categoryB);
                                        editor = sharedPreferences.edit();
                                        editor.putString("catb", json5);
                                        editor.commit();
                                        // The row flag is updated before the buttons so that a
                                        // later rebind of this position shows the followed state.
                                        setting.categoryallSubgroupList.get(position).DB.set(0,true);
                                        ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                                        ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
                                        // The fragment is told to add; true means add and false
                                        // means remove in every call from this adapter.
                                        mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),true);
                                    }else{
                                        try {
                                            // In the plain mode no list or preference is touched;
                                            // if any step throws, the steps after it are skipped
                                            // without notice.
                                            setting.categoryallSubgroupList.get(position).DB.set(0,true);
                                            ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                                            ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
                                            mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),true);
                                        }catch (Exception ex){

                                        }
                                    }
                                } else {

                                    //Remove from favorite
                                    sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                    // Removal follows the same mode switch as adding: the list and
                                    // preferences are updated only when Old_Category_service is
                                    // true.
                                    Boolean Old_Category_service = sharedPreferences.getBoolean("Old_Category_service", false);
                                    if(Old_Category_service) {

                                        if (setting.categoryA == null || setting.categoryA.size() <= 0) {
                                            Gson gson = new Gson();

                                            sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                            String jsonPreferences = sharedPreferences.getString("cata", "");
                                            Type listType = new TypeToken<ArrayList<String>>() {
                                            }.getType();
                                            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                            if (dataItems != null && dataItems.size() > 0) {
                                                for (String data : dataItems) {
                                                    setting.categoryA.add(data);
                                                }
                                            }
                                        }

                                        if (setting.categoryB == null || setting.categoryB.size() <= 0) {
                                            Gson gson = new Gson();

                                            sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                            String jsonPreferences = sharedPreferences.getString("catb", "");
                                            Type listType = new TypeToken<ArrayList<String>>() {
                                            }.getType();
                                            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                            if (dataItems != null && dataItems.size() > 0) {
                                                for (String data : dataItems) {
                                                    setting.categoryB.add(data);
                                                }
                                            }
                                        }

                                        try {
                                            // "catb" is rewritten only when categoryB held the
                                            // value; otherwise the stored JSON stays as it was.
                                            if(setting.categoryB.contains(setting.categoryallSubgroupList.get(position).DS.get(0))){
                                                // Runs from the end so that removing an index does
                                                // not shift elements not yet checked; every copy of
                                                // the value is removed, e.g. [x, y, x] becomes [y].
                                                for (int aa = setting.categoryB.size() - 1; aa >= 0; aa--) {
                                                    if (setting.categoryB.get(aa).equals(setting.categoryallSubgroupList.get(position).DS.get(0))) {
                                                        setting.categoryB.remove(aa);
                                                    }
                                                }
                                                sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                                Gson gson5 = new Gson();
                                                String json5 = gson5.toJson(setting.categoryB);
                                                editor = sharedPreferences.edit();
                                                editor.putString("catb", json5);
                                                editor.commit();
                                            }

                                            // The flag and the buttons are reset even when the
                                            // value was only in categoryA or in neither list;
                                            // categoryA itself is left unchanged.
                                            setting.categoryallSubgroupList.get(position).DB.set(0,false);
                                            ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                                            ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);
                                            mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),false);
                                        }catch (Exception ex){

                                        }
                                    }else{
                                        try {
                                            setting.categoryallSubgroupList.get(position).DB.set(0,false);
                                            ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                                            ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);
                                            mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),false);
                                        }catch (Exception ex){

                                        }
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            ((MyViewHolderStyleOne) holder).ll_follow.setOnClickListener(new View.OnClickListener() {
                // Add handler for the follow button; same steps as the add branch of the row tap,
                // but without checking which button is visible.
                @Override
                public void onClick(View v) {
                    try {
                        if (setting.can_click) {
                            if (!NetworkManager.isConnected(m_context)) {
                                InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                            } else {
                                //Add to favorite
                                sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                Boolean Old_Category_service = sharedPreferences.getBoolean("Old_Category_service", false);
                                if(Old_Category_service) {
                                    if (setting.categoryA == null || setting.categoryA.size() <= 0) {
                                        Gson gson = new Gson();
                                        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                        String jsonPreferences = sharedPreferences.getString("cata", "");
                                        Type listType = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                        if (dataItems != null && dataItems.size() > 0) {
                                            for (String data : dataItems) {
                                                setting.categoryA.add(data);
                                            }
                                        }
                                    }

                                    if (setting.categoryB == null || setting.categoryB.size() <= 0) {
                                        Gson gson = new Gson();
                                        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                        String jsonPreferences = sharedPreferences.getString("catb", "");
                                        Type listType = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                        if (dataItems != null && dataItems.size() > 0) {
                                            for (String data : dataItems) {
                                                setting.categoryB.add(data);
                                            }
                                        }
                                    }

                                    // Same duplicate check as the row tap: the value is appended
                                    // to categoryB only if neither list already holds it.
                                    boolean have_in_a = false;
                                    if (setting.categoryB.contains(setting.categoryallSubgroupList.get(position).DS.get(0)) || setting.categoryA.contains(setting.categoryallSubgroupList.get(position).DS.get(0)))
                                        have_in_a = true;

                                    if (!have_in_a) {
                                        setting.categoryB.add(setting.categoryallSubgroupList.get(position).DS.get(0));
                                    }

                                    sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                    Gson gson5 = new Gson();
                                    String json5 = gson5.toJson(setting.categoryB);
                                    editor = sharedPreferences.edit();
                                    editor.putString("catb", json5);
                                    editor.commit();
                                    setting.categoryallSubgroupList.get(position).DB.set(0, true);
                                    ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                                    ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
                                    // Called after the preferences commit, so the stored list
                                    // already includes the value when the fragment handles the
                                    // change.
                                    mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),true);
                                }else{
                                    try {
                                        setting.categoryallSubgroupList.get(position).DB.set(0,true);
                                        ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.GONE);
                                        ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.VISIBLE);
                                        mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),true);
                                    }catch (Exception ex){

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            ((MyViewHolderStyleOne) holder).ll_followed.setOnClickListener(new View.OnClickListener() {
                // Remove handler for the followed button; same steps as the remove branch of the
                // row tap.
                @Override
                public void onClick(View v) {
                    try {
                        if (setting.can_click) {
                            if (!NetworkManager.isConnected(m_context)) {
                                InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                            } else {
                                sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                Boolean Old_Category_service = sharedPreferences.getBoolean("Old_Category_service", false);
                                if(Old_Category_service) {
                                    //Remove from favorite
                                    if (setting.categoryA == null || setting.categoryA.size() <= 0) {
                                        Gson gson = new Gson();

                                        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                        String jsonPreferences = sharedPreferences.getString("cata", "");
                                        Type listType = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                        if (dataItems != null && dataItems.size() > 0) {
                                            for (String data : dataItems) {
                                                setting.categoryA.add(data);
                                            }
                                        }
                                    }

                                    if (setting.categoryB == null || setting.categoryB.size() <= 0) {
                                        Gson gson = new Gson();

                                        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                        String jsonPreferences = sharedPreferences.getString("catb", "");
                                        Type listType = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        ArrayList<String> dataItems = gson.fromJson(jsonPreferences, listType);
                                        if (dataItems != null && dataItems.size() > 0) {
                                            for (String data : dataItems) {
                                                setting.categoryB.add(data);
                                            }
                                        }
                                    }
                                    //اگر گروه دارد
                                    if (setting.categoryB.contains(setting.categoryallSubgroupList.get(position).DS.get(0))) {

                                        // Iterates from the back so that index removals do not
                                        // skip any matching element.
                                        for (int aa = setting.categoryB.size() - 1; aa >= 0; aa--) {
                                            if (setting.categoryB.get(aa).equals(setting.categoryallSubgroupList.get(position).DS.get(0))) {
                                                setting.categoryB.remove(aa);
                                            }
                                        }

                                        // The rewrite of "catb" is inside the contains branch, so
                                        // a value held only in categoryA causes no write.
                                        sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
                                        Gson gson5 = new Gson();
                                        String json5 = gson5.toJson(setting.categoryB);
                                        editor = sharedPreferences.edit();
                                        editor.putString("catb", json5);
                                        editor.commit();

                                    }
                                    // Reached whether or not categoryB held the value, so the row
                                    // always shows the follow button afterwards.
                                    setting.categoryallSubgroupList.get(position).DB.set(0, false);
                                    ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                                    ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);
                                    mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),false);
                                }else{
                                    try {
                                        setting.categoryallSubgroupList.get(position).DB.set(0,false);
                                        ((MyViewHolderStyleOne) holder).ll_follow.setVisibility(View.VISIBLE);
                                        ((MyViewHolderStyleOne) holder).ll_followed.setVisibility(View.GONE);
                                        mainFavoriteFragment.ActionAddToFavorite(setting.categoryallSubgroupList.get(position).DS.get(0).toString(),false);
                                    }catch (Exception ex){

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // With no image URL, no load is started, and the ImageView shows the placeholder.
            if (setting.categoryallSubgroupList.get(position).DS.get(2) != null) {
                // The URL is saved as the ImageView tag so the asynchronous callbacks below can
                // tell whether the recycled view still shows this row.
                final String CurrentStringMain = setting.categoryallSubgroupList.get(position).DS.get(2).toString();
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setTag(CurrentStringMain);
                // The file name is the text after the last '/'; for a URL ending in
                // "/pics/cat7.jpg" it is "cat7.jpg", so two URLs with the same final segment share
                // one cached file.
                final String imageName = setting.categoryallSubgroupList.get(position).DS.get(2).substring(setting.categoryallSubgroupList.get(position).DS.get(2).lastIndexOf("/") + 1);
                // Cache location under external storage in ".WizLock/category"; a file that exists
                // there is treated as a finished download.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" + File.separator + imageName);
                if (!file.exists()) {
                    // Downloads into the cache folder under imageName; the next bind of a row with
                    // this URL takes the cached branch below.
                    AndroidNetworking.download(setting.categoryallSubgroupList.get(position).DS.get(2), Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category", imageName)
                            .setTag("downloadTest")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .setDownloadProgressListener(new DownloadProgressListener() {
                                // Progress is not reported; the row shows nothing new until the
                                // download finishes or fails.
                                @Override
                                public void onProgress(long bytesDownloaded, long totalBytes) {

                                }
                            })
                            .startDownload(new DownloadListener() {
                                // Loads the saved file, but only if the tag still matches;
                                // otherwise the view has been rebound to another row and is left
                                // alone.
                                @Override
                                public void onDownloadComplete() {
                                    final String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" + File.separator + imageName;
                                    Uri uri = Uri.fromFile(new File(CurrentString));
                                    // Compares with the URL captured at bind time; a mismatch
                                    // means a later bind set a different tag or cleared it.
                                    if (CurrentStringMain.equals(((MyViewHolderStyleOne) holder).iv_thumbnail.getTag())) {
                                        Picasso.with(m_context).load(uri).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                                    }
                                }

                                // If the download fails, Picasso loads the remote URL directly,
                                // with the same tag check and the noimage drawable as placeholder
                                // and error image.
                                @Override
                                public void onError(ANError error) {
                                    if (CurrentStringMain.equals(((MyViewHolderStyleOne) holder).iv_thumbnail.getTag())) {
                                        Picasso.with(m_context).load(CurrentStringMain).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                                    }
                                }
                            });
                } else {
                    // A cached file is loaded straight away for the current row, so no tag check
                    // is needed on this path.
                    final String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category" + File.separator + imageName;
                    Uri uri = Uri.fromFile(new File(CurrentString));
                    Picasso.with(m_context).load(uri).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
            } else {
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setTag(null);
                // Cancels any Picasso request still pending on this view so that an image for an
                // earlier row cannot replace the placeholder set below.
                Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
                ((MyViewHolderStyleOne) holder).iv_thumbnail.setImageResource(R.drawable.noimage);
            }


        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }
    }

    /**
     * Shows a non-cancelable message dialog with one button that closes it; the layout's second
     * button is hidden.
     */
    protected void RetryMessage(String Message) {
        final Dialog retryDialog = new Dialog(m_context);

        // requestWindowFeature must run before setContentView; an error here is only logged and
        // the dialog is still built.
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Not cancelable, so the back key and outside taps do not close it; only the button below
        // does.
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_exit_dialog);
        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        TextView Titleok = (TextView) retryDialog.findViewById(R.id.oktext);
        Title.setText(Message);
        Titleok.setText("باشه");

        // This button only dismisses the dialog; its label is set in the line above.
        final LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
            }
        });

        // Hidden so the dialog offers a single choice.
        final LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no1);
        exit.setVisibility(View.GONE);

    }

    /**
     * Reads the shared list's size on each call, so after that list changes, the adapter must be
     * notified through addSubGroup.
     */
    @Override
    public int getItemCount() {
        return setting.categoryallSubgroupList.size();
    }

    /**
     * Must be called once a requested load completes; until then the scroll listener ignores the
     * end of the list.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Only sets progressstop to false; no other code here reads that flag.
     */
    public void setLoading() {
        progressstop = false;
    }

    /**
     * May be set after construction; the scroll listener reads this field on each event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Redraws every row from the current shared list; call it after
     * setting.categoryallSubgroupList has changed.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }

    /**
     * Shows a non-cancelable dialog with the given message: the first button opens the system
     * settings screen and the second closes the dialog.
     */
    protected void InternetErrorDialog(String Message) {
        final Dialog retryDialog = new Dialog(m_context);

        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Back and outside taps are ignored, so the user must pick one of the two buttons.
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custon_connection_error);
        retryDialog.show();
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);

        final LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen with request code 0 and leaves this dialog open, so it
                // is still shown when the user comes back.
                m_activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });

        final LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button closes the dialog; the failed click it came from is not
                // retried.
                retryDialog.dismiss();

            }
        });
    }
}
