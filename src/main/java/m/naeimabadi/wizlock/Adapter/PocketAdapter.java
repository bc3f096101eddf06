/*
 * Shows the shared pocket list in setting.PocketList as a paged RecyclerView, and a tap on a row
 * opens a detail dialog built from that same row. Each row's DS list supplies its text by index.
 * The constructor installs a scroll listener that calls the load-more callback once the last
 * visible position comes within the threshold of the end. It then stays quiet until setLoaded
 * clears the loading flag, and the caller is expected to grow the list and call addSubGroup to
 * rebind. The final position renders as a progress row until setLoading is called.
 */
package m.naeimabadi.wizlock.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import m.naeimabadi.wizlock.CoponUsageHelpActivity;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.setting;

public class PocketAdapter extends RecyclerView.Adapter {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Blocks repeated load-more calls; it is set after each trigger and cleared only by setLoaded.
     */
    private boolean loading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Number of positions before the end at which the load-more callback fires; it is copied once
     * from setting when the adapter is built.
     */
    private int visibleThreshold = setting.visibleThreshold;
    /**
     * True while more pages may arrive; it makes the final position a progress row until
     * setLoading clears it.
     */
    private boolean progressstop = true;
    private String url = "";
    private LayoutInflater inflater;
    Context m_context;
    Activity m_activity;
    private int type = 1;

    /**
     * Dialog labels that the row click handler writes just before it calls Pocketdialog, which
     * reads them, so they must be set first.
     */
    String StateTitle = "";
    String DateTitle = "";

    public PocketAdapter(Context context, Activity main, int type, RecyclerView recyclerView) {
        this.type = type;
        inflater = LayoutInflater.from(context);
        m_context = context;
        m_activity = main;
        // Paging is only wired for linear layout managers; with any other manager the load-more
        // callback never fires.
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
                            // With a threshold of 5, 20 items and a last visible position of 15,
                            // 20 <= 20 triggers a load; at position 14 the sum is 19 and nothing
                            // happens.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so no further trigger
                                // happens until setLoaded is called.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Converts the index to a count so it can be compared with the list size: with 10 entries,
        // only position 9 gives 10 and reaches the progress check.
        int myposition = position+1;
        if(setting.PocketList.size()!=myposition){
            return VIEW_ITEM;
        }
        else{
            return progressstop ? VIEW_PROG : VIEW_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM, which here means VIEW_PROG, inflates the spinner layout
        // instead of a data row.
        if (i == VIEW_ITEM) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_pocket, viewGroup, false);
            vh = new MyViewHolderStyleOne(v);

        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_item, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // Progress rows get no data. Item rows read entries 0, 2 and 3 of DS, so each DS list
        // needs at least four entries.
        if (viewHolder instanceof MyViewHolderStyleOne) {

            ((MyViewHolderStyleOne) viewHolder).tv_score.setText(setting.PocketList.get(i).DS.get(3));

            ((MyViewHolderStyleOne) viewHolder).tv_title.setText(setting.PocketList.get(i).DS.get(0));

            ((MyViewHolderStyleOne) viewHolder).tv_date.setText(setting.PocketList.get(i).DS.get(2));

            ((MyViewHolderStyleOne) viewHolder).ll_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rows with more than seven entries supply their own dialog labels from entries
                    // 6 and 7; shorter rows use the fixed fallback labels.
                    if (setting.PocketList.get(i).DS.size() > 7) {
                        StateTitle = setting.PocketList.get(i).DS.get(6);
                        DateTitle = setting.PocketList.get(i).DS.get(7);
                    } else {
                        StateTitle = "کد";
                        DateTitle = "تاریخ";
                    }

                    // The position captured at bind time is passed on, so the dialog reads the
                    // same row the user tapped.
                    Pocketdialog(i);

                }
            });
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every list entry, including the final one that getItemViewType may turn into a
        // progress row.
        return setting.PocketList.size();
    }

    /**
     * Called by the owner after a page has loaded, so the scroll listener can trigger again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Once cleared, the final position binds as a normal data row.
     */
    public void setLoading() {
        progressstop = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_score, tv_title, tv_date;
        LinearLayout ll_select;

        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            tv_score = (TextView) itemView.findViewById(R.id.score);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_date = (TextView) itemView.findViewById(R.id.date);

            ll_select = (LinearLayout) itemView.findViewById(R.id.linearLayout_select);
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
     * Rebinds every row after the shared list has been changed elsewhere.
     */
    public void addSubGroup() {
        notifyDataSetChanged();
    }

    /**
     * The dialog and its views live in fields that are replaced each time Pocketdialog runs, so
     * the listeners act on the most recently opened dialog.
     */
    Dialog dialogProfile;
    ImageView iv_back;
    LinearLayout ll_Usage, ll_copy, ll_main_CoponCode, ll_main_usage;
    TextView tv_Code, tv_createDate, tv_name, tv_gradeReduce, tv_datetitle, tv_statetitle;

    /**
     * Builds and shows a modal dialog for one PocketList row. It fills name, date and score from
     * entries 0, 2 and 3, and shows the code section only if entry 4 has text. The usage section
     * appears only if entry 5 has text, and tapping it opens CoponUsageHelpActivity with entry 5
     * as the CoponUrl extra.
     */
    protected void Pocketdialog(final int position) {
        dialogProfile = new Dialog(m_activity);
        try {
            // Removing the title must come before setContentView, which is why it runs first; a
            // failure here is only logged.
            dialogProfile.requestWindowFeature(dialogProfile.getWindow().FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the back button view closes the dialog; the system back key does not.
        dialogProfile.setCancelable(false);

        dialogProfile.setContentView(R.layout.custom_dialog_pocket);

        dialogProfile.show();
        try {
            iv_back = (ImageView) dialogProfile.findViewById(R.id.button_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogProfile.dismiss();
                }
            });

            ll_main_usage = (LinearLayout) dialogProfile.findViewById(R.id.linearLayout_Main_usage);
            ll_main_CoponCode = (LinearLayout) dialogProfile.findViewById(R.id.MainCoponCode);
            ll_Usage = (LinearLayout) dialogProfile.findViewById(R.id.linearLayout_usage);
            ll_copy = (LinearLayout) dialogProfile.findViewById(R.id.linearLayout_copy);

            ll_Usage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_activity, CoponUsageHelpActivity.class);
                    intent.putExtra("CoponUrl", setting.PocketList.get(position).DS.get(5));
                    m_context.startActivity(intent);
                    dialogProfile.dismiss();
                }
            });

            // Reads tv_Code when clicked, not now; tv_Code is assigned a few lines below, before
            // any click can happen.
            ll_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Code=tv_Code.getText().toString();
                    setClipboard(m_context, Code);
                }
            });

            tv_Code = (TextView) dialogProfile.findViewById(R.id.codeCopon);
            tv_createDate = (TextView) dialogProfile.findViewById(R.id.createDate);
            tv_name = (TextView) dialogProfile.findViewById(R.id.name);
            tv_datetitle = (TextView) dialogProfile.findViewById(R.id.datetitle);
            tv_statetitle = (TextView) dialogProfile.findViewById(R.id.statetitle);

            // A colon is appended to each label, for example a date label from entry 7 followed by
            // ":".
            tv_datetitle.setText(DateTitle + ":");
            tv_statetitle.setText(StateTitle + ":");

            tv_gradeReduce = (TextView) dialogProfile.findViewById(R.id.gradeReduce);

            // Entry 5 must be non-null and non-empty to show the usage section; an empty string
            // hides it.
            if (setting.PocketList.get(position).DS.get(5) != null && !setting.PocketList.get(position).DS.get(5).equals("")) {
                ll_main_usage.setVisibility(View.VISIBLE);
            } else {
                ll_main_usage.setVisibility(View.GONE);
            }

            // The code text is set only when it is shown, so a hidden section keeps the layout's
            // default text.
            if (setting.PocketList.get(position).DS.get(4) != null && !setting.PocketList.get(position).DS.get(4).equals("")) {
                ll_main_CoponCode.setVisibility(View.VISIBLE);
                tv_Code.setText(setting.PocketList.get(position).DS.get(4));
            } else {
                ll_main_CoponCode.setVisibility(View.GONE);
            }

            tv_gradeReduce.setText(setting.PocketList.get(position).DS.get(3));
            tv_createDate.setText(setting.PocketList.get(position).DS.get(2));
            tv_name.setText(setting.PocketList.get(position).DS.get(0));

        } catch (Exception ex) {
            ex.printStackTrace();
            dialogProfile.dismiss();
        }

    }

    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        // Below Honeycomb, the legacy text clipboard is used; newer versions store a plain-text
        // ClipData. Both branches show the same confirmation toast.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(m_context, "کد مورد نظر کپی گردید.", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = android.content.ClipData
                    .newPlainText("کد مورد نظر کپی گردید.", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(m_context, "کد مورد نظر کپی گردید.", Toast.LENGTH_SHORT).show();
        }
    }

}
