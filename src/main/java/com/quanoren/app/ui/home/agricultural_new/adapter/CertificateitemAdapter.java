/*
 * Lists certificate registrations in a RecyclerView from one of two sources, chosen once in the
 * constructor: type 0 reads the fertilizer model's registration list, and any other value reads
 * the pesticide model's object list. allFeiliao or allNongYao installs a model, and addFeiliao or
 * addNongYao appends a further page to its list; each of these ends with a full refresh. Binding
 * maps every entry to three texts, in the order number, name and company, through showData.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CertificateFeiLiaoModel;
import com.quanoren.app.model.CertificateNongYaoModel;

public class CertificateitemAdapter extends AbsRecyclerViewAdapter {
    /**
     * Fixed at construction; 0 selects the fertilizer model and every other value the pesticide
     * model, in both getItemCount and onBindViewHolder.
     */
    private int type;
    private CertificateFeiLiaoModel feiLiaoModel;
    private CertificateNongYaoModel nongYaoModel;

    public CertificateitemAdapter(RecyclerView recyclerView, int type) {
        super(recyclerView);
        this.type = type;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_certificate_item, parent, false));
    }


    @Override
    public int getItemCount() {
        // Reports 0 while the selected model or its list is still null, so no row is bound before
        // data arrives.
        if (type == 0) {
            return feiLiaoModel==null||feiLiaoModel.getFertilizerRegistlist() == null ? 0 : feiLiaoModel.getFertilizerRegistlist().size();
        } else {
            return nongYaoModel ==null|| nongYaoModel.getObjectList() == null ? 0 : nongYaoModel.getObjectList().size();
        }

    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            if (type == 0) {
                // Fertilizer rows show registration number, product name and business name;
                // pesticide rows show registration number, pesticide name and holder.
                showData(holde, feiLiaoModel.getFertilizerRegistlist().get(position).getRegistNumber(), feiLiaoModel.getFertilizerRegistlist().get(position).getProductName(), feiLiaoModel.getFertilizerRegistlist().get(position).getBusinessName());
            } else {
                showData(holde, nongYaoModel.getObjectList().get(position).getRegisterNumber(), nongYaoModel.getObjectList().get(position).getPesticidesName(), nongYaoModel.getObjectList().get(position).getHolder());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Adopts the given model object, so the adapter shows the same object the caller keeps and
     * indexes on item clicks.
     */
    public void allFeiliao(CertificateFeiLiaoModel feiLiaoModel) {
        this.feiLiaoModel = feiLiaoModel;
        notifyDataSetChanged();
    }

    public void addFeiliao(CertificateFeiLiaoModel feiLiaoModel) {
        // Appends the new page's entries to the list of the model installed by allFeiliao, so that
        // call must come first; the argument model itself is not kept.
        this.feiLiaoModel.getFertilizerRegistlist().addAll(feiLiaoModel.getFertilizerRegistlist());
        notifyDataSetChanged();
    }

    public void allNongYao(CertificateNongYaoModel nongYaoModel) {
        this.nongYaoModel = nongYaoModel;
        notifyDataSetChanged();
    }

    public void addNongYao(CertificateNongYaoModel nongYaoModel) {

        // Same as addFeiliao for the pesticide list; allNongYao must have installed a model first.
        this.nongYaoModel.getObjectList().addAll(nongYaoModel.getObjectList());
        notifyDataSetChanged();
    }


    private void showData(ViewHolder holder, String number, String name, String companyName) {
        holder.tvId.setText(number);
        holder.tvName.setText(name);
        holder.tvCompanyName.setText(companyName);
    }

    private class ViewHolder extends ClickableViewHolder {
        public TextView tvId;
        public TextView tvName;
        public TextView tvCompanyName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvId = $(R.id.tv_id);
            tvName = $(R.id.tv_name);
            tvCompanyName = $(R.id.tv_company_name);
        }
    }
}
