/*
 * Process-wide singleton that holds the SDK settings and plugin config in memory only. It keeps
 * the current account both in memory and in SharedPreferences. init must run before the stored
 * account can be read or written; until then saveAccount and clear change only the in-memory copy.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldara.twgame.sdk.Me2GameSDKSetting;

/**
 * SDK 设置、初始化配置与当前帐号（帐号跨进程保存于 SharedPreferences）
 */
public class LoginCache {
    private static final String PREFS_NAME = "SP_LOGIN_CACHE";
    private static final String KEY_ACCOUNT = "account";

    /**
     * Guarded by the synchronized getInstance.
     */
    private static LoginCache instance;
    private SharedPreferences preferences;
    private Me2GameSDKSetting setting;
    private PluginConfig pluginConfig;
    private UserAccount userAccount;

    public static synchronized LoginCache getInstance() {
        if (instance == null) {
            instance = new LoginCache();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The account is loaded once, here; later changes go through saveAccount and clear, which
        // keep memory and preferences in step.
        userAccount = UserAccount.fromJson(preferences.getString(KEY_ACCOUNT, null));
    }

    public Me2GameSDKSetting getSetting() {
        return setting;
    }

    public void setSetting(Me2GameSDKSetting setting) {
        this.setting = setting;
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    public void setPluginConfig(PluginConfig pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    public UserAccount getCurrent() {
        return userAccount;
    }

    /**
     * getUserAccount and getLastAccount both return the same current account.
     */
    public UserAccount getUserAccount() {
        return getCurrent();
    }

    public UserAccount getLastAccount() {
        return getCurrent();
    }

    public void saveAccount(UserAccount account) {
        // The account is marked logged in before it is serialized, so the saved JSON carries that
        // state.
        account.setLoggedIn(true);
        userAccount = account;
        if (preferences != null) {
            // commit writes synchronously, so the account is on disk when this returns.
            preferences.edit().putString(KEY_ACCOUNT, UserAccount.toJson(account)).commit();
        }
    }

    public void clear() {
        userAccount = null;
        if (preferences != null) {
            preferences.edit().remove(KEY_ACCOUNT).commit();
        }
    }
}
