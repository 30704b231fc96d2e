/*
 * Maps the /tuiguang reply. children carries the count as a string and is kept apart from the
 * child list, so the two are not checked against each other here.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

/**
 * /tuiguang reply: {"children":"<count>","child":[{"nicheng","phone","img"}]}.
 */
public class TuiGuangEntity {
    /**
     * A string, not a number: parse it before doing arithmetic, and expect null when the key is
     * absent.
     */
    private String children;
    private List<ChildEntity> child;

    public String getChildren() {
        return children;
    }

    public List<ChildEntity> getChild() {
        return child;
    }

    public static class ChildEntity {
        private String nicheng;
        private String phone;
        private String img;

        public String getNicheng() {
            return nicheng;
        }

        public String getPhone() {
            return phone;
        }

        public String getImg() {
            return img;
        }
    }
}
