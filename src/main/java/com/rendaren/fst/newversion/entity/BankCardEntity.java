/*
 * Holds an int result alongside a list of BanklistEntity records, each record a set of string
 * fields reached through plain setters and getters. Nothing is validated or copied: values go in
 * and come out as given, and fields that are never set keep Java defaults.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class BankCardEntity {
        /**
         * Defaults to 0 when never set, so an unset result reads the same as an explicit 0.
         */
        private int result;
        private List<BanklistEntity> banklist;

        public void setResult(int result) {
            this.result = result;
        }

        public void setBanklist(List<BanklistEntity> banklist) {
            this.banklist = banklist;
        }

        public int getResult() {
            return result;
        }


        /**
         * Returns the stored list reference itself, or null if setBanklist was never called; edits
         * made through it change this object.
         */
        public List<BanklistEntity> getBanklist() {
            return banklist;
        }


        /**
         * Static nested, so instances can be created without an outer BankCardEntity; every field
         * starts null.
         */
        public static class BanklistEntity {
            private String id;
            private String uid;
            private String realname;
            private String cardNum;
            private String phone;
            private String timeline;
            private String bankname;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setCardNum(String cardNum) {
                this.cardNum = cardNum;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getRealname() {
                return realname;
            }

            /**
             * Returns cardNum exactly as it was stored, with no formatting or checks applied.
             */
            public String getCardNum() {
                return cardNum;
            }

            public String getPhone() {
                return phone;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getBankname() {
                return bankname;
            }
        }
    }
