/*
 * Records a voice clip with MediaRecorder while the user holds the button. A long press starts
 * recording, touch moves switch between the recording and want-to-cancel states, and lifting the
 * finger or a cancelled gesture ends it through finishRecord. Starting posts two main-thread
 * tasks, a 100 ms volume poll and a 60 s limit, and both finishRecord and cancelRecord remove them
 * and release the recorder. mCanRecord gates new recordings: endVoice clears it and startVoice
 * sets it again. Listeners hear start and reset through RecordingListener, volume levels through
 * VoiceChangeListener, and kept clips through AudioFinishRecorderListener.
 */
package com.valsano.qgb.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * 按住录音的按钮：长按开始用 MediaRecorder 录音，松开结束并回调录音文件；
 * 按住时手指上滑到按钮外松开则取消。录满 60 秒自动结束。
 * 录好一段后调用 endVoice() 锁住按钮，调用 startVoice() 重新允许录音。
 */
public class AudioRecordButton extends Button {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /** 短于此时长（秒）的录音丢弃 */
    private static final float MIN_SECONDS = 0.6f;
    /** 最长录音时长（毫秒） */
    private static final int MAX_DURATION = 60 * 1000;
    /** 音量刷新间隔（毫秒） */
    private static final int LEVEL_INTERVAL = 100;
    /** 音量等级数 */
    private static final int MAX_LEVEL = 7;

    /**
     * The label state, written only by changeState.
     */
    private int mCurrentState = STATE_NORMAL;
    /** 是否允许开始一段新录音 */
    private boolean mCanRecord = true;
    /** 长按后录音器已开始工作 */
    private boolean isRecording = false;

    private MediaRecorder mMediaRecorder;
    /**
     * Path of the clip being recorded or last kept; it is cleared only when that file is deleted.
     */
    private String mCurrentFilePath;
    /**
     * Taken from elapsedRealtime so clip length is unaffected by wall-clock changes.
     */
    private long mStartTime;

    /**
     * Bound to the main looper, so the volume poll and the time limit run on the same thread as
     * touch handling.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AudioFinishRecorderListener mFinishListener;
    private RecordingListener mRecordingListener;
    private VoiceChangeListener mVoiceChangeListener;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住说话");
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false while recording is barred leaves the long press unhandled.
                if (!mCanRecord || isRecording) {
                    return false;
                }
                if (mRecordingListener != null) {
                    mRecordingListener.recording();
                }
                // isRecording is set only once the recorder has started. On failure, recording1
                // follows the earlier recording() call, so that listener hears the reset.
                if (startRecord()) {
                    isRecording = true;
                    changeState(STATE_RECORDING);
                } else {
                    Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
                    if (mRecordingListener != null) {
                        mRecordingListener.recording1();
                    }
                }
                return true;
            }
        });
    }

    /** 录音完成回调 */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    /** 录音开始（recording）与结束复位（recording1）回调 */
    public interface RecordingListener {
        void recording();

        void recording1();
    }

    /** 录音时音量等级（1-7）变化回调 */
    public interface VoiceChangeListener {
        void updateVoiceLevel(int level);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mFinishListener = listener;
    }

    public void setRecordingListener(RecordingListener listener) {
        mRecordingListener = listener;
    }

    public void setVoiceChangeListener(VoiceChangeListener listener) {
        mVoiceChangeListener = listener;
    }

    /**
     * 重新允许录音（丢弃上一段录音后调用）
     */
    public void startVoice() {
        if (isRecording) {
            cancelRecord();
        }
        mCanRecord = true;
        changeState(STATE_NORMAL);
    }

    /**
     * 已录好一段，锁住按钮，不再开始新的录音
     */
    public void endVoice() {
        mCanRecord = false;
        setText("已录音");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Each move re-evaluates the position, so sliding back inside the button
                    // returns to the recording state.
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    // A system-cancelled gesture always discards the clip, as does lifting the
                    // finger while in the cancel state.
                    boolean cancel = action == MotionEvent.ACTION_CANCEL
                            || mCurrentState == STATE_WANT_TO_CANCEL;
                    finishRecord(cancel);
                }
                break;
            default:
                break;
        }
        // Passing the event on to super keeps click and long-press detection working, and the long
        // press is what starts recording.
        return super.onTouchEvent(event);
    }

    /** 手指移出按钮（上方超出 50dp 或左右越界）视为想取消 */
    private boolean wantToCancel(int x, int y) {
        // Any x outside the width counts as cancel. Vertically, the finger may go as far as the
        // DensityUtils.dp2px margin of 50 above the top or below the bottom before cancel.
        int distance = DensityUtils.dp2px(getContext(), 50);
        return x < 0 || x > getWidth() || y < -distance || y > getHeight() + distance;
    }

    private void changeState(int state) {
        // Repeated RECORDING or CANCEL states skip redundant setText calls, but NORMAL always
        // refreshes, so after startVoice the label follows mCanRecord.
        if (mCurrentState == state && state != STATE_NORMAL) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_RECORDING:
                setText("松开结束");
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                break;
            case STATE_NORMAL:
            default:
                setText(mCanRecord ? "按住说话" : "已录音");
                break;
        }
    }

    private File getRecordDir() {
        // Falls back to the internal cache when getExternalFilesDir returns null.
        File dir = getContext().getExternalFilesDir("voice");
        if (dir == null) {
            dir = new File(getContext().getCacheDir(), "voice");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private boolean startRecord() {
        // A random name for each clip keeps earlier kept files from being overwritten.
        File file = new File(getRecordDir(), UUID.randomUUID().toString() + ".amr");
        mCurrentFilePath = file.getAbsolutePath();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Any failure releases the recorder and removes the empty file.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            deleteCurrentFile();
            return false;
        }
        mStartTime = SystemClock.elapsedRealtime();
        // The first poll runs after onLongClick returns, by which time isRecording is already
        // true, so the check in mUpdateLevel passes.
        mHandler.post(mUpdateLevel);
        mHandler.postDelayed(mMaxDurationReached, MAX_DURATION);
        return true;
    }

    /** 定时读取音量并回调等级 */
    private final Runnable mUpdateLevel = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once recording ends or the recorder is gone.
            if (!isRecording || mMediaRecorder == null) {
                return;
            }
            if (mVoiceChangeListener != null) {
                mVoiceChangeListener.updateVoiceLevel(getVoiceLevel());
            }
            mHandler.postDelayed(this, LEVEL_INTERVAL);
        }
    };

    /** 录满最长时长时自动结束 */
    private final Runnable mMaxDurationReached = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                finishRecord(false);
            }
        }
    };

    private int getVoiceLevel() {
        try {
            int amplitude = mMediaRecorder.getMaxAmplitude();
            // Maps amplitude 0-32767 to levels 1-7: 0 gives 1, 16384 gives 4 and 32767 gives 7,
            // and min caps the result at 7.
            return Math.min(MAX_LEVEL, MAX_LEVEL * amplitude / 32768 + 1);
        } catch (Exception e) {
            // A failed amplitude read falls back to the lowest level.
            return 1;
        }
    }

    private void finishRecord(boolean cancel) {
        mHandler.removeCallbacks(mUpdateLevel);
        mHandler.removeCallbacks(mMaxDurationReached);
        // Example: releasing 0.4 s after the start gives 0.4, which is below MIN_SECONDS, so the
        // file is dropped with a toast.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        boolean stopped = stopRecorder();
        isRecording = false;

        if (mRecordingListener != null) {
            mRecordingListener.recording1();
        }
        // A cancelled gesture or a failed stop discards the file without calling the finish
        // listener.
        if (cancel || !stopped) {
            deleteCurrentFile();
        } else if (seconds < MIN_SECONDS) {
            deleteCurrentFile();
            Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
        } else if (mFinishListener != null) {
            mFinishListener.onFinished(seconds, mCurrentFilePath);
        }
        // Always ends in NORMAL, whose label depends on mCanRecord.
        changeState(STATE_NORMAL);
    }

    /**
     * Works like finishRecord but always discards the clip and skips the finish callback and the
     * label change. It is used by startVoice and when the view detaches.
     */
    private void cancelRecord() {
        mHandler.removeCallbacks(mUpdateLevel);
        mHandler.removeCallbacks(mMaxDurationReached);
        stopRecorder();
        isRecording = false;
        deleteCurrentFile();
        if (mRecordingListener != null) {
            mRecordingListener.recording1();
        }
    }

    /** @return 录音器正常停止时为 true */
    private boolean stopRecorder() {
        // With no recorder present, the stop counts as successful.
        boolean ok = true;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录音过短时 stop 会抛异常，这段录音作废
                ok = false;
            }
        }
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.release();
            } catch (RuntimeException ignored) {
            }
            // Nulling the field makes a second call do nothing.
            mMediaRecorder = null;
        }
    }

    private void deleteCurrentFile() {
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            if (file.exists()) {
                file.delete();
            }
            // Cleared so a later cancel cannot delete the same path again.
            mCurrentFilePath = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view removed mid-recording frees the microphone and discards the clip.
        if (isRecording) {
            cancelRecord();
        }
        super.onDetachedFromWindow();
    }
}
