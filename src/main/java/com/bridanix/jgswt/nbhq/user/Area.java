/*
 * Business area entity with an id and a name; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.bridanix.jgswt.nbhq.user;

import com.renrolix.backbone.network.BaseEntity;

import lombok.Data;

/**
 * 业务区域
 */
@Data
public class Area extends BaseEntity {
    private int id;
    private String name;
}
