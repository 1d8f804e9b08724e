/*
 * Summarises one vote by its id, title and deadline time, all read-only strings.
 */
package com.quanoren.app.model;

public class CooperationVoteModel {
    private String deadline_time;
    private String vote_id;
    private String vote_title;

    public String getDeadline_time() {
        return deadline_time;
    }

    public String getVote_id() {
        return vote_id;
    }

    public String getVote_title() {
        return vote_title;
    }
}
