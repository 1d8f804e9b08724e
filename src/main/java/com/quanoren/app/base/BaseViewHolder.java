/*
 * A RecyclerView view holder whose setData hook does nothing until a subclass overrides it.
 */
package com.quanoren.app.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public  class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }


    public void setData(Object data){

    }

}
