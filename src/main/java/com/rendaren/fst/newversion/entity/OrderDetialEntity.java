/*
 * Maps the /ordercontent reply. The holder exposes one OrderEntity whose fields are all strings
 * with getters only, price and extraprice included, so callers convert amounts themselves. Most
 * fields come in pairs, such as uimg/userimg, unicheng/usernicheng and uact/useract, and picking a
 * side means reading the matching member of the pair.
 */
package com.rendaren.fst.newversion.entity;

/**
 * /ordercontent reply: {"result":1,"order":{...}}. u* fields belong to the poster (uid), user* to the
 * taker (user_id).
 */
public class OrderDetialEntity {
    /**
     * Null when the reply has no order object.
     */
    private OrderEntity order;

    public OrderEntity getOrder() {
        return order;
    }

    public static class OrderEntity {
        private String uid;
        private String user_id;
        private String uimg;
        private String userimg;
        private String unicheng;
        private String usernicheng;
        private String userphone;
        private String phone;
        private String price;
        private String pcontent;
        private String info;
        /**
         * Like the rest these come as strings; nothing here ties extrauser_id to either uid or
         * user_id.
         */
        private String extraprice;
        private String extrauser_id;
        /**
         * Both kept as raw strings with no mapping to meanings in this class.
         */
        private String uact;
        private String useract;

        public String getUid() {
            return uid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUimg() {
            return uimg;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getUnicheng() {
            return unicheng;
        }

        public String getUsernicheng() {
            return usernicheng;
        }

        public String getUserphone() {
            return userphone;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }

        public String getPcontent() {
            return pcontent;
        }

        public String getInfo() {
            return info;
        }

        public String getExtraprice() {
            return extraprice;
        }

        public String getExtrauser_id() {
            return extrauser_id;
        }

        public String getUact() {
            return uact;
        }

        public String getUseract() {
            return useract;
        }
    }
}
