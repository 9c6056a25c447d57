/*
 * Checks the whole string against the platform email pattern; null is invalid.
 */
package com.beldara.twgame.sdk.internal;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
