/*
 * Shows alert dialogs on a given context and reports the confirm button through EventBus, so the
 * screen that subscribes to DialogCapitalEvent, not the caller, reacts to the choice. Each call
 * builds and shows a new dialog at once, and only the pay hint needs no subscriber.
 */
package com.quanoren.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quanoren.app.event.DialogCapitalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Simple alert dialogs whose confirm button is answered with a DialogCapitalEvent on EventBus.
 */
public class DialogUitl {
    /**
     * The dialogs are built on this context, so it should be an activity that is still showing.
     */
    private final Context context;

    private DialogUitl(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call, so nothing is shared between callers or kept after the
     * dialog.
     */
    public static DialogUitl getInstance(Context context) {
        return new DialogUitl(context);
    }

    /**
     * One button; pressing it posts DialogCapitalEvent(type).
     */
    public void dialog(String title, String message, String button, final boolean type) {
        // Dismissing with back or a tap outside posts nothing, so a subscriber must not wait for
        // an answer.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event reaches only subscribers registered on the default bus at this
                        // moment; with none, the press has no effect beyond closing.
                        EventBus.getDefault().post(new DialogCapitalEvent(type));
                    }
                }).show();
    }

    /**
     * Confirm and cancel; confirm posts DialogCapitalEvent(position), cancel only closes.
     */
    public void dialog(String title, String message, String ok, String cancel, final int position) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position passed in comes back unchanged, letting one subscriber tell
                        // which list item the confirmation was for.
                        EventBus.getDefault().post(new DialogCapitalEvent(position));
                    }
                })
                .setNegativeButton(cancel, null).show();
    }

    /**
     * Tells the user the order is paid offline.
     */
    public void DialogPayHint() {
        // Both buttons only close the dialog here, and no event is posted.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("请线下支付订单金额，支付后等待确认。")
                .setPositiveButton("知道了", null).show();
    }
}
