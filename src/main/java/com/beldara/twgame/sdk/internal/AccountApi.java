/*
 * Sends the account requests (guest, password and token login, registration, binding, password
 * reset, Email and SMS verification, channel lists) to the API host through ServerRequest, each
 * under the caller's tag so cancelRequests can drop them. Every public method builds a request
 * object and hands it to the private post. For the calls typed UserAccount (guest, token and
 * password login, and bind), post asks for raw JSON instead. It converts success to 0, parses the
 * account, remembers it in LoginCache and passes it on. All other types are forwarded to
 * ServerRequest unchanged.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;

import com.beldara.twgame.sdk.ICallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 帐号相关的服务器请求：成功 (1) 回调 0 和解析后的数据，其他服务器码连同信息原样回调
 */
public class AccountApi {
    /**
     * The response type for both channel-list requests: a list of login buttons.
     */
    private static final Type CHANNELS = new TypeToken<List<PartnerButton>>() {}.getType();

    public void guestLogin(Context context, String tag, ICallback callback) {
        // The device identifiers are collected into the body, so the server can tie the guest
        // account to this device.
        DeviceInfoReader deviceInfoReader = DeviceInfoReader.getInstance(context);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setInstallId(deviceInfoReader.getDeviceUniqueId());
        deviceInfo.setImei(deviceInfoReader.getDeviceId());
        deviceInfo.setMac(deviceInfoReader.getMacAddress());
        deviceInfo.setResolution(deviceInfoReader.getScreenSize());
        post(context, "/api/account/guest_login", deviceInfo, tag, UserAccount.class, callback);
    }

    public void requestLoginChannels(Context context, String accountName, String tag, ICallback callback) {
        // Only the account name is filled in; password and binding token are null, and agreement
        // is false.
        post(context, "/api/account/login_channels", loginRequest(accountName, null, false, null), tag, CHANNELS, callback);
    }

    public void requestSwitchChannels(Context context, String accountName, String tag, ICallback callback) {
        post(context, "/api/account/switch_channels", loginRequest(accountName, null, false, null), tag, CHANNELS, callback);
    }

    public void quickLogin(Context context, String authToken, String tag, ICallback<UserAccount> callback) {
        AuthTokenRequest request = new AuthTokenRequest();
        request.setAuthToken(authToken);
        post(context, "/api/account/token_login", request, tag, UserAccount.class, callback);
    }

    public void login(Context context, String account, String password, boolean chkAgree, String bindingToken,
                      String tag, ICallback<UserAccount> callback) {
        // Typed UserAccount, so a successful login is also saved in LoginCache by post.
        post(context, "/api/account/login", loginRequest(account, password, chkAgree, bindingToken), tag, UserAccount.class, callback);
    }

    public void login(Context context, String account, String password, String tag, ICallback callback) {
        // A plain login sends no agreement flag and no binding token.
        login(context, account, password, false, null, tag, callback);
    }

    public void register(Context context, String account, String password, String checkPassword, boolean agree,
                         String tag, ICallback callback) {
        RegisterRequest request = new RegisterRequest();
        request.setAccount(account);
        request.setPassword(password);
        request.setChkPassword(checkPassword);
        request.setChkAgree(agree);
        // A null type means no response data is decoded; only the code and message reach the
        // callback.
        post(context, "/api/account/register", request, tag, null, callback);
    }

    public void checkBindAccount(Context context, String account, String token, String tag, ICallback callback) {
        // This uses the same request shape as login, with the binding token and without a
        // password.
        post(context, "/api/account/bind_check", loginRequest(account, null, false, token), tag, null, callback);
    }

    public void bindAccount(Context context, String account, String password, String token, String tag, ICallback callback) {
        // A successful bind returns the account, which post saves like a login.
        post(context, "/api/account/bind", loginRequest(account, password, false, token), tag, UserAccount.class, callback);
    }

    /**
     * 忘记密码：服务器发出临时密码，回调要显示的信息
     */
    public void resetPassword(Context context, String account, String tag, ICallback callback) {
        // Typed String, so the callback receives the message text as data.
        post(context, "/api/account/forgot_password", loginRequest(account, null, false, null), tag, String.class, callback);
    }

    /**
     * 用临时密码设新密码
     */
    public void resetPassword(Context context, String account, String tempPassword, String newPassword, String checkPassword,
                              String tag, ICallback callback) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setTempPassword(tempPassword);
        request.setNewPassword(newPassword);
        request.setNewPasswordCheck(checkPassword);
        // The request is turned into a JSON tree so the account can be added under the "Account"
        // key next to its own fields.
        JsonObject body = new Gson().toJsonTree(request).getAsJsonObject();
        body.addProperty("Account", account);
        post(context, "/api/account/reset_password", body, tag, null, callback);
    }

    public void verifyEmail(Context context, String email, String tag, ICallback<Void> callback) {
        EmailRequest request = new EmailRequest();
        request.setEmail(email);
        post(context, "/api/account/verify_email", request, tag, null, callback);
    }

    public void verifySmsCode(Context context, String phone, String code, String tag, ICallback<Void> callback) {
        PhoneVerifyRequest request = new PhoneVerifyRequest();
        request.setPhone(phone);
        request.setAuthCode(code);
        post(context, "/api/account/verify_sms", request, tag, null, callback);
    }

    public void cancelRequests(String tag) {
        ServerRequest.cancel(tag);
    }

    /**
     * Fields that are not given stay null and are sent as the request object holds them.
     */
    private LoginRequest loginRequest(String account, String password, boolean chkAgree, String bindingToken) {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPassword(password);
        request.setChkAgree(chkAgree);
        request.setBindingToken(bindingToken);
        return request;
    }

    /**
     * type 为 UserAccount 时是登录 / 绑定，成功后记住帐号
     */
    private void post(Context context, String path, Object body, String tag, Type type, final ICallback callback) {
        // This compares against the class object itself, so only calls that pass UserAccount.class
        // take the caching path below.
        if (type != UserAccount.class) {
            ServerRequest.post(context, SdkConfig.getApiHost() + path, body, tag, type, callback);
            return;
        }
        ServerRequest.post(context, SdkConfig.getApiHost() + path, body, tag, new ICallback<String>() {
            @Override
            public void onCallback(int code, String msg, String data) {
                // On failure the server code and message pass through with null data.
                if (code != BaseResponse.SUCCESS_CODE) {
                    callback.onCallback(code, msg, null);
                    return;
                }
                UserAccount userAccount = UserAccount.fromJson(data);
                // A body that fails to parse is not cached, yet the callback still gets 0 with
                // null data, so callers must check data.
                if (userAccount != null) {
                    LoginCache.getInstance().saveAccount(userAccount);
                }
                callback.onCallback(0, msg, userAccount);
            }
        });
    }
}
