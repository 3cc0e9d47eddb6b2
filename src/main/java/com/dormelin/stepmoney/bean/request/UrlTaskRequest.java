/*
 * One user uuid; it stays null unless the setter is called.
 */
package com.dormelin.stepmoney.bean.request;

/** Reports the url task done. */
public class UrlTaskRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
