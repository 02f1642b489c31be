/*
 * Binds SplashActivity's ivSplash and tvSkip fields and sends tvSkip clicks to onSkipClick through
 * a debouncing listener. unbind clears both fields and detaches the listener.
 */
package com.bridanix.jgswt.nbhq.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridanix.jgswt.nbhq.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View tvSkipView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
        // The view is looked up once as a plain View because it serves both the field and the
        // click method. The message names both, so a missing-id error points at each.
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        // Kept so that unbind can remove the listener after the target's fields have been cleared.
        tvSkipView = view;
        // The debouncing listener collapses rapid repeated taps, so a double tap does not run
        // onSkipClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkipClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSplash = null;
        target.tvSkip = null;

        // The anonymous listener holds the target activity, so removing it stops the view from
        // keeping the activity reachable.
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
