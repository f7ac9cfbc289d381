package com.pellebex.oklife;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pellebex.oklife.model.ProductsList;

import java.util.ArrayList;

public class AppController extends Application {
    /**
     * This is set in onCreate, before any activity starts. The static getters fail until then.
     */
    private static AppController mInstance;
    // products a guest or a member has in the cart
    public static ArrayList<ProductsList> selectedProductsList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // selectedProductsList lives only as long as the process and is never saved.
        mInstance = this;
    }

    // the member's stored login data (SPUtils keys)
    public static SharedPreferences getSpUserInfo() {
        return mInstance.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    // whether a member is logged in (SPUtils.IS_LOGIN)
    public static SharedPreferences getSpIsLogin() {
        return mInstance.getSharedPreferences("IsLogin", Context.MODE_PRIVATE);
    }
}
