/*
 * ConfigPresenter passes this to ConfigManager.queryConfig. Both fields stay null until their
 * setters run.
 */
package com.dormelin.stepmoney.bean.request;

/** Asks for the reward config. */
public class QueryConfigRequest {

    private String appname;
    private String userUuid;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
