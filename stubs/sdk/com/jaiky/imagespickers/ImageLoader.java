// Stand-in for the imagespickers library's ImageLoader (how the picker shows an image), written from this app's calls.
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
