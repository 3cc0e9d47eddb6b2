/*
 * Has setters only, no getters and no constructor arguments. Any field left unset stays null in
 * the request.
 */
package com.dormelin.stepmoney.bean.request;

/** Binds a phone to the user; code is the one sendMessage produced. */
public class BoundPhoneRequest {

    private String userUuid;
    private String phone;
    private String code;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
