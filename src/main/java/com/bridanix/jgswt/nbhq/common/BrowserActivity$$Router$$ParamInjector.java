/*
 * Copies the launch extras url, title, goBack and showToolbar from the intent into the matching
 * BrowserActivity fields. Each field is assigned only when its key is present, so a missing key
 * keeps the field's declared value; for example, goBack and showToolbar stay true.
 */
package com.bridanix.jgswt.nbhq.common;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class BrowserActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object host) {
    Bundle bundle$ = ((BrowserActivity) host).getIntent().getExtras();
    BrowserActivity t = ((BrowserActivity) host);
    if (bundle$.containsKey("url")) {
      t.url = bundle$.getString("url", t.url);
    }
    if (bundle$.containsKey("title")) {
      t.title = bundle$.getString("title", t.title);
    }
    if (bundle$.containsKey("goBack")) {
      t.goBack = bundle$.getBoolean("goBack", t.goBack);
    }
    if (bundle$.containsKey("showToolbar")) {
      t.showToolbar = bundle$.getBoolean("showToolbar", t.showToolbar);
    }
  }
}
