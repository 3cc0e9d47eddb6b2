/*
 * One user uuid set by its setter; it stays null otherwise.
 */
package com.dormelin.stepmoney.bean.request;

/** Reports the video task done. */
public class WatchVideoRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
