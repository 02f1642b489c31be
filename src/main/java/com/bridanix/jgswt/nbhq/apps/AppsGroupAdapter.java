/*
 * Binds a flat list mixing group headers (view type 0) and app entries (view type 1) to their two
 * layouts. Each row's root view is tagged with its item. Headers show a name and a divider. App
 * rows show a name and an icon loaded by Glide, and in edit mode a checkbox image that reflects
 * the item's checked flag. Switching edit mode rebinds every row.
 */
package com.bridanix.jgswt.nbhq.apps;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bridanix.jgswt.nbhq.R;

import java.util.ArrayList;

public class AppsGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * When false, app rows hide the checkbox and skip loading its image.
     */
    private boolean editMode = false;

    public AppsGroupAdapter() {
        super(new ArrayList<MultiItemEntity>());
        addItemType(0, R.layout.apps_group_item);
        addItemType(1, R.layout.apps_item);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full rebind is needed because every visible app row must show or hide its checkbox.
        notifyDataSetChanged();
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The tag lets click handlers recover the bound entity from the view.
        helper.setTag(R.id.root_item, item);
        switch (helper.getItemViewType()) {
            // 菜单组
            case 0:
                AppsGroup groupItem = (AppsGroup) item;
                helper.setText(R.id.tv_title, groupItem.getName())
                        .setGone(R.id.divider, helper.getAdapterPosition() != 0);
                break;
            // 菜单项
            case 1:
                Apps menuItem = (Apps) item;
                helper.setText(R.id.tv_title, menuItem.getName());
                helper.setGone(R.id.iv_checkbox, editMode);
                if (editMode) {
                    if (menuItem.is__checked()) {
                        Glide.with(mContext).load(R.mipmap.group_select).into((ImageView) helper.getView(R.id.iv_checkbox));
                    } else {
                        Glide.with(mContext).load(R.mipmap.group_selected).into((ImageView) helper.getView(R.id.iv_checkbox));
                    }
                }
                Glide.with(mContext).load(menuItem.getImg_file()).into((ImageView) helper.getView(R.id.iv_cover));
                break;
        }
    }
}
