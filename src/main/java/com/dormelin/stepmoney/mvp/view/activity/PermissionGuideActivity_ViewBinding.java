/*
 * Binds PermissionGuideActivity's view fields to views found by id in a source view. It also
 * routes clicks on the dismiss container to onViewClicked. unbind reverses this by clearing every
 * field and the click listener, and it may run only once per binding.
 */
package com.dormelin.stepmoney.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelin.stepforward.R;

public class PermissionGuideActivity_ViewBinding implements Unbinder {
  private PermissionGuideActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View dismissView;

  @UiThread
  public PermissionGuideActivity_ViewBinding(final PermissionGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.ip, "field 'llDissmiss' and method 'onViewClicked'");
    target.llDissmiss = Utils.castView(view, R.id.ip, "field 'llDissmiss'", LinearLayout.class);
    dismissView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked, and with it finish,
    // runs only once for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.ti, "field 'tvTop'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.ri, "field 'tvLock'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.q6, "field 'tvBack'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.ku, "field 'rlContent'", RelativeLayout.class);
    target.tvFloatWindow = Utils.findRequiredViewAsType(source, R.id.r7, "field 'tvFloatWindow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDissmiss = null;
    target.tvTop = null;
    target.tvLock = null;
    target.tvBack = null;
    target.rlContent = null;
    target.tvFloatWindow = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
