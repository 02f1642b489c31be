/*
 * Link that a page passes to the download bridge, holding the target href and a file name.
 */
package com.bridanix.jgswt.nbhq.common;

import com.renrolix.backbone.network.BaseEntity;

import lombok.Data;

/**
 * 下载链接
 */
@Data
public class DownloadLink extends BaseEntity {
    String href;
    String fileName;
}
