/*
 * Runs the app's main screen: a three-page pager (walk, money, mine) driven by a bottom navigation
 * bar, plus guide overlays, dialogs and a runtime-permission flow. initViews starts an update
 * check, and the CheckUpdateResultEvent subscriber either shows the update dialog or starts the
 * permission request. The permission request's result then dismisses or shows a non-cancelable
 * hint whose retry button requests again. EventBus events for other-device login, app close, play
 * recommendations and the guide bubble arrive through the subscriber methods. onCreate registers
 * date and connectivity receivers, and onDestroy unregisters them. TabPagerAdapter hands out the
 * three fragment fields created in initViews, so getCurrentFragment and showWheelPage reach those
 * same instances.
 */
package com.dormelin.stepmoney.mvp.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.money.common.utils.thread.ThreadPool;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dormelin.stepforward.R;
import com.dormelin.stepforward.analytics.Analytics;
import com.dormelin.stepforward.display.DensityUtils;
import com.dormelin.stepforward.log.LogUtils;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepforward.util.ToastUtil;
import com.dormelin.stepmoney.base.BaseMvpActivity;
import com.dormelin.stepmoney.base.BaseMvpFragment;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.bean.PlayGuideStrategyBeanManager;
import com.dormelin.stepmoney.bean.event.CloseAppEvent;
import com.dormelin.stepmoney.bean.event.DateChangedEvent;
import com.dormelin.stepmoney.bean.event.OtherDeviceLoginEvent;
import com.dormelin.stepmoney.bean.event.PlayEvent;
import com.dormelin.stepmoney.bean.event.showNewGuideEvent;
import com.dormelin.stepmoney.bean.request.QueryConfigRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.dormelin.stepmoney.http.broacastReceiver.NetworkChangeReceiver;
import com.dormelin.stepmoney.mvp.contract.ConfigContract;
import com.dormelin.stepmoney.mvp.contract.LoadingContract;
import com.dormelin.stepmoney.mvp.contract.ViewContract;
import com.dormelin.stepmoney.mvp.presenter.ConfigPresenter;
import com.dormelin.stepmoney.mvp.presenter.FeaturePresenter;
import com.dormelin.stepmoney.mvp.presenter.PermissionPresenter;
import com.dormelin.stepmoney.mvp.presenter.SessionPresenter;
import com.dormelin.stepmoney.mvp.view.fragment.MakeMoneyPageFragment;
import com.dormelin.stepmoney.mvp.view.fragment.MinePageFragment;
import com.dormelin.stepmoney.mvp.view.fragment.OtherDeviceLoginDialogFragment;
import com.dormelin.stepmoney.mvp.view.fragment.PermissionHintFragment;
import com.dormelin.stepmoney.mvp.view.fragment.TurntableFragment;
import com.dormelin.stepmoney.mvp.view.fragment.WalkPageFragment;
import com.dormelin.stepmoney.notification.StepcounterPushService;
import com.dormelin.stepmoney.update.AppUpdateDialog;
import com.dormelin.stepmoney.update.CheckUpdateResultEvent;
import com.dormelin.stepmoney.update.UpdateChecker;
import com.dormelin.stepmoney.update.UpdateCompleteEvent;
import com.dormelin.stepmoney.widget.ViewBottomNavigation;
import com.dormelin.stepmoney.widget.ViewPagerSlideForbid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity implements View.OnClickListener,
    ViewContract, LoadingContract, ConfigContract.ConfigCallback {

  public static int defaultTabIndex;
  /**
   * Set true in initViews and cleared on the first onWindowFocusChanged with focus, so the walk
   * tab is forced only once, after the window is actually shown.
   */
  private boolean initialTabPending;

  private WalkPageFragment walkFragment;
  private MakeMoneyPageFragment makeMoneyFragment;
  private MinePageFragment mineFragment;
  private TabPagerAdapter pagerAdapter;
  private ViewPagerSlideForbid viewPager;
  private ViewBottomNavigation bottomNavigation;

  private PermissionHintFragment permissionHintFragment;
  private AppUpdateDialog appUpdateDialog;
  private OtherDeviceLoginDialogFragment otherDeviceLoginDialog;
  private Disposable permissionDisposable;
  private RxPermissions rxPermissions;

  private RelativeLayout bubbleGuideLayout;
  private RelativeLayout newMoneyGuideLayout;
  private TextView guideTextView;
  private NetworkChangeReceiver networkReceiver;

  private SessionPresenter sessionPresenter;
  private PermissionPresenter permissionPresenter;
  private ConfigPresenter configPresenter;
  private FeaturePresenter featurePresenter;

  /**
   * Set true when a request starts; it is never cleared when the request completes. A later call
   * to maybeRequestPermissions then only resets it to false, so every other call issues a new
   * request.
   */
  private boolean permissionChecking;

  /**
   * The tabs' pager positions, used by the adapter's getItem switch and the select methods.
   */
  private final int TAB_WALK = 0;
  private final int TAB_MONEY = 1;
  private final int TAB_MINE = 2;

  /**
   * Overwritten from AppPrefs in initViews; cleared the first time the money tab is selected, so
   * newMoneyTabClick is reported at most once per activity instance.
   */
  private boolean firstLaunch = true;

  @Override
  protected void initImmersionBar() {
    ImmersionBar.with(this).init();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    IntentFilter dateFilter = new IntentFilter();
    dateFilter.addAction(Intent.ACTION_DATE_CHANGED);
    // dateChangedReceiver is a field initializer, so it already exists when onCreate runs.
    registerReceiver(dateChangedReceiver, dateFilter);

    // networkReceiver is reset to null in onDestroy, so this check registers at most one receiver
    // per create/destroy cycle.
    if (networkReceiver == null) {
      IntentFilter networkFilter = new IntentFilter();
      networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      networkReceiver = new NetworkChangeReceiver();
      registerReceiver(networkReceiver, networkFilter);
    }

    StepcounterPushService.start(this);
  }

  private void trackTabShow(Intent intent) {
    // A missing extra reads as 0, so only an explicit value of 1 is reported as notificationBar;
    // anything else is reported as defaultPage.
    int from = intent.getIntExtra("extra_from", 0);
    if (from == 1) {
      Analytics.onEvent("tabShow", new String[]{"pageEnter", "notificationBar"});
    } else {
      Analytics.onEvent("tabShow", new String[]{"pageEnter", "defaultPage"});
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (getIntent().getBooleanExtra("gotoWheel", false)) {
      // The extra is removed before opening the wheel, so later onResume calls on the same intent
      // don't reopen it; the early return also skips the session check for this resume.
      getIntent().removeExtra("gotoWheel");
      showWheelPage();
      return;
    }
    // An invalid session closes the activity at once.
    if (!sessionPresenter.isValid(getApplicationContext())) {
      finish();
      return;
    }
    if (appUpdateDialog != null && appUpdateDialog.isVisible()) {
      return;
    }
  }

  private void maybeRequestPermissions() {
    // A request starts only when none is flagged as running and no hint dialog is on screen;
    // otherwise the flag is cleared, so the next call can try again.
    if (!permissionChecking && (permissionHintFragment == null || !permissionHintFragment.isVisible())) {
      permissionChecking = true;
      requestPermissions();
    } else {
      permissionChecking = false;
    }
  }

  private void requestPermissions() {
    // Created lazily once and reused for retries from the hint dialog.
    if (rxPermissions == null) {
      rxPermissions = new RxPermissions(this);
    }

    // The disposable is kept so onDestroy can dispose a pending request; each retry replaces it.
    // RxPermissions emits one Boolean for the three permissions together, true only when all are
    // granted.
    permissionDisposable = rxPermissions
        .request(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean granted) throws Exception {
            LogUtils.debug("granted", String.valueOf(granted));
            if (granted) {
              dismissPermissionHint();
              // The permission presenter starts only if the feature presenter reports it has not
              // finished.
              if (!featurePresenter.isFinished()) {
                permissionPresenter.start();
              }
            } else {
              // Any denial reopens the hint, whose retry button calls requestPermissions again.
              showPermissionHint();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  private void showPermissionHint() {
    // Returns early if a hint is already showing, so repeated denials don't stack dialogs.
    if (permissionHintFragment != null && permissionHintFragment.isVisible()) {
      return;
    }
    permissionHintFragment = PermissionHintFragment.newInstance();
    permissionHintFragment.setOnRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestPermissions();
      }
    });
    // Not cancelable: it leaves only through dismissPermissionHint after a grant, or when the
    // activity is destroyed.
    permissionHintFragment.setCancelable(false);
    permissionHintFragment.show(getSupportFragmentManager(), "permission");
  }

  private void dismissPermissionHint() {
    if (permissionHintFragment != null && permissionHintFragment.isVisible()) {
      permissionHintFragment.dismissAllowingStateLoss();
      // Cleared so the next showPermissionHint builds a fresh fragment.
      permissionHintFragment = null;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.a6;
  }

  @Override
  public void initViews() {
    // The result of this check is handled by the CheckUpdateResultEvent subscriber below.
    UpdateChecker.getInstance().check(false);

    viewPager = findViewById(R.id.jn);
    bottomNavigation = findViewById(R.id.by);

    // 新玩儿赚钱引导浮层
    ImageView bubbleArrowImageView = findViewById(R.id.g1);
    bubbleGuideLayout = findViewById(R.id.l4);
    newMoneyGuideLayout = findViewById(R.id.l5);
    guideTextView = findViewById(R.id.ry);
    findViewById(R.id.ui).setOnClickListener(this);
    findViewById(R.id.h2).setOnClickListener(this);
    findViewById(R.id.gb).setOnClickListener(this);
    findViewById(R.id.ry).setOnClickListener(this);
    findViewById(R.id.l4).setOnClickListener(this);

    // Top margin is the status bar height plus 46 dp and 33 dp. Left margin is 1% of screen
    // width, truncated: a 1080 px screen gives 10 px.
    int marginTop = ImmersionBar.getStatusBarHeight(this)
        + DensityUtils.dp2px(46f) + DensityUtils.dp2px(33f);
    int marginLeft = (int) (DensityUtils.getScreenWidth() * 0.01f);
    // Copying the existing params keeps the view's width and height and replaces only its margins.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bubbleArrowImageView.getLayoutParams());
    layoutParams.setMargins(marginLeft, marginTop, 0, 0);
    bubbleArrowImageView.setLayoutParams(layoutParams);

    trackTabShow(getIntent());
    // The walk tab is selected later, on first window focus, not here.
    initialTabPending = true;

    if (makeMoneyFragment == null) {
      makeMoneyFragment = MakeMoneyPageFragment.newInstance();
    }
    if (walkFragment == null) {
      walkFragment = WalkPageFragment.newInstance();
    }
    if (mineFragment == null) {
      mineFragment = MinePageFragment.newInstance();
    }

    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.setSlide(false);
    // A limit of 3 covers every page, so no tab fragment is destroyed when switching tabs.
    viewPager.setOffscreenPageLimit(3);
    // markLaunched runs right after a first-launch read, so the newHomePage event is reported for
    // that launch only.
    firstLaunch = AppPrefs.isFirstLaunch();
    if (firstLaunch) {
      AppPrefs.markLaunched();
      Analytics.onEvent("newHomePage", new String[]{"ifFirst", "Firstin"});
    }

    bottomNavigation.setTabChangeListener(new ViewBottomNavigation.TabChangeListener() {
      @Override
      public void onTabChanged(int position) {
        switch (position) {
          case TAB_WALK:
            selectWalkTab();
            Analytics.onEvent("tabShow", new String[]{"pageEnter", "walkTabPage"});
            break;
          case TAB_MONEY:
            // Selecting the money tab also hides the money guide layer, if it is showing.
            if (newMoneyGuideLayout.getVisibility() == View.VISIBLE) {
              newMoneyGuideLayout.setVisibility(View.GONE);
            }
            selectMoneyTab();
            if (firstLaunch) {
              firstLaunch = false;
              Analytics.onEvent("newMoneyTabClick", new String[]{"ifFirst", "Firstin"});
            }
            Analytics.onEvent("tabShow", new String[]{"pageEnter", "moneyTabPage"});
            break;
          case TAB_MINE:
            selectMineTab();
            Analytics.onEvent("tabShow", new String[]{"pageEnter", "myTabPage"});
            break;
          default:
            break;
        }
      }
    });
  }

  private void selectWalkTab() {
    // Only the pager moves here and in selectMineTab. selectMoneyTab also updates the navigation
    // bar, so callers outside this listener, such as playRecommend, keep the bar in step with the
    // page.
    viewPager.setCurrentItem(TAB_WALK, false);
  }

  public void selectMoneyTab() {
    viewPager.setCurrentItem(TAB_MONEY, false);
    bottomNavigation.setCurrentTab(TAB_MONEY);
  }

  public void selectMineTab() {
    viewPager.setCurrentItem(TAB_MINE, false);
  }

  @Override
  protected void createPresenters(List<BasePresenter> presenters) {
    // Each presenter is kept in a field and also added to the list supplied by the base activity.
    sessionPresenter = new SessionPresenter(getBaseContext());
    presenters.add(sessionPresenter);
    permissionPresenter = new PermissionPresenter(getBaseContext());
    presenters.add(permissionPresenter);
    configPresenter = new ConfigPresenter(getBaseContext());
    presenters.add(configPresenter);
    featurePresenter = new FeaturePresenter(this);
    presenters.add(featurePresenter);
  }

  @Override
  public void onError(Throwable e) {
  }

  @Override
  public void onPrepared() {
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
  }

  @Override
  public void onFinished() {
  }

  @Override
  public void queryConfig(UserInfo userInfo) {
    // The request carries the given user's UUID and a fixed app name, and is sent through
    // configPresenter.
    QueryConfigRequest queryConfigRequest = new QueryConfigRequest();
    queryConfigRequest.setAppname("YOUR_WECHAT_APP_ID");
    queryConfigRequest.setUserUuid(userInfo.getUserUuid());
    configPresenter.queryConfig(queryConfigRequest);
  }

  @Override
  public void onClick(View v) {
    // Three click groups: gb and ui close both guides and switch to the money tab; h2 closes both
    // guides; l4 and ry swap the bubble for the money guide layer.
    switch (v.getId()) {
      case R.id.gb:
      case R.id.ui:
        newMoneyGuideLayout.setVisibility(View.GONE);
        bubbleGuideLayout.setVisibility(View.GONE);
        bottomNavigation.setCurrentTab(TAB_MONEY);
        Analytics.onEvent("newPageShow", new String[]{"pageEnter", "moneyTabPage"});
        break;
      case R.id.h2:
        newMoneyGuideLayout.setVisibility(View.GONE);
        bubbleGuideLayout.setVisibility(View.GONE);
        Analytics.onEvent("newPageShow", new String[]{"pageEnter", "walkTabPage"});
        break;
      case R.id.l4:
      case R.id.ry:
        newMoneyGuideLayout.setVisibility(View.VISIBLE);
        bubbleGuideLayout.setVisibility(View.GONE);
        Analytics.onEvent("newMoneyTabGuide");
        break;
    }
  }

  public void showAppUpdateDialog() {
    // Returns early if the dialog is already visible, so repeated update events show it only once.
    if (appUpdateDialog != null && appUpdateDialog.isVisible()) {
      return;
    }

    appUpdateDialog = AppUpdateDialog.newInstance();
    appUpdateDialog.show(getSupportFragmentManager(), "appUpdateDialog");
  }

  public void showOtherDeviceLoginDialog() {
    if (otherDeviceLoginDialog != null && otherDeviceLoginDialog.isVisible()) {
      return;
    }

    otherDeviceLoginDialog = OtherDeviceLoginDialogFragment.newInstance();
    // Not cancelable, so the user must act on the dialog itself.
    otherDeviceLoginDialog.setCancelable(false);
    otherDeviceLoginDialog.show(getSupportFragmentManager(), "otherDeviceLoginDialogFragment");
  }

  public void showNewGuideBubble() {
    // Does nothing unless the walk tab is current; when it is, the bubble is marked shown whether
    // or not it was actually displayed.
    if (bottomNavigation.getCurrentTabPosition() == TAB_WALK) {
      if (AppPrefs.shouldShowBubbleGuide()) {
        bubbleGuideLayout.setVisibility(View.VISIBLE);
        newMoneyGuideLayout.setVisibility(View.GONE);
        Analytics.onEvent("newBubbleGudie");
      } else {
        bubbleGuideLayout.setVisibility(View.GONE);
        newMoneyGuideLayout.setVisibility(View.GONE);
      }
      AppPrefs.markBubbleGuideShown();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(OtherDeviceLoginEvent event) {
    LogUtils.debug("OtherDeviceLoginEvent", "其他设备登录了");
    showOtherDeviceLoginDialog();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CheckUpdateResultEvent event) {
    // With an update, a manual or forced check always shows the dialog. An automatic optional
    // update shows it only while the pref allows, then clears the pref. With no update, a manual
    // check shows a toast and an automatic one starts the permission flow. Example: automatic, not
    // forced, pref true gives the dialog once; the next such event shows nothing.
    if (event.isHasUpdate()) {
      if (event.isManual()) {
        showAppUpdateDialog();
      } else {
        if (event.isForce()) {
          showAppUpdateDialog();
        } else if (AppPrefs.shouldShowUpdateDialog()) {
          showAppUpdateDialog();
          AppPrefs.setShowUpdateDialog(false);
        }
      }
    } else {
      if (event.isManual()) {
        ToastUtil.show("版本已经更新到最新");
      } else {
        maybeRequestPermissions();
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Both conditions are needed: focus may be gained many times, but the default tab is applied
    // only after initViews.
    if (initialTabPending && hasFocus) {
      initialTabPending = false;
      bottomNavigation.setCurrentTab(TAB_WALK);
    }
  }

  @Override
  public void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }

    // dismissAllowingStateLoss is used because this runs late in the lifecycle, when state may
    // already be saved.
    if (permissionHintFragment != null && permissionHintFragment.isVisible()) {
      permissionHintFragment.dismissAllowingStateLoss();
    }

    // Disposing stops a pending permission result from reaching this destroyed activity.
    if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
      permissionDisposable.dispose();
    }
    if (dateChangedReceiver != null) {
      unregisterReceiver(dateChangedReceiver);
    }
    if (networkReceiver != null) {
      unregisterReceiver(networkReceiver);
      // Nulled so the onCreate guard registers a new receiver next time.
      networkReceiver = null;
    }
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UpdateCompleteEvent event) {
    maybeRequestPermissions();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CloseAppEvent event) {
    finish();
  }

  /**
   * No thread mode is given, so this runs on the posting thread, and new Handler() needs that
   * thread to have a Looper. Types 1, 2, 3 and 6 are handled; any other type is ignored.
   */
  @Subscribe
  public void playRecommend(PlayEvent event) {
    switch (event.getType()) {
      case 1:
        showWheelPage();
        break;
      case 2:
        startIdiomTask();
        // After 300 ms the top fragment is popped only when the guide strategy is 0, then the
        // money tab is selected.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (PlayGuideStrategyBeanManager.getInstance().getStrategy() == 0) {
              closeTopFragment();
            }
            selectMoneyTab();
          }
        }, 300);
        break;
      case 3:
        setCardSceneType();
        break;
      case 6:
        selectMoneyTab();
        break;
    }
  }

  private void showWheelPage() {
    // The wheel is started from whichever tab fragment is current, then the adapter is refreshed
    // and the scene type is recorded.
    startFragment(
        (BaseMvpFragment) pagerAdapter.getItem(viewPager.getCurrentItem()),
        TurntableFragment.newInstance());
    AppPrefs.setWheelShown(true);
    pagerAdapter.notifyDataSetChanged();
    PlayGuideStrategyBeanManager.sceneBType = PlayGuideStrategyBeanManager.SceneBType.WHEEL;
  }

  private void startIdiomTask() {
    Intent intent = new Intent(this, IdiomTaskActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    PlayGuideStrategyBeanManager.sceneBType = PlayGuideStrategyBeanManager.SceneBType.QUIZ;
  }

  private void setCardSceneType() {
    PlayGuideStrategyBeanManager.sceneBType = PlayGuideStrategyBeanManager.SceneBType.CARD;
  }

  private void closeTopFragment() {
    PlayGuideStrategyBeanManager.getInstance().guideClosed = true;
    // Pops a single back-stack entry from the current tab fragment's manager, and only if that
    // manager exists and has entries.
    FragmentManager fm = getCurrentFragment().getFragmentManager();
    if (null != fm && fm.getBackStackEntryCount() > 0) {
      fm.popBackStackImmediate();
    }
  }

  public BaseMvpFragment getCurrentFragment() {
    // getItem returns the stored field, so this is the live fragment instance for the current
    // page.
    return (BaseMvpFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the intent lets onResume see a gotoWheel extra delivered to an existing instance.
    setIntent(intent);
    trackTabShow(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(showNewGuideEvent event) {
    showNewGuideBubble();
  }

  /**
   * getItem returns the pre-built fragment fields rather than creating new ones; unknown positions
   * fall back to the walk fragment. The count of 3 matches the TAB constants.
   */
  public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case TAB_WALK:
          return walkFragment;
        case TAB_MONEY:
          return makeMoneyFragment;
        case TAB_MINE:
          return mineFragment;
      }
      return walkFragment;
    }

    @Override
    public int getCount() {
      return 3;
    }
  }

  private final BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
        // DateChangedEvent is posted 2000 ms later on a ThreadPool thread. Main-thread subscribers
        // are switched over by EventBus.
        ThreadPool.runDelayed(new Runnable() {
          @Override
          public void run() {
            EventBus.getDefault().post(new DateChangedEvent());
          }
        }, 2000L);
      }
    }
  };
}
