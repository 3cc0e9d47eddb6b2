/*
 * Read-only, with getters and no setters. name defaults to null and done to false, so an unfilled
 * task reads as not finished.
 */
package com.dormelin.stepmoney.bean.response;

/** A task, its reward and whether it is done. */
public class TaskResponse {

    private int taskId;
    private String name;
    private int coin;
    private boolean done;

    public int getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isDone() {
        return done;
    }
}
