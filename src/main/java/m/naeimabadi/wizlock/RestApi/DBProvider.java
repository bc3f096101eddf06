/*
 * Holds the numeric request types sent to the server and builds the request envelope that carries
 * them. A request type travels only as the envelope's Id, so the server tells requests apart by
 * that number alone. GetRequestObject wraps a payload together with the current user;
 * WebServiceConnector then serializes the envelope and checks the payload slot for an attached
 * file.
 */
package m.naeimabadi.wizlock.RestApi;

import java.util.ArrayList;

import m.naeimabadi.wizlock.setting;

public class DBProvider 
{
    
    
    /**
     * The constants are not in numeric order and many values in the 100-plus range name two
     * constants, so search the whole class for a number before adding a new one.
     */
    final public static int RequestType_SendReportErrors = 15;
    final public static int RequestType_FavoriteAddRemove = 16;
    final public static int RequestType_FavoriteGetMyList = 17;
    final public static int RequestType_FavoriteRemove = 18;
    final public static int RequestType_NotifyService_GethNotificationAva = 19;
    
    // بازدید شده ها
    final public static int RequestType_MyVideoFragment_VisitedVideo = 20;
    
    
    final public static int RequestType_SearchVideo = 23;
    final public static int RequestType_GetMatchReport = 24;
    final public static int RequestType_GetUserScore = 36;
    // برای ارسال کد تخفیف استفاده می شود
    final public static int RequestType_SendCoupon = 37;
    // برای گرفتند اطلاعات حساب بانکی استفاده شود
    final public static int RequestType_GetbankInfo = 38;
    // ارسال دعوت برای کاربری با شماره خاصی
    final public static int RequestType_SendInvitation = 39;
    // دریافت اطلاعات قرعه کشی
    final public static int RequestType_GetlottoryInfo = 41;
    final public static int RequestType_GetChargeCode = 44;
    final public static int RequestType_PlayInfo = 125;
    
    
    final public static int RequestType_SendFirebasetoken = 127;
    
    
    final public static int RequestType_usebankingservice = 129;
    
    /**
     * SendAnswer and BuyPackage both equal 130, so requests built with either differ only in their
     * payload.
     */
    final public static int RequestType_SendAnswer = 130;
    
    final public static int RequestType_BuyPackage = 130;
    
    /**
     * 132 is also the value of RequestType_UseWizShansService.
     */
    public final static int  RequestTYpe_GetUserPackageList = 132;

    final public static int RequestType_RegisterActivity_CreateUser = 101;
    final public static int RequestType_Splash_CheckStartUp = 100;
    final public static int RequestType_ResumRegisterActivity_RegisterUser = 102;
    final public static int RequestType_AppHomeData = 103;
    final public static int RequestType_AdvertisementList = 104;
    final public static int RequestType_UserScoreDetail = 105;
    /**
     * Same value as UserScoreDetail just above; the neighbouring pairs at 106, 108 and 110
     * likewise give two names to one number.
     */
    final public static int RequestType_CategoryList = 105;
    final public static int RequestType_AdvertisementVisitCompleted = 106;
    public final static int RequestType_GetUserMessageHistory = 106;
    final public static int RequestType_AdvertisementFavorite = 107;
    public final static int RequestType_GetUerShareInfo = 108;
    final public static int RequestType_CategoryFollow = 108;
    final public static int RequestType_UserList = 110;
    final public static int RequestType_CategoryPersonList = 110;
    final public static int RequestType_SaveUserProfile = 113;
    final public static int RequestType_GetSubCityInfo = 114;
    final public static int RequestType_AdvertisementMyHistory = 115;
    public final static int RequestType_GetUserMessageList = 116;
    final public static int RequestType_AdvertisementInfo = 111;
    public final static int RequestType_GetMyServiceUsageHistory = 118;
    /**
     * 118 also names GetMyServiceUsageHistory, and 119 names both AddUserToFavorite and
     * GetCaptchaInfo.
     */
    public final static int RequestType_SendChanceValue = 118;
    final public static int RequestType_AddUserToFavorite = 119;
    final public static int RequestType_GetMyShareCode = 120;
    public final static int RequestType_GetCaptchaInfo = 119;
    final public static int RequestType_AddVideoToFavorite = 126;
    final public static int RequestType_RankVideo = 124;
    /**
     * 117 is shared by UseService and GetChancePageInfo, and 116 by GetServiceList and
     * GetUserMessageList.
     */
    public final static int RequestType_UseService = 117;
    public final static int RequestType_GetChancePageInfo = 117;
    public final static int RequestType_GetServiceList = 116;
    public final static int RequestType_InvitByUser = 107;
    public final static int RequestType_GetPackageList = 131;
    /**
     * 131 stands for both GetPackageList and GetWizShansList, and 132 for UseWizShansService and
     * the package-list constant above.
     */
    public final static int RequestType_GetWizShansList = 131;
    public final static int RequestType_UseWizShansService = 132;
    final public static int RequestType_SendReportError = 144;
    
    
    /**
     * 126 is also RequestType_AddVideoToFavorite.
     */
    final public static int RequestType_SendAdvVisitLog = 126;
    
    
    
    final public static int RequestType_GetWinnerInfo = 143;
    
    
    public final static int RequestType_GetUserProfile = 112;
    /**
     * 121 is shared by VideoList and InvitFriend; PlayList at 122 and VoteVideo at 123 share their
     * values with GetLostScore and GetCoponRecord below.
     */
    final public static int RequestType_VideoList = 121;
    final public static int RequestType_InvitFriend = 121;
    final public static int RequestType_PlayList = 122;
    final public static int RequestType_VoteVideo = 123;
    public final static int RequestType_GetCampainList = 140;
    public final static int RequestType_GetCampainInfo = 141;
    
    
    public final static int RequestType_GetWinnerList = 142;
    
    /**
     * 124 is also RankVideo, and 125 below is also PlayInfo.
     */
    public final static int RequestType_GetMyCoponList = 124;

    public final static int RequestType_GetLostScore = 122;
    public final static int RequestType_GetCoponRecord = 123;

    public final static int RequestType_GetMyNotificationList = 125;

  





    /**
     * 127 is also SendFirebasetoken.
     */
    final public static int RequestType_NewUploadVideo = 127;

    
    final public static int RequestType_bankinginfo = 128;

    /**
     * Together with the 15 to 44 values near the top, these low types (4 to 7, 11 to 14, 34, 43)
     * do not collide with one another.
     */
    final public static int RequestType_GetCategoryList = 5;
    final public static int RequestType_GetPlayData = 6;
    final public static int RequestType_HomeFragment_Data = 4;
    final public static int RequestType_GetVideoListOfCategory = 7;
    final public static int RequestType_LikeVideo = 12;
    final public static int RequestType_PlayVideo = 11;
    final public static int RequestType_UploadVideo = 13;
    final public static int RequestType_UploadVideoGetMyList = 14;
    final public static int RequestType_GetUploadSetting = 34;

    final public static int RequestType_GCodeGetMyCode = 43;






    /**
     * Builds the envelope: DL holds the current user at index 0 and the payload at index 1, Id
     * carries requestType, and DS starts as "0", "1". WebServiceConnector checks DL index 1 for an
     * attached File, so the payload must stay in that slot.
     */
    public static AndroidDataItems GetRequestObject(int requestType,AndroidDataItems data) 
    {
        AndroidDataItems retValue=new AndroidDataItems();
        retValue.DL=new ArrayList<>();
        retValue.DL.add(setting.CurrentUser());
        retValue.DL.add(data);
        retValue.Id=requestType;
        retValue.DS=new ArrayList<>();
        retValue.DS.add(0,"0");
        retValue.DS.add(1,"1");
        
        return retValue;
    }
}
