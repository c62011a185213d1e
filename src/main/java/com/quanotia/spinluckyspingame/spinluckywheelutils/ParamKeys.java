/*
 * Shared string keys, so the code that writes a request parameter, extra or preference and the
 * code that reads it agree on its name.
 */
package com.quanotia.spinluckyspingame.spinluckywheelutils;

/**
 * Request parameter, intent extra and preference keys.
 */
public class ParamKeys {

    /**
     * Preference key for the saved login reply as JSON. AppUtils.getUserId parses it to get the
     * user id that requests send under USER_ID.
     */
    public static final String USER_DATA = "user_data";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_IMAGE = "user_image";
    public static final String REFER_CODE = "refer_code";
    public static final String SOCIAL_ID = "social_id";
    public static final String LOGIN_TYPE = "login_type";
    public static final String DEVICE_ID = "device_id";
    /**
     * Also used as a preference key for the push id kept on the device, which reaches the server
     * with the account.
     */
    public static final String PUSH_TOKEN = "push_token";
    public static final String IS_LOGIN = "is_login";
    public static final String TASK_ID = "task_id";
    public static final String REQUEST_ID = "request_id";

    public static final String EXTRA_COINS = "extra_coins";
    public static final String EXTRA_SPINS = "extra_spins";
    public static final String SPIN_CHANCE = "spin_chance";
    public static final String COINS = "coins";

    /**
     * The free-spin reward request: coins, points, bonus and spins won.
     */
    public static final String KEY_COIN_REWARD = "coin";
    public static final String KEY_TASK_REWARD = "point";
    public static final String KEY_BONUS_REWARD = "bonus";
    public static final String KEY_SPIN_REWARD = "spin";

    public static final String LUCKY_SCRATCH_TIME = "lucky_scratch_time";
}
