/*
 * Wraps an int result and a list of UserEntity records, each with eight string fields behind plain
 * setters and getters. Everything is stored as handed in, so nulls and empty strings pass through
 * untouched.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class FriendShenQIng {
        /**
         * Reads 0 both when unset and when set to 0.
         */
        private int result;
        private List<UserEntity> user;

        public void setResult(int result) {
            this.result = result;
        }

        public void setUser(List<UserEntity> user) {
            this.user = user;
        }

        public int getResult() {
            return result;
        }


        /**
         * Returns the list reference held by this object, or null before setUser runs.
         */
        public List<UserEntity> getUser() {
            return user;
        }

        /**
         * Static nested, so it needs no outer instance; each field is null until its setter is
         * called.
         */
        public static class UserEntity {
            private String id;
            private String uid;
            private String nicheng;
            private String dl;
            private String position;
            private String img;
            private String flag;
            private String phone;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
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

            /**
             * id and uid are separate fields with separate accessors, so setting one leaves the
             * other unchanged.
             */
            public String getUid() {
                return uid;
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

            /**
             * Returns flag as text; numeric-looking values still need parsing, and parsing null or
             * non-numeric text throws.
             */
            public String getFlag() {
                return flag;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
