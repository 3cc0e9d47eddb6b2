/*
 * All three fields are final and set only by the constructor, so an item never changes after it is
 * built. type is a plain String, so any comparison on it must use equals rather than ==.
 */
package com.dormelin.stepmoney.bean.recommend;

/** One entry of the walk tab's play entrance: its type, title and reward description. */
public class RecommendItem {

    private final String type;
    private final String title;
    private final String rewardDesc;

    public RecommendItem(String type, String title, String rewardDesc) {
        this.type = type;
        this.title = title;
        this.rewardDesc = rewardDesc;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }
}
