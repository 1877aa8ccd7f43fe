// Stand-in for Aurora IMUI's RecordVoiceListener (only the members the app calls).
package cn.jiguang.imui.chatinput.listener;

import java.io.File;

public interface RecordVoiceListener {
    /** Recording starts; the listener names the file with ChatInputView.setRecordVoiceFile. */
    void onStartRecord();

    /** duration in seconds */
    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();
}
