/*
 * Carries no app name, unlike the reward requests. idiomId defaults to 0 if unset.
 */
package com.dormelin.stepmoney.bean.request;

/** Reports the idiom the user solved. */
public class IdiomGameRequest {

    private String userUuid;
    private int idiomId;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setIdiomId(int idiomId) {
        this.idiomId = idiomId;
    }
}
