/*
 * Carries a list of CapitalRecordItemModel entries inside one event object, storing the given list
 * reference without copying it.
 */
package com.quanoren.app.event;

import com.quanoren.app.model.CapitalRecordItemModel;

import java.util.List;

public class CapitalRecordEvent {
    public List<CapitalRecordItemModel> list;

    public CapitalRecordEvent(List<CapitalRecordItemModel> list) {
        this.list = list;
    }
}
