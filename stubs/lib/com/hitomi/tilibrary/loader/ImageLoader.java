// Stand-in for Transferee's image loader interface (Transferee is not served by the registries here).
package com.hitomi.tilibrary.loader;

import android.widget.ImageView;

public interface ImageLoader {
    void showImage(String url, ImageView imageView);
}
