/*
 * Base paging fields for list requests; subclasses inherit page 1 of size 10 unless they overwrite
 * them.
 */
package com.valdeza.counselor.model.param;

public class PageRequest {
    public int pageNum;
    public int pageSize;

    /**
     * Runs implicitly before every subclass constructor; for example, new SearchRequest(key) still
     * starts at page 1 with size 10.
     */
    public PageRequest() {
        this.pageNum = 1;
        this.pageSize = 10;
    }
}
