/*
 * One phone string; it stays null unless the setter runs.
 */
package com.dormelin.stepmoney.bean.request;

/** Asks for an SMS code for a phone. */
public class SendMessageRequest {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
