/*
 * Shows a dimmed overlay screen with permission hints chosen by a numeric task id. start puts the
 * id in the intent; onCreate reads it and onNewIntent rereads it for an existing instance. Both
 * pass it to showGuideForTask to toggle the hint views. Tapping the dismiss container finishes the
 * screen, with transitions turned off on both entry and exit.
 */
package com.dormelin.stepmoney.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelin.stepforward.R;

public class PermissionGuideActivity extends Activity {

  /**
   * Intent extra key written by start and read by onCreate and onNewIntent.
   */
  private static final String KEY_TASK_ID = "TASK_ID";

  @BindView(R.id.ip)
  LinearLayout llDissmiss;
  @BindView(R.id.ti)
  TextView tvTop;
  @BindView(R.id.ri)
  TextView tvLock;
  @BindView(R.id.q6)
  TextView tvBack;
  @BindView(R.id.ku)
  RelativeLayout rlContent;
  @BindView(R.id.r7)
  TextView tvFloatWindow;

  private int taskId;

  public static void start(Context context, int taskId) {
    Intent intent = new Intent(context, PermissionGuideActivity.class);
    // NEW_TASK lets non-Activity contexts start it. With REORDER_TO_FRONT, an existing instance is
    // brought forward, and onNewIntent shows the new taskId's hints.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra(KEY_TASK_ID, taskId);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.c5);

    // Zero animations on entry, matched by the override in finish, so the overlay appears and
    // leaves instantly.
    overridePendingTransition(0, 0);
    ButterKnife.bind(this);
    // A dim amount of 0.3 with FLAG_DIM_BEHIND darkens the window behind this one to 30 percent.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.dimAmount = 0.3f;
    getWindow().setAttributes(params);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    // A missing extra reads as 0, which matches no case in showGuideForTask, so the views keep
    // their layout visibility.
    taskId = getIntent().getIntExtra(KEY_TASK_ID, 0);

    showGuideForTask(taskId);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    taskId = intent.getIntExtra(KEY_TASK_ID, 0);
    showGuideForTask(taskId);
  }

  private void showGuideForTask(int taskId) {
    // 1001 shows the lock and back hints, 1002 only the float-window hint, and 1003 only the back
    // hint. Any other id leaves the views as they are.
    switch (taskId) {
      case 1001:
        tvLock.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);
        tvFloatWindow.setVisibility(View.GONE);
        break;
      case 1002:
        tvLock.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        tvFloatWindow.setVisibility(View.VISIBLE);
        break;
      case 1003:
        tvLock.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        tvFloatWindow.setVisibility(View.GONE);
        break;
    }
  }

  @OnClick(R.id.ip)
  public void onViewClicked() {
    finish();
  }

  @Override
  public void finish() {
    // The transition override comes after super.finish so the exit animation is also suppressed.
    super.finish();
    overridePendingTransition(0, 0);
  }
}
