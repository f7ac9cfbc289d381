/*
 * Key names shared by the app's shared-preference stores: the login flag and the member's stored
 * details, which logout clears.
 */
package com.pellebex.oklife.Utils;

public class SPUtils {
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String USER_FORM_NUMBER = "USER_FORM_NUMBER";
    public static final String USER_ID_NUMBER = "USER_ID_NUMBER";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String USER_FIRST_NAME = "USER_FIRST_NAME";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String USER_profile_pic_byte_code = "USER_profile_pic_byte_code";
}
