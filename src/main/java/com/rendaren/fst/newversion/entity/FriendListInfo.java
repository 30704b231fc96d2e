/*
 * Pairs an int result with a list of ArrEntity records whose ten fields are all strings, set and
 * read through plain accessors. Values are stored and returned as given with no checks, so any
 * field, including the list, may be null.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class FriendListInfo {
        /**
         * An unset result is 0, the int default, and looks the same as a real 0.
         */
        private int result;
        private List<ArrEntity> arr;

        public void setResult(int result) {
            this.result = result;
        }

        public void setArr(List<ArrEntity> arr) {
            this.arr = arr;
        }

        public int getResult() {
            return result;
        }

        /**
         * Hands back the same list object that was set, not a copy, so adding or removing items
         * through it alters this instance.
         */
        public List<ArrEntity> getArr() {
            return arr;
        }

        /**
         * Static nested record that can be created on its own; all fields begin as null.
         */
        public static class ArrEntity {
            private String id;
            private String act;
            private String user_id;
            private String bz;
            private String nicheng;
            private String dl;
            private String position;
            private String img;
            /**
             * flag is a String, so compare it with equals; a missing flag is null, and calling
             * equals on that null throws NullPointerException.
             */
            private String flag;
            private String phone;

            public void setId(String id) {
                this.id = id;
            }

            public void setAct(String act) {
                this.act = act;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setBz(String bz) {
                this.bz = bz;
            }

            public void setNicheng(String nicheng) {
                this.nicheng = nicheng;
            }

            public void setDl(String dl) {
                this.dl = dl;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getId() {
                return id;
            }

            public String getAct() {
                return act;
            }

            /**
             * The accessor keeps the field's underscore spelling, so the method is getUser_id and
             * there is no getUserId.
             */
            public String getUser_id() {
                return user_id;
            }

            public String getBz() {
                return bz;
            }

            public String getNicheng() {
                return nicheng;
            }

            public String getDl() {
                return dl;
            }

            public String getPosition() {
                return position;
            }

            public String getImg() {
                return img;
            }

            public String getFlag() {
                return flag;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
