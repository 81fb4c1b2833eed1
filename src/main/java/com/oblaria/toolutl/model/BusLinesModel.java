/*
 * A bus line record that is Serializable, so it can travel as an Intent extra. Its fields have
 * getters only, so their values come only from deserialisation.
 */
package com.oblaria.toolutl.model;

import java.io.Serializable;

public class BusLinesModel implements Serializable {
    private String bus_linestrid;
    private String bus_linenum;
    private String bus_staname;
    private String bus_endstaname;

    public String getBus_linestrid() {
        return bus_linestrid;
    }

    public String getBus_linenum() {
        return bus_linenum;
    }

    public String getBus_staname() {
        return bus_staname;
    }

    public String getBus_endstaname() {
        return bus_endstaname;
    }
}
