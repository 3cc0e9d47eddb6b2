/*
 * Turns readings from the device step-counter sensor into today's step count and drives the
 * walking tab from it: a dashboard with distance and time, a reward button, coin bubbles, a step
 * target and a promoted play entrance. A reading goes from the listener built in initStepData
 * through baseline arithmetic into mCurrentSteps. The count is then saved through StepPresenter
 * and pushed to the dashboard, the reward button, the step upload and the bubble query. initData
 * and dateChanged detect a new day by comparing a formatted date string with the one the presenter
 * saved last, which sets isNewDay for the next reading. Presenter callbacks such as showBubbles,
 * resolveStepBaseline and onCoinChanged bring server results back, and EventBus events from other
 * screens change coins, target and steps. The reward button's state lives in its view tag under
 * R.string.af: 0 means login, 1 means claim and 2 means keep going.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.motion.MotionLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.money.common.ui.widget.ripple.RippleTextView;
import com.money.common.utils.thread.ThreadPool;
import com.money.ui.activity.AbsInAppAdDialog;
import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.adloader.AdLoader;
import com.dormelin.stepforward.analytics.Analytics;
import com.dormelin.stepforward.app.AppContext;
import com.dormelin.stepforward.config.AppConfig;
import com.dormelin.stepforward.dialog.AdDialogBuilder;
import com.dormelin.stepforward.display.DensityUtils;
import com.dormelin.stepforward.entity.AdEntity;
import com.dormelin.stepforward.log.LogUtils;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepforward.util.FontUtils;
import com.dormelin.stepforward.util.MoneyUtils;
import com.dormelin.stepforward.util.ToastUtil;
import com.dormelin.stepmoney.LoginChecker;
import com.dormelin.stepmoney.base.BaseMvpActivity;
import com.dormelin.stepmoney.base.BaseMvpFragment;
import com.dormelin.stepmoney.bean.PlayEntranceManager;
import com.dormelin.stepmoney.bean.PlayGuideStrategyBeanManager;
import com.dormelin.stepmoney.bean.WalkStepTipsBean;
import com.dormelin.stepmoney.bean.recommend.RecommendItem;
import com.dormelin.stepmoney.bean.event.AddStepEvent;
import com.dormelin.stepmoney.bean.event.BubbleClickEvent;
import com.dormelin.stepmoney.bean.event.ConfigChangedEvent;
import com.dormelin.stepmoney.bean.event.DateChangedEvent;
import com.dormelin.stepmoney.bean.event.EventChangeStepTarget;
import com.dormelin.stepmoney.bean.event.LogoutEvent;
import com.dormelin.stepmoney.bean.event.PlayEvent;
import com.dormelin.stepmoney.bean.event.StepCountNotityBean;
import com.dormelin.stepmoney.bean.event.StepTargetDialogEvent;
import com.dormelin.stepmoney.bean.event.StepTaskEvent;
import com.dormelin.stepmoney.bean.event.StepValueEvent;
import com.dormelin.stepmoney.bean.event.StopAnimEvent;
import com.dormelin.stepmoney.bean.event.ToastEvent;
import com.dormelin.stepmoney.bean.event.showNewGuideEvent;
import com.dormelin.stepmoney.bean.request.GetBubbleCoinRequest;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.request.GetStepTaskRewardRequest;
import com.dormelin.stepmoney.bean.request.StepBubbleRequest;
import com.dormelin.stepmoney.bean.response.BubbleInfoBean;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.dormelin.stepmoney.http.broacastReceiver.NetworkChangeReceiver;
import com.dormelin.stepmoney.mvp.contract.BubbleContract;
import com.dormelin.stepmoney.mvp.contract.IAdProviderContract;
import com.dormelin.stepmoney.mvp.contract.RewardContract;
import com.dormelin.stepmoney.mvp.presenter.ConfigPresenter;
import com.dormelin.stepmoney.mvp.presenter.FeaturePresenter;
import com.dormelin.stepmoney.mvp.presenter.IAdProviderPresenter;
import com.dormelin.stepmoney.mvp.presenter.StepPresenter;
import com.dormelin.stepmoney.mvp.presenter.VideoPresenter;
import com.dormelin.stepmoney.mvp.view.activity.LoginActivity;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;
import com.dormelin.stepmoney.notification.StepNotifier;
import com.dormelin.stepmoney.widget.BreatheTextView;
import com.dormelin.stepmoney.widget.BubbleView;
import com.dormelin.stepmoney.widget.DashboardView;
import com.dormelin.stepmoney.widget.DrawEntranceView;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalkPageFragment extends BaseMvpFragment implements View.OnClickListener, AbsInAppAdDialog.OnAdDialogListener, IAdProviderContract.Callback, BubbleContract.Callback, RewardContract.Callback {
    private FrameLayout mAdLayout;
    private SwipeRefreshLayout mRefreshLayout;
    private RelativeLayout mTargetLayout;//目标设置布局
    private TextView mStepCountText;//运动步数
    private TextView mTargetStepText;//目标步数
    private RelativeLayout mCashLayout;//目标步数布局
    private RelativeLayout mCoinLayout;//现金入口
    private RelativeLayout mBubbleContainer;//金币入口
    private BubbleView mBubbleView;//总气泡容器
    private TextView mCoinText;//金币数
    private TextView mMoneyText;//现金数
    private TextView mBonusTitleText;//步数奖励
    private BreatheTextView mActionButton;//继续努力和领取奖励按钮
    private TextView mEmptyTitle;
    private ImageView mEmptyIcon;
    private ImageView mEntranceIcon;
    private CardView mCardView;
    private DashboardView mDashboard;
    private FrameLayout mAdContainer;
    private TextView mUnitText;//单位
    private TextView mDistanceText;//距离
    private TextView mCalorieText;
    private RippleTextView mRippleButton;//tips
    private MotionLayout mMotionLayout;//推广控件
    private LottieAnimationView mLottieView;//入口动画
    private DrawEntranceView mDrawEntrance;//热点区域
    private FrameLayout mPlayFrame;
    private ImageView mPlayIcon;
    private TextView mHintText;
    private TextView mHoursText;//小时
    private TextView mMinutesText;//分钟
    private TextView mStepBonusText;
    private TextView mRewardText;//奖励描述
    private TextView mBonusText;
    private NestedScrollView mScrollView;//滚动控件

    /**
     * Today's count as shown. Each processed sensor reading recomputes it from the baselines
     * below, dateChanged resets it to 0, and addStepEvent raises it by 1000.
     */
    private int mCurrentSteps = 0;
    private int mTargetSteps;//目标
    /**
     * Last count handed to the presenter. Together with mLastStepSent it lets the listener skip a
     * same-day reading that did not change the count.
     */
    private int mLastSteps = 0;//记录上次步数
    /**
     * Raw sensor total taken as today's zero point. On a new day it is set from the reading and
     * saved, and on later readings it is read back from the presenter.
     */
    private int mSensorSteps = 0;//记录最新开始时候传感器步数

    /**
     * Next reward threshold taken from the dashboard's step tips. It starts at 1 until the first
     * tips are read.
     */
    private int mCurrentRewardStep = 1;//下一个步数奖励
    /**
     * Loaded from mStepPresenter.isTargetDone() in initView. While true, a tap on the target does
     * not claim a reward and the target animation does not start.
     */
    private boolean isTargetPending = false;
    /**
     * Set by the presenter through setRewardLocked. It blocks the target reward and the target
     * animation in the same places as isTargetPending.
     */
    private boolean isRewardLocked = false;
    /**
     * Step backup from the server, applied in resolveStepBaseline. A value of -1 means no backup
     * is in use, and reLoadData then requests one.
     */
    private int mSavedBaseline = -1;
    /**
     * Count that was on screen when a backup was applied. Readings subtract it and add
     * mSavedBaseline, so steps taken after the backup stack on top of it. A value of -1 means
     * none.
     */
    private int mPendingBaseline = -1;
    /**
     * Steps carried across a sensor restart. After a restart the raw reading is added to this
     * value, so it must hold the count from before the restart.
     */
    private int mBaseStep;
    /**
     * Becomes true once a restart or a zero reading has been handled today. While it is true,
     * same-day readings use the restart formula instead of the difference from the zero point.
     * dateChanged clears it.
     */
    private boolean baselineSet;

    private Disposable mDisposable;

    private StepPresenter mStepPresenter;
    private FeaturePresenter mUserPresenter;
    private ConfigPresenter mRewardPresenter;
    private VideoPresenter mVideoPresenter;
    private IAdProviderPresenter mBottomAdPresenter;

    /**
     * mLastDate is the saved day string and mTodayDate is the current one from getToday. Only
     * their equality is used.
     */
    private String mLastDate;
    private String mTodayDate;
    private AdLoader mBottomAdLoader;
    /**
     * Becomes true after a reading has gone through the whole update. Until then the
     * unchanged-count shortcut in the listener cannot skip a reading.
     */
    private boolean mLastStepSent = false;

    /**
     * Whole hours and leftover minutes, written by showWalkTime.
     */
    private int mHours;
    private int mMinutes;

    private int mMaxRetry = 5;
    private int mRetryInterval = 5;
    private int mRetryCount = 0;

    private NewRewardFragment mNewRewardFragment;

    private boolean isAdLoaded = false;

    /**
     * A single dialog shared by every showAdDialog variant. The first call builds it with this
     * fragment as listener, and later calls only restyle it through applyTo.
     */
    private AbsInAppAdDialog mAdDialog;

    int mPendingOffset = 0;

    /**
     * Step already rewarded, as the presenter reports it. The button logic compares it with
     * mCurrentRewardStep and mCurrentSteps.
     */
    private int currentRewardStep;

    private ObjectAnimator mObjectAnimator;

    /**
     * Timer behind the two-second tip in showThenFade. onDestroyView cancels it so it cannot fire
     * after the view is gone.
     */
    private CountDownTimer mCountDownTimer;

    private CountDownTimer mAnimTimer;

    /**
     * First bubble of the last non-empty list handed to showBubbles.
     */
    private BubbleInfoBean mFirstBubble;

    //入口类型
    private String mType;

    /**
     * Set by addStepEvent after the 1000-step gift has been applied.
     */
    private boolean hasAddedStep = false;

    /**
     * Starts true so the first reading can become the zero point. markBaselineDone clears it after
     * that reading, and initData and dateChanged set it again when the day changes.
     */
    private boolean isNewDay = true;

    /**
     * Tip and button texts taken from the step tips. mButtonMessage fills the ripple tip when the
     * button is in state 2, and resetRewardButton sends mTipMessage to the notification.
     */
    private String mTipMessage;
    private String mButtonMessage;

    private GetNewRewardRequest mRequest;

    /**
     * Last bubble request that was built. addStepEvent reuses it, so a sensor reading, refreshData
     * or reLoadData must have built it before a gift event arrives.
     */
    private StepBubbleRequest mStepBubbleRequest;

    /**
     * False for the first bubble query after initStepData and true afterwards. The listener passes
     * it to queryBubbles.
     */
    private boolean isRequestSend = false;
    private SimpleDateFormat mFormat;

    /**
     * Measured height of the action button, recorded in initButtonHeight.
     */
    private int mButtonHeight;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static WalkPageFragment newInstance() {
        Bundle args = new Bundle();
        WalkPageFragment fragment = new WalkPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initData fetches the manager and the sensor, initStepData builds the listener, and
     * onDestroyView unregisters it.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorEventListener;

    /**
     * Registers with EventBus only if not already registered, because EventBus throws when the
     * same subscriber registers twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds each presenter and adds it to the list the base class supplies. The fields keep
     * direct references so this class can call them. The bottom ad presenter takes the bottom ad
     * id from AppConfig.
     */
    @Override
    protected void initPresenters(List list) {
        mStepPresenter = new StepPresenter(getActivity());
        mUserPresenter = new FeaturePresenter(getActivity());
        mRewardPresenter = new ConfigPresenter(getActivity());
        mVideoPresenter = new VideoPresenter(getActivity());
        list.add(mStepPresenter);
        list.add(mUserPresenter);
        list.add(mRewardPresenter);
        list.add(mVideoPresenter);
        mBottomAdPresenter = new IAdProviderPresenter(getActivity(), AppConfig.getInstance().getAdConfig().getBottomAdId(), 65536, "walkbottomad", null, null);
        list.add(mBottomAdPresenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cb;
    }

    /**
     * Restores baseline state from AppPrefs, builds the step listener and registers it. Both
     * baselines are loaded before the listener exists, so the first reading already applies any
     * backup saved earlier today.
     */
    @Override
    protected void initStepData(View root) {

        mPendingBaseline = AppPrefs.getPendingBaseline();
        mSavedBaseline = AppPrefs.getSavedBaseline();

        // The target comes from the cached user info. A target of 0 means none has been set, and
        // refreshTargetView then shows the empty layout.
        mTargetSteps = UserManager.getInstance().getUserInfo().getTargetStepNumber();
        mBaseStep = AppPrefs.getBaseStep();
        // A base of 0 counts as unset, so the last saved count is used instead. For example, 3200
        // saved before a restart becomes the base, and a restart reading of 50 with no backup then
        // gives 3250.
        if(mBaseStep == 0){
            //如果基线为0
            mBaseStep = mStepPresenter.getLastSavedSteps();
            AppPrefs.setBaseStep(mBaseStep);
        }
        baselineSet = AppPrefs.isBaselineSet();
        // The first bubble query issued by the new listener will be flagged as not yet sent.
        isRequestSend = false;

        // Handles each sensor reading. It computes mCurrentSteps, saves it through the presenter,
        // redraws the dashboard and button, uploads the count and queries bubbles.
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {

                //传感器从设备重新启动开始计数，负值不处理
                if ((int) sensorEvent.values[0] >= 0) {
                    //判断是否为新的一天
                    if (isNewDay) {//如果是新的一天，则判断是否有保存的基线步数，如果有则从基线步数开始累加
                        // New day: the current reading becomes the zero point. With a pending
                        // backup the count starts from the saved backup, otherwise from 0.
                        // markBaselineDone then clears isNewDay so later readings take the
                        // same-day path. This branch skips the offset and the unchanged-count
                        // check.
                        if(mPendingBaseline != -1){
                            //新的一天也可能有基线步数
                            mCurrentSteps = mSavedBaseline;
                            mSensorSteps = (int) sensorEvent.values[0];
                            mStepPresenter.saveSensorSteps(mSensorSteps);
                            markBaselineDone(sensorEvent);
                            // Clears the added-steps flag that onStepsAdded sets.
                            AppPrefs.setStepAdded(false);
                        }else {
                            mCurrentSteps = 0;
                            mSensorSteps = (int) sensorEvent.values[0];
                            mStepPresenter.saveSensorSteps(mSensorSteps);
                            markBaselineDone(sensorEvent);
                            AppPrefs.setStepAdded(false);
                        }
                    } else {
                        // Same day with a nonzero reading: the count is measured against the
                        // stored zero point.
                        if ((int) sensorEvent.values[0] != 0) {//如果当前传感器步数不为0

                            // The zero point is read back from the presenter, so it survives a
                            // recreated fragment.
                            mSensorSteps = mStepPresenter.getSensorSteps();//获取上一次记录传感器步数

                            // A reading at or above the zero point, with no restart handled yet,
                            // means the sensor has kept counting. For example, zero point 10000
                            // and reading 12500 give 2500. With a backup of 6000 applied at a
                            // count of 1500, the result is 12500 - 1500 + 6000 - 10000 = 7000.
                            if ((int) sensorEvent.values[0] >= mSensorSteps && !baselineSet) {//如果当前传感器步数大于已经记录的传感器步数
                                /*
                                    保证了当前传感器步数大于已经记录的传感器步数，即未重启过手机。
                                    因为只要重启手机，传感器步数就会清零。
                                 */
                                if (mPendingBaseline != -1 && mSavedBaseline != -1) {
                                    //可能出现，今天已经记录传感器步数，并且保存过基线步数
                                    //那么步数为 (当前步数 - 原始基线（保存步数的时候减去的保存之前的步数）+ 保存基线) - 结束步数
                                    mCurrentSteps = (int) sensorEvent.values[0] - mPendingBaseline + mSavedBaseline - mSensorSteps;
                                } else {
                                    //传感器步数 - 传感器已经记录的步数 = 当前步数
                                    mCurrentSteps = (int) sensorEvent.values[0] - mSensorSteps;
                                }

                            } else {
                                /*
                                    当前传感器步数小于记录的传感器步数，即重启了手机
                                    当前步数 = 现在传感器步数 + 中断的步数
                                 */
                                baselineSet = true;
                                // A reading below the zero point is treated as a sensor restart.
                                // The flag is persisted so a recreated fragment also stays on this
                                // branch for the rest of the day.
                                AppPrefs.setBaselineSet(true);
                                // Restart with a backup: reading 400, pending 1500 and saved 6000
                                // give 400 - 1500 + 6000 = 4900.
                                if (mPendingBaseline != -1 && mSavedBaseline != -1) {
                                    mCurrentSteps = (int) sensorEvent.values[0] - mPendingBaseline + mSavedBaseline;
                                } else {
                                    // Restart without a backup: the raw reading is added to the
                                    // carried base, so a reading of 400 with a base of 3200 gives
                                    // 3600.
                                    mCurrentSteps = (int) sensorEvent.values[0] + mBaseStep;
                                }
                                AppPrefs.setStepAdded(false);
                            }

                        } else {//如果当前传感器步数为0,即刚开机

                            // A reading of exactly 0 is treated as a fresh start. The zero point
                            // drops to 0, and the last saved count becomes both the shown count
                            // and the base that later readings add to.
                            mSensorSteps = 0;
                            mBaseStep = mStepPresenter.getLastSavedSteps();
                            AppPrefs.setBaseStep(mBaseStep);
                            mCurrentSteps = mBaseStep;
                            AppPrefs.setStepAdded(false);
                            baselineSet = true;
                            AppPrefs.setBaselineSet(true);

                        }

                        // A positive offset stored in AppPrefs is added to every same-day count.
                        // An offset of 0 or below is ignored.
                        if (AppPrefs.hasOffsetSteps()) {

                            //若有待抵消步数，且抵消步数大于0
                            if (AppPrefs.getOffsetSteps() > 0) {
                                mCurrentSteps = mCurrentSteps + AppPrefs.getOffsetSteps();
                            }
                        }

                        // Stops here when the count has not moved since the last fully processed
                        // reading, so unchanged readings do not repeat the upload and bubble
                        // query.
                        if (mLastSteps == mCurrentSteps && mLastStepSent) {
                            return;
                        }


                        // Saved so a later restart or zero reading can resume from this count.
                        mLastSteps = mCurrentSteps;
                        mStepPresenter.saveLastSteps(mLastSteps);
                    }


                    // The new-day and same-day paths join here and share the presenter update, the
                    // dashboard redraw, the reward step, the upload and the bubble query.
                    mStepPresenter.updateCurrentSteps(mCurrentSteps);

                    LogUtils.i("currentStep", "当前步数：" + mCurrentSteps);

                    onStepUpdated(mCurrentSteps);

                    // A rewarded step of -1 means reward info has not been fetched yet. A
                    // logged-in user queries it instead of redrawing the button; otherwise the
                    // button is redrawn from current data.
                    if (mStepPresenter.getRewardedStep() == -1 && LoginChecker.isLoggedIn()) {

                        mRequest = new GetNewRewardRequest();
                        mRequest.setAppname("bubuxq");
                        mRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                        mStepPresenter.queryStepInfo(mRequest);

                    } else {

                        updateRewardButton();
                    }
                    // Every processed reading uploads the count.
                    StepBubbleRequest request = new StepBubbleRequest();
                    request.setStepNum(mCurrentSteps);
                    request.setAppname("bubuxq");
                    request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                    mStepPresenter.uploadSteps(request);
                    // A second request is kept in mStepBubbleRequest so addStepEvent can query
                    // again with the same user and count.
                    mStepBubbleRequest = new StepBubbleRequest();
                    mStepBubbleRequest.setAppname("bubuxq");
                    mStepBubbleRequest.setStepNum(mCurrentSteps);
                    // The bubble query runs only when user info exists. The first query after
                    // initStepData goes out with the flag false, and later ones with true.
                    if (UserManager.getInstance().getUserInfo() != null) {
                        mStepBubbleRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                        mStepPresenter.queryBubbles(mStepBubbleRequest, isRequestSend);
                        isRequestSend = true;
                    }

                    mLastStepSent = true;

                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        registerStep();

    }

    /**
     * Pushes the current count and a message to the step notification. Each reward-button redraw
     * ends here.
     */
    private void showStepNotification(String message) {//显示通知栏
        StepCountNotityBean stepCountNotityBean = new StepCountNotityBean();
        stepCountNotityBean.setMessage(message);
        stepCountNotityBean.setOnOff(true);
        stepCountNotityBean.setStepCount(mCurrentSteps);
        StepNotifier.getInstance().notifyStep(stepCountNotityBean);
    }

    @Override
    protected void initView(View view) {
        // onDestroyView unregisters, so a view built again without onCreate registers here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mDashboard = view.findViewById(R.id.d0);
        mCardView = view.findViewById(R.id.c4);
        mEntranceIcon = view.findViewById(R.id.fl);
        mEmptyTitle = view.findViewById(R.id.si);
        mEmptyIcon = view.findViewById(R.id.hp);
        mRefreshLayout = view.findViewById(R.id.oj);

        mTargetLayout = view.findViewById(R.id.m_);
        //默认不显示，设置过目标步数显示
        mStepCountText = view.findViewById(R.id.sj);
        mDistanceText = view.findViewById(R.id.s8);
        mCalorieText = view.findViewById(R.id.t9);
        mUnitText = view.findViewById(R.id.s6);
        mHoursText = view.findViewById(R.id.tu);
        mMinutesText = view.findViewById(R.id.tw);
        FontUtils.setNumberFont(mStepCountText, mHoursText, mMinutesText, mDistanceText);//修改字体

        mTargetStepText = view.findViewById(R.id.j9);
        FontUtils.setNumberFont(mTargetStepText);
        mCashLayout = view.findViewById(R.id.ma);
        mBubbleView = view.findViewById(R.id.c0);
        mCoinText = view.findViewById(R.id.ty);
        FontUtils.setNumberFont(mCoinText);
        mMoneyText = view.findViewById(R.id.tx);
        FontUtils.setNumberFont(mMoneyText);
        mBonusTitleText = view.findViewById(R.id.re);
        mActionButton = view.findViewById(R.id.bx);
        // Tag 0 (login) stays until updateRewardButton or resetRewardButton picks a state.
        // onViewClicked casts this tag to int, so it must always hold an Integer.
        mActionButton.setTag(R.string.af, 0);

        mEntranceIcon.setOnClickListener(this);

        mCoinLayout = view.findViewById(R.id.l0);
        mCoinLayout.setOnClickListener(this);

        mBubbleContainer = view.findViewById(R.id.ln);
        mBubbleContainer.setOnClickListener(this);

        mCashLayout.setOnClickListener(this);
        mAdContainer = view.findViewById(R.id.kh);
        mAdLayout = view.findViewById(R.id.e2);
        mRippleButton = view.findViewById(R.id.od);

        mMotionLayout = view.findViewById(R.id.ms);
        mMotionLayout.setOnClickListener(this);
        mLottieView = view.findViewById(R.id.hy);
        mDrawEntrance = view.findViewById(R.id.kz);
        mPlayFrame = view.findViewById(R.id.i6);
        mPlayIcon = view.findViewById(R.id.fx);
        mHintText = view.findViewById(R.id.qf);
        mStepBonusText = view.findViewById(R.id.r4);
        mRewardText = view.findViewById(R.id.r6);
        mBonusText = view.findViewById(R.id.r5);
        mScrollView = view.findViewById(android.support.design.R.id.scrollView);

        FontUtils.setNumberFont(mRewardText);

        // The listener must be attached before the first layout pass so it can place the entrance
        // under the button.
        initButtonHeight();

        // The hide flag is one-shot: the entrance is hidden for this view and the flag is reset,
        // so the next view built shows it again.
        if(AppPrefs.shouldHideEntrance()){
            mMotionLayout.setVisibility(View.GONE);
            AppPrefs.resetHideEntrance();
        }else{
            mMotionLayout.setVisibility(View.VISIBLE);

        }
        // Installs the slide, animation and scroll listeners before initEntrance starts the
        // entrance in onResume.
        initEntranceView();

        mRefreshLayout.setColorSchemeColors(AppContext.get().getResources().getColor(R.color.b0));
        initAdView();
        // Loaded before refreshTargetView so the target checks that follow see the saved state.
        isTargetPending = mStepPresenter.isTargetDone();

        refreshTargetView();

        // Pull to refresh redraws from current data and stops the spinner at once. It does not
        // wait for the requests refreshData starts.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                mRefreshLayout.setRefreshing(false);
            }
        });
        // Shows the new reward dialog or posts showNewGuideEvent, depending on the user's grade.
        initSwipeRefreshView();

    }

    /**
     * Wires the promoted entrance. Slide gestures expand or collapse the MotionLayout, and a tap
     * opens the recommended play or the login page. The end or repeat of the Lottie animation
     * collapses the entrance, and scrolling toggles it.
     */
    private void initEntranceView() {

        mDrawEntrance.setOnSlideListener(new DrawEntranceView.OnSlideListener() {
            @Override
            public void onExpand() {

                mMotionLayout.transitionToEnd();
                // Each expand installs a fresh transition listener that replaces the previous one.
                // The animation pauses while the layout moves and loops again once the transition
                // completes.
                mMotionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
                    @Override
                    public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                        if (mLottieView != null) {
                            mLottieView.pauseAnimation();
                        }
                    }

                    @Override
                    public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

                    }

                    @Override
                    public void onTransitionCompleted(MotionLayout motionLayout, int i) {

                        if (mLottieView != null) {
                            mLottieView.playAnimation();
                            mLottieView.loop(true);
                        }

                    }

                    @Override
                    public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

                    }
                });
            }

            @Override
            public void onCollapse() {
                mMotionLayout.transitionToStart();
                // Collapsing uses the same pause-then-loop listener as expanding, so the animation
                // keeps playing in the collapsed state too.
                mMotionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
                    @Override
                    public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                        if (mLottieView != null) {
                            mLottieView.pauseAnimation();
                        }
                    }

                    @Override
                    public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

                    }

                    @Override
                    public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                        if (mLottieView != null) {
                            mLottieView.playAnimation();
                            mLottieView.loop(true);
                        }

                    }

                    @Override
                    public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

                    }
                });

            }

            @Override
            public void onEntranceClick() {

                // A tap without login opens the login page and tracks the prompt instead of
                // running the play action.
                if (mUserPresenter.needLogin()) {
                    LoginActivity.start(getActivity());
                    Analytics.track("userLoginShow", new String[]{"pageEnter", "walkTabPage"});
                } else {
                    //点击进入页面之后需要做的操作
                    playEvent();
                    Analytics.track("homePlayIconClick", new String[]{"recommendPlay", mType, "recommendPlay", mType});
                }

            }
        });


        // Each end or repeat of the Lottie animation collapses the entrance, so a looping
        // animation pulls it back once per cycle.
        mLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMotionLayout.transitionToStart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mMotionLayout.transitionToStart();
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Scrolling down by more than 10 dp in one callback collapses the entrance,
                // scrolling up by more than 10 dp expands it, and smaller moves do nothing.
                if (scrollY - oldScrollY > DensityUtils.dp2px(getActivity(), 10F)) {
                    mMotionLayout.transitionToStart();
                } else if (scrollY - oldScrollY < DensityUtils.dp2px(getActivity(), -10F)) {
                    mMotionLayout.transitionToEnd();
                }
            }
        });

        trackPage("walkTabPage");
    }





    /**
     * Runs after the first layout pass. The entrance's top margin is set to the button's bottom
     * edge on screen minus 15 dp, so it overlaps the button slightly. For example, a button top at
     * 900 px with a height of 120 px gives y = 1020, and the margin becomes 1020 minus 15 dp in
     * pixels.
     */
    private void initButtonHeight() {
        mActionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mActionButton.getLocationOnScreen(location);
                mButtonHeight = mActionButton.getMeasuredHeight();
                int y = location[1] + mButtonHeight;
                if(mMotionLayout != null){
                   ( (RelativeLayout.LayoutParams)mMotionLayout.getLayoutParams()).topMargin = y - DensityUtils.dp2px(15F);
                }
                // Removes itself so later layout passes do not move the entrance again.
                mActionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    /**
     * Maps the recommended item type to an action. Play types post a PlayEvent, the two task types
     * post a StepTaskEvent and switch to the money tab, and any other type does nothing. A String
     * switch throws on null, so initEntrance must have set mType first.
     */
    private void playEvent(){
        switch (mType){
            case "play_wheel":
                EventBus.getDefault().post(new PlayEvent(1));
                break;
            case "play_quiz":
                EventBus.getDefault().post(new PlayEvent(2));
                // The quiz path also flags the quiz guide to show.
                PlayGuideStrategyBeanManager.getInstance().showQuizGuide = true;
                break;
            case "play_card":
                EventBus.getDefault().post(new PlayEvent(3));
                break;
            case "task_id17":
                EventBus.getDefault().post(new StepTaskEvent(1));
                // The tab switch runs 500 ms after the event is posted. It casts the host to
                // MainActivity, so this path needs that activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).selectMoneyTab();
                    }
                }, 500);

                break;
            case "task_id18":
                EventBus.getDefault().post(new StepTaskEvent(2));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).selectMoneyTab();
                    }
                }, 500);

                break;
            case "zhuanzhuan_tab":
                EventBus.getDefault().post(new PlayEvent(6));
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when the new reward feature is enabled in AppPrefs, and leaves a dialog that is
     * already visible alone. A logged-in user with grade id 1 gets the non-cancelable new reward
     * dialog with this fragment as target. Every other case posts showNewGuideEvent instead.
     */
    private void initSwipeRefreshView() {

        if (!AppPrefs.isNewRewardEnabled()) {
            return;
        }

        if (mNewRewardFragment != null && mNewRewardFragment.isVisible()) {
            return;
        }

        //根据接口获取用户等级信息
        UserInfo userInfo = mUserPresenter.getUserInfo();
        if (UserManager.getInstance().isLoggedIn() && userInfo != null) {

            if (userInfo.getGradeId() == 1) {
                mNewRewardFragment = new NewRewardFragment();
                mNewRewardFragment.setCancelable(false);
                mNewRewardFragment.setTargetFragment(this, 0);
                FragmentManager fragmentManager = getFragmentManager();
                mNewRewardFragment.show(fragmentManager, "newReward");
                // VdsAgent is told about the shown dialog for tracking.
                VdsAgent.showDialogFragment(mNewRewardFragment, fragmentManager, "newReward");
            } else {
                EventBus.getDefault().post(new showNewGuideEvent());
            }
        } else {
            EventBus.getDefault().post(new showNewGuideEvent());
        }
    }


    /**
     * Shows the saved coin total and its money value, which MoneyUtils.coinToMoney converts.
     */
    private void initAdView() {

        int coin = mStepPresenter.getCoin();
        mCoinText.setText(String.valueOf(coin));
        double money = MoneyUtils.coinToMoney(coin);
        mMoneyText.setText("\u00A5 " + money);
    }

    /**
     * Decides whether today is a new day, fetches the step sensor and starts the bottom ad and
     * recommendation loads.
     */
    @Override
    public void initData() {

        //取最后的日期
        getToday();
        // The presenter returns the day string saved last time. null means nothing was saved,
        // which counts as a new day.
        mLastDate = mStepPresenter.getLastDate();

        //判断当前日期是否等于最后的日期
        if (mLastDate != null) {
            if (!mLastDate.equals(mTodayDate)) {
                //记录当前日期
                mLastDate = mTodayDate;
                mStepPresenter.saveLastDate(mLastDate);

                // A new day clears the pending backup, the restart flag, the restart base and the
                // last saved count. initStepData reads these values next, so the first reading
                // starts the new day clean.
                isNewDay = true;

                // A new day clears the pending baseline and, as dateChanged does, the reboot
                // base and the last steps it is seeded from, which initStepData reads next. The
                // saved baseline is left as it was.
                mPendingBaseline = -1;
                AppPrefs.setPendingBaseline(mPendingBaseline);
                AppPrefs.setBaselineSet(false);
                AppPrefs.setBaseStep(0);
                mStepPresenter.saveLastSteps(0);
            } else {
                isNewDay = false;
            }
        } else {
            // Nothing saved yet: today is recorded and treated as a new day.
            mLastDate = mTodayDate;
            mStepPresenter.saveLastDate(mLastDate);
            isNewDay = true;
        }

        // The sensor is fetched here. registerStep does nothing useful until this has run, and it
        // shows a toast if the device has no step counter.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE); //获取传感器管理服务
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER); //获取计步传感器
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The ad is requested at the screen width in dp minus 32.
        mBottomAdPresenter.loadAd(this.getActivity(), DensityUtils.getScreenWidthDp() - 32);
        PlayEntranceManager.getInstance().loadRecommend();
    }

    /**
     * Lets the ad dialog know the host resumed and fetches reward info when none is known. It then
     * restarts the entrance with the 2-second delay and the bubble float.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mAdDialog != null){
            mAdDialog.onHostResume();
        }


        if (mStepPresenter.getRewardedStep() == -1 && LoginChecker.isLoggedIn()) {
            GetNewRewardRequest request = new GetNewRewardRequest();
            request.setAppname("bubuxq");
            request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
            mStepPresenter.queryStepInfo(request);
        }
        initEntrance(true);
        if (mBubbleView != null) {
            mBubbleView.startFloat(1000);
        }
    }

    /**
     * Stops the entrance animation and the bubble float before the base class pauses.
     */
    @Override
    public void onPause() {
        pauseEntrance();
        if (mBubbleView != null) {
            mBubbleView.stopFloat();
        }


        super.onPause();
    }

    /**
     * A running Lottie animation jumps to its last frame and pauses with looping off. The
     * transition listener is dropped before the collapse, so no listener from inAnimation restarts
     * the animation when the transition completes.
     */
    private void pauseEntrance() {
        if (mLottieView != null && mLottieView.isAnimating()) {//如果正在播放动画，暂停

            mLottieView.loop(false);
            mLottieView.setProgress(1f);
            mLottieView.pauseAnimation();
        }
        if (mMotionLayout != null) {
            mMotionLayout.setTransitionListener(null);
            mMotionLayout.transitionToStart();
        }
    }


    /**
     * Formats today at day precision with a trailing space. Only equality with the saved string is
     * used, so this pattern must match the one used when the date was saved.
     */
    public void getToday() {
        Date date = new Date(System.currentTimeMillis());
        mTodayDate = new SimpleDateFormat("yyyy年MM月dd日 ").format(date);
    }

    /* 注册计步传感器*/
    public void registerStep() {
        //注册传感器，第一个参数为SensorEventListener监听器，第二个参数为Sensor对象，第三个参数为采样频率
        if (sensor != null) {//可以得到传感器实例,确定此设备上是否有指定类型的传感器

            // Registers only when the sensor exists and the package manager also reports the
            // step-counter feature. SENSOR_DELAY_FASTEST asks for the quickest delivery rate.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } else {
            // No step sensor: the user gets a toast and no listener is registered.
            ToastUtil.show(R.string.am);
        }
    }

    /**
     * Picks the button state from the dashboard tips. A user who must log in gets tag 0. A count
     * at or above both the next threshold and the rewarded step, with the threshold at or above
     * the rewarded step, gets tag 1. Everything else gets tag 2. For example, threshold 3000,
     * rewarded step 2000 and count 3100 give claim, while a count of 2900 gives keep going.
     */
    @Override
    public void updateRewardButton() {
        WalkStepTipsBean walkStepTipsBean = mDashboard.getStepTips(mRewardPresenter.getRewardConfig(), mStepPresenter.getRewardedStep(), mCurrentSteps);
        mCurrentRewardStep = walkStepTipsBean.getRewardStep();
        mTipMessage = walkStepTipsBean.getMessage();
        mButtonMessage = walkStepTipsBean.getButtonMsg();
        currentRewardStep = mStepPresenter.getRewardedStep();
        String stepRewardTip = "";
        if (mUserPresenter.needLogin()) {
            startButtonBreathe();
            mActionButton.setText("请登录");
            stepRewardTip = "亲爱的用户，快去登录参加活动吧！";
            mActionButton.setEnabled(true);
            mActionButton.setTag(R.string.af, 0);
            mActionButton.setBackgroundResource(R.drawable.ho);
        } else if (mCurrentSteps >= mCurrentRewardStep && mCurrentSteps >= currentRewardStep && mCurrentRewardStep >= currentRewardStep) {
            //当前步数大于当前奖励步数和现有步数大于服务器返回的步数奖励
            mActionButton.setText("领取奖励");

            startButtonBreathe();

            mActionButton.setEnabled(true);
            mActionButton.setBackgroundResource(R.drawable.ho);

            // Past the last reward step, the notification keeps the tips message and mTipMessage
            // switches to the all-claimed text.
            if (mCurrentSteps >= walkStepTipsBean.getMaxRewardStep()) {
                stepRewardTip = walkStepTipsBean.getMessage();
                mTipMessage = "步数奖励已领完，试试其他玩法吧";
            } else {
                stepRewardTip = "已达成" + walkStepTipsBean.getLastStep() + "步，快去领金币吧！";
            }

            mActionButton.setTag(R.string.af, 1);
            Analytics.track("walkPlayShow", new String[]{"walkPlay", "stepReach"});
        } else {
            //当前步数小于当前奖励步数或现有步数大于服务器返回的步数奖励，按钮显示继续
            mActionButton.setText("继续努力");

            stopButtonBreathe();

            mActionButton.setBackgroundResource(R.drawable.hn);
            mActionButton.setTag(R.string.af, 2);

            // When the rewarded step already reaches the maximum, the button reads as done for
            // today but keeps tag 2, so a tap shows the ripple tip.
            if (currentRewardStep >= walkStepTipsBean.getMaxRewardStep()) {
                stepRewardTip = "步数奖励已领完，试试其他玩法吧";
                mActionButton.setText("今日已达标");
            } else {
                stepRewardTip = walkStepTipsBean.getMessage();
            }
        }
        this.showStepNotification(stepRewardTip);
    }

    /**
     * Makes the same decision as updateRewardButton, but both comparisons with the count add 1000.
     * addStepEvent calls it before raising mCurrentSteps itself. For example, count 2100,
     * threshold 3000 and rewarded step 2000 give 3100 >= 3000, so the button offers the claim.
     */
    private void refreshRewardView() {

        WalkStepTipsBean walkStepTipsBean = mDashboard.getStepTips(mRewardPresenter.getRewardConfig(), mStepPresenter.getRewardedStep(), mCurrentSteps);
        mCurrentRewardStep = walkStepTipsBean.getRewardStep();
        mTipMessage = walkStepTipsBean.getMessage();
        mButtonMessage = walkStepTipsBean.getButtonMsg();
        currentRewardStep = mStepPresenter.getRewardedStep();
        String stepRewardTip = "";
        if (mUserPresenter.needLogin()) {
            startButtonBreathe();
            mActionButton.setText("请登录");
            mActionButton.setEnabled(true);
            stepRewardTip = "亲爱的用户，快去登录参加活动吧！";
            mActionButton.setBackgroundResource(R.drawable.ho);
            mActionButton.setTag(R.string.af, 0);
        } else if (mCurrentSteps + 1000 >= mCurrentRewardStep && mCurrentSteps + 1000 >= currentRewardStep && mCurrentRewardStep >= currentRewardStep) {
            //加上赠送的1000步后，当前步数大于当前奖励步数和服务器返回的步数奖励
            mActionButton.setText("领取奖励");
            startButtonBreathe();
            mActionButton.setEnabled(true);
            mActionButton.setBackgroundResource(R.drawable.ho);
            mActionButton.setTag(R.string.af, 1);
            if (mCurrentSteps >= walkStepTipsBean.getMaxRewardStep()) {
                stepRewardTip = walkStepTipsBean.getMessage();
                mTipMessage = "步数奖励已领完，试试其他玩法吧";

            } else {
                stepRewardTip = "已达成" + walkStepTipsBean.getLastStep() + "步，快去领金币吧！";
            }
            Analytics.track("walkPlayShow", new String[]{"walkPlay", "stepReach"});
        } else {
            //当前步数小于当前奖励步数或现有步数大于服务器返回的步数奖励，按钮显示继续
            mActionButton.setText("继续努力");
            stopButtonBreathe();
            mActionButton.setBackgroundResource(R.drawable.hn);
            mActionButton.setTag(R.string.af, 2);
            if (currentRewardStep >= walkStepTipsBean.getMaxRewardStep()) {
                stepRewardTip = "步数奖励已领完，试试其他玩法吧";
                mActionButton.setText("今日已达标");
            } else {
                stepRewardTip = walkStepTipsBean.getMessage();
            }
        }
        this.showStepNotification(stepRewardTip);
    }

    /**
     * The dashboard shows the count plus the added value while mCurrentSteps stays unchanged. The
     * flag and the amount are stored in AppPrefs.
     */
    @Override
    public void onStepsAdded(int stepValue) {
        mDashboard.setStep(mCurrentSteps + stepValue);
        AppPrefs.setStepAdded(true);
        AppPrefs.setAddedSteps(stepValue);
    }

    /**
     * A nonzero target shows the target layout with the target and the current count; a target of
     * 0 shows the empty title and icon instead.
     */
    public void refreshTargetView() {//设置目标

        if (mTargetSteps != 0) {
            mTargetLayout.setVisibility(View.VISIBLE);
            mEmptyTitle.setVisibility(View.GONE);
            mEmptyIcon.setVisibility(View.GONE);
            mTargetStepText.setText(String.valueOf(mTargetSteps));
            mStepCountText.setText(String.valueOf(mCurrentSteps));
        } else {//如果目标步数为0，表明未设置，显示默认布局
            mTargetLayout.setVisibility(View.GONE);
            mEmptyTitle.setVisibility(View.VISIBLE);
            mEmptyIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gives the list to the bubble view, then tracks a show event for each bubble in order until
     * the first one marked isDraw. Types 10 to 12, 13 and 99 map to separate events, and other
     * types are not tracked.
     */
    @Override
    public void showBubbles(List<BubbleInfoBean> infoBeanList) {
        mBubbleView.setBubbles(infoBeanList);
        if (infoBeanList != null) {
            for (BubbleInfoBean bean : infoBeanList) {
                if(bean.isDraw()){
                    //遇到 isDraw 的气泡时停止统计
                    break;
                }
                switch (bean.getBubbleTypeId()) {
                    case 10:
                    case 11:
                    case 12:
                        Analytics.track("walkPlayShow", new String[]{"walkPlay", "stepBubble"});
                        break;
                    case 13:
                        Analytics.track("walkPlayShow", new String[]{"walkPlay", "stepExchange"});
                        break;
                    case 99:
                        Analytics.track("walkPlayShow", new String[]{"walkPlay", "give1000step"});
                        break;
                    default:
                        break;
                }
            }
            // A null or empty list leaves mFirstBubble as it was.
            if (!infoBeanList.isEmpty()) {
                mFirstBubble = infoBeanList.get(0);
            }
        }
    }

    @Override
    public void refreshBubbles(List<BubbleInfoBean> infoBeanList) {
        mBubbleView.updateBubbles(infoBeanList);
    }

    /**
     * Updates the coin and money text and saves the new total through the presenter.
     */
    @Override
    public void onCoinChanged(int value) {
        mCoinText.setText(String.valueOf(value));
        mMoneyText.setText("\u00A5 " + MoneyUtils.coinToMoney(value));

        mStepPresenter.saveCoin(value);
    }

    //fragment可见不可见时都会调用该方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The entrance collapses on every visibility change. When the tab becomes visible, coin
        // text and the bottom ad refresh 100 ms later, the entrance restarts after 300 ms if a
        // type is known, and bubbles float. When it is hidden, the entrance and the float stop.
        if (mMotionLayout != null) {
            mMotionLayout.transitionToStart();
        }
        if (isVisibleToUser) {//界面切换为可见，进行数据刷新，显示
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The presenter field is assigned in initPresenters, so this check covers a
                    // visibility change that arrives earlier.
                    if (mStepPresenter != null) {

                        mCoinText.setText(String.valueOf(mStepPresenter.getCoin()));
                        double money = MoneyUtils.coinToMoney(mStepPresenter.getCoin());
                        mMoneyText.setText("\u00A5 " + money);
                    }

                    if (mBottomAdPresenter != null) {
                        mBottomAdPresenter.loadAd(getActivity(), DensityUtils.getScreenWidthDp() - 32);
                    }

                }
            }, 100);
            if (mType != null) {
                initEntrance(false);
            }
            if (mBubbleView != null) {
                mBubbleView.startFloat(1000);
            }

        } else {//界面切换为不可见，关闭计时器
            pauseEntrance();
            if (mBubbleView != null) {
                mBubbleView.stopFloat();
            }

        }
    }

    /**
     * Puts the button back to login (tag 0) or keep going (tag 2) without consulting the tips, and
     * sends mTipMessage to the notification.
     */
    @Override
    public void resetRewardButton() {
        if (mUserPresenter.needLogin()) {
            startButtonBreathe();
            mActionButton.setText("请登录");
            mActionButton.setBackgroundResource(R.drawable.ho);
            mActionButton.setTag(R.string.af, 0);
        } else {
            stopButtonBreathe();
            mActionButton.setText("继续努力");
            mActionButton.setBackgroundResource(R.drawable.hn);
            mActionButton.setTag(R.string.af, 2);
        }
        this.showStepNotification(mTipMessage);
    }

    public void startButtonBreathe() {

        mActionButton.startBreathe();

    }

    public void stopButtonBreathe() {
        mActionButton.stopBreathe();
    }

    /**
     * Every tap checks login first. A logged-out user is sent to login whatever view was tapped,
     * and a logged-in tap is routed by view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (mUserPresenter.needLogin()) {
            LoginActivity.start(getActivity());
            Analytics.track("userLoginShow", new String[]{"pageEnter", "walkTabPage"});
        } else {
            switch (v.getId()) {
                case R.id.fl:
                    ToastUtil.show(R.string.bm);
                    break;
                case R.id.ln:
                    //金币

                    openCoinPage();

                    Analytics.track("coinClick", new String[]{"pageEnter", "walkTabPage"});
                    break;
                case R.id.ma:
                    //目标步数
                    mTargetSteps = mUserPresenter.getUserInfo().getTargetStepNumber();
                    // The reward is claimed only if the target layout is shown, the target is
                    // reached, and the target is neither pending, locked nor already rewarded in
                    // AppPrefs. Every other case opens the target dialog with the current target.
                    if (mTargetLayout.getVisibility() == View.VISIBLE && mCurrentSteps >= mTargetSteps && !isTargetPending && !isRewardLocked) {
                        if (!AppPrefs.isTargetRewarded()) {
                            GetStepTaskRewardRequest stepTaskRewardRequest = new GetStepTaskRewardRequest();
                            stepTaskRewardRequest.setAppname("bubuxq");
                            stepTaskRewardRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                            mTargetSteps = UserManager.getInstance().getUserInfo().getTargetStepNumber();
                            stepTaskRewardRequest.setTargetStepNum(mTargetSteps);
                            mStepPresenter.receiveTargetReward(stepTaskRewardRequest);

                            Analytics.track("walkPlayClick", new String[]{"walkPlay", "stepTarget"});
                        } else {
                            SetStepTargetFragment setStepTargetFragment = SetStepTargetFragment.newInstance(mTargetSteps);
                            FragmentManager fragmentManager = getFragmentManager();
                            setStepTargetFragment.show(fragmentManager, "SetStepTargetFragment");
                            VdsAgent.showDialogFragment(setStepTargetFragment, fragmentManager, "SetStepTargetFragment");
                        }
                    } else {
                        SetStepTargetFragment setStepTargetFragment = SetStepTargetFragment.newInstance(mTargetSteps);
                        FragmentManager fragmentManager = getFragmentManager();
                        setStepTargetFragment.show(fragmentManager, "SetStepTargetFragment");
                        VdsAgent.showDialogFragment(setStepTargetFragment, fragmentManager, "SetStepTargetFragment");
                    }
                    break;
                case R.id.l0:
                    //现金
                    openCashPage(mUserPresenter);

                    Analytics.track("cashClick", new String[]{"pageEnter", "walkTabPage"});
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a toast only while the activity exists and is not finishing.
     */
    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtil.show(msg);
    }

    /**
     * Unregisters from EventBus, unregisters the sensor listener and cancels both timers, so no
     * event or tick reaches the views after they are gone. initView registers EventBus again if
     * the view is rebuilt.
     */
    @Override//退出页面调用
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mAnimTimer != null) {
            mAnimTimer.cancel();
        }

        super.onDestroyView();
    }

    /**
     * The ad dialog and the exchange ad loader live as long as the fragment, not the view, so they
     * are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAdDialog != null){
            mAdDialog.onHostDestroy();
        }
        if (mBottomAdLoader != null) {
            mBottomAdLoader.destroy();
        }
    }

    /**
     * Handles the views bound through Butter Knife. The action button first needs a network
     * connection, then acts on its tag. Tag 1 claims the step reward for the current count, tag 2
     * shows the button message in the ripple tip for two seconds, and tag 0 opens login.
     */
    @OnClick({R.id.bx, R.id.l8})
    public void onViewClicked(View view) {
        if (view == null) return;
        switch (view.getId()) {
              case R.id.bx:

                if(!NetworkChangeReceiver.isConnected){
                    showMessage("当前无网络连接");
                    return;
                }
                //领取奖励
                if (mUserPresenter.needLogin()) {
                    LoginActivity.start(getActivity());
                    Analytics.track("userLoginShow", new String[]{"pageEnter", "walkTabPage"});
                } else {
                    if ((int) mActionButton.getTag(R.string.af) == 1) {
                        StepBubbleRequest request = new StepBubbleRequest();
                        request.setAppname("bubuxq");
                        request.setStepNum(mCurrentSteps);
                        request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                        mStepPresenter.receiveStepReward(request);
                        Analytics.track("walkPlayClick", new String[]{"walkPlay", "stepReach"});

                    } else if ((int) mActionButton.getTag(R.string.af) == 2) {
                        mRippleButton.setText(mButtonMessage);
                        showThenFade(mRippleButton, 2000);

                    } else if ((int) mActionButton.getTag(R.string.af) == 0) {
                        LoginActivity.start(getActivity());
                    }
                }
                break;
            case R.id.l8:
                // The strategy page opens through the host, which is cast to BaseMvpActivity.
                BaseMvpActivity mainActivity = (BaseMvpActivity) getActivity();
                mainActivity.showFragment(this, MakeMoneyStrategyFragment.newInstance());
                break;
            default:
                break;
        }

    }

    /**
     * Shows the view, waits the given time on a CountDownTimer, then fades alpha to 0 over 600 ms
     * and sets the view to INVISIBLE. A view that is already visible is left alone, so repeated
     * taps during a tip do not restart it.
     */
    private void showThenFade(final View view, int duration) {//两秒提示气泡

        if (view.getVisibility() == View.VISIBLE) {//已经显示，不进行任何操作
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);

        //初始化计时器
        mCountDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                //自动隐藏
                mObjectAnimator = ObjectAnimator.ofFloat(view,
                        "Alpha",
                        0f).setDuration(600L);

                // The end callback still arrives even though the listener is added after start,
                // because it fires only when the 600 ms fade finishes.
                mObjectAnimator.start();

                mObjectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                cancel();
            }
        };

        //开始计时
        mCountDownTimer.start();

    }

    @Override
    public void openCashPage(FeaturePresenter presenter) {
        super.openCashPage(presenter);
    }

    @Override
    public void openCoinPage() {
        super.openCoinPage();
    }


    /**
     * Shows the target layout with the event's target number and the current count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventChangeStepTarget event) {
        mEmptyTitle.setVisibility(View.GONE);
        mEmptyIcon.setVisibility(View.GONE);
        mTargetLayout.setVisibility(View.VISIBLE);
        mTargetStepText.setText(String.valueOf(event.getTargetNumber()));
        mStepCountText.setText(String.valueOf(mCurrentSteps));
    }

    /**
     * Asks the presenter to pay out the tapped bubble with the event's multiple, then tracks the
     * click by bubble type in the same way as showBubbles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BubbleClickEvent event) {
        GetBubbleCoinRequest bubbleCoinRequest = new GetBubbleCoinRequest();
        bubbleCoinRequest.setAppname("bubuxq");
        bubbleCoinRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        bubbleCoinRequest.setMultiple(event.getMultiple());
        bubbleCoinRequest.setBubbleId(event.getBubbleId());
        mStepPresenter.receiveBubbleCoin(bubbleCoinRequest);

        switch (event.getBubbleType()) {
            case 10:
            case 11:
            case 12:
                Analytics.track("walkPlayClick", new String[]{"walkPlay", "stepBubble"});
                break;
            case 13://步数兑换
                Analytics.track("walkPlayClick", new String[]{"walkPlay", "stepExchange"});
                break;
            case 99:
                Analytics.track("walkPlayClick", new String[]{"walkPlay", "give1000step"});
                break;
            default:
                break;
        }

    }

    /**
     * Shows and saves the coin total carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StepValueEvent event) {
        int coin = event.getCoin();
        mCoinText.setText(String.valueOf(coin));
        mMoneyText.setText("\u00A5 " + MoneyUtils.coinToMoney(coin));
        mStepPresenter.saveCoin(coin);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showToast(ToastEvent event) {

        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ToastUtil.show(event.getMessage());
        }
    }

    /**
     * Opens the target dialog with the target from the current user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showStepTargetDialog(StepTargetDialogEvent event) {
        SetStepTargetFragment setStepTargetFragment = SetStepTargetFragment.newInstance(mUserPresenter.getUserInfo().getTargetStepNumber());
        FragmentManager fragmentManager = getFragmentManager();
        setStepTargetFragment.show(fragmentManager, "SetStepTargetFragment");
        VdsAgent.showDialogFragment(setStepTargetFragment, fragmentManager, "SetStepTargetFragment");
    }

    /**
     * Applies a 1000-step gift. With user info, it queries bubbles with the last request and
     * refreshes coins, then queries again with the count plus 1000. It redraws the button and the
     * target count with the extra steps and starts or stops the target animation. For example,
     * 4500 steps and a 5000 target show 5500 and start the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addStepEvent(AddStepEvent event) {
        if (UserManager.getInstance().getUserInfo() != null) {
            mStepBubbleRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
            mStepPresenter.queryBubbles(mStepBubbleRequest, false);
            int coin = mStepPresenter.getCoin();
            mCoinText.setText(String.valueOf(coin));
            double money = MoneyUtils.coinToMoney(coin);
            mMoneyText.setText("\u00A5 " + money);
            if (UserManager.getInstance().getUserInfo() != null) {
                mStepBubbleRequest = new StepBubbleRequest();
                mStepBubbleRequest.setAppname("bubuxq");
                mStepBubbleRequest.setStepNum(mCurrentSteps + 1000);
                mStepBubbleRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                mStepPresenter.queryBubbles(mStepBubbleRequest, false);
            }
            refreshRewardView();
            if (mTargetLayout.getVisibility() == View.VISIBLE) {
                mStepCountText.setText(String.valueOf(mCurrentSteps + 1000));
            }
            if (mTargetLayout.getVisibility() == View.VISIBLE && mCurrentSteps + 1000 >= mTargetSteps && !isTargetPending && !isRewardLocked && mTargetSteps != 0) {
                mStepPresenter.startTargetAnim(mTargetLayout);
            } else {
                mStepPresenter.stopTargetAnim();
            }
        }
        // The raise runs even without user info. The value is saved as the last count, but the
        // next sensor reading recomputes mCurrentSteps from the sensor and baselines.
        mCurrentSteps += 1000;
        mLastSteps = mCurrentSteps;
        mStepPresenter.saveLastSteps(mLastSteps);
        hasAddedStep = true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar text with 0.2 alpha over this tab.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Builds the exchange ad loader on first use and reuses it afterwards. When an ad loads it
     * shows mAdDialog, so one of the showAdDialog methods must have built the dialog by then. A
     * failed load is ignored.
     */
    @Override
    public void loadExchangeAd() {
        if(mBottomAdLoader == null){
            mBottomAdLoader = new AdLoader(getActivity(), AppConfig.getInstance().getAdConfig().getBottomAdId(), 4096, AdEntity.class, null, "walkbottomad", "stepExchange");
            mBottomAdLoader.setListener(new AdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(int i) {
                    mAdDialog.show();
                    //GrowingIO 埋点
                    boolean handled = false;
                    // After show, VdsAgent is notified once, for the first of the listed types
                    // that isRightClass accepts.
                    if (VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog(mAdDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) mAdDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) mAdDialog);
                        handled = true;
                    }
                    if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) mAdDialog);
                    }
                }

                @Override
                public void onAdFailed(int i) {

                }
            });
        }

        mBottomAdLoader.load(0);
    }

    /**
     * Called by the presenter. The flag blocks the target reward click and the target animation.
     */
    @Override
    public void setRewardLocked(boolean isLocked) {
        isRewardLocked = isLocked;
    }

    /**
     * Builds mAdDialog with this fragment as listener on the first call and only restyles it on
     * later calls. The dialog is shown only when isShadow is true, and the VdsAgent notification
     * follows in the same way as in loadExchangeAd.
     */
    @Override
    public void showAdDialog(boolean isShadow, boolean isCancel, int picType, int jumpType, int height) {
        if(mAdDialog == null) {
            mAdDialog = new AdDialogBuilder(getActivity(), 108)
                    .setType(jumpType)
                    .setHeight(height)
                    .setCancelable(isCancel)
                    .setStyle(picType)
                    .setListener(this)
                    .build();
        }else{
            new AdDialogBuilder(getActivity(), 108)
                    .setType(jumpType)
                    .setHeight(height)
                    .setCancelable(isCancel)
                    .setStyle(picType)
                    .applyTo(mAdDialog);
        }
        if (isShadow) {
            mAdDialog.show();
            //GrowingIO 埋点
            boolean handled = false;
            if (VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mAdDialog);
            }
        }
    }

    /**
     * Same build-or-restyle pattern as showAdDialog with a different builder code and no height.
     * The dialog is shown only when isShadow is true.
     */
    @Override
    public void showAdDialogById(boolean isShadow, boolean isCancel, int textColor, int bgId) {
        if(mAdDialog == null){
            mAdDialog = new AdDialogBuilder(getActivity(), 113)
                    .setType(bgId)
                    .setCancelable(isCancel)
                    .setStyle(textColor)
                    .setListener(this)
                    .build();
        }else {
            new AdDialogBuilder(getActivity(), 113)
                    .setType(bgId)
                    .setCancelable(isCancel)
                    .setStyle(textColor)
                    .applyTo(mAdDialog);
        }
        if (isShadow) {
            mAdDialog.show();
            //GrowingIO 埋点
            boolean handled = false;
            if (VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mAdDialog);
            }
        }
    }

    /**
     * Same build-or-restyle pattern, but the dialog is shown on every call.
     */
    @Override
    public void showAdDialogSimple(boolean isCancel, int textColor, int bgId) {
        if(mAdDialog == null){
            mAdDialog = new AdDialogBuilder(getActivity(), 112)
                    .setType(bgId)
                    .setCancelable(isCancel)
                    .setStyle(textColor)
                    .setListener(this)
                    .build();
        }else{
            new AdDialogBuilder(getActivity(), 112)
                    .setType(bgId)
                    .setCancelable(isCancel)
                    .setStyle(textColor)
                    .applyTo(mAdDialog);
        }
        mAdDialog.show();
        //GrowingIO 埋点
        boolean handled = false;
        if (VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(mAdDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) mAdDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) mAdDialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) mAdDialog);
        }
    }

    /**
     * Same build-or-restyle pattern as showAdDialogById with its own builder code. It shows only
     * when isShadow is true.
     */
    @Override
    public void showBottomAdDialog(boolean isShadow, boolean isCancel, int textColor, int bgId) {
        if(mAdDialog == null){
            mAdDialog = new AdDialogBuilder(getActivity(), 111)
                    .setType(bgId)
                    .setCancelable(isCancel)
                    .setStyle(textColor)
                    .setListener(this)
                    .build();
        }else {
            new AdDialogBuilder(getActivity(), 111)
                    .setType(bgId)
                    .setCancelable(isCancel)
                    .setStyle(textColor)
                    .applyTo(mAdDialog);
        }
        if (isShadow) {
            mAdDialog.show();
            //GrowingIO 埋点
            boolean handled = false;
            if (VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mAdDialog);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/money/ui/activity/AbsInAppAdDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mAdDialog);
            }
        }
    }

    /**
     * Asks the video presenter to double the reward, passing the base gold and a label.
     */
    @Override
    public void onDoubleReward(int gold, int doubleGold) {
        mVideoPresenter.doubleReward(gold, "观看激励视频翻倍");
    }

    /**
     * Treats baseGold as the new coin total; onCoinChanged shows it and saves it.
     */
    @Override
    public void onRewardReceived(int baseGold, int maxGold) {
        onCoinChanged(baseGold);
    }

    /**
     * Hides the outer ad layout. The ad itself sits in the inner container that getAdContainer
     * returns.
     */
    @Override
    public void hideAdContainer() {
        if (mAdLayout != null) {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    @Override
    public void showAdContainer() {
        if (mAdLayout != null) {
            mAdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdError(Throwable throwable) {

    }

    /**
     * Returns false for every app id.
     */
    @Override
    public boolean handleAdBack(int appId) {
        return false;
    }

    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdClicked() {

    }


    /**
     * A configuration change rechecks the new reward dialog, reloads the step data and redraws the
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChanged(ConfigChangedEvent event) {
        initSwipeRefreshView();
        reLoadData();
        updateRewardButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopStepTargetAnim(StopAnimEvent event) {
        mStepPresenter.stopTargetAnim();
    }

    /**
     * Handles a day change while running. If the saved day differs, both backups and the offset
     * are cleared and isNewDay is set, so the next reading becomes the new zero point. In every
     * case the count returns to 0, the view redraws, and reward info is queried again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dateChanged(DateChangedEvent event) {
        getToday();
        mLastDate = mStepPresenter.getLastDate();

        //判断当前日期是否等于最后的日期
        if (mLastDate != null) {
            if (!mLastDate.equals(mTodayDate)) {
                //记录当前日期
                mLastDate = mTodayDate;
                mStepPresenter.saveLastDate(mLastDate);

                isNewDay = true;

                mPendingBaseline = -1;
                mSavedBaseline = -1;
                AppPrefs.setPendingBaseline(mPendingBaseline);
                AppPrefs.setSavedBaseline(mSavedBaseline);
                AppPrefs.setOffsetSteps(0);
            } else {
                isNewDay = false;
            }
        } else {
            mLastDate = mTodayDate;
            mStepPresenter.saveLastDate(mLastDate);
            isNewDay = true;
        }

        // These resets run even when the saved day matches today.
        AppPrefs.setStepAdded(false);
        mCurrentSteps = 0;
        mStepPresenter.saveLastSteps(0);
        mDashboard.setStep(0, true);

        refreshData();

        GetNewRewardRequest request = new GetNewRewardRequest();
        request.setAppname("bubuxq");
        request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        Log.d("queryStepInfo", "dateChanged");
        mStepPresenter.queryStepInfo(request);
        // These two writes make the next reboot or zero reading today rebuild its base from
        // scratch. A base step of 0 is what initStepData treats as unset.
        // The fields change with them, because the sensor listener reads the fields.
        baselineSet = false;
        mBaseStep = 0;
        AppPrefs.setBaselineSet(false);
        AppPrefs.setBaseStep(0);
    }

    /**
     * Recomputes the next threshold. With user info it requeries bubbles, coins, target and reward
     * info. It requests a server step backup when none is in use, and then starts or stops the
     * target animation.
     */
    public void reLoadData() {
        mCurrentRewardStep = mDashboard.getStepTips(mRewardPresenter.getRewardConfig(), mStepPresenter.getRewardedStep(), mCurrentSteps).getRewardStep();
        if (UserManager.getInstance().getUserInfo() != null) {
            mStepBubbleRequest = new StepBubbleRequest();
            mStepBubbleRequest.setAppname("bubuxq");
            mStepBubbleRequest.setStepNum(mCurrentSteps);
            mStepBubbleRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
            mStepPresenter.queryBubbles(mStepBubbleRequest, false);
            int coin = mStepPresenter.getCoin();
            mCoinText.setText(String.valueOf(coin));
            double money = MoneyUtils.coinToMoney(coin);
            mMoneyText.setText("\u00A5 " + money);
            mTargetSteps = UserManager.getInstance().getUserInfo().getTargetStepNumber();

            refreshTargetView();
            //请求当前头部奖励数据
            GetNewRewardRequest request = new GetNewRewardRequest();
            request.setAppname("bubuxq");
            request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
            Log.d("queryStepInfo", "reLoadData");
            mStepPresenter.queryStepInfo(request);

        }

        // No backup is in use, so the server backup is requested.
        if (mSavedBaseline == -1) {
            GetNewRewardRequest request = new GetNewRewardRequest();
            request.setAppname("bubuxq");
            request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
            mStepPresenter.queryStepBackup(request);
        }

        // The animation starts only when the target is shown, nonzero, reached, and neither
        // pending, locked nor already rewarded. Every other case stops it.
        if (mTargetLayout.getVisibility() == View.VISIBLE && mCurrentSteps >= mTargetSteps && !isTargetPending && !isRewardLocked && mTargetSteps != 0) {
            if (!AppPrefs.isTargetRewarded()) {
                mStepPresenter.startTargetAnim(mTargetLayout);
                Analytics.track("walkPlayShow", new String[]{"walkPlay", "stepTarget"});
            } else {
                mStepPresenter.stopTargetAnim();
            }
        } else {
            mStepPresenter.stopTargetAnim();
        }
    }

    /**
     * 刷新界面
     */
    public void refreshData() {

        // Redraws distance and time, recomputes the threshold and, with user info, requeries
        // bubbles and refreshes coins and target. The reward button is not redrawn here.
        WalkStepTipsBean walkStepTipsBean = mDashboard.getStepTips(mRewardPresenter.getRewardConfig(), mStepPresenter.getRewardedStep(), mCurrentSteps);

        updateDistance();

        mCurrentRewardStep = walkStepTipsBean.getRewardStep();
        if (UserManager.getInstance().getUserInfo() != null) {
            mStepBubbleRequest = new StepBubbleRequest();
            mStepBubbleRequest.setAppname("bubuxq");
            mStepBubbleRequest.setStepNum(mCurrentSteps);
            if (UserManager.getInstance().getUserInfo() != null) {
                mStepBubbleRequest.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                mStepPresenter.queryBubbles(mStepBubbleRequest, false);
                int coin = mStepPresenter.getCoin();
                mCoinText.setText(String.valueOf(coin));
                double money = MoneyUtils.coinToMoney(coin);
                mMoneyText.setText("\u00A5 " + money);
            }
            mTargetSteps = UserManager.getInstance().getUserInfo().getTargetStepNumber();
            refreshTargetView();
        }
    }


    /**
     * Applies a server step backup on the same day only. A backup above the current count replaces
     * it, and the count at that moment becomes the pending baseline that later readings subtract.
     * For example, count 1500 with a 6000 backup shows 6000 and keeps 1500 as pending. A backup at
     * or below the count clears both prefs. On a new day both prefs are cleared and -1 is
     * returned.
     */
    @Override//返回基线步数
    public int resolveStepBaseline(int stepValue) {

        //判断是否为新的一天,如果不是新的一天再设置
        if (!isNewDay) {
            mSavedBaseline = stepValue;

            //如果备份的步数大于这一部分运动的步数，马上显示备份的步数

            if (mSavedBaseline > mCurrentSteps) {
                mPendingBaseline = mCurrentSteps;//之前的
                mCurrentSteps = mSavedBaseline;
                mDashboard.setStep(mCurrentSteps, true);

                if (mTargetLayout.getVisibility() == View.VISIBLE) {
                    mStepCountText.setText(String.valueOf(mCurrentSteps));
                }

                AppPrefs.setSavedBaseline(mSavedBaseline);
                AppPrefs.setPendingBaseline(mPendingBaseline);

            } else {

                if (mTargetLayout.getVisibility() == View.VISIBLE) {
                    mStepCountText.setText(String.valueOf(mCurrentSteps));
                }

                AppPrefs.setSavedBaseline(-1);
                AppPrefs.setPendingBaseline(-1);
                mDashboard.setStep(mCurrentSteps, true);
            }
            updateDistance();
            return mSavedBaseline;
        } else {
            AppPrefs.setSavedBaseline(-1);
            AppPrefs.setPendingBaseline(-1);
        }
        return -1;
    }

    /**
     * Draws mCurrentSteps, which is what the listener passes as the argument, then refreshes
     * distance and time.
     */
    public void onStepUpdated(int steps) {
        mDashboard.setStep(mCurrentSteps, true);
        updateDistance();
    }

    /**
     * Distance is the count times 0.6. A count of 0 shows 0 and one step shows the raw 0.6 without
     * setting the unit. 2 to 1666 steps show one decimal with the first unit, for example 2 steps
     * give 1.2. Larger counts are divided by 1000 and show two decimals with the second unit, so
     * 2500 steps give 1.50.
     */
    private void updateDistance() {

        String distanceText;
        double distance = mCurrentSteps * 0.6;
        if (mCurrentSteps == 0) {
            distanceText = "0";
            mUnitText.setText(R.string.bn);
        } else if (mCurrentSteps == 1) {
            distanceText = String.valueOf(distance);
        } else if (distance > 1 && distance < 1000) {
            distanceText = new DecimalFormat("#.0").format(distance);
            mUnitText.setText(R.string.bn);
        } else {
            distanceText = new DecimalFormat("#.00").format(distance / 1000);
            mUnitText.setText(R.string.as);
        }
        mDistanceText.setText(distanceText);

        // The same 0.6 factor feeds showWalkTime as seconds, so 2500 steps give 1500 s, shown as 0
        // h 25 min.
        showWalkTime(((long) (mCurrentSteps * 0.6)));
    }

    /**
     * Splits seconds into whole hours and leftover minutes, and hours stay 0 up to and including
     * 3600 s. For example, 7300 s gives 2 h and (7300 - 7200) / 60 = 1 min, while exactly 3600 s
     * gives 0 h and 60 min.
     */
    public void showWalkTime(long s) {//换算为小时和分钟显示
        if (s > 3600) {
            mHours = (int) (s / 3600);
            mMinutes = (int) ((s - mHours * 3600) / 60);
        } else {
            mHours = 0;
            if (s > 60 && mHours == 0) {
                mMinutes = (int) (s / 60);
            } else if (s > 60 && mHours != 0) {
                mMinutes = (int) ((s - mHours * 3600) / 60);
            } else if (s <= 60 && s != 0) {
                // Any nonzero duration up to 60 seconds is shown as 1 minute rather than 0.
                mMinutes = 1;
            } else {
                mMinutes = 0;
            }
        }
        mMinutesText.setText(String.valueOf(mMinutes));
        mHoursText.setText(String.valueOf(mHours));
    }


    /**
     * Ends the new-day state so later readings take the same-day path. The event argument is not
     * read.
     */
    public void markBaselineDone(SensorEvent event) {
        isNewDay = false;
    }



    /**
     * With no recommended item the entrance is hidden. Otherwise mType is recorded, a show event
     * is tracked if the entrance is visible, the title and reward text are filled, and the Lottie
     * assets are picked by type. The entrance then expands after 2000 ms when overall is true and
     * after 300 ms otherwise.
     */
    private void initEntrance(boolean overall) {

        if (mLottieView == null) {
            return;
        }

        RecommendItem item = PlayEntranceManager.getInstance().getRecommendItem();

        if (item == null) {
            mMotionLayout.setVisibility(View.GONE);
            return;
        }else{
            mType = item.getType();
        }

        if(mMotionLayout.getVisibility() == View.VISIBLE){
            Analytics.track("homePlayIconShow", new String[]{"recommendPlay", mType});
        }

        mLottieView.setImageAssetsFolder("walkentranceanim");
        mStepBonusText.setText(item.getTitle());
        String rewardDesc = item.getRewardDesc();
        // A reward text of the form x+y is split on the plus sign: x goes to the bonus text and +y
        // to the reward text. A text without a plus goes whole to the reward text.
        if(rewardDesc.contains("+")){
            String [] rewardParts = rewardDesc.split("\\+");
            if(rewardParts != null && rewardParts.length >= 2) {
                mRewardText.setText("+" + rewardParts[1]);
                mBonusText.setText(rewardParts[0]);
            }
        }else{
            mRewardText.setText(rewardDesc);
        }

        switch (mType) {
            case "play_wheel":
                mLottieView.setImageAssetsFolder("walkentranceanim");
                mLottieView.setAnimation("draw_home.json");
                break;
            case "play_quiz":
                mLottieView.setImageAssetsFolder("walkentrancedati");
                mLottieView.setAnimation("book.json");
                break;
            case "task_id17":
                mLottieView.setImageAssetsFolder("walkentrancermb");
                mLottieView.setAnimation("rmb.json");
                break;
            case "task_id18":
                mLottieView.setImageAssetsFolder("walkentrancehand");
                mLottieView.setAnimation("hand.json");
                break;
            case "zhuanzhuan_tab":
                mLottieView.setImageAssetsFolder("walkentrancegift");
                mLottieView.setAnimation("gift.json");
                break;
            default:
                break;
        }

        if (overall) {

            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inAnimation();
                }
            }, 2000);
        } else {

            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inAnimation();
                }
            }, 300);
        }
    }

    /**
     * Expands the entrance and, once the transition completes, starts the Lottie animation
     * looping. The new listener replaces any earlier one, which pauseEntrance relies on when it
     * clears it.
     */
    private void inAnimation() {

        if (mMotionLayout != null) {
            mMotionLayout.transitionToEnd();
            mMotionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
                @Override
                public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

                }

                @Override
                public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

                }

                @Override
                public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                    mLottieView.loop(true);
                    mLottieView.playAnimation();
                }

                @Override
                public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

                }
            });
        }

    }

    /**
     * On logout the button falls back to its login state and all bubbles are removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        updateRewardButton();
        mBubbleView.clearBubbles();
    }

}
