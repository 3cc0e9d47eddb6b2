/*
 * Shows a step count as plain text. From a step-reward config it works out four things: the next
 * threshold above what was already rewarded, the largest threshold, the largest threshold reached,
 * and a Chinese tip line.
 */
package com.dormelin.stepmoney.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dormelin.stepmoney.bean.WalkStepTipsBean;
import com.dormelin.stepmoney.bean.response.ConfigResponse;

/**
 * Shows today's step count and works out the step-reward tips for it.
 */
public class DashboardView extends TextView {

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStep(int step) {
        setText(String.valueOf(step));
    }

    public void setStep(int step, boolean animate) {
        setStep(step);
    }

    /** Next, highest and last reached reward steps of cfg, with a tip for steps. */
    public WalkStepTipsBean getStepTips(ConfigResponse.StepRewardCfgBean cfg, int rewardedStep, int steps) {
        // MAX_VALUE means no threshold lies above rewardedStep. It is also the next value returned
        // when every threshold is rewarded or the list is empty.
        int next = Integer.MAX_VALUE;
        int nextCoin = 0;
        int max = 0;
        int last = 0;
        for (ConfigResponse.StepRewardCfgBean.CfgListBean c : cfg.getCfgList()) {
            int s = c.getStepNum();
            // Keeps the smallest stepNum above rewardedStep. For example, thresholds 1, 1500 and
            // 3000 with rewardedStep 1 give next 1500 and that entry's coin. The strict < keeps
            // the first entry when stepNums are equal.
            if (s > rewardedStep && s < next) {
                next = s;
                nextCoin = c.getCoin();
            }
            max = Math.max(max, s);
            if (s <= steps) {
                last = Math.max(last, s);
            }
        }
        String message;
        if (next == Integer.MAX_VALUE) {
            message = "步数奖励已领完，试试其他玩法吧";
        } else if (steps >= next) {
            message = "已达成" + last + "步，快去领金币吧！";
        } else {
            message = "再走" + (next - steps) + "步可领" + nextCoin + "金币";
        }
        // The same message fills both text slots of the bean.
        return new WalkStepTipsBean(next, max, last, message, message);
    }
}
