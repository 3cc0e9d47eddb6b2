/*
 * Carries one task id, fixed when the event is constructed.
 */
package com.dormelin.stepmoney.bean.event;

public class StepTaskEvent {

    private int taskId;

    public StepTaskEvent(int taskId) {
        this.taskId = taskId;
    }
}
