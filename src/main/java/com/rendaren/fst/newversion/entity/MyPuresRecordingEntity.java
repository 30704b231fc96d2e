/*
 * Holds an int result and a list of JlEntity records of seven strings each. Both classes are
 * marked Serializable, so the whole structure can go through Java serialization. Accessors store
 * and return values unchanged.
 */
package com.rendaren.fst.newversion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields changes it, and older serialized forms then fail to load.
 */
public class MyPuresRecordingEntity implements Serializable{
        private int result;
        /**
         * The List type is not itself Serializable, so the list actually stored here, for example
         * an ArrayList, must be, or serialization throws NotSerializableException.
         */
        private List<JlEntity> jl;

        public void setResult(int result) {
            this.result = result;
        }

        public void setJl(List<JlEntity> jl) {
            this.jl = jl;
        }

        public int getResult() {
            return result;
        }

        public List<JlEntity> getJl() {
            return jl;
        }

        /**
         * Static nested and Serializable on its own, so each record can be serialized without an
         * outer object; it also declares no serialVersionUID.
         */
        public static class JlEntity implements Serializable {
            private String uid;
            private String timeline;
            private String act;
            private String money;
            private String user_id;
            private String phone;
            private String nicheng;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            public void setAct(String act) {
                this.act = act;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setNicheng(String nicheng) {
                this.nicheng = nicheng;
            }

            public String getUid() {
                return uid;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getAct() {
                return act;
            }

            /**
             * money is text, so parse it before any arithmetic; parsing null or non-numeric text
             * throws.
             */
            public String getMoney() {
                return money;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getPhone() {
                return phone;
            }

            public String getNicheng() {
                return nicheng;
            }
        }
    }
