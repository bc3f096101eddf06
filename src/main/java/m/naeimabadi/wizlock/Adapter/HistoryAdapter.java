/*
 * Shows the entries of the shared list setting.historyList in a RecyclerView and pages in more of
 * them as the user scrolls. A scroll listener set up in the constructor calls the
 * OnLoadMoreListener near the end of the list and then blocks further calls until setLoaded is
 * called; setLoading switches off the progress row. Each entry row can toggle a favorite flag
 * through HistoryActivity, open a detail screen, and share its text or image. A missing image is
 * first downloaded into the .WizLock folder on external storage, where the thumbnail loader also
 * looks for files. The shared map setting.map holds each image's download size and is saved to
 * preferences.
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import m.naeimabadi.wizlock.HistoryActivity;
import m.naeimabadi.wizlock.InformationActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.NazarSangyActivity;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

public class HistoryAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * visibleThreshold is how many rows from the end the scroll listener starts a load;
	 * lastVisibleItem and totalItemCount are refreshed on every scroll event.
	 */
	private int lastVisibleItem, totalItemCount,visibleThreshold=setting.visibleThreshold;
	/**
	 * loading is true from the moment a load is started until setLoaded clears it. progressstop
	 * starts true, which shows the last list position as a progress row; only setLoading sets it
	 * false.
	 */
	private boolean loading,progressstop=true;
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private final int VIEW_PROG = 0;
	private final int VIEW_ITEM = 1;
	Context m_context;
	Activity m_activity;
	private SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor editor = null;
	private String url="";
	private int type=1;
	HistoryActivity historyActivity;

	public HistoryAdapter(Context context,Activity activity, int type,RecyclerView recyclerView,HistoryActivity historyActivity) {
		this.historyActivity=historyActivity;
		this.type=type;
        inflater= LayoutInflater.from(context);
		m_context=context;
		m_activity=activity;
		// The same "MyData" preferences are written again after an image download completes, to
		// save setting.map.
		sharedPreferences = m_activity.getSharedPreferences("MyData", Context.MODE_PRIVATE );
		// Scroll-driven paging is attached only for a LinearLayoutManager; with any other layout
		// manager this adapter never calls onLoadMore.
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
							// For example, with 20 items, a threshold of 5 and last visible
							// position 15, 20 <= 20, so a load starts. At position 14 it does not,
							// since 20 > 19.
							if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                                                if (onLoadMoreListener!=null)
								onLoadMoreListener.onLoadMore();
								// Set even when no listener is registered, so later scrolls
								// trigger nothing until setLoaded is called.
								loading = true;
							}
						}
					});
		}
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder vh;
		// Any view type other than VIEW_ITEM gets the progress layout.
		if (viewType == VIEW_ITEM) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.single_row_history, parent, false);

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
		// The last index shows as a progress row while progressstop is true. With 10 entries,
		// position 9 gives newpos 10, which equals the size, so it is VIEW_PROG. getItemCount adds
		// no extra position, so that entry's own row is replaced. After setLoading, every position
		// is an item.
		int newpos=position+1;
		boolean isItem=true;
		if (setting.historyList.size()==newpos)
			isItem=false;
		if(!progressstop)
			isItem=true;
		return isItem ? VIEW_ITEM : VIEW_PROG;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		// Item holders are bound from the list entry at this position; progress holders only have
		// their bar set to indeterminate.
		if (holder instanceof MyViewHolderStyleOne) {
			((MyViewHolderStyleOne) holder).iv_nofavorite.setVisibility(View.GONE);
			((MyViewHolderStyleOne) holder).iv_favorite.setVisibility(View.GONE);
			// Both icons are hidden first, then exactly one is shown, chosen by the flag at DB
			// index 3. This resets a recycled row's state.
			if(setting.historyList.get(position).DB.get(3)){
				((MyViewHolderStyleOne) holder).iv_nofavorite.setVisibility(View.GONE);
				((MyViewHolderStyleOne) holder).iv_favorite.setVisibility(View.VISIBLE);
			}else {
				((MyViewHolderStyleOne) holder).iv_nofavorite.setVisibility(View.VISIBLE);
				((MyViewHolderStyleOne) holder).iv_favorite.setVisibility(View.GONE);
			}

			((MyViewHolderStyleOne) holder).iv_nofavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click listeners capture the position from bind time. The in-memory flag
					// is updated first so a later rebind shows the same icon, then the change goes
					// to HistoryActivity with the id at DS index 0.
					setting.historyList.get(position).DB.set(3,true);
					historyActivity.ActionAddToFavorite(setting.historyList.get(position).DS.get(0),true);
					((MyViewHolderStyleOne) holder).iv_nofavorite.setVisibility(View.GONE);
					((MyViewHolderStyleOne) holder).iv_favorite.setVisibility(View.VISIBLE);
				}
			});

			((MyViewHolderStyleOne) holder).iv_favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setting.historyList.get(position).DB.set(3,false);
					// Same steps as the add handler, with false, so the flag and icons return to
					// the not-favorite state.
					historyActivity.ActionAddToFavorite(setting.historyList.get(position).DS.get(0),false);
					((MyViewHolderStyleOne) holder).iv_nofavorite.setVisibility(View.VISIBLE);
					((MyViewHolderStyleOne) holder).iv_favorite.setVisibility(View.GONE);
				}
			});

			// A value of "0" at DS index 12 is replaced by a fixed label; any other value is shown
			// as it is. Both branches make the view visible.
			if (setting.historyList.get(position).DS.get(12).equals("0")) {
				((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
				((MyViewHolderStyleOne) holder).tv_score.setText("محتوای آموزنده");
			} else {
				((MyViewHolderStyleOne) holder).tv_score.setVisibility(View.VISIBLE);
				((MyViewHolderStyleOne) holder).tv_score.setText(setting.historyList.get(position).DS.get(12));
			}
			// The title comes from DS index 18, or from index 3 when that is null.
			if (setting.historyList.get(position).DS.get(18)!=null )
				((MyViewHolderStyleOne) holder).tv_title.setText(setting.historyList.get(position).DS.get(18));
			else
				((MyViewHolderStyleOne) holder).tv_title.setText(setting.historyList.get(position).DS.get(3));
			// The size check keeps shorter lists from throwing on index 26. The else branch sets
			// an empty subtitle so a recycled row keeps no old text.
			if (setting.historyList.get(position).DS.size()>26 && setting.historyList.get(position).DS.get(26)!=null ){
				String mm =setting.historyList.get(position).DS.get(26);
				((MyViewHolderStyleOne) holder).tv_subtitle.setText(mm);
			}
			else {
				String mm ="";
				((MyViewHolderStyleOne) holder).tv_subtitle.setText(mm);
			}

			((MyViewHolderStyleOne) holder).tv_date.setText(setting.historyList.get(position).DS.get(13));
			((MyViewHolderStyleOne) holder).tv_group.setText(setting.historyList.get(position).DS.get(11));
			((MyViewHolderStyleOne) holder).ll_show_adv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When offline, only the dialog is shown and no screen is opened.
					if (!NetworkManager.isConnected(m_context)) {
						InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
					} else {

						// Entries whose DS index 2 equals "questionans" open NazarSangyActivity
						// with only the id. All others open InformationActivity with content and
						// image names.
						if (setting.historyList.get(position).DS.get(2).equals("questionans")){
							MyApplication.getInstance().trackEvent("HistoryActivity", "advertisement", "ADV ID:" + setting.historyList.get(position).DS.get(0));
							Intent i = new Intent(m_context, NazarSangyActivity.class);
							i.putExtra("isfromform", true);
							i.putExtra("ADV_ID", setting.historyList.get(position).DS.get(0));
							m_context.startActivity(i);
						}else {
							// Only file names are passed, as the text after the last "/". For
							// example, "a/b/pic.jpg" gives "pic.jpg". A null URL leaves an empty
							// string. Index 4 maps to Image1, index 15 to Image2 and index 17 to
							// Image3.
							String Image1 = "",Image2 = "",Image3 = "";
							if (setting.historyList.get(position).DS.get(15)!= null){
								String imageName2 = setting.historyList.get(position).DS.get(15).substring(setting.historyList.get(position).DS.get(15).lastIndexOf("/") + 1);
								Image2 =imageName2;
							}
							if (setting.historyList.get(position).DS.get(17) != null){
								String imageName3 = setting.historyList.get(position).DS.get(17).substring(setting.historyList.get(position).DS.get(17).lastIndexOf("/") + 1);
								Image3=imageName3;
							}
							if ( setting.historyList.get(position).DS.get(4) != null) {
								String imageName1 = setting.historyList.get(position).DS.get(4).substring(setting.historyList.get(position).DS.get(4).lastIndexOf("/") + 1);
								Image1 = imageName1;
							}

							MyApplication.getInstance().trackEvent("HistoryActivity", "advertisement", "ADV ID:" + setting.historyList.get(position).DS.get(0));
							Intent i = new Intent(m_context, InformationActivity.class);
							i.putExtra("isfromform", true);
							i.putExtra("ADV_ID", setting.historyList.get(position).DS.get(0));
							// The content at DS index 6 is put under two keys that differ only in
							// case.
							i.putExtra("ADV_Content", setting.historyList.get(position).DS.get(6));
							i.putExtra("ADV_CONTENT", setting.historyList.get(position).DS.get(6));
							i.putExtra("Image1",Image1);
							i.putExtra("Image2",Image2);
							i.putExtra("Image3",Image3);
							m_context.startActivity(i);
						}

					}
				}
			});
			((MyViewHolderStyleOne) holder).iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The shared text is DS index 5. With no image URL at index 4, a text-only
					// share is launched, the event is tracked here, and the method returns.
					final String message = setting.historyList.get(position).DS.get(5);
					if (setting.historyList.get(position).DS.get(4) == null) {
						intentMessageOther(message);
						MyApplication.getInstance().trackEvent("HistoryActivity", "Share_advertisement", "ADV ID:" + setting.historyList.get(position).DS.get(0));
						return;
					}
					String imageName1 = setting.historyList.get(position).DS.get(4).substring(setting.historyList.get(position).DS.get(4).lastIndexOf("/") + 1);
					// The local copy lives in the .WizLock folder on external storage under the
					// URL's file name. This is the same path the thumbnail code checks, so an
					// image downloaded once is reused.
					final File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName1);
					// When the file is missing it is downloaded first, and the share intent is built
					// once the download completes, pointing at the local path the download writes to.
					if (!file.exists()) {
						AndroidNetworking.download(setting.historyList.get(position).DS.get(4).toString(), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName1)
								.setTag("downloadTest")
								.setPriority(Priority.MEDIUM)
								.build()
								.setDownloadProgressListener(new DownloadProgressListener() {
									@Override
									public void onProgress(long bytesDownloaded, long totalBytes) {
										// The first progress callback for a URL records the total
										// size in setting.map. Later callbacks find the entry and
										// leave it unchanged.
										final String recordedSize = setting.map.get(setting.historyList.get(position).DS.get(4));
										if (recordedSize == null)
											setting.map.put(setting.historyList.get(position).DS.get(4), totalBytes+"");
									}
								})
								.startDownload(new DownloadListener() {
									@Override
									public void onDownloadComplete() {
										final String recordedSize = setting.map.get(setting.historyList.get(position).DS.get(4));

										// Persists the whole shared map as JSON under "map" in the
										// "MyData" preferences, only when an entry exists for this
										// URL; commit() writes synchronously.
										if (recordedSize != null){
											ObjectMapper mapper = new ObjectMapper();
											String json = "";
											try {
												// convert map to JSON string
												json = mapper.writeValueAsString(setting.map);
											} catch (IOException e) {
												e.printStackTrace();
											}
											sharedPreferences = m_activity.getSharedPreferences("MyData", m_activity.MODE_PRIVATE);
											editor = sharedPreferences.edit();
											editor.putString("map",json);
											editor.commit();
										}
										// The share runs after every successful download, whether
										// or not a size entry was recorded.
										shareWithImage(message, file, setting.historyList.get(position).DS.get(0));
									}
									@Override
									public void onError(ANError error) {
										// When the download fails, a text-only share is used
										// instead. The event is tracked here because
										// shareWithImage, which would track it, is not called.
										intentMessageOther(message);
										MyApplication.getInstance().trackEvent("HistoryActivity", "Share_advertisement", "ADV ID:" + setting.historyList.get(position).DS.get(0));
									}
								});
						// Returning here keeps the image share from starting before the download
						// has written the file.
						return;
					}
					shareWithImage(message, file, setting.historyList.get(position).DS.get(0));

				}
			});

			// The thumbnail uses the URL at DS index 17 first, then index 4. A file already in
			// .WizLock is loaded by file Uri; otherwise the URL is fetched with noimage as
			// placeholder and error image.
			if (setting.historyList.get(position).DS.get(17) != null) {
				String imageName3 = setting.historyList.get(position).DS.get(17).substring(setting.historyList.get(position).DS.get(17).lastIndexOf("/") + 1);
				File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3);
				if (!file.exists()) {
					String CurrentString = setting.historyList.get(position).DS.get(17).toString();
					Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
				} else {
					String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3;
					Uri uri = Uri.fromFile(new File(CurrentString));
					Picasso.with(m_context).load(uri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
				}
				String img1=setting.historyList.get(position).DS.get(17).toString();
			}else if (setting.historyList.get(position).DS.get(4)!= null){
				String imageName1 = setting.historyList.get(position).DS.get(4).substring(setting.historyList.get(position).DS.get(4).lastIndexOf("/") + 1);
				File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName1);
				if (!file.exists()) {
					String CurrentString = setting.historyList.get(position).DS.get(4).toString();
					Picasso.with(m_context).load(CurrentString).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
				} else {
					String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName1;
					Uri uri = Uri.fromFile(new File(CurrentString));
					Picasso.with(m_context).load(uri).into(((MyViewHolderStyleOne) holder).iv_thumbnail);
				}
			} else {
				// With no image URL, any pending Picasso request for this view is cancelled so an
				// image from an earlier row cannot arrive later. The default image is then set.
				Picasso.with(m_context).cancelRequest(((MyViewHolderStyleOne) holder).iv_thumbnail);
				((MyViewHolderStyleOne) holder).iv_thumbnail.setImageResource(R.drawable.noimage);
			}
		} else {
			((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}

	}
	/**
	 * Shows a dialog the user cannot cancel, with the given text. The yes button opens the system
	 * settings through m_activity with request code 0 and leaves the dialog open; the no button
	 * dismisses it.
	 */
	protected void InternetErrorDialog(String Massage) {
		final Dialog retryDialog = new Dialog(m_context);
		try {
			// The no-title feature has to be requested before setContentView; a failure here is
			// only logged.
			retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		retryDialog.setCancelable(false);
		retryDialog.setContentView(R.layout.custon_connection_error);
		retryDialog.show();
		// The views are looked up in the dialog after its content view is set; the message is
		// written after show.
		TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
		Title.setText(Massage);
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
	/**
	 * A one-button dialog that the user cannot cancel: it sets a fixed button text, dismisses on
	 * that button, and hides the second button.
	 */
	protected void RetryMessage(String Massage) {
		final Dialog retryDialog = new Dialog(m_context);
		try {
			retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		retryDialog.setCancelable(false);
		retryDialog.setContentView(R.layout.custom_exit_dialog);
		retryDialog.show();
		TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
		TextView Titleok = (TextView) retryDialog.findViewById(R.id.oktext);
		Title.setText(Massage);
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
	 * Shares the text and the local image file, passed as a file Uri in EXTRA_STREAM with a
	 * read-permission flag, through a chooser. The share event is tracked after the chooser
	 * starts.
	 */
	private void shareWithImage(String message, File file, String advId) {
		Uri uri = Uri.fromFile(file);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		m_context.startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاشتن با"));
		MyApplication.getInstance().trackEvent("HistoryActivity", "Share_advertisement", "ADV ID:" + advId);
	}

	/**
	 * Shares only the text, as text/plain, through a chooser.
	 */
	void intentMessageOther(String msg)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
		m_context.startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
	}

	@Override
	public int getItemCount() {
		// The count is exactly the list size; the progress row takes over the last index rather
		// than adding a position.
		return setting.historyList.size();
	}

	/**
	 * Lets the scroll listener start another load.
	 */
	public void setLoaded() {
		loading = false;
	}

	/**
	 * Sets progressstop to false, so every position, including the last, is bound as an entry row.
	 * Nothing in this class sets it back to true.
	 */
	public void setLoading() {
		progressstop=false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}
	/**
	 * Redraws the whole list; the caller is expected to have changed setting.historyList before
	 * calling it.
	 */
	public void addSubGroup() {

		notifyDataSetChanged();
	}

	/**
	 * Holds the progress bar used for the VIEW_PROG row.
	 */
	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}


	/**
	 * Caches the views of one entry row so onBindViewHolder does not look them up on every bind.
	 */
	public static class MyViewHolderStyleOne extends RecyclerView.ViewHolder {
		TextView tv_score,tv_date,tv_group,tv_title,tv_subtitle;
		ImageView iv_thumbnail,iv_favorite,iv_nofavorite,iv_share;
		LinearLayout ll_show_adv;

		public MyViewHolderStyleOne(View itemView) {
			super(itemView);
			tv_score = (TextView) itemView.findViewById(R.id.score);
			tv_date = (TextView) itemView.findViewById(R.id.date);
			tv_group = (TextView) itemView.findViewById(R.id.group);
			tv_title = (TextView) itemView.findViewById(R.id.title);
			tv_subtitle = (TextView) itemView.findViewById(R.id.subtitle);
			iv_thumbnail = (ImageView) itemView.findViewById(R.id.image);
			iv_share=(ImageView) itemView.findViewById(R.id.share);
			iv_favorite=(ImageView) itemView.findViewById(R.id.favorite);
			iv_nofavorite=(ImageView) itemView.findViewById(R.id.nofavorite);
			ll_show_adv = (LinearLayout) itemView.findViewById(R.id.linearLayout_show_adv);
		}
	}
}
