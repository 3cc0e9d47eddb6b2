/*
 * Cycles through a fixed list of five recommendation entries, one step per loadRecommend call,
 * wrapping back to the first after the last.
 */
package com.dormelin.stepmoney.bean;

import com.dormelin.stepmoney.bean.recommend.RecommendItem;

/**
 * The walk tab's play entrance. Each loadRecommend moves to the next local entry, in turn;
 * before the first one there is none.
 */
public class PlayEntranceManager {

    private static PlayEntranceManager instance;

    private static final RecommendItem[] ITEMS = {
            new RecommendItem("play_wheel", "幸运转盘", "最高+1000金币"),
            new RecommendItem("play_quiz", "成语答题", "答题+100金币"),
            new RecommendItem("task_id17", "每日任务", "完成+50金币"),
            new RecommendItem("task_id18", "更多任务", "完成+100金币"),
            new RecommendItem("zhuanzhuan_tab", "去赚钱", "更多金币"),
    };

    /**
     * -1 means nothing has been loaded yet; the first call moves it to 0.
     */
    private int mIndex = -1;

    public static PlayEntranceManager getInstance() {
        if (instance == null) {
            instance = new PlayEntranceManager();
        }
        return instance;
    }

    public void loadRecommend() {
        // For example, from index 4 the next index is (4 + 1) % 5 = 0.
        mIndex = (mIndex + 1) % ITEMS.length;
    }

    public RecommendItem getRecommendItem() {
        return mIndex < 0 ? null : ITEMS[mIndex];
    }
}
