/*
 * Holds an int result and a single InfoEntity of eight strings, each stored and returned by plain
 * setters and getters. It holds one record, not a list, so getInfo returns null until setInfo
 * runs, and callers must check for null before reading its fields.
 */
package com.rendaren.fst.newversion.entity;

public class RenZhengInfoEntity {

        /**
         * Reads 0 both when unset and when set to 0.
         */
        private int result;
        private InfoEntity info;

        public void setResult(int result) {
            this.result = result;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public int getResult() {
            return result;
        }

        public InfoEntity getInfo() {
            return info;
        }

        /**
         * Static nested record that can be built separately and then passed to setInfo; all of its
         * fields start null.
         */
        public static class InfoEntity {
            private String id;
            private String uid;
            private String realname;
            private String cardid;
            private String zcard;
            private String fcard;
            private String timeline;
            private String renzheng;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setCardid(String cardid) {
                this.cardid = cardid;
            }

            public void setZcard(String zcard) {
                this.zcard = zcard;
            }

            public void setFcard(String fcard) {
                this.fcard = fcard;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            /**
             * renzheng is kept as text, so compare it with equals after a null check; calling
             * equals on null throws NullPointerException.
             */
            public void setRenzheng(String renzheng) {
                this.renzheng = renzheng;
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
             * cardid, zcard and fcard are independent strings, and no check ties one to another.
             */
            public String getCardid() {
                return cardid;
            }

            public String getZcard() {
                return zcard;
            }

            public String getFcard() {
                return fcard;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getRenzheng() {
                return renzheng;
            }
        }
    }
