package com.quanoren.app.ui.my.rebate_new.adapter;

import android.content.Context;

/**
 * Invite records: the same InvitBudgetList rows as the income records, shown the same way.
 */
public class InviteRecordAdapter extends IncomeRecordAdapter {

    public InviteRecordAdapter(Context context) {
        super(context);
    }
}
