/*
 * A searched address with a display name and a coordinate string. It is Serializable, so it can be
 * put into an Intent.
 */
package com.oblaria.toolutl.model;

import java.io.Serializable;

public class SearchAddressModel implements Serializable {
    private String xyname;
    /** "longitude,latitude" */
    private String imlgn;

    public String getXyname() {
        return xyname;
    }

    public String getImlgn() {
        return imlgn;
    }
}
