/*
 * Holds a success message and a list of VoteNumBean entries, each made of three strings.
 */
package com.quanoren.app.model;

import java.util.List;

public class CooVoteModel {

    private String successmsg;
    /**
     * The outer class and the nested bean both have a vote_num field, one a list and one a string,
     * so getVote_num returns a different type depending on which class it is called on.
     */
    private List<VoteNumBean> vote_num;

    public String getSuccessmsg() {
        return successmsg;
    }

    public void setSuccessmsg(String successmsg) {
        this.successmsg = successmsg;
    }

    public List<VoteNumBean> getVote_num() {
        return vote_num;
    }

    public void setVote_num(List<VoteNumBean> vote_num) {
        this.vote_num = vote_num;
    }

    public static class VoteNumBean {

        /**
         * vote_num is a string, so counts must be parsed before adding or comparing them, since as
         * text "9" sorts after "10".
         */
        private String vote_num;
        private String vote_id;
        private String id;

        public String getVote_num() {
            return vote_num;
        }

        public void setVote_num(String vote_num) {
            this.vote_num = vote_num;
        }

        public String getVote_id() {
            return vote_id;
        }

        public void setVote_id(String vote_id) {
            this.vote_id = vote_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
