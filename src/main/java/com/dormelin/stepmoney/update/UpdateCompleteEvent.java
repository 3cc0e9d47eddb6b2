package com.dormelin.stepmoney.update;

/** Posted when the update dialog closes. */
public class UpdateCompleteEvent {
}
