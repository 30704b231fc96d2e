/*
 * Holds an int result and one MeetEntity rather than a list; that MeetEntity carries seven strings
 * plus a list of ChildEntity records, forming a three-level tree. Readers walk it top-down through
 * getMeet and then getChild, checking each step for null, because nothing is filled in until its
 * setter runs. Every accessor stores and returns references as given.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

public class MeetDetailslEntity {
        /**
         * 0 by default, so an unset result and a result of 0 cannot be told apart.
         */
        private int result;
        /**
         * Replacing this with setMeet drops the previous MeetEntity, and its child list with it,
         * from this holder.
         */
        private MeetEntity meet;

        public void setResult(int result) {
            this.result = result;
        }

        public void setMeet(MeetEntity meet) {
            this.meet = meet;
        }

        public int getResult() {
            return result;
        }

        /**
         * Returns a single object, not a list, and returns null until setMeet is called.
         */
        public MeetEntity getMeet() {
            return meet;
        }

        /**
         * Static nested class, so it can be built and filled on its own before being passed to
         * setMeet.
         */
        public static class MeetEntity {
            private String id;
            private String uid;
            private String user_id;
            private String pcontent;
            private String timeline;
            private String content;
            private String position;
            /**
             * Null until setChild is called, and getChild returns this same reference without
             * copying it.
             */
            private List<ChildEntity> child;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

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

            public void setChild(List<ChildEntity> child) {
                this.child = child;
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
             * Returns timeline as stored; no parsing happens here.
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

            public List<ChildEntity> getChild() {
                return child;
            }

            /**
             * Innermost static record of five strings with no id field, so entries differ only by
             * uid and their other values.
             */
            public static class ChildEntity {
                private String uid;
                private String position;
                private String img;
                private String flag;
                private String nicheng;

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setNicheng(String nicheng) {
                    this.nicheng = nicheng;
                }

                public String getUid() {
                    return uid;
                }

                public String getPosition() {
                    return position;
                }

                /**
                 * flag is text here; compare it with equals after a null check.
                 */
                public String getFlag() {
                    return flag;
                }

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                public String getImg() {
                    return img;
                }

                public String getNicheng() {
                    return nicheng;
                }
            }
        }
    }
