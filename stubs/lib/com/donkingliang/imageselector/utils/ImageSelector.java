// Stand-in for the ImageSelector picker (only the members the app calls): a builder that opens
// ImageSelectorActivity, which answers with the chosen image paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

public final class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static final class ImageSelectorBuilder {
        private boolean useCamera = true;
        private boolean single;
        private boolean onlyTakePhoto;
        private int maxSelectCount;

        public ImageSelectorBuilder useCamera(boolean use) {
            useCamera = use;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean isSingle) {
            single = isSingle;
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int count) {
            maxSelectCount = count;
            return this;
        }

        public ImageSelectorBuilder onlyTakePhoto(boolean only) {
            onlyTakePhoto = only;
            return this;
        }

        /** Preview and crop belong to the library's own screens: no effect here. */
        public ImageSelectorBuilder setViewImage(boolean view) {
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean preview) {
            return this;
        }

        public ImageSelectorBuilder setCrop(boolean crop) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(activity), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
        }

        private Intent intent(Context context) {
            return new Intent(context, ImageSelectorActivity.class)
                    .putExtra("useCamera", useCamera)
                    .putExtra("single", single || maxSelectCount == 1)
                    .putExtra("onlyTakePhoto", onlyTakePhoto)
                    .putExtra("maxSelectCount", maxSelectCount);
        }
    }
}
