/*
 * Loads each banner slide into an ImageView with Glide, accepting a BannerModel, a URL string or
 * anything else. The default banner drawable serves as placeholder, as error image and as the
 * image for unrecognised inputs.
 */
package com.quanoren.app.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.BannerModel;
import com.youth.banner.loader.ImageLoader;

/*
 * 轮播图片加载工具类
 * */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BannerModel) {
            BannerModel model = (BannerModel) path;
            Glide.with(context).load(model.getImage_path()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_banner)
                    .error(R.drawable.ic_default_banner)
                    .dontAnimate()
                    .fitCenter()).into(imageView);
        } else if (path instanceof String) {
            String url = (String) path;
            // Strings not starting with "http" are treated as relative paths and prefixed with the
            // image host; "https" URLs also pass this check and stay unchanged.
            if (!url.startsWith("http"))
                url = "http://images.example/" + url;
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_banner)
                    .error(R.drawable.ic_default_banner)
                    .dontAnimate()
                    .fitCenter()).into(imageView);
        } else {
            // Any other path type, including null, shows the default banner directly.
            Glide.with(context).load(R.drawable.ic_default_banner).apply(new RequestOptions().dontAnimate()
                    .fitCenter()).into(imageView);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the loaded image to fill the whole view.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
