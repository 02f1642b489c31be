/*
 * Binds each app entry to a grid cell. It shows the name, a check mark that follows the entry's
 * checked flag, and a cover image loaded by Glide.
 */
package com.bridanix.jgswt.nbhq.apps;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.ui.rv.RVAdapter;
import com.bridanix.jgswt.nbhq.R;

public class AppsAdapter extends RVAdapter<Apps, BaseViewHolder> {
    public AppsAdapter() {
        super(R.layout.apps_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Apps item) {
        // The whole entry is stored on the root view so click code can read it back from the view.
        helper.setTag(R.id.root_item, item);

        helper.setText(R.id.tv_title, item.getName());
        // setGone shows the check icon only while the entry is checked and hides it, taking no
        // space, otherwise.
        helper.setGone(R.id.iv_checkbox, item.is__checked()).setImageResource(R.id.iv_checkbox, R.mipmap.group_select);
        // The entry named 更多 has no image URL to rely on, so it gets the bundled icon instead.
        if ("更多".equalsIgnoreCase(item.getName())) {
            Glide.with(mContext).load(R.mipmap.apps_more).into((ImageView) helper.getView(R.id.iv_cover));
        } else {
            String url = item.getImg_file();
            Glide.with(mContext).load(url).into((ImageView) helper.getView(R.id.iv_cover));
        }
    }
}
