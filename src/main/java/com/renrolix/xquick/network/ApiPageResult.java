/*
 * One page of a list response. toPageResult keeps the items, page number and total pages, and
 * drops pageSize and totalRow.
 */
package com.renrolix.xquick.network;

import com.renrolix.backbone.ui.rv.PageResult;

import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class ApiPageResult<T> {
    private List<T> list;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int totalRow;

    public PageResult<T> toPageResult() {
        return new PageResult<>(list, pageNumber, totalPage);
    }
}
