/*
 * Holds one eagerly created AppConfig whose AdConfig returns constant ad ids; nothing here reads
 * from storage or the network.
 */
package com.dormelin.stepforward.config;

/** The app's fixed settings. */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final AdConfig mAdConfig = new AdConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public static class AdConfig {

        /** The ad id of the walk tab's bottom ad. */
        public int getBottomAdId() {
            return 120;
        }
    }
}
