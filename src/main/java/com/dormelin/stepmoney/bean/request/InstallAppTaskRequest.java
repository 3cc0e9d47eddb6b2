/*
 * Holds only the user uuid, which stays null until setUserUuid runs.
 */
package com.dormelin.stepmoney.bean.request;

/** Reports the install-app task done. */
public class InstallAppTaskRequest {

    private String userUuid;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
