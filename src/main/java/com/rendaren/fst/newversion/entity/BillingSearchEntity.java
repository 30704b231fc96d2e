/*
 * Holds one address suggestion as a plain mutable bean. Every field starts null and is filled only
 * through its setter, so a reader must allow for any of city, district, key or pt being unset.
 */
package com.rendaren.fst.newversion.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * One address suggestion: city, district, key (the place name) and its point.
 */
public class BillingSearchEntity {
    private String city;
    private String district;
    private String key;
    private LatLng pt;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LatLng getPt() {
        return pt;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }
}
