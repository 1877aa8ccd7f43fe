// Stand-in for Aurora IMUI's ChatInputView (only the members the app calls): a text input with a
// send button, a row of menu items (voice, photos, camera, file) and a menu area below that shows
// the item picked: a hold-to-talk button that records to the file the app names, the device's recent
// photos and videos to pick and send, or a shutter that takes a picture with the camera.
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnClickEditTextListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.model.FileItem;

public class ChatInputView extends LinearLayout {

    private final EditText input;
    private final Button voiceItem;
    private final LinearLayout menu;
    private OnMenuClickListener menuClickListener;
    private RecordVoiceListener recordVoiceListener;
    private OnCameraCallbackListener cameraCallbackListener;
    private OnClickEditTextListener clickEditTextListener;
    private boolean softInputState;
    private File voiceFile;
    private MediaRecorder recorder;
    private long recordStart;
    private File captureFile;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        input = new EditText(context);
        input.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN && clickEditTextListener != null) clickEditTextListener.onTouchEditText();
            return false;
        });
        inputRow.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(button("发送", v -> {
            if (menuClickListener != null && menuClickListener.onSendTextMessage(input.getText())) input.setText("");
        }));
        addView(inputRow);
        LinearLayout items = new LinearLayout(context);
        voiceItem = button("语音", v -> {
            showMenu(recordButton());
            if (menuClickListener != null) menuClickListener.switchToMicrophoneMode();
        });
        items.addView(voiceItem);
        items.addView(button("相册", v -> { if (menuClickListener != null) menuClickListener.switchToGalleryMode(); }));
        items.addView(button("拍照", v -> { if (menuClickListener != null) menuClickListener.switchToCameraMode(); }));
        items.addView(button("文件", v -> { if (menuClickListener != null) menuClickListener.onSelectFile(); }));
        addView(items);
        menu = new LinearLayout(context);
        menu.setOrientation(VERTICAL);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    private void showMenu(View... content) {
        menu.removeAllViews();
        for (View v : content) menu.addView(v);
        menu.setVisibility(VISIBLE);
    }

    private View recordButton() {
        Button b = new Button(getContext());
        b.setText("按住说话");
        b.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) startRecord();
            else if (e.getAction() == MotionEvent.ACTION_UP) finishRecord(true);
            else if (e.getAction() == MotionEvent.ACTION_CANCEL) finishRecord(false);
            return true;
        });
        return b;
    }

    private void startRecord() {
        if (recordVoiceListener == null) return;
        recordVoiceListener.onStartRecord();
        if (voiceFile == null) return;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            recorder = null;
        }
    }

    private void finishRecord(boolean keep) {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (keep && seconds > 0) recordVoiceListener.onFinishRecord(voiceFile, seconds);
        else recordVoiceListener.onCancelRecord();
    }

    /** The file the recording that starts goes to: path/name.m4a. */
    public void setRecordVoiceFile(String path, String name) {
        new File(path).mkdirs();
        voiceFile = new File(path, name + ".m4a");
    }

    /** Opens the camera part of the menu; the picture goes to path/name.jpg. */
    public void setCameraCaptureFile(String path, String name) {
        new File(path).mkdirs();
        captureFile = new File(path, name + ".jpg");
        showMenu(button("拍摄", v -> takePicture()));
    }

    private void takePicture() {
        try {
            Camera camera = Camera.open();
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, (data, c) -> {
                c.release();
                try (FileOutputStream out = new FileOutputStream(captureFile)) {
                    out.write(data);
                } catch (Exception e) {
                    return;
                }
                dismissMenuLayout();
                if (cameraCallbackListener != null) cameraCallbackListener.onTakePictureCompleted(captureFile.getAbsolutePath());
            });
        } catch (Exception ignored) {
        }
    }

    /** Lists the device's latest photos and videos to pick; the send button hands them to onSendFiles. */
    public void showPhotoView() {
        List<CheckBox> boxes = new ArrayList<>();
        List<FileItem> files = new ArrayList<>();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FileItem.Type.Image, files);
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FileItem.Type.Video, files);
        List<View> views = new ArrayList<>();
        for (FileItem f : files) {
            CheckBox box = new CheckBox(getContext());
            box.setText(new File(f.getFilePath()).getName());
            boxes.add(box);
            views.add(box);
        }
        views.add(button("发送", v -> {
            List<FileItem> picked = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) if (boxes.get(i).isChecked()) picked.add(files.get(i));
            dismissMenuLayout();
            if (menuClickListener != null && !picked.isEmpty()) menuClickListener.onSendFiles(picked);
        }));
        showMenu(views.toArray(new View[0]));
    }

    private void query(Uri uri, FileItem.Type type, List<FileItem> out) {
        String[] columns = {MediaStore.MediaColumns.DATA};
        try (Cursor c = getContext().getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext() && out.size() < 20) out.add(new FileItem(c.getString(0), type));
        } catch (Exception ignored) {
        }
    }

    public void dismissMenuLayout() {
        menu.setVisibility(GONE);
    }

    public void dismissMenuAndResetSoftMode() {
        dismissMenuLayout();
        softInputState = true;
    }

    public int getMenuState() {
        return menu.getVisibility();
    }

    public boolean getSoftInputState() {
        return softInputState;
    }

    public void setSoftInputState(boolean state) {
        softInputState = state;
    }

    public EditText getInputView() {
        return input;
    }

    /** The menu's items: 0 all of them, 1 (customer service) without voice. */
    public void setMenuModel(int model) {
        voiceItem.setVisibility(model == 1 ? GONE : VISIBLE);
    }

    public void setMenuContainerHeight(int height) {
        menu.setMinimumHeight(height);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        recordVoiceListener = listener;
    }

    public void setOnCameraCallbackListener(OnCameraCallbackListener listener) {
        cameraCallbackListener = listener;
    }

    public void setOnClickEditTextListener(OnClickEditTextListener listener) {
        clickEditTextListener = listener;
    }
}
