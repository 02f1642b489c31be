/*
 * Base for serializable entities that can render themselves as JSON through GsonUtils and carry a
 * toggleable checked flag.
 */
package com.renrolix.backbone.network;

import com.renrolix.backbone.utils.GsonUtils;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    /**
     * The flag is transient, so Java serialization leaves it out and it comes back false after
     * deserialization.
     */
    private transient boolean __checked;

    public String toJson() {
        return GsonUtils.toJson(this);
    }

    public boolean is__checked() {
        return __checked;
    }

    public void set__checked(boolean __checked) {
        this.__checked = __checked;
    }

    public void change__checked() {
        set__checked(!is__checked());
    }
}
