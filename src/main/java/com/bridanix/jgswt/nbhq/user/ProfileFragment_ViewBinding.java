/*
 * Wires ProfileFragment's views to its fields and routes clicks on seven views to its single
 * onClick, which switches on the view id. The click views are kept in fields so unbind can detach
 * their listeners; unbind also clears the fragment's fields and may be called only once.
 */
package com.bridanix.jgswt.nbhq.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.bridanix.jgswt.nbhq.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View tvCheckUpdateView;
  private View tvBalanceView;
  private View tvBalanceDetailView;
  private View tvSetpwdView;
  private View tvUsageView;
  private View tvLogoutView;
  private View headerView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    // Kept so unbind can reach the fragment, and nulled there to mark the binding as released.
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the id is missing from the layout
    // or the view has a different type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    // Views that are both fields and click targets are found once, cast to SuperTextView,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_check_update, "field 'tv_check_update' and method 'onClick'");
    target.tv_check_update = Utils.castView(view, R.id.tv_check_update, "field 'tv_check_update'", SuperTextView.class);
    tvCheckUpdateView = view;
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a quick
    // double tap starts one route or request; every listener here hands the clicked view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tv_balance' and method 'onClick'");
    target.tv_balance = Utils.castView(view, R.id.tv_balance, "field 'tv_balance'", SuperTextView.class);
    tvBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance_detail, "field 'tv_balance_detail' and method 'onClick'");
    target.tv_balance_detail = Utils.castView(view, R.id.tv_balance_detail, "field 'tv_balance_detail'", SuperTextView.class);
    tvBalanceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setpwd, "field 'tv_setpwd' and method 'onClick'");
    target.tv_setpwd = Utils.castView(view, R.id.tv_setpwd, "field 'tv_setpwd'", SuperTextView.class);
    tvSetpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_usage, tv_logout and header have no fields in the fragment, so they are looked up only to
    // attach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_usage, "method 'onClick'");
    tvUsageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header, "method 'onClick'");
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no views once its view hierarchy is gone.
    target.mSwipeRefreshLayout = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_mobile = null;
    target.tv_check_update = null;
    target.tv_balance = null;
    target.tv_balance_detail = null;
    target.tv_setpwd = null;

    // Each listener is removed before its view reference is dropped; the inner listeners hold
    // target, so leaving them attached would keep the fragment reachable from those views.
    tvCheckUpdateView.setOnClickListener(null);
    tvCheckUpdateView = null;
    tvBalanceView.setOnClickListener(null);
    tvBalanceView = null;
    tvBalanceDetailView.setOnClickListener(null);
    tvBalanceDetailView = null;
    tvSetpwdView.setOnClickListener(null);
    tvSetpwdView = null;
    tvUsageView.setOnClickListener(null);
    tvUsageView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    headerView.setOnClickListener(null);
    headerView = null;
  }
}
