/*
 * Holds a found user for display. It has getters only, so its three strings stay null unless
 * something writes the private fields directly.
 */
package com.rendaren.fst.newversion.entity;

/**
 * A found user as NewFriendRvAdapter shows it: name, phone and image url.
 */
public class SearchFriendEntity {
    private String name;
    private String phone;
    private String img;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }
}
