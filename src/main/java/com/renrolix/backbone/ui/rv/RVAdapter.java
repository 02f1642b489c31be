/*
 * Thin BaseQuickAdapter subclass that only passes a single item layout id to the super
 * constructor.
 */
package com.renrolix.backbone.ui.rv;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 单一布局的列表适配器
 */
public abstract class RVAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public RVAdapter(int layoutId) {
        super(layoutId);
    }
}
