/*
 * Carries just the app name and user uuid; both stay null until set.
 */
package com.dormelin.stepmoney.bean.request;

/** Asks for the user's money. */
public class GetMoneyRequest {

    private String appname;
    private String userUuid;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
