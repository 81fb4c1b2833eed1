/*
 * One saved route search, holding a start address and an end address. The history list reads both
 * and throws if either is null.
 */
package com.oblaria.toolutl.model;

public class SearchAddHistoryModel {
    private SearchAddressModel start;
    private SearchAddressModel end;

    public SearchAddressModel getStart() {
        return start;
    }

    public void setStart(SearchAddressModel start) {
        this.start = start;
    }

    public SearchAddressModel getEnd() {
        return end;
    }

    public void setEnd(SearchAddressModel end) {
        this.end = end;
    }
}
