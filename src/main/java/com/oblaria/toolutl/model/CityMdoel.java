/*
 * A plain city record holding an id, a display name and an initial letter. Each has a getter and a
 * setter with no checks, so any field may be null.
 */
package com.oblaria.toolutl.model;

public class CityMdoel {
    private String cityid;
    private String city;
    private String firstletter;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFirstletter() {
        return firstletter;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }
}
