package com.zentafen.library.utils;

/**
 * The server's endpoints, relative to the address that Tools.getCompleteUrl puts before them.
 */
public class Constants {
    /**
     * Account, profile and blocking requests of the signed-in user.
     */
    public static final String REGISTER_URL = "user/register";
    public static final String LOGIN_URL = "user/login";
    public static final String CHANGE_PASS_URL = "user/changePass";
    public static final String UPDATE_DETAIL_URL = "user/updateDetail";
    public static final String FIND_QUESTION_ANSWERS_URL = "user/questionAnswers";
    public static final String ABOUT_QA_SUBMIT_URL = "user/submitAnswer";
    public static final String UPDATE_USER_INTEREST_INFOS_URL = "user/updateInterests";
    public static final String USER_REPORT_URL = "user/report";
    public static final String BLOCK_USER_URL = "user/block";
    public static final String UNBLOCK_USER_URL = "user/unblock";
    public static final String BLOCK_LIST_URL = "user/blockList";
    public static final String FIND_USER_DETAIL_URL = "user/detail";
    public static final String UPDATE_PREFERENCE_URL = "user/updatePreference";
    public static final String UPDATE_ALBUM_URL = "user/updateAlbums";
    public static final String UPDATE_USER_BASE_INFO_URL = "user/updateBasic";
    public static final String UPDATE_CONTACT_URL = "user/updateContacts";
    public static final String UPDATE_PUSH_TOKEN_URL = "user/updatePushToken";
    /**
     * RequestManager.uploadPicture posts here with the picture as {"param": base64}; the answer's
     * data is the picture's address.
     */
    public static final String UPLOAD_FILE_URL = "file/upload";
    public static final String DISABLE_ACCOUNT_URL = "user/disable";
    /**
     * Sign-in activity: fetching its state and signing in.
     */
    public static final String FIND_SIGN_ACTIVITY_URL = "activity/sign";
    public static final String SIGN_IN_URL = "activity/signIn";
    /**
     * Gift package, list and sending.
     */
    public static final String MY_PACKAGE_URL = "gift/package";
    public static final String GIFT_LIST_URL = "gift/list";
    public static final String SEND_GIFT_URL = "gift/send";
    /**
     * Recommended cards and users, likes and greetings.
     */
    public static final String RECOMMEND_CARDS_URL = "card/recommend";
    public static final String LIKE_CHOOSE_URL = "card/like";
    public static final String RECOMMEND_USERS_URL = "card/recommendUsers";
    public static final String SAY_HI_URL = "card/sayHi";
    public static final String SEARCH_URL = "search/paging";
    public static final String CONTACTS_LIST_URL = "contacts/list";
    public static final String CONTACTS_STATISTIC_URL = "contacts/statistic";
    public static final String UPDATE_CONTACTS_FLAG_URL = "contacts/updateFlag";
    /**
     * Matches and people nearby.
     */
    public static final String MATCHES_URL = "message/matches";
    public static final String NEAR_BY_URL = "message/nearBy";
    /**
     * Start, end and report of a call.
     */
    public static final String CALL_URL = "call/start";
    public static final String CALL_END_URL = "call/end";
    public static final String CALL_REPORT_URL = "call/report";
    public static final String ROOM_USERS_URL = "room/users";
    /**
     * Tools.statisticsEvent posts here as {"param": event} with no callback, so its answer is
     * never read.
     */
    public static final String APP_PUSH_STATISTICS_URL = "statistics/appPush";
    /**
     * Products on sale and checking a subscription order.
     */
    public static final String PRODUCT_LIST_URL = "pay/products";
    public static final String SUB_PAY_ORDER_CHECK_URL = "pay/orderCheck";
}
