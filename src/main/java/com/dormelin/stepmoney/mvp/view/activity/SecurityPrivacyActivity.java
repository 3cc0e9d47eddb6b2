/*
 * Displays a static page with a title and a back button, with no presenters. The status bar is set
 * up through ImmersionBar with a dark font. start can be called from any Context because of
 * NEW_TASK, and SINGLE_TOP reuses an instance already at the top.
 */
package com.dormelin.stepmoney.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.base.BaseMvpActivity;
import com.dormelin.stepmoney.base.BasePresenter;

import java.util.List;

public class SecurityPrivacyActivity extends BaseMvpActivity {

  public static void start(Context context) {
    Intent intent = new Intent(context, SecurityPrivacyActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
  }

  @Override
  protected void createPresenters(List<BasePresenter> presenters) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.a7;
  }

  @Override
  public void initViews() {
    // The back button only finishes the activity.
    findViewById(R.id.fo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    TextView tv_title = findViewById(R.id.tb);
    tv_title.setText(R.string.d2);
    // The title bar view id is passed to ImmersionBar, and the status bar uses dark icons.
    ImmersionBar.with(this)
        .titleBar(R.id.ob)
        .b(true).statusBarDarkFont(true, 0.2f)
        .t()
        .init();
  }
}
