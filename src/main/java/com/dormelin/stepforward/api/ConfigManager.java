/*
 * Holds one process-wide ConfigResponse and serves its step reward and target step sections,
 * falling back to built-in defaults when a section is missing. queryConfig only returns the server
 * Observable, so a caller must pass the result to setConfig before the getters can see it. Both
 * getters first replace a null config with an empty ConfigResponse, so neither ever returns null.
 * getStepRewardCfg stores its default in the config, while getTargetStepCfg builds a fresh default
 * on each call.
 */
package com.dormelin.stepforward.api;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.QueryConfigRequest;
import com.dormelin.stepmoney.bean.response.ConfigResponse;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

public class ConfigManager {

    /**
     * Set on the first getInstance call and never cleared afterwards.
     */
    private static ConfigManager instance;
    /**
     * Null until setConfig or a getter runs; setConfig(null) makes the next getter start again
     * from an empty config and its defaults.
     */
    private ConfigResponse config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private ConfigManager() {

    }

    /**
     * Returns the stored reference itself, so callers can pass the result straight on.
     */
    public ConfigResponse setConfig(ConfigResponse config) {
        this.config = config;
        return this.config;
    }

    /**
     * Leaves the stored config untouched.
     */
    public Observable<BaseResponse<ConfigResponse>> queryConfig(QueryConfigRequest request) {
        return ApiClient.getApi().queryConfig(request);
    }

    public ConfigResponse.StepRewardCfgBean getStepRewardCfg() {

        if (this.config == null) {
            this.config = new ConfigResponse();
        }

        // The default has five rows, each built from two ints, in ascending order of the first: 1
        // and 10, 1500 and 80, 3000 and 100, 4500 and 120, 6000 and 130.
        if (config.getStepRewardCfg() == null) {//未设置配置时使用默认配置
            ConfigResponse.StepRewardCfgBean stepRewardCfg = new ConfigResponse.StepRewardCfgBean();
            List<ConfigResponse.StepRewardCfgBean.CfgListBean> cfgList = new LinkedList<>();
            cfgList.add(new ConfigResponse.StepRewardCfgBean.CfgListBean(1, 10));
            cfgList.add(new ConfigResponse.StepRewardCfgBean.CfgListBean(1500, 80));
            cfgList.add(new ConfigResponse.StepRewardCfgBean.CfgListBean(3000, 100));
            cfgList.add(new ConfigResponse.StepRewardCfgBean.CfgListBean(4500, 120));
            cfgList.add(new ConfigResponse.StepRewardCfgBean.CfgListBean(6000, 130));
            stepRewardCfg.setCfgList(cfgList);
            stepRewardCfg.setCfgId(3);
            stepRewardCfg.setCfgName("步数奖励配置");
            // Written back into config, so later calls return this same instance and any changes
            // made to it are kept until setConfig replaces the config.
            config.setStepRewardCfg(stepRewardCfg);
            return stepRewardCfg;
        }

        return config.getStepRewardCfg();
    }

    public ConfigResponse.TargetStepCfgBean getTargetStepCfg() {
        if (this.config == null) {
            this.config = new ConfigResponse();
        }
        // The default has 29 rows whose first value climbs by 1000 from 2000 to 30000, and every
        // row has the same 200 and 50.
        if (this.config.getTargetStepCfg() == null) {//未设置配置时使用默认配置
            ConfigResponse.TargetStepCfgBean targetStepCfg = new ConfigResponse.TargetStepCfgBean();
            List<ConfigResponse.TargetStepCfgBean.CfgListBeanX> cfgList = new LinkedList<>();
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(2000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(3000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(4000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(5000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(6000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(7000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(8000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(9000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(10000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(11000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(12000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(13000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(14000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(15000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(16000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(17000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(18000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(19000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(20000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(21000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(22000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(23000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(24000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(25000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(26000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(27000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(28000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(29000, 200, 50));
            cfgList.add(new ConfigResponse.TargetStepCfgBean.CfgListBeanX(30000, 200, 50));
            targetStepCfg.setCfgId(1);
            targetStepCfg.setCfgName("目标步数配置");
            targetStepCfg.setCfgList(cfgList);
            // Not stored in config, so while the section is unset each call returns a new object
            // and changes made to an earlier one are not seen.
            return targetStepCfg;
        }

        return this.config.getTargetStepCfg();
    }
}
