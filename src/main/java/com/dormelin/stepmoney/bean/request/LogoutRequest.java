/*
 * Holds only the user uuid, null until it is set.
 */
package com.dormelin.stepmoney.bean.request;

/** Ends the user's session. */
public class LogoutRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
