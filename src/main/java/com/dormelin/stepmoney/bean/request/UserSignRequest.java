/*
 * Holds only the user uuid, which stays null until setUserUuid runs.
 */
package com.dormelin.stepmoney.bean.request;

/** Sign query, sign and sign reward. */
public class UserSignRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
