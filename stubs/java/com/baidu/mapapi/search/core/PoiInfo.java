// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.core.PoiInfo; addPlace fills the place list searches answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PoiInfo {
    private static final List<PoiInfo> PLACES = new ArrayList<>();

    public String uid;
    public String name;
    public String address;
    public String city;
    public String district;
    public LatLng location;

    /**
     * Not in the real class; null texts are stored as empty strings, while uid and location are
     * kept as given.
     */
    public static synchronized void addPlace(String uid, String name, String address, String city, String district,
                                             LatLng location) {
        PoiInfo p = new PoiInfo();
        p.uid = uid;
        p.name = name == null ? "" : name;
        p.address = address == null ? "" : address;
        p.city = city == null ? "" : city;
        p.district = district == null ? "" : district;
        p.location = location;
        PLACES.add(p);
    }

    public static synchronized List<PoiInfo> getPlaces() {
        return new ArrayList<>(PLACES);
    }
}
