/*
 * Keeps the walk tab's local step, date and coin values through StepRepository and AppPrefs, and
 * runs its server calls. Every call goes through call(), which subscribes on the io scheduler and
 * delivers on the main thread. A reply counts only when ok() sees code "200", and results reach
 * the view only when attached() finds mView implementing both callback interfaces. mRewardedStep
 * and mBubbles are shared between calls: the step queries and receiveStepReward set the first, and
 * the bubble queries replace the second. receiveBubbleCoin reads mBubbles to learn the taken
 * bubble's type before its reply replaces the list. mTargetAnim holds the single running target
 * pulse.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import com.dormelin.stepforward.api.ConfigManager;
import com.dormelin.stepforward.api.StepRepository;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.LoginChecker;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.GetBubbleCoinRequest;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.bean.request.GetStepTaskRewardRequest;
import com.dormelin.stepmoney.bean.request.StepBubbleRequest;
import com.dormelin.stepmoney.bean.response.BubbleInfoBean;
import com.dormelin.stepmoney.bean.response.ConfigResponse;
import com.dormelin.stepmoney.mvp.contract.BubbleContract;
import com.dormelin.stepmoney.mvp.contract.RewardContract;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The walk tab's steps, step rewards, bubbles, coins and target reward. Local values are kept in
 * StepRepository and AppPrefs; replies call back RewardContract.Callback and BubbleContract.Callback.
 */
public class StepPresenter extends BasePresenter {

    /**
     * Error consumer for calls whose failure needs no UI change; because an error consumer is
     * given, a failed call ends silently.
     */
    private static final Consumer<Throwable> IGNORE = e -> { };

    /**
     * One repository per presenter; the step count saved through it is what getLastSavedSteps
     * reads back.
     */
    private final StepRepository mRepository = new StepRepository();
    /** Highest step reward claimed today; -1 until the server has told it for a logged-in user. */
    private int mRewardedStep = -1;
    /**
     * Last bubble list from the server, null until the first bubble reply; receiveBubbleCoin
     * searches it by id.
     */
    private List<BubbleInfoBean> mBubbles;
    /**
     * Non-null only while a pulse runs; startTargetAnim and stopTargetAnim use it as the running
     * flag.
     */
    private ObjectAnimator mTargetAnim;

    /**
     * The context is not kept; the presenter reads global managers and prefs instead.
     */
    public StepPresenter(Context context) {
    }

    public int getLastSavedSteps() {
        return mRepository.loadStepCount();
    }

    public void saveLastSteps(int steps) {
        mRepository.saveStepCount(steps);
    }

    public int getSensorSteps() {
        return AppPrefs.getSensorSteps();
    }

    public void saveSensorSteps(int steps) {
        AppPrefs.setSensorSteps(steps);
    }

    public String getLastDate() {
        return AppPrefs.getLastDate();
    }

    public void saveLastDate(String date) {
        AppPrefs.setLastDate(date);
    }

    public int getCoin() {
        return AppPrefs.getCoin();
    }

    public void saveCoin(int coin) {
        AppPrefs.setCoin(coin);
    }

    /**
     * Sets the count on the UserManager singleton, which is separate from the count saved by
     * saveLastSteps.
     */
    public void updateCurrentSteps(int steps) {
        UserManager.getInstance().setStepCount(steps);
    }

    public int getRewardedStep() {
        return mRewardedStep;
    }

    /**
     * Reads the flag that receiveTargetReward sets after a successful claim.
     */
    public boolean isTargetDone() {
        return AppPrefs.isTargetRewarded();
    }

    public void uploadSteps(StepBubbleRequest request) {
        call(mRepository.getLastRewardStep(request), r -> {
            // Only a logged-in user takes the server's reward step; for a guest, mRewardedStep
            // keeps -1 or its earlier value.
            if (ok(r) && LoginChecker.isLoggedIn()) {
                mRewardedStep = r.getData().getRewardStep();
            }
        }, IGNORE);
    }

    public void queryStepInfo(GetNewRewardRequest request) {
        call(mRepository.getStepInfo(request), r -> {
            if (!ok(r)) {
                return;
            }
            if (LoginChecker.isLoggedIn()) {
                mRewardedStep = r.getData().getRewardStep();
            }
            // The coin total is saved even with no view attached, so getCoin stays current for a
            // later receiveStepReward, which adds to it.
            saveCoin(r.getData().getCoin());
            if (attached()) {
                bubble().onCoinChanged(r.getData().getCoin());
                reward().updateRewardButton();
            }
        }, IGNORE);
    }

    public void queryStepBackup(GetNewRewardRequest request) {
        call(mRepository.getStepNum(request), r -> {
            if (ok(r) && attached()) {
                // Passes the server's step number to the view so it can settle its step baseline;
                // nothing is saved here.
                reward().resolveStepBaseline(r.getData().getStepNum());
            }
        }, IGNORE);
    }

    /** Shows the day's bubbles; isRequestSend refreshes the shown ones instead. */
    public void queryBubbles(StepBubbleRequest request, boolean isRequestSend) {
        call(mRepository.getStepBubble(request), r -> {
            if (!ok(r)) {
                return;
            }
            // Stored before the attach check, so a later receiveBubbleCoin can still find bubble
            // types while no view is attached.
            mBubbles = r.getData().getBubbles();
            if (!attached()) {
                return;
            }
            if (isRequestSend) {
                bubble().refreshBubbles(mBubbles);
            } else {
                bubble().showBubbles(mBubbles);
            }
        }, IGNORE);
    }

    /** Collects a bubble; an exchange bubble (type 13) then shows the exchange ad dialog. */
    public void receiveBubbleCoin(GetBubbleCoinRequest request) {
        int id = request.getBubbleId();
        // Finds the bubble being taken before the request. The loop does not stop early, so with
        // repeated ids the last match wins. bean stays null if the list is null or lacks the id.
        BubbleInfoBean taken = null;
        if (mBubbles != null) {
            for (BubbleInfoBean b : mBubbles) {
                if (b.getBubbleId() == id) {
                    taken = b;
                }
            }
        }
        // Captured from the old list because the reply replaces mBubbles before bean is read.
        final BubbleInfoBean bean = taken;
        call(mRepository.getBubbleCoin(request), r -> {
            if (!ok(r)) {
                return;
            }
            mBubbles = r.getData().getBubbles();
            if (!attached()) {
                return;
            }
            // The reply's coin is the new total; here it is shown but not written to AppPrefs.
            int total = r.getData().getCoin();
            bubble().onCoinChanged(total);
            bubble().refreshBubbles(mBubbles);
            if (bean != null && bean.getBubbleTypeId() == 13) {
                // The dialog amount is the bubble's coin times its multiple; for example, 50 coins
                // with multiple 2 shows 100 beside the total.
                reward().showAdDialogById(false, true, bean.getCoin() * bean.getMultiple(), total);
                reward().loadExchangeAd();
            } else if (bean != null && bean.getBubbleTypeId() == 99) {
                // A type 99 bubble tells the view to add 1000 steps; any other type only refreshes
                // coins and bubbles.
                bubble().onStepsAdded(1000);
            }
        }, IGNORE);
    }

    /** Claims the step reward for the sent steps and shows the reward dialog. */
    public void receiveStepReward(StepBubbleRequest request) {
        call(mRepository.receiveStepBubble(request), r -> {
            if (!ok(r)) {
                if (attached()) {
                    reward().resetRewardButton();
                }
                return;
            }
            // The reply data is the granted amount as text, added to the saved coin; for example,
            // 300 saved plus "50" gives 350. Under RxJava 2, a throw from parseInt inside this
            // consumer goes to the error consumer below, which resets the button.
            int granted = Integer.parseInt(r.getData());
            int total = getCoin() + granted;
            // Recomputed from the config, not read from the reply; with config steps 1000, 3000
            // and 5000 and 4200 sent steps, it becomes 3000.
            mRewardedStep = lastRewardStep(request.getStepNum());
            saveCoin(total);
            if (attached()) {
                bubble().onCoinChanged(total);
                reward().updateRewardButton();
                reward().showAdDialogSimple(true, granted, total);
            }
        }, e -> {
            if (attached()) {
                reward().resetRewardButton();
            }
        });
    }

    public void receiveTargetReward(GetStepTaskRewardRequest request) {
        // The button is locked before the call; success, a failing reply and an error all unlock
        // it.
        if (attached()) {
            reward().setRewardLocked(true);
        }
        call(mRepository.getStepTaskReward(request), r -> {
            if (ok(r)) {
                // The flag is set and the pulse stopped even without a view, so isTargetDone is
                // true after any successful claim.
                AppPrefs.setTargetRewarded(true);
                stopTargetAnim();
            }
            if (attached()) {
                reward().setRewardLocked(false);
                if (ok(r)) {
                    bubble().onCoinChanged(r.getData().getTotalCoin());
                }
            }
        }, e -> {
            if (attached()) {
                reward().setRewardLocked(false);
            }
        });
    }

    /** Pulses the target layout until stopTargetAnim. */
    public void startTargetAnim(View view) {
        // A second start while a pulse runs is ignored, so the first view stays the target.
        if (mTargetAnim != null) {
            return;
        }
        // Scales both axes from 1 to 1.06 over 600 ms and back, repeating without end.
        mTargetAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f));
        mTargetAnim.setDuration(600);
        mTargetAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mTargetAnim.setRepeatMode(ObjectAnimator.REVERSE);
        mTargetAnim.start();
    }

    public void stopTargetAnim() {
        // Lets receiveTargetReward call this when no pulse was started.
        if (mTargetAnim == null) {
            return;
        }
        mTargetAnim.cancel();
        // The scale is reset because cancel leaves the view wherever the pulse was.
        View view = (View) mTargetAnim.getTarget();
        view.setScaleX(1f);
        view.setScaleY(1f);
        mTargetAnim = null;
    }

    /** The highest step-reward config step that steps reach, 0 if none. */
    private int lastRewardStep(int steps) {
        int last = 0;
        // Keeps the largest config step not above steps, whatever the list order; an empty list or
        // steps below every entry gives 0.
        for (ConfigResponse.StepRewardCfgBean.CfgListBean c : ConfigManager.getInstance().getStepRewardCfg().getCfgList()) {
            if (c.getStepNum() <= steps && c.getStepNum() > last) {
                last = c.getStepNum();
            }
        }
        return last;
    }

    private static <T> void call(Observable<BaseResponse<T>> api, Consumer<BaseResponse<T>> onNext, Consumer<Throwable> onError) {
        // Network work runs on the io scheduler and both consumers run on the main thread; the
        // returned Disposable is not kept.
        api.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    private static boolean ok(BaseResponse<?> r) {
        return r.getCode().equals("200");
    }

    private boolean attached() {
        // A null or other view fails the instanceof checks, so replies are dropped rather than
        // cast.
        return mView instanceof RewardContract.Callback && mView instanceof BubbleContract.Callback;
    }

    private RewardContract.Callback reward() {
        return (RewardContract.Callback) mView;
    }

    private BubbleContract.Callback bubble() {
        return (BubbleContract.Callback) mView;
    }
}
