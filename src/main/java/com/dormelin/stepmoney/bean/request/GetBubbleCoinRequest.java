/*
 * Filled by setters. Only bubbleId also has a getter, so code holding the request can read back
 * which bubble it asks for.
 */
package com.dormelin.stepmoney.bean.request;

/** Collects one bubble; its coin is granted multiple times. */
public class GetBubbleCoinRequest {

    private String appname;
    private String userUuid;
    private int bubbleId;
    private int multiple;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public int getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(int bubbleId) {
        this.bubbleId = bubbleId;
    }

    /**
     * Left unset, multiple stays 0, not 1.
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
