/*
 * Delegates the signed-in check entirely to UserManager's shared instance.
 */
package com.dormelin.stepmoney;

import com.dormelin.stepforward.api.UserManager;

/** Whether the user is signed in with a non-guest role. */
public class LoginChecker {

    public static boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}
