/*
 * Only the constructors assign the fields, so an instance never changes once built.
 */
package com.rendaren.fst.jpush;

/** A push event: its kind (tag), whether it shows the notice dot, and an id or amount. */
public class NotifaceTag {
    private int tag;
    private boolean noti;
    private String id;

    public NotifaceTag(int tag, boolean noti) {
        // The two-argument form leaves id null, so readers of getId must allow for null.
        this(tag, noti, null);
    }

    public NotifaceTag(int tag, boolean noti, String id) {
        this.tag = tag;
        this.noti = noti;
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public boolean isNoti() {
        return noti;
    }

    public String getId() {
        return id;
    }
}
