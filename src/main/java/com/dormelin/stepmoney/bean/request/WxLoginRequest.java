/*
 * Two String fields filled by setters. Both stay null unless set, and nothing here checks them.
 */
package com.dormelin.stepmoney.bean.request;

/** WeChat login: code names the account, userUuid is the guest that becomes the member. */
public class WxLoginRequest {

    private String code;
    private String userUuid;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
