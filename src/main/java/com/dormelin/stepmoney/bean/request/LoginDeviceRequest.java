/*
 * SessionPresenter fills deviceId with an id kept in the app's preferences.
 */
package com.dormelin.stepmoney.bean.request;

/** Guest login by device id. */
public class LoginDeviceRequest {

    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
