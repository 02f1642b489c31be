// Stand-in for the StatusLayoutManager library (not served): loading / error / no-network views shown in place of a content view.
package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StatusLayoutManager {
    private final View content;
    private final OnStatusChildClickListener listener;
    private View loading;
    private View error;
    private View networkError;
    private View shown;

    private StatusLayoutManager(Builder builder) {
        content = builder.content;
        listener = builder.listener;
    }

    public void showLoadingLayout() {
        show(loading = loading != null ? loading : statusView("加载中...", false));
    }

    public void showErrorLayout() {
        show(error = error != null ? error : statusView("加载失败，点击重试", true));
    }

    public void showNetworkErrorLayout() {
        show(networkError = networkError != null ? networkError : statusView("网络不可用，点击重试", true));
    }

    /** Takes the status view away; the content shows again. */
    public void showSuccessLayout() {
        show(null);
        content.setVisibility(View.VISIBLE);
    }

    private View statusView(String text, boolean retry) {
        TextView view = new TextView(content.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (retry) {
            // The whole text view takes the click here, while the library's default error layout
            // reacts only to its retry button.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onErrorChildClick(v);
                }
            });
        }
        return view;
    }

    /** Puts the status view where the content is (same parent, place and size); the content stays, hidden. */
    private void show(View status) {
        if (shown == status) {
            return;
        }
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (status != null && parent != null) {
            // The library takes the content out of its parent while a status view shows; here it
            // stays as a hidden sibling.
            parent.addView(status, parent.indexOfChild(content), content.getLayoutParams());
            content.setVisibility(View.GONE);
            shown = status;
        }
    }

    public static final class Builder {
        private final View content;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            content = contentLayout;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
