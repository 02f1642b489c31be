/*
 * Immutable holder for one page of a list response, which RVFragment.onLoadNext uses to replace or
 * append items and to decide whether more pages follow.
 */
package com.renrolix.backbone.ui.rv;

import java.util.List;

/**
 * 一页数据：列表、当前页码（从 1 开始）、总页数
 */
public class PageResult<T> {
    private final List<T> list;
    private final int pageNumber;
    private final int totalPage;

    public PageResult(List<T> list, int pageNumber, int totalPage) {
        this.list = list;
        this.pageNumber = pageNumber;
        this.totalPage = totalPage;
    }

    public List<T> getList() {
        return list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 当前页是最后一页（或没有数据）
     */
    public boolean isLastPage() {
        // pageNumber 3 with totalPage 3 gives true; totalPage 0 also counts as last for any page
        // number from 0 up.
        return pageNumber >= totalPage;
    }
}
