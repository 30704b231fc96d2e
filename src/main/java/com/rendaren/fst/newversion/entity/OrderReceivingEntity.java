/*
 * Pairs an int result with a list of OrderEntity records that mix strings, two untyped Object
 * fields and two ints. Because img and nicheng are Object, whatever value was set comes back with
 * its own runtime type, and readers must check that type before casting. All other fields are
 * stored and returned as given.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class OrderReceivingEntity {

        /**
         * 0 when unset, the same value as an explicit 0.
         */
        private int result;
        private List<OrderEntity> order;

        public void setResult(int result) {
            this.result = result;
        }

        public void setOrder(List<OrderEntity> order) {
            this.order = order;
        }

        public int getResult() {
            return result;
        }

        /**
         * Returns the held list reference, or null before setOrder is called; changes made through
         * it are visible to this object.
         */
        public List<OrderEntity> getOrder() {
            return order;
        }

        /**
         * Static nested record independent of the outer class; its strings and Objects start null
         * and its ints start at 0.
         */
        public static class OrderEntity {
            private String id;
            private String position;
            private String pcontent;
            private String price;
            private String time;
            private String timeline;
            private String uid;
            private String info;
            private String phone;
            private String act;
            /**
             * Typed Object, so it may hold a String, a number or a nested structure; calling
             * toString on a null value throws, and a blind cast may throw ClassCastException.
             */
            private Object img;
            /**
             * Untyped in the same way as img, so test the value with instanceof before casting it.
             */
            private Object nicheng;
            /**
             * A plain int, so an unset value is 0 and cannot be told apart from a real 0; this
             * class fixes no units for it.
             */
            private int resttime;
            /**
             * distance is an int with no bounds check, so negative or 0 values are kept as given.
             */
            private int distance;

            public void setId(String id) {
                this.id = id;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setPcontent(String pcontent) {
                this.pcontent = pcontent;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setAct(String act) {
                this.act = act;
            }

            public void setImg(Object img) {
                this.img = img;
            }

            public void setNicheng(Object nicheng) {
                this.nicheng = nicheng;
            }

            public void setResttime(int resttime) {
                this.resttime = resttime;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public String getId() {
                return id;
            }

            public String getPosition() {
                return position;
            }

            public String getPcontent() {
                return pcontent;
            }

            /**
             * price is returned as text, unlike resttime and distance, so numeric use needs a
             * parse, which throws on null or bad input.
             */
            public String getPrice() {
                return price;
            }

            public String getTime() {
                return time;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getUid() {
                return uid;
            }

            public String getInfo() {
                return info;
            }

            public String getPhone() {
                return phone;
            }

            public String getAct() {
                return act;
            }

            public Object getImg() {
                return img;
            }

            public Object getNicheng() {
                return nicheng;
            }

            public int getResttime() {
                return resttime;
            }

            public int getDistance() {
                return distance;
            }
        }
    }
