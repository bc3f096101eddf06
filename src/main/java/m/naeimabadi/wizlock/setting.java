/*
 * Process-wide shared state held as public static fields that any screen can read or overwrite:
 * cached lists of AndroidDataItems, paging indexes, visited flags, saved views, device identity
 * values and notification details. getInfo fills the device identifiers and then the IP address.
 * CurrentUser packs that identity into an AndroidDataItems with fixed positions, falling back to
 * the "MyData" SharedPreferences when an in-memory value is null or empty. That fallback reads
 * through mc, so mc must be assigned before CurrentUser reaches any empty-field branch.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

/**
 * Every member is static, so no instance is needed and all callers share one copy of each field.
 */
public class setting {

    public static Activity ac;
    /**
     * Used by CurrentUser to open SharedPreferences; a null value there fails with
     * NullPointerException as soon as any identity field is empty.
     */
    public static Context mc;
    public static Context maincontext;
    /**
     * Both coordinates are kept as strings and start empty until something assigns them.
     */
    public static String latitute = "";
    public static String longitute = "";
    public static ArrayList<String> Video_URL = new ArrayList<>();
    public static ArrayList<String> IMAGE_URL = new ArrayList<>();
    public static ArrayList<String> IMAGE_NAME = new ArrayList<>();
    public static ArrayList<String> IMAGE_HASH = new ArrayList<>();
    public static ArrayList<String> categoryA = new ArrayList<>();
    public static ArrayList<String> categoryB = new ArrayList<>();
    public static ArrayList<String> categoryC_EachDay = new ArrayList<>();
    public static Map<String, String> map = new HashMap<String, String>();
    public static Map<String, String> map_HtmlCache = new HashMap<String, String>();
    public static ArrayList<AndroidDataItems> advertizeViewsCount = new ArrayList<>();
    public static int count = 0;
    public static int PersentageForLockScreen = 3;
    public static int visibleThreshold = 50;

    public static boolean ListAdvUpdated = false;
    public static boolean listUpdateRequest = false;

    public static boolean can_click = true;
    /**
     * Type tags as plain strings; the names and values differ for some of them, so comparisons
     * must use these constants rather than the names.
     */
    public static final String AdvType_Text = "text";
    public static final String AdvType_Music = "sound";
    public static final String AdvType_Video = "video";
    public static final String AdvType_Download = "download";
    public static final String AdvType_Benner = "banner";
    public static final String AdvType_questionans = "questionans";
    public static int Parts_Advertizment = 20;
    public static int HowTotalInTime = 20;
    /**
     * Computed once when the class loads, as getDate()'s yyyy-MM-dd form followed by " 20:00:00".
     * It keeps that day's date until reassigned and does not follow the clock. getDate reads no
     * static fields, so calling it during static initialization is fine.
     */
    public static String LastTimeTogetAllAdv = getDate() + " 20:00:00";
    public static boolean flagScreenOn = false;
    public static KeyguardManager mKM;
    public static KeyguardManager.KeyguardLock mKL;
    public static boolean isnewmessage = false;
    /**
     * Shared flag; nothing in this class changes it after its initial true.
     */
    public static boolean islock = true;//when screen active =  true and else = false
    public static boolean pocketLoadMore = false;
    public static boolean HistoryLoadMore = false;
    public static boolean coponLoadMore = false;
    public static boolean activityIsFinsih = false;
    public static boolean isAdvVisited = false;
    public static boolean dontHavePrice = false;
    public static boolean dontopenlock = false;

    //=====================HomePage============
    public static int MainPageCurrentPosition = 0;
    public static View HomeView = null;
    public static boolean HomeListisVisited = false;
    public static ArrayList<AndroidDataItems> HomeList = new ArrayList<>();


    public static View advertizeView = null;
    public static int advertizegridtype = 1;
    /**
     * Starts at 2, while the history, coupon, pocket and location indexes start at 1.
     */
    public static long advertizeLoadMorepageIndex = 2;
    public static boolean advertizeListisVisited = false;
    public static ArrayList<AndroidDataItems> advertizeSubgroupList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> advertizeSubgroupListLockScreen = new ArrayList<>();



    //===================Favorite ====================
    public static View favoriteView = null;
    public static int favoritegridtype = 1;
    public static long favoriteLoadMorepageIndex = 2;
    public static boolean favoriteListisVisited = false;
    public static ArrayList<AndroidDataItems> favoriteSubgroupList = new ArrayList<>();
    //===================Service ====================
    public static View serviceView = null;
    public static int servicegridtype = 1;
    public static long serviceLoadMorepageIndex = 2;
    public static boolean serviceListisVisited = false;
    public static ArrayList<AndroidDataItems> serviceSubgroupList = new ArrayList<>();
    //===================Category Summery(All)====================
    public static ArrayList<AndroidDataItems> categoryallList = new ArrayList<>();
    public static View categoryallView = null;
    /**
     * Starts at 1; the trailing comment gives 2 as the grid layout value.
     */
    public static int categoryallgridtype = 1; //2=gridtype
    public static long categoryallLoadMorepageIndex = 2;
    public static boolean categoryallListisVisited = false;
    public static ArrayList<AndroidDataItems> categoryallSubgroupList = new ArrayList<>();
    //===================Category Summery(Person)====================
    public static View categorypersonView = null;
    public static int categorypersongridtype = 1; //2=gridtype
    public static long categorypersonLoadMorepageIndex = 2;
    public static boolean categorypersonListisVisited = false;
    public static ArrayList<AndroidDataItems> categorypersonSubgroupList = new ArrayList<>();
    //===================Location====================
    public static ArrayList<AndroidDataItems> locationList = new ArrayList<>();
    public static long historyLoadMorepageIndex = 1;
    public static long coponLoadMorepageIndex = 1;

    public static ArrayList<AndroidDataItems> coponList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> historyList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> SubServiceList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> WizShanceList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> PocketList = new ArrayList<>();
    public static long PocketLoadMorepageIndex = 1;

    public static long locationLoadMorepageIndex = 1;

    /**
     * Two payment constants share the value "share", so comparing paymentType against either one
     * gives the same result; paymentType starts as uploadPayment.
     */
    public static final String otherMobileSoundPayment = "share";
    public static final String popularPayment = "share";
    public static final String uploadPayment = "upload_payment";
    public static String paymentType = uploadPayment;

    public static boolean IS_FROM_OUTSIDE = false;

    /**
     * Both page sizes start at 100 and are plain mutable fields, not constants.
     */
    public static long PageSize = 100;
    public static long PlayVideoPageSize = 100;
    /**
     * Kept as a string, starting at "0", not as a number.
     */
    public static String totalupload_notShowing = "0";
    public static String user_name = "";
    public static String user_ImagePath = "";
    public static String user_Birthdate = "";
    public static String user_Biography = "";
    public static ArrayList<AndroidDataItems> MySetting = new ArrayList<>();


    public static int gridtype = 1;
    public static int HomeSubgroupVideoSelected = -1;
    public static long HomeLoadMorepageIndex = 2;
    public static ArrayList<AndroidDataItems> HomeSubgroupList = new ArrayList<>();


    public static View PickedView = null;
    public static int Pickedgridtype = 1;
    public static long PickedLoadMorepageIndex = 2;
    public static boolean PickedListisVisited = false;
    public static ArrayList<AndroidDataItems> PickedSubgroupList = new ArrayList<>();


    public static View VotingView = null;
    public static boolean VotingListisVisited = false;
    /**
     * The voting id, position and type all start at -1 rather than 0.
     */
    public static long VotingCurrentId = -1;
    public static int voitingposition = -1;
    public static long votingtype = -1;
    public static ArrayList<AndroidDataItems> VotingSubgroupList = new ArrayList<>();
    public static ArrayList<Boolean> Voting_selected_List = new ArrayList<>();


    public static int playVideoListposition = 0;
    public static Boolean IsLandScape = false;
    /**
     * These ids are strings starting at "-1"; the follow and rate values beside them are longs
     * starting at -1.
     */
    public static String PlayListUserIdhash = "-1";
    public static String PlayListVideoIdhash = "-1";
    public static long PlayListfollow = -1;
    public static String RankVideoIdhash = "-1";
    public static long Rankrate = -1;
    public static ArrayList<AndroidDataItems> playVideoList = new ArrayList<>();

    public static long MyFavoriteLoadMorepageIndex = 1;
    public static boolean MyFavoriteListisVisited = false;
    public static ArrayList<AndroidDataItems> MyFavoriteSubgroupList = new ArrayList<>();

    /**
     * A string starting at "-1", not a numeric id.
     */
    public static String MainUserId = "-1";

    public static long MyVideoLoadMorepageIndex = 1;
    public static boolean MyVideoListisVisited = false;
    public static ArrayList<AndroidDataItems> MyVideoSubgroupList = new ArrayList<>();


    public static boolean MyprofileVisited = false;

    public static long InboxMessageLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> InboxMessageSubgroupList = new ArrayList<>();

    public static String SearchTitle = "";
    public static boolean SearchVideoListisVisited = false;
    public static long SearchVideoLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> SearchVideoSubgroupList = new ArrayList<>();

    public static boolean SearchProfileListisVisited = false;
    public static long SearchProfileLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> SearchProfileSubgroupList = new ArrayList<>();


    public static long NewFollowesLoadMorepageIndex = 1;
    public static long NewFollowingLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> NewFollowesSubgroupList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> NewFollowingSubgroupList = new ArrayList<>();

    public static long NewFollowesVideoLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> NewFollowesVideoSubgroupList = new ArrayList<>();
    public static int NewFollowesVideogridtype = 1;

    public static long NewMessagereciveLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> NewMessagereciveSubgroupList = new ArrayList<>();
    public static int NewMessagerecivegridtype = 1;


    public static Boolean isloadingMore = false;
    public static String campainName = "";

    public static String NewCampaynFullScreenImage = "";
    public static ArrayList<AndroidDataItems> NewCampaynSubgroupList = new ArrayList<>();
    public static long NewCampaynLoadMorepageIndex = 1;

    public static ArrayList<AndroidDataItems> NewCampaynItemSubgroupList = new ArrayList<>();
    public static long NewCampaynItemLoadMorepageIndex = 1;

    public static ArrayList<AndroidDataItems> NewWinnerSubgroupList = new ArrayList<>();
    public static long NewWinnerLoadMorepageIndex = 1;

    public static ArrayList<AndroidDataItems> NewWinnerItemSubgroupList = new ArrayList<>();
    public static long NewWinnerItemLoadMorepageIndex = 1;


    public static boolean OtherprofileVisited = false;

    public static boolean OtherVideoListisVisited = false;
    public static long OtherVideoLoadMorepageIndex = 1;
    public static ArrayList<AndroidDataItems> OtherVideoSubgroupList = new ArrayList<>();

    public static boolean NewMyPaymentPurchaseListisVisited = false;
    public static ArrayList<AndroidDataItems> NewMyPaymentPurchaseSubgroupList = new ArrayList<>();
    public static ArrayList<Boolean> NewMyPaymentPurchaseSubgroupListSelected = new ArrayList<>();

    public static boolean NewMyPaymentCreditListisVisited = false;

    public static ArrayList<AndroidDataItems> MyProfileInfoList = new ArrayList<>();

    public static Boolean cameraFront = false;
    public static boolean using_Button = false;


    public static String videoPath = "";
    public static int My_defaultCameraID = 0;


    public static boolean FragmentGroupVisibilityItem = false;
    public static boolean FragmentGroupView = false;

    public static boolean FragmentHomeVisibilityItem = false;
    public static boolean FragmentHomeView = false;

    public static boolean FragmentMyVideoVisibilityItem = false;
    public static boolean FragmentMyVideoView = false;

    public static boolean FragmentAccountVisibilityItem = false;
    public static boolean FragmentAccountView = false;

    public static View FragmentHomeMainView = null;
    public static boolean FragmentHomeVisited = false;

    public static View FragmentMyVideoMainView = null;
    public static boolean FragmentMyVideoVisited = false;

    public static View FragmentAccountMainView = null;
    public static boolean FragmentAccountVisited = false;

    public static View FragmentGroupMainView = null;
    public static boolean FragmentGroupVisited = false;

    public static boolean FragmentMyAccountSended = false;
    public static boolean FragmentMyVideoSended = false;

    public static View FragmentCombineMainView = null;

    public static String VideoHashId = null;
    public static String VideoHash = null;

    public static String IP_ADDRESS = "";
    public static String SOFT_VERSION = "";
    public static String CODE_VERSION = "";
    public static String IMEI_MOBILE = "";
    public static String SERIAL_MOBILE = "";
    public static String DEVICE_GUID = "";
    public static String PERSONNAME = "";
    public static String MSISDN = "";

    public static AndroidDataItems soundDetails = null;
    public static ArrayList<AndroidDataItems> soundInfoList = new ArrayList<>();

    public static AndroidDataItems MainDataItem = null;
    /**
     * Four stacks; currentDataList and currentSingerDataList only peek the two dublicate ones and
     * never touch soundGroupDetail or singerGroupDetail.
     */
    public static Stack<AndroidDataItems> soundGroupDetail = new Stack<>();
    public static Stack<AndroidDataItems> singerGroupDetail = new Stack<>();
    public static Stack<AndroidDataItems> dublicateSoundGroupDetail = new Stack<>();
    public static Stack<AndroidDataItems> dublicateSingerGroupDetail = new Stack<>();

    public static AndroidDataItems SelectedDataItem = null;

    public static Boolean showCaseView_my_ava = true;
    public static Boolean showCaseView_popular_ava = true;
    public static Boolean showCaseView_other_ava = true;
    public static AndroidDataItems PlayVideo_InfoList_Dublicate = null;

    public static String SelectedFilepath = "";

    /**
     * Each notification kind has a list and a matching Clear list plus a single details item;
     * nothing in this class links them.
     */
    public static ArrayList<AndroidDataItems> uploadNotificationInfoList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> uploadNotificationInfoListClear = new ArrayList<>();
    public static AndroidDataItems details_notification_upload = null;

    public static ArrayList<AndroidDataItems> updateNotificationInfoList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> updateNotificationInfoListClear = new ArrayList<>();
    public static AndroidDataItems details_notification_update = null;
    public static AndroidDataItems details_notification_advertizment = null;

    public static ArrayList<AndroidDataItems> textNotificationInfoList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> textNotificationInfoListClear = new ArrayList<>();
    public static AndroidDataItems details_notification_text = null;

    public static AndroidDataItems details_notification_favorite = null;
    public static AndroidDataItems details_notification_other_rbt = null;


    public static Boolean IsNotificationUpdateClicked = false;

    /**
     * Fixed user-facing text in Persian, stored as a mutable field.
     */
    public static String dont_have_Package = "بسته ای خریداری نشده است";


    public static String GroupName = "";
    /**
     * Paging state with start values 0, 5, true and 0; nothing in this class updates them.
     */
    public static int AcurrentPage = 0;
    public static int ApreviousTotalItemCount = 5;
    public static boolean Aloading = true;
    public static int AstartingPageIndex = 0;

    public static String LogOutMessage = "مشترک گرامی، با انتخاب گزینه 'موافقم' تمامی اطلاعات معروف شو  از دستگاه (گوشی،تبلت) شما پاک خواهد شد و برای استفاده باید مجددا ثبت نام انجام دهید.آیا با این کار موافقید؟";


    public static ArrayList<AndroidDataItems> imageNotificationInfoList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> imageNotificationInfoListClear = new ArrayList<>();
    public static AndroidDataItems details_notification_Image = null;

    public static ArrayList<AndroidDataItems> alarmNotificationInfoList = new ArrayList<>();
    public static ArrayList<AndroidDataItems> alarmNotificationInfoListClear = new ArrayList<>();
    public static AndroidDataItems details_notification_alaram = null;

    public static AndroidDataItems details_notification_banner = null;


    /**
     * Fills IMEI_MOBILE, SERIAL_MOBILE, SOFT_VERSION and IP_ADDRESS, in that order. Each read that
     * throws falls back to an empty string instead of aborting the rest.
     */
    public static void getInfo(Activity activity) {
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);

        try {
            // getDeviceId throws SecurityException when the phone-state permission is missing, and
            // a null result makes toString throw; both cases land in the catch and store "".
            IMEI_MOBILE = tel.getDeviceId().toString();
        } catch (Exception ex) {
            IMEI_MOBILE = "";
        }

        try {
            SERIAL_MOBILE = Build.SERIAL.toString();
        } catch (Exception ex) {
            SERIAL_MOBILE = "";
        }


        // Assigned from a literal, so CurrentUser's SharedPreferences fallback for SOFT_VERSION
        // runs only if getInfo was never called or the field was cleared later.
        SOFT_VERSION = "3.1.1";

        getLocalIpAddress();
    }

    /**
     * Walks every address on every interface and overwrites IP_ADDRESS for each non-loopback one,
     * so the last one enumerated wins, IPv4 or IPv6. With no such address, IP_ADDRESS keeps its
     * old value. Any exception is swallowed, leaving whatever was assigned before it.
     */
    public static void getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        IP_ADDRESS = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Returns a fresh AndroidDataItems whose DS holds seven identity strings and whose DI holds
     * three zero longs. Empty fields are first refilled from the "MyData" preferences through mc.
     */
    public static AndroidDataItems CurrentUser() {
        AndroidDataItems user = AndroidDataItems.TrueResult("");

        // Retries the IP lookup only when none has been stored yet; a still-empty result goes into
        // DS as "".
        if (IP_ADDRESS == null || IP_ADDRESS.equals("")) {
            getLocalIpAddress();
        }

        // Local copies: the GUID and MSISDN taken from preferences go only into the result and are
        // never written back to the static fields.
        String SP_Guid = DEVICE_GUID;
        String SP_Msisdn = MSISDN;


        // Either empty field replaces both local values from preferences. For example, with MSISDN
        // "" and DEVICE_GUID "g1", the result carries the stored GUID, not "g1", and "" if none is
        // stored.
        if (MSISDN == null || MSISDN.equals("")) {
            SharedPreferences MyPrefernces = setting.mc.getSharedPreferences("MyData", setting.mc.MODE_PRIVATE);
            SP_Guid = MyPrefernces.getString("GUID", "");
            SP_Msisdn = MyPrefernces.getString("MSISDN", "");
        }

        if (DEVICE_GUID == null || DEVICE_GUID.equals("")) {
            SharedPreferences MyPrefernces = setting.mc.getSharedPreferences("MyData", setting.mc.MODE_PRIVATE);
            SP_Guid = MyPrefernces.getString("GUID", "");
            SP_Msisdn = MyPrefernces.getString("MSISDN", "");
        }

        // An empty IMEI also replaces SERIAL_MOBILE from preferences, even if getInfo had set it.
        // Both are written back to the static fields, unlike the GUID and MSISDN.
        if (IMEI_MOBILE == null || IMEI_MOBILE.equals("")) {
            SharedPreferences MyPrefernces = setting.mc.getSharedPreferences("MyData", setting.mc.MODE_PRIVATE);
            IMEI_MOBILE = MyPrefernces.getString("IMEI_MOBILE", "");
            SERIAL_MOBILE = MyPrefernces.getString("SERIAL_MOBILE", "");
        }

        if (IMEI_MOBILE == null || IMEI_MOBILE.equals("")) {
            SharedPreferences MyPrefernces = setting.mc.getSharedPreferences("MyData", setting.mc.MODE_PRIVATE);
            IMEI_MOBILE = MyPrefernces.getString("IMEI_MOBILE", "");
            SERIAL_MOBILE = MyPrefernces.getString("SERIAL_MOBILE", "");

        }


        // These two are written back to the static fields and stay "" when the preference is
        // missing.
        if (SOFT_VERSION == null || SOFT_VERSION.equals("")) {
            SharedPreferences MyPrefernces = setting.mc.getSharedPreferences("MyData", setting.mc.MODE_PRIVATE);
            SOFT_VERSION = MyPrefernces.getString("SOFT_VERSION", "");
        }

        if (CODE_VERSION == null || CODE_VERSION.equals("")) {
            SharedPreferences MyPrefernces = setting.mc.getSharedPreferences("MyData", setting.mc.MODE_PRIVATE);
            CODE_VERSION = MyPrefernces.getString("CODE_VERSION", "");
        }

        // Positions in DS are fixed by the index comments, and readers address entries by index,
        // so insertion order must not change.
        user.DS = new ArrayList<>();
        user.DS.add(SP_Guid);//0
        user.DS.add(SP_Msisdn);//1 -- mobile

        user.DS.add(IMEI_MOBILE);//2
        user.DS.add(SERIAL_MOBILE);//3
        user.DS.add(SOFT_VERSION);//4
        user.DS.add(IP_ADDRESS);//5
        user.DS.add(CODE_VERSION);//6

        // Three zero long entries, created here so DI always has indexes 0 to 2.
        user.DI = new ArrayList<>();


        user.DI.add(0l);//0
        user.DI.add(0l);//1
        user.DI.add(0l);//2

        return user;
    }

    /**
     * Returns the top without removing it; on an empty stack peek throws EmptyStackException
     * rather than returning null.
     */
    public static AndroidDataItems currentSingerDataList() {
        AndroidDataItems retVal = null;
        retVal = dublicateSingerGroupDetail.peek();
        return retVal;
    }

    /**
     * Same as currentSingerDataList, but for dublicateSoundGroupDetail.
     */
    public static AndroidDataItems currentDataList() {
        AndroidDataItems retVal = null;
        retVal = dublicateSoundGroupDetail.peek();
        return retVal;
    }


    /**
     * Forces English both as the JVM default locale and in the given context's resources. Because
     * the default changes, later getDate calls and other formatters built without a locale format
     * in English.
     */
    public static void setLanguage(Context context) {
        String languageToLoad = "en"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Formats the current moment as yyyy-MM-dd using the default time zone and locale, with a new
     * formatter on every call.
     */
    public static String getDate() {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }


}
