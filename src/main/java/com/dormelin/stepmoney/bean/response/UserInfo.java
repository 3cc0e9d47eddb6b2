/*
 * SessionPresenter treats a null or empty userUuid as "no stored user" and then signs the device
 * in. LoginApi's loginDevice response carries this type as its data.
 */
package com.dormelin.stepmoney.bean.response;

/** A user; roleId 0 guest, 1 member; targetStepNumber 0 means no target. */
public class UserInfo {

    private String userUuid;
    private int roleId;
    private int gradeId;
    private int targetStepNumber;

    public String getUserUuid() {
        return userUuid;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getTargetStepNumber() {
        return targetStepNumber;
    }
}
