/*
 * One user uuid set by its setter; it stays null otherwise.
 */
package com.dormelin.stepmoney.bean.request;

/** Asks for the user's task list. */
public class QueryTaskRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
