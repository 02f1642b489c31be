// Stand-in for the StatusLayoutManager library (not served): clicks on the status views.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);
    void onErrorChildClick(View view);
    void onCustomerChildClick(View view);
}
