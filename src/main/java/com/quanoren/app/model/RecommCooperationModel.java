/*
 * Holds two independent lists of CooperationModel entries. Each getter returns the stored list
 * itself, and each setter keeps the given reference, including null.
 */
package com.quanoren.app.model;

import java.util.List;

public class RecommCooperationModel {
    private List<CooperationModel> near_list;
    private List<CooperationModel> invite_list;

    public List<CooperationModel> getNear_list() {
        return near_list;
    }

    public void setNear_list(List<CooperationModel> near_list) {
        this.near_list = near_list;
    }

    public List<CooperationModel> getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(List<CooperationModel> invite_list) {
        this.invite_list = invite_list;
    }
}
