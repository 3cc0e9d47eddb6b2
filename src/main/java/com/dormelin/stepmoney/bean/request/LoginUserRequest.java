/*
 * One user uuid; it stays null unless the setter is called.
 */
package com.dormelin.stepmoney.bean.request;

/** Login by user uuid. */
public class LoginUserRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
