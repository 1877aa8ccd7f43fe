// Stand-in for Transferee's photo viewer (not served by the registries here): a full-screen dialog
// showing the chosen picture; a tap shows the next one, and after the last one it closes.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class Transferee {
    private final Context context;
    private TransferConfig config;
    private Dialog dialog;
    private int index;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        if (config == null || config.sourceUrlList.isEmpty()) return;
        destroy();
        index = Math.max(0, Math.min(config.nowThumbnailIndex, config.sourceUrlList.size() - 1));
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (++index >= config.sourceUrlList.size()) destroy();
            else load(image);
        });
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        load(image);
        dialog.show();
    }

    private void load(ImageView image) {
        image.setContentDescription(config.sourceUrlList.get(index));
        if (config.imageLoader != null) config.imageLoader.showImage(config.sourceUrlList.get(index), image);
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
