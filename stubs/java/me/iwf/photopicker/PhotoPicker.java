/*
 * Stand-in for the PhotoPicker library (me.iwf.photopicker), written for this project.
 * Only the members the app calls are provided. start() hands the pick to whatever answers
 * an ACTION_GET_CONTENT image/* request (the device gallery); the caller reads the picked
 * file's path from the result extra "CAMEAR_PATH".
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    /** Request code used when cropping is off. */
    public static final int REQUEST_CODE = 233;
    /** Request code used when cropping is on. */
    public static final int CROP_REQUEST_CODE = 101;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean crop;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** The gallery shows its own preview; nothing to set. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** Cropping is left to the gallery; the aspect and colours are not used. */
        public PhotoPickerBuilder setCropXY(int x, int y) {
            return this;
        }

        public PhotoPickerBuilder setCropColors(int color, int statusBarColor) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            activity.startActivityForResult(intent, crop ? CROP_REQUEST_CODE : REQUEST_CODE);
        }
    }
}
