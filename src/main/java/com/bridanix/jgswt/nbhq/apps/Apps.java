/*
 * A single app entry as the server returns it. Lombok generates its accessors, and it reports item
 * type 1 so the grouped list treats it as a one-cell child rather than a group header.
 */
package com.bridanix.jgswt.nbhq.apps;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrolix.backbone.network.BaseEntity;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class Apps extends BaseEntity implements MultiItemEntity {

    private int id;
    private int groupid;
    private int sort;
    private int type;
    private String img_file;
    private boolean is_close;
    private String name;
    private String url;

    @Override
    public int getItemType() {
        // Must differ from AppsGroup's 0, which AppsFragment's span lookup uses to decide row
        // width.
        return 1;
    }
}
