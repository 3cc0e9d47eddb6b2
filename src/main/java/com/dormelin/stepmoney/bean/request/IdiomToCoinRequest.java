/*
 * One user uuid set by its setter; it stays null otherwise.
 */
package com.dormelin.stepmoney.bean.request;

/** Turns the user's idiom reward into coins. */
public class IdiomToCoinRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
