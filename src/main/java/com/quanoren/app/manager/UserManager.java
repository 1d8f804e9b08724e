package com.quanoren.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanoren.app.Constants;
import com.quanoren.app.UP72Application;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.model.UserModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the logged-in user and keeps it in the preferences, so a login survives a restart.
 */
public class UserManager {

    private UserModel userModel;

    private UserManager() {
        String json = prefs().getString(Constants.USERDATA, null);
        if (json != null) {
            userModel = new Gson().fromJson(json, UserModel.class);
        }
    }

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return the logged-in user, or null when logged out
     */
    public UserModel getUserModel() {
        return userModel;
    }

    public boolean isLogin() {
        return userModel != null;
    }

    /**
     * Stores the user (with its access token); notify also posts LoginEvent(true).
     */
    public void save(UserModel model, boolean notify) {
        userModel = model;
        prefs().edit().putString(Constants.USERDATA, new Gson().toJson(model)).apply();
        if (notify) {
            EventBus.getDefault().post(new LoginEvent(true));
        }
    }

    /**
     * Forgets the user and tells the screens with LoginEvent(false).
     */
    public void logout() {
        userModel = null;
        prefs().edit().remove(Constants.USERDATA).apply();
        EventBus.getDefault().post(new LoginEvent(false));
    }

    private static SharedPreferences prefs() {
        return UP72Application.getInstance().getSharedPreferences(Constants.USERDATA, Context.MODE_PRIVATE);
    }

    private static class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }
}
