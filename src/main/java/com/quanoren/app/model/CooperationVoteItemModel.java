/*
 * Describes one vote: its title, content, a vote_single flag and a list of options, each option
 * holding an id, text and vote count.
 */
package com.quanoren.app.model;

import java.util.List;

public class CooperationVoteItemModel {
    private String vote_content;
    private List<VoteOptionsBean> vote_options;
    /**
     * This is an int flag rather than a boolean, and no code here interprets it.
     */
    private int vote_single;
    private String vote_title;

    public String getVote_content() {
        return vote_content;
    }

    public List<VoteOptionsBean> getVote_options() {
        return vote_options;
    }

    public int getVote_single() {
        return vote_single;
    }

    public String getVote_title() {
        return vote_title;
    }

    public static class VoteOptionsBean {
        private String id;
        /**
         * The count is text, so totals or percentages need parsing first.
         */
        private String vote_num;
        private String vote_option;

        public String getId() {
            return id;
        }

        public String getVote_num() {
            return vote_num;
        }

        public String getVote_option() {
            return vote_option;
        }
    }
}
