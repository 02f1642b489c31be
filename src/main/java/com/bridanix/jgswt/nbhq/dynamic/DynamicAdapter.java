/*
 * Binds each Dynamic to a list row showing title, icon and release date. Rows with no date show an
 * empty subtitle.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.ui.rv.RVAdapter;
import com.bridanix.jgswt.nbhq.R;

import java.text.SimpleDateFormat;

public class DynamicAdapter extends RVAdapter<Dynamic, BaseViewHolder> {

    private String type;

    public DynamicAdapter() {
        super(R.layout.dynamic_item);
    }

    public void setType(String type){ this.type=type; }

    @Override
    protected void convert(BaseViewHolder holder, Dynamic item) {
        // Tagging the root view with its item lets code that holds only the view get back the
        // Dynamic it shows.
        holder.setTag(R.id.root_item, item)

                .setText(R.id.tv_title, item.getTitle())

                .setImageResource(R.id.iv_cover, item.getResId());

        // A missing date clears the subtitle rather than formatting it. A recycled row would
        // otherwise keep the previous item's text. A present date is shown as four-digit year,
        // month and day joined by dashes.
        if(item.getRelease_date()==null)
            holder.setText(R.id.tv_subtitle, "");
        else
            holder.setText(R.id.tv_subtitle, TimeUtils.date2String(item.getRelease_date(), new SimpleDateFormat("yyyy-MM-dd")));
    }

}
