/*
 * Carries one message string, set once in the constructor and never changed.
 */
package com.dormelin.stepmoney.bean.event;

public class ToastEvent {

    private String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
