/*
 * Holds one banner's id, picture, link, title and release date as a Lombok data object on the
 * shared network base entity.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import com.renrolix.backbone.network.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * banner对象
 */
@Data
public class BannerEntity extends BaseEntity {

    private String id;
    private String picture;
    private String URL;
    private String title;
    private Date release_date;

    /**
     * String conversion yields only the picture value.
     */
    @Override
    public String toString() {
        return picture;
    }
}
