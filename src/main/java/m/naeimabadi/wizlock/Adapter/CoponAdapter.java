/*
 * Shows coupons from the shared list setting.coponList in a RecyclerView, each row with a title, a
 * thumbnail and a link that opens a details dialog. The constructor installs the same load-more
 * scroll trigger as the other list adapters: onLoadMore fires near the end and stays blocked until
 * setLoaded. getItemViewType renders the last position as a progress row while progressstop is
 * true, and setLoading switches that off. The details dialog is built anew on each open, stores
 * its views in adapter fields, shows code, dates, name and validity, offers copying the code to
 * the clipboard, and shows a usage-help button that opens CoponUsageHelpActivity when the coupon
 * has a usage value.
 */
package m.naeimabadi.wizlock.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import m.naeimabadi.wizlock.CoponActivity;
import m.naeimabadi.wizlock.CoponUsageHelpActivity;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.setting;

public class CoponAdapter extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int visibleThreshold = setting.visibleThreshold;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    /**
     * Starts true; setLoading sets it false and nothing in this class sets it back, so from then
     * on the last position is always a normal coupon row.
     */
    private boolean progressstop=true;
    private OnLoadMoreListener onLoadMoreListener;
    private String url="";
    private LayoutInflater inflater;
    Context m_context;
    Activity m_activity;
    private int type=1;
    CoponActivity coponActivity;
    /**
     * Dialog and its views are reassigned on each profiledialog call, so they always refer to the
     * most recently opened dialog.
     */
    Dialog dialogProfile;
    LinearLayout ll_Usage,ll_copy,ll_main_usage;
    TextView tv_Code,tv_createDate,tv_name,tv_validate;
    ImageView iv_back;
    public CoponAdapter(Context context, Activity activity,int type,RecyclerView recyclerView,
                        CoponActivity coponActivity) {
        this.coponActivity=coponActivity;
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.m_context = context;
        this.m_activity = activity;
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
                            // Example: 12 coupons, threshold 5, last visible position 7 gives 12
                            // <= 12, so onLoadMore fires once and loading blocks repeats.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even with no listener registered, so the trigger stays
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

        // 1 is VIEW_ITEM; the other value, VIEW_PROG, gets the spinner layout.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_copon, parent, false);
            vh = new CoponAdapter.MyViewHolderStyleOne(v);
        } else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new CoponAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    // The last row becomes a progress row unless loading has been stopped
    @Override
    public int getItemViewType(int position) {
        // Example: with 10 coupons, position 9 gives newpos 10, equal to the size, so while
        // progressstop is true it becomes VIEW_PROG and the tenth coupon's data is not shown in
        // that slot; positions 0 to 8 are always VIEW_ITEM.
        int newpos=position+1;

        if (setting.coponList.size() != newpos)
        {
            return VIEW_ITEM;
        }
        if(!progressstop)
        {
            return VIEW_ITEM;
        }
        return VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)  {

        if (holder instanceof MyViewHolderStyleOne) {

            ((MyViewHolderStyleOne) holder).tv_title.setText(setting.coponList.get(position).DS.get(4)== null ? "" :setting.coponList.get(position).DS.get(4).toString() );
            ((MyViewHolderStyleOne) holder).tv_more.setText( R.string.moreDetai );
            // Holders are recycled, so any pending load from an earlier row is cancelled and the
            // placeholder set before a new image is considered.
            Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
            ((MyViewHolderStyleOne) holder).iv_thumbnail.setImageResource(R.drawable.noimage);
            // Only a non-null, non-empty image value is loaded; otherwise the row keeps the
            // noimage drawable set above.
            if (setting.coponList.get(position).DS.get(5 ) != null)
            {
                if(setting.coponList.get(position).DS.get(5 ).equals("") == false)
                {
                    String CurrentString = setting.coponList.get(position).DS.get(5).toString();
                    Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
                }
            }


            ((MyViewHolderStyleOne) holder).ll_show_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the details for the position captured when this row was bound.
                    profiledialog(position);
                }
            });

        }
        else {
            ((CoponAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // Includes the slot that may be rendered as the progress row, so no extra position is
        // added for the spinner.
        return setting.coponList.size();
    }



    public void setLoaded() {
        // Re-arms the scroll trigger once the requested page has been added to the shared list.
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
        // Rebinds every row, since the adapter cannot tell which coupons in the shared list
        // changed.
        notifyDataSetChanged();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_more;
        ImageView iv_thumbnail;
        LinearLayout ll_show_detail;
        public MyViewHolderStyleOne(View itemView) {
            super(itemView);
            this.tv_more = (TextView) itemView.findViewById(R.id.textview_more);
            this.tv_title     = (TextView) itemView.findViewById(R.id.NameCopon);
            this.iv_thumbnail    = (ImageView) itemView.findViewById(R.id.image);
            this.ll_show_detail= (LinearLayout) itemView.findViewById(R.id.linearLayout_show_detail);
        }
    }

    /**
     * Builds and shows a new details dialog for one coupon; the order matters because views can
     * only be found after setContentView, and the click handlers read adapter fields that are
     * assigned further down.
     */
    protected void profiledialog(final int position) {

        dialogProfile = new Dialog(m_activity);
            try{
                // Window features must be requested before setContentView; a failure here is only
                // logged and the dialog is still built.
                dialogProfile.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Not cancelable, so the back key and outside touches do not close it; only the back
            // button or the usage button dismiss it.
            dialogProfile.setCancelable(false);
            dialogProfile.setContentView(R.layout.custom_dialog_copon);
            dialogProfile.show();

            try
            {

                iv_back = (ImageView) dialogProfile.findViewById(R.id.button_back);
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        dialogProfile.dismiss();
                    }
                });


                ll_main_usage =(LinearLayout) dialogProfile.findViewById(R.id.linearLayout_Main_usage);
                ll_Usage=(LinearLayout)dialogProfile.findViewById(R.id.linearLayout_usage);
                ll_copy=(LinearLayout)dialogProfile.findViewById(R.id.linearLayout_copy);

                ll_Usage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(m_activity, CoponUsageHelpActivity.class);
                        // Passes the coupon's seventh DS value as the CoponUrl extra, then
                        // dismisses the dialog after starting the help screen.
                        intent.putExtra("CoponUrl",setting.coponList.get(position).DS.get(6));
                        m_context.startActivity(intent);
                        dialogProfile.dismiss();
                    }
                });

                ll_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {

                        // tv_Code is read at click time, by which point it has been assigned
                        // below, so the copied text is the code shown in this dialog.
                        String text=tv_Code.getText().toString();
                        setClipboard(m_context,text);

                    }
                });

                tv_Code=(TextView) dialogProfile.findViewById(R.id.codeCopon);
                tv_createDate=(TextView) dialogProfile.findViewById(R.id.createDate);
                tv_name=(TextView) dialogProfile.findViewById(R.id.name);
                tv_validate=(TextView) dialogProfile.findViewById(R.id.validityDate);

                // Hides the whole usage section when the value passed to the help screen is null
                // or empty, so the usage button is reachable only with a value.
                if(setting.coponList.get(position).DS.get(6) == null ||  setting.coponList.get(position).DS.get(6).equals("") )
                {
                    ll_main_usage.setVisibility(View.GONE);
                }
                else
                {
                    ll_main_usage.setVisibility(View.VISIBLE);
                }

                tv_Code.setText(setting.coponList.get(position).DS.get(1));
                tv_createDate.setText(setting.coponList.get(position).DS.get(2));
                tv_name.setText(setting.coponList.get(position).DS.get(0));
                // A null validity value is shown as empty text.
                tv_validate.setText(setting.coponList.get(position).DS.get(8) == null ? "" :setting.coponList.get(position).DS.get(8).toString());

            }
            catch (Exception ex)
            {
                // Any failure while wiring or filling the dialog is caught here; the dialog is
                // already shown, so it stays open with whatever was set before the failure.
                String str=ex.getMessage().toString();
            }

        }


    /**
     * Below API 11 it uses the older android.text ClipboardManager with plain setText; later
     * versions store a plain-text ClipData. Both paths show the same short toast.
     */
    private void setClipboard(Context context, String text) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(m_context,"کد مورد نظر کپی گردید.",Toast.LENGTH_SHORT).show();

        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label reuses the same text as the toast; only the second argument is the
            // copied code.
            ClipData clip = ClipData.newPlainText( "کد مورد نظر کپی گردید.", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(m_context,"کد مورد نظر کپی گردید.",Toast.LENGTH_SHORT).show();

        }
    }

}
