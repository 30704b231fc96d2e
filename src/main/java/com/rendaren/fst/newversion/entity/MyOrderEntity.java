/*
 * Carries an int result and a list of OrderEntity records with twenty-seven fields each. Every
 * field is a string except flag, which is an int, so numeric-looking values such as price, tprice
 * and extraprice stay text until a caller parses them. Setters and getters store and return values
 * unchanged, so nulls survive and a missing flag reads as 0.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class MyOrderEntity {

        /**
         * Defaults to 0, so a 0 read back may mean the result was never set.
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
         * Returns the stored list reference unchanged, or null before setOrder is called, so
         * callers iterating it need a null check.
         */
        public List<OrderEntity> getOrder() {
            return order;
        }

        /**
         * Static nested record that can be constructed without an outer instance; its string
         * fields start null and flag starts at 0.
         */
        public static class OrderEntity {
            private String id;
            private String position;
            private String pcontent;
            /**
             * price is text, so arithmetic needs a parse first, and parsing null or non-numeric
             * text throws; check the value before converting it.
             */
            private String price;
            /**
             * tprice is a separate string from price, and this class derives neither one from the
             * other.
             */
            private String tprice;
            private String time;
            private String timeline;
            private String uid;
            private String user_id;
            /**
             * utime and usertime are two independent strings, as are uact and useract, so setting
             * one of a pair leaves the other as it was.
             */
            private String utime;
            private String usertime;
            private String uact;
            private String useract;
            private String phone;
            private String info;
            private String act;
            private String type;
            private String payact;
            /**
             * orderid and id are distinct fields, and neither setter touches the other.
             */
            private String orderid;
            /**
             * extraprice, extrauid and extrauser_id are set and read independently, and nothing
             * keeps them consistent with each other or with price, uid and user_id.
             */
            private String extraprice;
            private String extrauid;
            private String extrauser_id;
            /**
             * The only int in the record, so it reads 0 rather than null when unset and is
             * compared with == where the other fields need equals.
             */
            private int flag;
            private String img;
            private String nicheng;
            private String content;
            /**
             * star is text, so numeric use needs a parse, which throws on null or non-numeric
             * input.
             */
            private String star;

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

            public void setTprice(String tprice) {
                this.tprice = tprice;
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

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUtime(String utime) {
                this.utime = utime;
            }

            public void setUsertime(String usertime) {
                this.usertime = usertime;
            }

            public void setUact(String uact) {
                this.uact = uact;
            }

            public void setUseract(String useract) {
                this.useract = useract;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setAct(String act) {
                this.act = act;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setPayact(String payact) {
                this.payact = payact;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public void setExtraprice(String extraprice) {
                this.extraprice = extraprice;
            }

            public void setExtrauid(String extrauid) {
                this.extrauid = extrauid;
            }

            /**
             * Accessor names copy the field spelling, underscores included, so the matching getter
             * is getExtrauser_id.
             */
            public void setExtrauser_id(String extrauser_id) {
                this.extrauser_id = extrauser_id;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setNicheng(String nicheng) {
                this.nicheng = nicheng;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setStar(String star) {
                this.star = star;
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

            public String getPrice() {
                return price;
            }

            public String getTprice() {
                return tprice;
            }

            /**
             * time and timeline are separate strings, with no conversion between them.
             */
            public String getTime() {
                return time;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUtime() {
                return utime;
            }

            public String getUsertime() {
                return usertime;
            }

            public String getUact() {
                return uact;
            }

            public String getUseract() {
                return useract;
            }

            public String getPhone() {
                return phone;
            }

            public String getInfo() {
                return info;
            }

            public String getAct() {
                return act;
            }

            public String getType() {
                return type;
            }

            public String getPayact() {
                // Returns payact exactly as it was set; callers decide what each value means.
                return payact;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getExtraprice() {
                return extraprice;
            }

            public String getExtrauid() {
                return extrauid;
            }

            public String getExtrauser_id() {
                return extrauser_id;
            }

            /**
             * Returns the primitive flag, so it can never be null, unlike every other getter in
             * this record.
             */
            public int getFlag() {
                return flag;
            }

            public String getImg() {
                return img;
            }

            public String getNicheng() {
                return nicheng;
            }

            public String getContent() {
                return content;
            }

            public String getStar() {
                return star;
            }
        }
    }
