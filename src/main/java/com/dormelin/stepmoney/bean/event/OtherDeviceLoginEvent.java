/*
 * Empty marker class with no fields; its type alone says what happened.
 */
package com.dormelin.stepmoney.bean.event;

public class OtherDeviceLoginEvent {
}
