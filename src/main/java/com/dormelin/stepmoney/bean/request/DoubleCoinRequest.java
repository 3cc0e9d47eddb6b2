/*
 * Built by setters alone. coin is a primitive int, so an unset amount goes out as 0, while the
 * unset String fields stay null.
 */
package com.dormelin.stepmoney.bean.request;

/** Doubles the user's last grant of coin coins once. */
public class DoubleCoinRequest {

    private String appname;
    private String userUuid;
    private int coin;
    private String reason;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
