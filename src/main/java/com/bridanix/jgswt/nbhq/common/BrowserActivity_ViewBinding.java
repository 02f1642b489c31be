/*
 * Binds BrowserActivity's container and wvBrowser fields to views found by id, after the base
 * binding does its own, and clears both fields on unbind. A missing required view fails with an
 * error naming the field, and unbinding twice throws IllegalStateException.
 */
package com.bridanix.jgswt.nbhq.common;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.renrolix.xquick.base.FormActivity_ViewBinding;
import com.bridanix.jgswt.nbhq.R;

public class BrowserActivity_ViewBinding extends FormActivity_ViewBinding {
  private BrowserActivity target;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.wvBrowser = Utils.findRequiredViewAsType(source, R.id.wv_browser, "field 'wvBrowser'", AppWebView.class);
  }

  @Override
  public void unbind() {
    BrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.wvBrowser = null;

    super.unbind();
  }
}
