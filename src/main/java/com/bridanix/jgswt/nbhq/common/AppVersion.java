/*
 * Holds one app version update record: app identity, update notes, download address, an
 * update-needed flag, and version name and code, with accessors from Lombok @Data.
 */
package com.bridanix.jgswt.nbhq.common;

import com.renrolix.backbone.network.BaseEntity;

import lombok.Data;

/**
 * 版本信息
 */
@Data
public class AppVersion extends BaseEntity {
    private String appid;
    private String appname;
    private String content;
    private String download;
    private int id;
    private boolean needupdate;
    private int type;
    private String updateshow;
    private String version;
    private int versioncode;
}
