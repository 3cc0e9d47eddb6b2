/*
 * Immutable result of one update check: hasUpdate says the server's version is newer, manual
 * repeats the caller's flag, and force is set only together with hasUpdate when UpdateChecker
 * builds it.
 */
package com.dormelin.stepmoney.update;

/** The result of UpdateChecker.check. */
public class CheckUpdateResultEvent {

    private final boolean hasUpdate;
    private final boolean manual;
    private final boolean force;

    public CheckUpdateResultEvent(boolean hasUpdate, boolean manual, boolean force) {
        this.hasUpdate = hasUpdate;
        this.manual = manual;
        this.force = force;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isForce() {
        return force;
    }
}
