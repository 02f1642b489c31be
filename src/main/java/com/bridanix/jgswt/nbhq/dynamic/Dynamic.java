/*
 * Holds one dynamic message as a Lombok data object. Gson accepts alternate JSON keys for title
 * and date, and each item starts with a default icon resource.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import com.google.gson.annotations.SerializedName;
import com.renrolix.backbone.network.BaseEntity;
import com.bridanix.jgswt.nbhq.R;

import java.util.Date;

import lombok.Data;

/**
 * 动态消息
 */

@Data
public class Dynamic extends BaseEntity {
    private String id;
    /**
     * Filled from either a "title" or a "content" JSON key.
     */
    @SerializedName(value = "title",alternate = "content") private String title;
    private String URL;
    /**
     * Filled from either a "release_date" or a "time" JSON key.
     */
    @SerializedName(value = "release_date",alternate = "time") private Date release_date;
    private int type;
    private int resId = R.mipmap.ic_dynamic;
}
