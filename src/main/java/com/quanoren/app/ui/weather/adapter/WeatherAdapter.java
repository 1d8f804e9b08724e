/*
 * Binds a list of WeatherListModel entries to rows of R.layout.adapter_weather, each showing a
 * title, a time and an optional logo image. The owner fills the list with setModels for a fresh
 * page or with addModels to append, and both redraw everything through notifyDataSetChanged.
 * onCreateViewHolder keeps the parent's Context, which onBindViewHolder later hands to Glide. The
 * type value given to the constructor picks how the logo is scaled.
 */
package com.quanoren.app.ui.weather.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.WeatherListModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherAdapter extends AbsRecyclerViewAdapter {

      /**
       * Held by reference, not copied, and null until the first setModels or addModels;
       * getItemCount reports 0 while it is null.
       */
      private List<WeatherListModel> models;
      /**
       * Only read in onBindViewHolder: 2 and 4 load logos with fitCenter, and any other value uses
       * centerCrop.
       */
      private int type;
    private Context context;
      public WeatherAdapter(RecyclerView recyclerView,int type){
          super(recyclerView);
          this.type=type;
      }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Kept because binding needs a Context for Glide; a holder is always created before it is
       // bound, so this is set by the time onBindViewHolder runs.
       context=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weather,parent,false));
    }

    @Override
    public int getItemCount() {
        return models==null?0:models.size();
    }

    public void setModels(List<WeatherListModel> models) {
        // Replaces the whole list; passing null empties the view.
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list passed to setModels, so that list must support addAll. If no list has
     * been set yet, a new one is created.
     */
    public void addModels(List<WeatherListModel> models) {
        if (models != null) {
            if (this.models == null) {
                this.models = new ArrayList<>();
            }
            this.models.addAll(models);
            notifyDataSetChanged();
        }

    }

    public List<WeatherListModel> getModels() {
        return models;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            ViewHolder holde= (ViewHolder) holder;
            holde.cvImage.setVisibility(View.GONE);
            // A row whose logo path is empty by StringUtils.isEmpty hides the image card.
            // Otherwise the card is shown and Glide loads the path, with the same drawable used
            // while loading and on error.
            if (StringUtils.isEmpty(models.get(position).getLogofile())){
             holde.cvImage.setVisibility(View.GONE);
            }else {
                holde.cvImage.setVisibility(View.VISIBLE);

                if (type==2||type==4){
                    Glide.with(context).load(models.get(position).getLogofile()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).fitCenter()).into(holde.ivIcon);
                }else {
                    Glide.with(context).load(models.get(position).getLogofile()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop()).into(holde.ivIcon);
                }
            }
            holde.tvTitle.setText(models.get(position).getTitle());
            holde.tvTime.setText(models.get(position).getAddtime());

        }
        super.onBindViewHolder(holder, position);
    }

   /**
    * Looks up the four row views once per inflated row through the base holder's $ helper.
    */
   private class ViewHolder extends ClickableViewHolder{
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvTime;
        private CardView cvImage;
        public ViewHolder(View itemView) {
            super(itemView);
                    ivIcon = $(R.id.tv_weather_icon);
                    tvTitle = $(R.id.tv_weather_title);
                    tvTime = $(R.id.tv_weather_time);
                    cvImage = $(R.id.cv_weather);
        }
    }
}
