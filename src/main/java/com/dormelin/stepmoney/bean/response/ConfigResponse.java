/*
 * Two config sections, each holding an id, a name and a list of step thresholds. Step rewards pair
 * a step number with coins, while target steps also carry an extra coin amount. The sections have
 * setters, so a config can be assembled in code as well as received. The target section can only
 * be read at the top level, because ConfigResponse has no setter for it. Lists are returned as
 * held, without copying.
 */
package com.dormelin.stepmoney.bean.response;

import java.util.List;

/** The reward config: the step-reward section and the target-step section. */
public class ConfigResponse {

    private StepRewardCfgBean stepRewardCfg;
    private TargetStepCfgBean targetStepCfg;

    public StepRewardCfgBean getStepRewardCfg() {
        return stepRewardCfg;
    }

    public void setStepRewardCfg(StepRewardCfgBean stepRewardCfg) {
        this.stepRewardCfg = stepRewardCfg;
    }

    public TargetStepCfgBean getTargetStepCfg() {
        return targetStepCfg;
    }

    /** Coins granted once a day for reaching a step number. */
    public static class StepRewardCfgBean {
        private int cfgId;
        private String cfgName;
        private List<CfgListBean> cfgList;

        /**
         * cfgId and cfgName can be written but have no getter here, so they cannot be read back.
         */
        public void setCfgId(int cfgId) {
            this.cfgId = cfgId;
        }

        public void setCfgName(String cfgName) {
            this.cfgName = cfgName;
        }

        public List<CfgListBean> getCfgList() {
            return cfgList;
        }

        public void setCfgList(List<CfgListBean> cfgList) {
            this.cfgList = cfgList;
        }

        /**
         * A step number paired with its coin amount, both fixed by the constructor.
         */
        public static class CfgListBean {
            private int stepNum;
            private int coin;

            public CfgListBean(int stepNum, int coin) {
                this.stepNum = stepNum;
                this.coin = coin;
            }

            public int getStepNum() {
                return stepNum;
            }

            public int getCoin() {
                return coin;
            }
        }
    }

    /** The target step numbers a user can choose and their rewards. */
    public static class TargetStepCfgBean {
        private int cfgId;
        private String cfgName;
        private List<CfgListBeanX> cfgList;

        public void setCfgId(int cfgId) {
            this.cfgId = cfgId;
        }

        public void setCfgName(String cfgName) {
            this.cfgName = cfgName;
        }

        public List<CfgListBeanX> getCfgList() {
            return cfgList;
        }

        public void setCfgList(List<CfgListBeanX> cfgList) {
            this.cfgList = cfgList;
        }

        /**
         * Like CfgListBean plus extraCoin. extraCoin is stored but has no getter, so only stepNum
         * and coin are readable.
         */
        public static class CfgListBeanX {
            private int stepNum;
            private int coin;
            private int extraCoin;

            public CfgListBeanX(int stepNum, int coin, int extraCoin) {
                this.stepNum = stepNum;
                this.coin = coin;
                this.extraCoin = extraCoin;
            }

            public int getStepNum() {
                return stepNum;
            }

            public int getCoin() {
                return coin;
            }
        }
    }
}
