/*
 * Holds only the user uuid, which stays null until setUserUuid runs.
 */
package com.dormelin.stepmoney.bean.request;

/** Asks for the user's idiom task state. */
public class QueryIdiomDetailRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
