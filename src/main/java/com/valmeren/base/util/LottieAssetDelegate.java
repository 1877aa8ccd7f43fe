/*
 * Supplies bitmaps to a Lottie animation. The image whose file name equals assetId is served from
 * the preloaded bitmap field, and every other image is decoded from the app's assets under folder.
 * assetId and context must be set before fetchBitmap is called, because fetchBitmap and
 * decodeBitmap dereference them.
 */
package com.valmeren.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.IOException;
import java.io.InputStream;

public class LottieAssetDelegate implements ImageAssetDelegate {
    public Context context;
    public String assetId;
    public Bitmap bitmap;
    public String folder;

    @Nullable
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        // assetId.equals is called first, so assetId must not be null.
        if (assetId.equals(asset.getFileName())) {
            return bitmap;
        }
        return decodeBitmap(asset);
    }

    public final Bitmap decodeBitmap(LottieImageAsset asset) {
        String imageNameStr = asset.getFileName();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        InputStream imageFileInputStream = null;
        try {
            // folder is joined to the file name with no separator added. Example: folder "images/"
            // and file "img_0.png" open "images/img_0.png".
            imageFileInputStream = context.getAssets().open(folder + imageNameStr);
            return BitmapFactory.decodeStream(imageFileInputStream, null, options);
        } catch (IOException e) {
            // An asset that cannot be opened, or a decode that rejects its arguments, gives null
            // instead of an exception.
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            if (imageFileInputStream != null) {
                try {
                    imageFileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
