/*
 * Plays the video named by the VIDEO_PATH extra from a copy in the app's files directory,
 * downloading it there first when absent and showing the progress bar until the download reports
 * 100 percent. When the player is prepared it seeks to the position saved in onPause or, at 0,
 * starts playback. playVideo keeps the screen on, and pauseVideo and completion release it.
 */
package com.valmeren.message.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.blankj.utilcode.util.LogUtils;
import com.valmeren.base.util.FileDownloader;
import com.valmeren.message.R;

import java.io.File;

public class VideoActivity extends Activity {
    public VideoView videoView;
    public ProgressBar progressBar;
    /**
     * Milliseconds from onPause; it is held only in this instance, not in the saved-instance
     * Bundle.
     */
    public int savedPosition;

    /**
     * 暂停视屏播放
     */
    public final void pauseVideo() {
        videoView.pause();
        videoView.setKeepScreenOn(false);
    }

    /**
     * 开始视频播放
     */
    public final void playVideo() {
        videoView.start();
        videoView.setKeepScreenOn(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        videoView = (VideoView) findViewById(R.id.videoview_video);
        progressBar = (ProgressBar) findViewById(R.id.progress_view);

        Intent intent = getIntent();

        String path = intent.getStringExtra("VIDEO_PATH");

        try {
            // Takes everything after the last slash, so "/a/b/clip.mp4" gives "clip.mp4". A path
            // without a slash is used whole, and a missing extra throws inside the try and leaves
            // no video set.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            LogUtils.i("fileName:" + fileName);
            File file = new File(getBaseContext().getFilesDir() + "/" + fileName);

            if (!file.exists()) {
                FileDownloader.downloadFile(path, file.getAbsolutePath(), new FileDownloader.FileDownloadListener() {
                    @Override
                    public void onFileDownloaded(File file) {

                    }

                    @Override
                    public void onFileDownloadFailed(Exception e) {

                    }

                    @Override
                    public void onProgress(int percent) {
                        // Only progress 100 sets the video; the download and failure callbacks do
                        // nothing, so a failed download sets none.
                        if (percent == 100) {
                            progressBar.setVisibility(View.GONE);
                            videoView.setVideoPath(file.getAbsolutePath());
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else {
                videoView.setVideoPath(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.requestLayout();

                // A restored position is only seeked to; playVideo runs only for a fresh start at
                // 0.
                if (savedPosition != 0) {
                    videoView.seekTo(savedPosition);
                    savedPosition = 0;
                } else {
                    playVideo();
                }

            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setKeepScreenOn(false);
            }
        });



    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before pausing so the next onPrepared can seek back to it.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseVideo();
    }
}
