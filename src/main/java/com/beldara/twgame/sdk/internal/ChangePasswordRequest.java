/*
 * Gson request body for a password change, holding three strings: the value under TempPassword,
 * the new password and the new password repeated.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    /**
     * NewPassword : 新密码
     * NewPasswordCheck : 新密码确认
     */

    @SerializedName("TempPassword")
    private String tempPassword;
    /**
     * The class does not compare NewPassword with NewPasswordCheck; both are sent exactly as set.
     */
    @SerializedName("NewPassword")
    private String newPassword;
    @SerializedName("NewPasswordCheck")
    private String newPasswordCheck;

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPasswordCheck() {
        return newPasswordCheck;
    }

    public void setNewPasswordCheck(String newPasswordCheck) {
        this.newPasswordCheck = newPasswordCheck;
    }
}
