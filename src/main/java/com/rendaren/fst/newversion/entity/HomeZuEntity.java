/*
 * Couples an int result with a list of MeetEntity records, each holding eight strings exposed by
 * setters and getters. No method checks or transforms its input, so callers see exactly what was
 * stored, nulls included.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class HomeZuEntity {
        /**
         * Stays 0 unless set, which hides whether a 0 was ever supplied.
         */
        private int result;
        private List<MeetEntity> meet;

        public void setResult(int result) {
            this.result = result;
        }

        public void setMeet(List<MeetEntity> meet) {
            this.meet = meet;
        }

        public int getResult() {
            return result;
        }

        /**
         * Gives out the stored list itself, so changes made through it are seen by every holder of
         * this object; returns null if the list was never set.
         */
        public List<MeetEntity> getMeet() {
            return meet;
        }

        /**
         * Static nested record whose fields all start null.
         */
        public static class MeetEntity {
            private String id;
            private String uid;
            private String user_id;
            private String pcontent;
            private String timeline;
            private String content;
            private String position;
            private String uimg;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * user_id and uid are independent strings, so setting one does not touch the other.
             */
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setPcontent(String pcontent) {
                this.pcontent = pcontent;
            }

            public void setTimeline(String timeline) {
                this.timeline = timeline;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setUimg(String uimg) {
                this.uimg = uimg;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getPcontent() {
                return pcontent;
            }

            /**
             * Returns timeline as the raw string, leaving any parsing to the caller.
             */
            public String getTimeline() {
                return timeline;
            }

            public String getContent() {
                return content;
            }

            public String getPosition() {
                return position;
            }

            public String getUimg() {
                return uimg;
            }
        }
    }
