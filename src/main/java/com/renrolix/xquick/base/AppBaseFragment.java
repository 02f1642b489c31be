/*
 * Empty subclass of BaseFragment that adds no behavior of its own.
 */
package com.renrolix.xquick.base;

import com.renrolix.backbone.ui.BaseFragment;

public class AppBaseFragment extends BaseFragment {
}
