package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

public class LockScreenActivity extends AppCompatActivity implements
		LockscreenUtils.OnLockStatusChangedListener,
		onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	private ImageView btn_circle;


	private SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor editor = null;

	String Image1="",Image2="",Image3="";
	ProgressDialog pd;
	Boolean isfromform;
	ImageView iv_back;



	boolean UsingFinger = false;
	Boolean MustFinish = false;
	boolean backCalled = false;
	private boolean stopListening = false;

	BroadcastReceiver br=null;

	TextView tv_message;
	private GestureDetector gesture;

	Animation animation2;

	LinearLayout btnUnlock;
	LinearLayout btn_read;
	LinearLayout ll_loadmore;
	RelativeLayout ll_shadow;
	LinearLayout ll_main_layout, ll_style_two;
	LinearLayout ll_information_new;
	LinearLayout ll_information_new2;
	LinearLayout ll_lockscreen_new;

	String AdvId, AdvContent,ADV_TYPE,main_detail;

	private void StartListenSMS(){
		try {
			stopListening=false;

			IntentFilter fp = new IntentFilter();
			fp.addAction("android.provider.Telephony.SMS_RECEIVED");
			fp.setPriority(999);

			br= new BroadcastReceiver(){
				@Override
				public void onReceive(Context context,Intent intent) {
					Bundle intentExtras = intent.getExtras();
					if (intentExtras != null) {
						Object[] sms = (Object[]) intentExtras.get("pdus");

						if(sms.length>0){
							tv_message.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
							tv_message.startAnimation(animation);
						}
					}
				}
			};
			this.registerReceiver(br,fp);
		}catch(Exception ex){

		}
	}

	public void openInbox() {
		final String APPLICATION_NAME = "com.android.mms";

		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			List<ResolveInfo> resolveinfo_list = getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo info : resolveinfo_list) {
				if (info.activityInfo.packageName.equalsIgnoreCase(APPLICATION_NAME)) {
					launchComponent(info.activityInfo.packageName, info.activityInfo.name);
					break;
				}
			}
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(getApplicationContext(), "There was a problem loading the application: " + APPLICATION_NAME, Toast.LENGTH_SHORT).show();
		}
	}

	private void launchComponent(String packageName, String name) {
		Intent launch_intent = new Intent(Intent.ACTION_MAIN);
		launch_intent.addCategory(Intent.CATEGORY_LAUNCHER);
		launch_intent.setComponent(new ComponentName(packageName, name));
		launch_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launch_intent);
	}

	public void generateNoteOnSD(Context context, String sFileName, String sBody){
	}
	private void writeToFile(String data,Context context) {
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard, "TestMyApp.txt");
			if (!dir.exists()) {

				final File dirz = new File(sdCard, "TestMyApp.txt");
				dirz.mkdir();

				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("TestMyApp.txt", Context.MODE_PRIVATE));
				outputStreamWriter.write(data);
				outputStreamWriter.close();
			}
			else
			{
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("TestMyApp.txt", Context.MODE_PRIVATE));
				outputStreamWriter.write(data);
				outputStreamWriter.close();
			}
		}
		catch (IOException e) {
		}
	}

	private String readFromFile(Context context) {

		String ret = "";

		try {
			InputStream inputStream = context.openFileInput("TestMyApp.txt");

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Animation animation_shadow = AnimationUtils.loadAnimation(LockScreenActivity.this,
						R.anim.fadein);


				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
				boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

				if (!SP_setting_style) {
					ll_style_two.startAnimation(animation_shadow);
					ll_style_two.setVisibility(View.VISIBLE);
					ll_main_layout.setVisibility(View.GONE);

				}
				break;

			case MotionEvent.ACTION_UP:

				Animation animation = AnimationUtils.loadAnimation(LockScreenActivity.this,
						R.anim.fadout);

				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

				boolean SP_setting_style1 = sharedPreferences.getBoolean("setting_style", true);


				if (!SP_setting_style1) {

					ll_style_two.startAnimation(animation);
					ll_style_two.setVisibility(View.GONE);
					ll_main_layout.setVisibility(View.GONE);
				}
				break;
		}


		if (gesture.onTouchEvent(event)) {
			return true;
		} else
			return super.onTouchEvent(event);


	}

	private void onRight() {

		try {

			sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
			boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

			if(SP_setting_style) {

				backCalled = true;
				UsingFinger = true;


				ll_main_layout.setVisibility(View.VISIBLE);
				ll_style_two.setVisibility(View.GONE);

				if (!NetworkManager.isConnected(this))
				{
					Animation anim_out = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);


					InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");

				} else {
					sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
					String ADV_ID = sharedPreferences.getString("selectedId", "-1");
					String ADV_Content = sharedPreferences.getString("selectedContent", "-1");


					MustFinish = true;

					setting.dontopenlock = true;

					isfromform = false;
					AdvId = ADV_ID;
					AdvContent = "-1";
					Image1 = Image1;
					Image2 = Image2;
					Image3 = Image2;
					main_detail = ADV_Content;
					ll_lockscreen_new.setVisibility(View.GONE);
					if (!ADV_TYPE.equals("questionans")) {
						ll_information_new.setVisibility(View.VISIBLE);
						Initialize();
					} else {
						ll_information_new2.setVisibility(View.VISIBLE);
						Initialize2();
					}

				}


				btn_circle.startAnimation(animation2);
				Animation anim_out = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
				ll_loadmore.startAnimation(anim_out);
				ll_shadow.startAnimation(anim_out);
				ll_loadmore.setVisibility(View.GONE);
				ll_shadow.setVisibility(View.GONE);
				btn_circle.setVisibility(View.VISIBLE);
				final Resources resources = getResources();
				btn_circle.setImageDrawable(resources.getDrawable(R.drawable.wizlock_vav_for_screan_min));
				btn_read.clearAnimation();
			}
			else
			{
				ll_main_layout.setVisibility(View.GONE);
				ll_style_two.setVisibility(View.VISIBLE);
				if (!NetworkManager.isConnected(this))
				{

					Animation animation = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
					ll_style_two.startAnimation(animation);
					ll_style_two.setVisibility(View.GONE);
					ll_main_layout.setVisibility(View.GONE);
					InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");


				}

				else
				{
					sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
					String ADV_ID = sharedPreferences.getString("selectedId", "-1");
					String ADV_Content = sharedPreferences.getString("selectedContent", "-1");
					Intent intent = new Intent(this, InformationActivity.class);
					intent.putExtra("isfromform", false);
					intent.putExtra("ADV_ID", ADV_ID);
					intent.putExtra("ADV_Content", ADV_Content);
					intent.putExtra("ADV_CONTENT", "-1");
					intent.putExtra("Image1", Image1);
					intent.putExtra("Image2", Image2);
					intent.putExtra("Image3", Image3);
					startActivity(intent);
					finish();
				}


				btn_circle.startAnimation(animation2);
				Animation anim_out = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
				ll_loadmore.startAnimation(anim_out);
				ll_shadow.startAnimation(anim_out);
				ll_loadmore.setVisibility(View.GONE);
				ll_shadow.setVisibility(View.GONE);
				btn_circle.setVisibility(View.VISIBLE);
				final Resources resources = getResources();
				btn_circle.setImageDrawable(resources.getDrawable(R.drawable.wizlock_vav_for_screan_min));
				btn_read.clearAnimation();

			}
		}catch(Exception ex){

		}
	}

	private void onBOTTOM() {


		try {
			sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
			boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

			if (SP_setting_style) {
				backCalled = true;
				UsingFinger = true;


				ll_main_layout.setVisibility(View.VISIBLE);
				ll_style_two.setVisibility(View.GONE);


				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
				String LR = sharedPreferences.getString("Index", "-1");
				// step two entries back, wrapping around to the end of the list
				int checker = Integer.parseInt(LR) - 2;
				int l;
				if (checker < 0) {
					if (checker == (-1)) {
						l = setting.advertizeSubgroupListLockScreen.size() - 1;
					} else {
						l = setting.advertizeSubgroupListLockScreen.size() - 2;
					}
					checker = l;
				}


				String checker1 = setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).lastIndexOf("/") + 1);
				File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + checker1);

				if (file2.exists() || NetworkManager.isConnected(this)) {
					l = Integer.parseInt(LR) - 2;
					if (l < 0) {
						if (l == (-1)) {
							l = setting.advertizeSubgroupListLockScreen.size() - 1;
						} else {
							l = setting.advertizeSubgroupListLockScreen.size() - 2;
						}
					}

					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(l));
					editor.commit();
					change_callBack(1);

				} else {
					checker = checker + 1;
					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(checker));
					editor.commit();
					onRight();
				}
			}
			else
			{
				backCalled = true;
				UsingFinger = true;


				ll_main_layout.setVisibility(View.VISIBLE);
				ll_style_two.setVisibility(View.GONE);


				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
				String LR = sharedPreferences.getString("Index", "-1");
				int checker = Integer.parseInt(LR) - 2;
				int l;
				if (checker < 0) {
					if (checker == (-1)) {
						l = setting.advertizeSubgroupListLockScreen.size() - 1;
					} else {
						l = setting.advertizeSubgroupListLockScreen.size() - 2;
					}
					checker = l;
				}


				String checker1 = setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).lastIndexOf("/") + 1);
				File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + checker1);

				if (file2.exists() || NetworkManager.isConnected(this)) {
					l = Integer.parseInt(LR) - 2;
					if (l < 0) {
						if (l == (-1)) {
							l = setting.advertizeSubgroupListLockScreen.size() - 1;
						} else {
							l = setting.advertizeSubgroupListLockScreen.size() - 2;
						}
					}

					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(l));
					editor.commit();
					change_callBack(1);
					ll_main_layout.setVisibility(View.GONE);

				} else {
					checker = checker + 1;
					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(checker));
					editor.commit();
					onRight();
				}
			}
		}catch(Exception ex){

		}
	}

	private void onLeft() {
		sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
		boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

		if(SP_setting_style) {
			UsingFinger = true;


			ll_main_layout.setVisibility(View.VISIBLE);
			ll_style_two.setVisibility(View.GONE);
			unlockHomeButton();
		}
		else
		{
			ll_main_layout.setVisibility(View.GONE);
			ll_style_two.setVisibility(View.VISIBLE);
			unlockHomeButton();
			btnUnlock.clearAnimation();
		}
	}



	private void onTOP() {
		sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
		boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

		if(SP_setting_style) {
			UsingFinger = true;


			ll_main_layout.setVisibility(View.VISIBLE);
			ll_style_two.setVisibility(View.GONE);
			change_callBack(1);
		}
		else
		{
			UsingFinger = true;


			ll_main_layout.setVisibility(View.VISIBLE);
			ll_style_two.setVisibility(View.GONE);
			change_callBack(1);
			ll_main_layout.setVisibility(View.GONE);
		}
	}

	protected void InternetErrorDialog(String Message) {
		final Dialog retryDialog = new Dialog(this);
		try {
			retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} catch (Exception ex) {
			ex.printStackTrace();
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
				startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
				retryDialog.dismiss();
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

	public static void ImageViewAnimatedChange(final Context c, final ImageView v, final Uri uri) {
		final Animation anim_out = AnimationUtils.loadAnimation(c, R.anim.fadout);
		final Animation anim_in = AnimationUtils.loadAnimation(c, R.anim.fadein);
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationEnd(Animation animation) {
				Glide.with((Context) c).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(v);
				anim_in.setAnimationListener(new Animation.AnimationListener() {
					@Override public void onAnimationStart(Animation animation) {}
					@Override public void onAnimationRepeat(Animation animation) {}
					@Override public void onAnimationEnd(Animation animation) {}
				});
				v.startAnimation(anim_in);
			}
		});
		v.startAnimation(anim_out);
	}

	private String getDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private String getDateTimeMohandes() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public Date getdatefromstring(String String_date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(String_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public long printDifference(Date startDate, Date endDate) {


		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;

		long elapsedSeconds = different / secondsInMilli;

		return elapsedSeconds;
	}

	public long printDifferenceMillisecond(Date startDate, Date endDate) {


		long different = endDate.getTime() - startDate.getTime();


		return different;
	}

	protected void message_Intro() {
		final Dialog dialogmessage_Intro = new Dialog(this);
		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialogmessage_Intro.getWindow().getAttributes());
			lp.width = width;
			lp.height = height;
			dialogmessage_Intro.getWindow().setAttributes(lp);
			dialogmessage_Intro.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dialogmessage_Intro.setCancelable(false);
		dialogmessage_Intro.setContentView(R.layout.custom_dialog_intro);
		dialogmessage_Intro.getWindow().setBackgroundDrawable(null);
		dialogmessage_Intro.show();

		try {
			iv_back = (ImageView) dialogmessage_Intro.findViewById(R.id.button_back);

			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					dialogmessage_Intro.dismiss();

					sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
					editor = sharedPreferences.edit();
					editor.putBoolean("message_Intro", true);
					editor.commit();
				}
			});


		} catch (Exception ex) {
			String A = ex.getMessage().toString();
		}



	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("StreamAudioDemo", "prepare finished");
		pd.setMessage("Playing.....");
		mp.start();
	}
}
