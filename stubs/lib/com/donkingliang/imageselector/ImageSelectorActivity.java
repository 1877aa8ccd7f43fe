// Stand-in for the ImageSelector picker's screen: the device's images in a list (and a camera row
// when asked), picked with a tap; answers with the paths under ImageSelector.SELECT_RESULT.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Lists the device's images newest first, with a camera row unless turned off, and returns the
 * picked paths. The library shows a grid with a confirm button; this stub answers at once after a
 * single pick, or when the maximum count is reached, or on back if anything was picked.
 */
public class ImageSelectorActivity extends Activity {
    private static final int TAKE_PHOTO = 1;
    private static final String CAMERA_ROW = "拍照";
    private final ArrayList<String> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("onlyTakePhoto", false)) {
            takePhoto();
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        if (getIntent().getBooleanExtra("useCamera", true)) rows.add(CAMERA_ROW);
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) rows.add(c.getString(0));
        }
        boolean single = getIntent().getBooleanExtra("single", false);
        int max = getIntent().getIntExtra("maxSelectCount", 0);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String row = rows.get(position);
            if (CAMERA_ROW.equals(row)) {
                takePhoto();
                return;
            }
            if (!chosen.remove(row)) chosen.add(row);
            if (single || (max > 0 && chosen.size() >= max)) answer();
        });
        setContentView(list);
    }

    private void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo != null) {
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                chosen.add(file.getAbsolutePath());
            } catch (Exception ignored) {
            }
            answer();
        } else if (getIntent().getBooleanExtra("onlyTakePhoto", false)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (chosen.isEmpty()) super.onBackPressed();
        else answer();
    }

    private void answer() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, chosen));
        finish();
    }
}
