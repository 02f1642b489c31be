/*
 * Record of one uploaded file, holding its name, size, id and url, with accessors from Lombok
 * @Data.
 */
package com.bridanix.jgswt.nbhq.common;

import com.renrolix.backbone.network.BaseEntity;

import lombok.Data;

@Data
public class FileUpload extends BaseEntity {
    private String filename;
    private long filesize;
    private long id;
    private String url;
}
