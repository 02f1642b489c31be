// Stand-in for the BRVAH adapter library 2.x (not served): an item naming its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
