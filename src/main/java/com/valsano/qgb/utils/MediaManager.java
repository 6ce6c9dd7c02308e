package com.valsano.qgb.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：同一时间只播放一段声音
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    private MediaManager() {
    }

    /**
     * 播放一段声音（本地路径或网址），播完回调 onCompletionListener
     */
    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        playSound(filePath, onCompletionListener);
    }

    /**
     * 播放一段声音（本地路径或网址），播完回调 onCompletionListener
     */
    public static synchronized void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaPlayer.reset();
        }
    }

    /**
     * 暂停正在播放的声音
     */
    public static synchronized void pause() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public static synchronized void stop() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
