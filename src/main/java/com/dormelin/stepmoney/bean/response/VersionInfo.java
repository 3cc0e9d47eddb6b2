/*
 * Read-only pair. force reads false and versionCode reads 0 when never set.
 */
package com.dormelin.stepmoney.bean.response;

/** The newest version code and whether updating to it is forced. */
public class VersionInfo {

    private int versionCode;
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForce() {
        return force;
    }
}
