/*
 * A group header in the apps list, with its apps in plugins. AppsFragment copies them into the
 * expandable sub-items. Level 0 and item type 0 mark it as the top-level, full-width row.
 */
package com.bridanix.jgswt.nbhq.apps;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppsGroup extends AbstractExpandableItem<Apps> implements MultiItemEntity, Serializable {

    private int id;
    private int sort;
    private String name;
    private List<Apps> plugins;

    public AppsGroup() {
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public List getSubItems() {
        // Returns the sub-items set from plugins; this list is empty or null until setSubItems is
        // called.
        return super.getSubItems();
    }
}
