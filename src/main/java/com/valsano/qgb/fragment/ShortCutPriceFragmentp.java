/*
 * Lets a signed-in user send a short text or a voice recording, and opens a camera or gallery
 * picker for photos. Three radio tabs switch between a text panel and a voice panel. Text goes
 * straight to RequestData.PostUploadInfo. A voice file is first posted as multipart data on a
 * background thread, and the returned file address then goes through the same PostUploadInfo call.
 * Results arrive two ways: onSuccess and onError for PostUploadInfo, and handler message codes for
 * the multipart step. A shared Timer and TimerTask post to mhandler, which shows the time since
 * startTime. The isLogin flag, read from SPUtils, gates the text tab, the photo tab and recording.
 */
package com.valsano.qgb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ChoiseImgActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnMsgQuick;
import com.valsano.qgb.bean.UploadReturn;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.AudioRecordButton;
import com.valsano.qgb.utils.ClearUtils;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.GetIpUtils;
import com.valsano.qgb.utils.ImageUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Implements both the click listener and RequestListener, so passing this serves the tabs and
 * submit button and also receives the PostUploadInfo replies.
 */
public class ShortCutPriceFragmentp extends BaseFragment implements View.OnClickListener, RequestListener {
    private final String TAG = "ShortCutPriceFragment";
    /**
     * Recorder in the main layout. voice_cal and handler case 2 call startVoice on this field to
     * ready it for the next recording.
     */
    private AudioRecordButton button;
    private ImageView voice_cal;
    private ImageView voice_sub;
    /**
     * These recording-display fields are shared. initmVoicePopupWindowView reassigns them to views
     * in its popup. After that, every listener that updates them writes to the popup's views
     * instead.
     */
    private LinearLayout voice_change;
    private TextView voice_change_pre;
    private TextView voice_time_calculatort;
    private Button submit;
    private ImageView voice_line_left;
    private ImageView voice_line_right;
    private LinearLayout wenben;
    private LinearLayout yuyin;
    private LinearLayout voice_type;
    private EditText etContent;
    //底部导航选项
    private RadioButton wenben_tab;
    private RadioButton voice_tab;
    private RadioButton photo_tab;
    //拍照添加图片
    private static final int PHOTO_REQUEST = 1;// 相册
    /**
     * Request code that getPicFromCamera uses, and the only code onActivityResult matches.
     */
    private static final int CAMERA_REQUEST = 2;// 拍照

    private static final int PHOTO_CLIP = 3;// 剪切
    private static final String DIRPATH = "/Mood/Camera";
    /**
     * Request code that photo() uses when it starts the camera.
     */
    private static final int TAKE_PICTURE = 0;
    //请求提交状态
    private static final int REQUEST_CODE = 4;
    private static final int RESULT_CODE = 101;
    /**
     * Boxed flag, read with a default of false, so a missing key counts as logged out. The if
     * tests unbox it.
     */
    private Boolean isLogin;
    /**
     * Path of temp.jpg at the external storage root. getPicFromCamera asks the camera to write the
     * photo to this same file.
     */
    String imagepath;

    //上传
    private String udescription;
    /**
     * uploadRes copies its arguments into these fields, and the background thread reads them after
     * the upload finishes. They hold the values from the latest uploadRes call.
     */
    private int uattachType;

    //录音
    private String path_voice;
    String imagepath1;
    private String Ip;
    private PopupWindow popupwindow;
    private PopupWindow voice_popupwindow;

    // 评论输入框输入字数
    private int num = 50;
    private String content;

    /**
     * Created in findViewById and stopped in onDestroy.
     */
    RequestQueue mQueue = null;

    ArrayList<PublicResultBean.Item> address = new ArrayList<PublicResultBean.Item>();


    //录音
    private Timer timer;

    //  录音计时

    private long startTime = 0;


    private String lastestTime;


    //录音显示计时
    private Handler mhandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:


                    try {
                        // 当前时间一定要重新赋值，否则不准
                        long currentTime = getLatestTimeMillis();
                        // Example: startTime 10,000 and currentTime 75,500 give 65,500 ms, which
                        // getLatestTime formats for the label.
                        lastestTime = getLatestTime(currentTime - startTime);
                        voice_time_calculatort.setText(lastestTime);


                    } catch (Exception e2) {

                        e2.printStackTrace();
                    }

                    break;
            }

        }

        ;

    };

    // 每秒通知刷新录音计时
    TimerTask task = new TimerTask() {
        // Runs on the Timer's own thread, so it only sends message 1 and leaves the view update to
        // mhandler. It also asks for a garbage collection on every tick.
        public void run() {
            Message message = new Message();
            message.what = 1;
            mhandler.sendMessage(message);
            System.gc();
        }
    };

    @Override

    public View initView() {
        // Inflated with a null parent, so the root's layout params come from whatever container
        // later adds the view.
        View view = View.inflate(getActivity(), R.layout.fragment_shortcut_price, null);
        // The login flag is read when the view is built and read again on every resume, so a
        // later login takes effect on return.
        isLogin = (Boolean) SPUtils.get(getActivity(), "isLogin", false);
        // Calls the private helper below, not View.findViewById. The helper wires every widget and
        // listener, so it has to run before setListener touches etContent in initData.
        findViewById(view);
        return view;
    }

    @Override
    public void initData() {
        setListener();
        //获得IP地址
        new Thread() {
            @Override
            public void run() {
                // Runs off the calling thread, so Ip stays null until this thread finishes. Any
                // upload made before then passes a null Ip.
                Ip = GetIpUtils.GetNetIp();
            }
        }.start();
        //通过文件名来打开位图文件，路径可以定在手机内部作为缓存或者在内存卡上。
        imagepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg")
                .getPath();
        imagepath1 = Environment.getExternalStorageDirectory()
                + "temp.jpg";
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, in
        // which case the log shows null.
        Bitmap bmp = BitmapFactory.decodeFile(imagepath);
        Log.i("file", imagepath);
        Log.i("bmp", bmp + "");
    }

    private void findViewById(View view) {
        //初始化请求队列
        mQueue = Volley.newRequestQueue(getActivity());

        wenben_tab = (RadioButton) view.findViewById(R.id.wenben_tab);
        voice_tab = (RadioButton) view.findViewById(R.id.voice_tab);
        photo_tab = (RadioButton) view.findViewById(R.id.photo_tab);

        wenben = (LinearLayout) view.findViewById(R.id.wenben);
        yuyin = (LinearLayout) view.findViewById(R.id.yuyin);
        voice_type = (LinearLayout) view.findViewById(R.id.voice_type);
        etContent = (EditText) view.findViewById(R.id.message);
        submit = (Button) view.findViewById(R.id.submit);

        voice_change = (LinearLayout) view.findViewById(R.id.voice_change);
        voice_change_pre = (TextView) view.findViewById(R.id.voice_change_pre);
        voice_time_calculatort = (TextView) view.findViewById(R.id.voice_time_calculatort);
        voice_line_left = (ImageView) view.findViewById(R.id.voice_line_left);
        voice_line_right = (ImageView) view.findViewById(R.id.voice_line_right);


        button = (AudioRecordButton) view.findViewById(R.id.recordButton);
        voice_cal = (ImageView) view.findViewById(R.id.voice_cal);
        voice_sub = (ImageView) view.findViewById(R.id.voice_sub);


        wenben_tab.setOnClickListener(this);
        voice_tab.setOnClickListener(this);
        photo_tab.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Called when a recording from the main layout ends. It only stores the path and shows the
        // confirm row (voice_type). Uploading waits for voice_sub.
        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                path_voice = filePath;

                voice_change_pre.setText("已录音");
                voice_type.setVisibility(View.VISIBLE);
                voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.red));
                button.endVoice();
            }
        });
        button.setRecordingListener(new AudioRecordButton.RecordingListener() {
            @Override
            public void recording() {
                // When logged out, the login screen opens instead, and no time display or timer
                // starts.
                if (isLogin) {
                    voice_change_pre.setVisibility(View.GONE);
                    voice_change.setVisibility(View.VISIBLE);

                    // startTime is reset on every recording. The timer started by an earlier
                    // recording keeps ticking, so resetting it here makes the label count from
                    // this press.
                    startTime = getLatestTimeMillis();
                    voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));

                    try {
                        if (timer == null) {
                            timer = new Timer(true);
                            // The same task instance serves every recording. A TimerTask can be
                            // scheduled only once, so the timer is created and scheduled on the
                            // first recording only, and that schedule keeps ticking. The first
                            // tick fires at once and then every 1000 ms.
                            timer.schedule(task, 0, 1000);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //判断未登录则跳转登录界面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);

                }

            }

            @Override
            public void recording1() {
                // Restores the idle label and resets the time text. The timer is not cancelled, so
                // ticks keep updating the hidden text until the next recording resets startTime.
                voice_change_pre.setVisibility(View.VISIBLE);
                voice_change.setVisibility(View.GONE);


                voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
            }
        });
        button.setVoiceChangeListener(new AudioRecordButton.VoiceChangeListener() {
            @Override
            public void updateVoiceLevel(int level) {
                // Maps the recorder's level to drawables by name. For example, level 3 looks up v3
                // and r3. getIdentifier returns 0 when no drawable has that name.
                int resId_left = getActivity().getResources().getIdentifier("v" + level, "drawable", getActivity().getPackageName());
                int resId_right = getActivity().getResources().getIdentifier("r" + level, "drawable", getActivity().getPackageName());
                //图片资源
                voice_line_left.setImageResource(resId_left);
                voice_line_right.setImageResource(resId_right);


            }
        });

        voice_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null path and an empty path are both refused, so nothing is sent until
                // onFinished has stored a recording.
                if (path_voice != null && !"".equals(path_voice)) {
                    // 语音上传
                    uploadRes(path_voice, "抢钢宝_语音", 12);
                } else {
                    ToastUtil.show(getActivity(), "请您先录音");
                }
            }
        });

        // Discards the pending recording. It returns to the voice tab, hides the confirm row,
        // resets the prompt, deletes the file at path_voice and readies the recorder again.
        voice_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenben_tab.setChecked(false);
                voice_tab.setChecked(true);
                photo_tab.setChecked(false);
                wenben.setVisibility(View.GONE);
                yuyin.setVisibility(View.VISIBLE);
                voice_type.setVisibility(View.INVISIBLE);
                voice_change_pre.setText("按住说话");
                voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.gary_edit));
                ClearUtils.deleteFolderFile(path_voice, true);
                button.startVoice();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a login finished in LoginActivity takes effect when the
        // user comes back.
        isLogin = (Boolean) SPUtils.get(getActivity(), "isLogin", false);
        wenben_tab.setChecked(false);
        voice_tab.setChecked(true);
        photo_tab.setChecked(false);
        wenben.setVisibility(View.GONE);
        yuyin.setVisibility(View.VISIBLE);


        // INVISIBLE rather than GONE keeps the confirm row's space in the layout, so the panel
        // does not shift when a recording finishes.
        voice_type.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Only empty text is blocked. Whitespace-only text still passes TextUtils.isEmpty
                // and is sent.
                content = etContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Text goes with an empty file path and attach type 11. uploadRes uses 12 for
                    // voice. The reply arrives in onSuccess or onError.
                    UploadInfo("", "抢钢宝_文本", 11, content);
                    // The field is cleared in onSuccess once the server accepts the submission.
                } else {
                    ToastUtils.showShort(getActivity(), "输入不能为空");
                }
                break;
            case R.id.wenben_tab:
                if (isLogin) {
                    wenben_tab.setChecked(true);
                    voice_tab.setChecked(false);
                    photo_tab.setChecked(false);

                    wenben.setVisibility(View.VISIBLE);
                    yuyin.setVisibility(View.GONE);

                } else {
                    //判断未登录则跳转登录界面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.voice_tab:

                // The voice tab is not gated by login. The login check happens when recording
                // starts, in recording().
                wenben_tab.setChecked(false);
                voice_tab.setChecked(true);
                photo_tab.setChecked(false);

                wenben.setVisibility(View.GONE);
                yuyin.setVisibility(View.VISIBLE);
                break;
            case R.id.photo_tab:
                if (isLogin) {
                    wenben.setVisibility(View.GONE);
                    yuyin.setVisibility(View.GONE);

                    wenben_tab.setChecked(false);
                    voice_tab.setChecked(false);
                    photo_tab.setChecked(true);

                    // 一定要在这实例化，否则下面绑定的popwindow不一样
                    initmImagesPopupWindowView();
                    // The popup is MATCH_PARENT in both dimensions, so anchoring at the bottom
                    // with zero offsets covers the screen. The dimming set while building it is
                    // undone by poponDismissListener.
                    popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);


                } else {
                    //判断未登录则跳转登录界面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    // 初始化PopupWindow弹出窗口
    public void initmVoicePopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_voice_user, null, false);
        // 创建PopupWindow实例
        voice_popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景颜色变暗
        backgroundAlpha(0.7f);

        // focusable true in the constructor above lets the popup take key and touch focus, so back
        // and outside taps can dismiss it.
        LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);
        voice_change = (LinearLayout) customView.findViewById(R.id.voice_change);
        voice_change_pre = (TextView) customView.findViewById(R.id.voice_change_pre);
        voice_time_calculatort = (TextView) customView.findViewById(R.id.voice_time_calculatort);
        voice_line_left = (ImageView) customView.findViewById(R.id.voice_line_left);
        voice_line_right = (ImageView) customView.findViewById(R.id.voice_line_right);

        voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
        // 实例化button控件
        AudioRecordButton button = (AudioRecordButton) customView.findViewById(R.id.recordButton);
        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                Log.i("filePath", filePath);
                // Uploads straight away as voice with attach type 12. Success or failure is
                // reported through handler.
                uploadRes(filePath, "抢钢宝_语音", 12);
            }
        });
        button.setRecordingListener(new AudioRecordButton.RecordingListener() {
            @Override
            public void recording() {
                voice_change_pre.setVisibility(View.GONE);
                voice_change.setVisibility(View.VISIBLE);

                // Resets the elapsed-time origin, the same way the main recorder's recording()
                // does.
                startTime = getLatestTimeMillis();
                voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));

                try {
                    // Timer(true) makes a daemon thread, which does not keep the process alive.
                    // Each recording here creates a new Timer, and the shared task goes with it.
                    timer = new Timer(true);
                    timer.schedule(task, 0, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void recording1() {
                voice_change_pre.setVisibility(View.VISIBLE);
                voice_change.setVisibility(View.GONE);

                voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
            }
        });
        button.setVoiceChangeListener(new AudioRecordButton.VoiceChangeListener() {
            @Override
            public void updateVoiceLevel(int level) {
                int resId_left = getActivity().getResources().getIdentifier("v" + level, "drawable", getActivity().getPackageName());
                int resId_right = getActivity().getResources().getIdentifier("r" + level, "drawable", getActivity().getPackageName());
                //图片资源
                voice_line_left.setImageResource(resId_left);
                voice_line_right.setImageResource(resId_right);


            }
        });


        // 取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                voice_popupwindow.dismiss();
                wenben_tab.setChecked(false);
                voice_tab.setChecked(true);
                photo_tab.setChecked(false);

                wenben.setVisibility(View.GONE);
                yuyin.setVisibility(View.VISIBLE);
            }
        });
        // 设置PopupWindow的显示和消失动画
        voice_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置允许在外点击消失
        voice_popupwindow.setOutsideTouchable(true);
        // Both popups use this listener, so any way of dismissing them brings the window back to
        // full opacity.
        voice_popupwindow.setOnDismissListener(new poponDismissListener());
    }

    // 设置屏幕背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 0.7f dims it behind a popup and 1f
        // restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //当PopupWindow消失时，屏幕不再是阴暗模式
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Limits etContent to num characters by trimming each change that goes past the limit.
     */
    protected void setListener() {
        // 监听文本框内容变化
        etContent.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;// 监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can check its length against num.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns when the length reaches exactly 50. The limit is written as a literal
                // here, separate from num.
                if (etContent.getText().length() == 50) {
                    ToastUtils.showShort(getActivity(), "输入字数已达到50字");
                }
                selectionStart = etContent.getSelectionStart();
                selectionEnd = etContent.getSelectionEnd();
                // Example: with 50 characters and the cursor at the end, typing one more gives
                // length 51 with the selection at 51. delete(50, 51) then removes the character
                // just typed.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires the watcher again. The nested call sees the trimmed length,
                    // which is not above num, so it does not delete again.
                    etContent.setText(s);
                    etContent.setSelection(tempSelection);
                }
            }
        });
    }

    // 初始化Images的PopupWindow弹出窗口
    public void initmImagesPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_item, null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景颜色变暗
        backgroundAlpha(0.7f);

        // 按钮监听
        LinearLayout mBtnCamera = (LinearLayout) customView.findViewById(R.id.btn_camera);
        LinearLayout mBtnPhoto = (LinearLayout) customView.findViewById(R.id.btn_photo);
        LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);

        // 拍照
        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                popupwindow.dismiss();
                // The tabs switch back to voice right away, before any camera result arrives.
                getPicFromCamera();
                wenben_tab.setChecked(false);
                voice_tab.setChecked(true);
                photo_tab.setChecked(false);

                wenben.setVisibility(View.GONE);
                yuyin.setVisibility(View.VISIBLE);
            }
        });

        // 图库
        if (mBtnPhoto != null) {
            mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupwindow.dismiss();
                    // 进入相册选择
                    Intent choiseImgIntent = new Intent(getActivity(), ChoiseImgActivity.class);
                    // Started with startActivity, not for a result, so nothing about the chosen
                    // image returns to this fragment.
                    startActivity(choiseImgIntent);

                    wenben_tab.setChecked(false);
                    voice_tab.setChecked(true);
                    photo_tab.setChecked(false);

                    wenben.setVisibility(View.GONE);
                    yuyin.setVisibility(View.VISIBLE);

                }
            });
        }


        // 取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                popupwindow.dismiss();
                wenben_tab.setChecked(false);
                voice_tab.setChecked(true);
                photo_tab.setChecked(false);

                wenben.setVisibility(View.GONE);
                yuyin.setVisibility(View.VISIBLE);
            }
        });
        // 设置PopupWindow的显示和消失动画
        popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置允许在外点击消失
        popupwindow.setOutsideTouchable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setOnDismissListener(new poponDismissListener());
    }


    /**
     * Set by photo() to the file the camera should write to.
     */
    File tempFile = null;

    /**
     * Asks the camera to save its capture into a file from ImageUtil.createFile under DIRPATH. If
     * storage isn't mounted, it shows a toast and stops. If createFile returns null, no camera
     * starts.
     */
    public void photo() {

        try {
            if (!ImageUtil.isMounted()) {
                Toast.makeText(getActivity(), "请检查SD卡", Toast.LENGTH_SHORT).show();
            } else {
                //获取保存拍照之后的文件(只是一个路径)
                tempFile = ImageUtil.createFile(getActivity(), DIRPATH);
                if (tempFile != null) {
                    //获取到手机储存文件的Uri
                    Uri imageUri = Uri.fromFile(tempFile);
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    openCameraIntent.putExtra("return-data", true);
                    startActivityForResult(openCameraIntent, TAKE_PICTURE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks the camera to write the full-size photo to temp.jpg at the external storage root, the
     * same file imagepath names. The result returns with CAMERA_REQUEST.
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
        Log.e("1111", "2++");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        Log.e("1111", "2++" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST:
                switch (resultCode) {

                }
        }
    }


    //文字和拍照上传接口

    private void UploadInfo(String filePath, String description, int attachType, String remark) {
        //获取会员id
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        // The member id is read with a default of 0 and cast from Object, so a missing key sends
        // 0.
        Log.d("111", MemberId + "++" + Ip + "***" + filePath);
        // Passes this as the listener, so the outcome arrives in onSuccess or onError. When called
        // from uploadRes, this runs on that upload's background thread.
        RequestData.getInstance().PostUploadInfo(getActivity(), MemberId, 0, description, attachType, filePath, Ip, remark, 418, 0, this);
    }

    //音频和图片上传
    private void uploadRes(final String filePath, String description, final int attachType) {

        // A one-element array lets the anonymous thread write the body, since captured locals must
        // be effectively final.
        final String[] responseBody = {null};
        final HttpClient httpClient = new DefaultHttpClient();
        // Sets UTF-8 as the content charset for the multipart request.
        httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
        final HttpPost httpPost = new HttpPost(com.valsano.qgb.utils.Contant.UPLOAD_RES);
        // new File does not check that the path exists. A problem reading the file shows up only
        // when the request runs.
        FileBody fileBody = new FileBody(new File(filePath));
        // 对请求的表单域进行填充
        MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Copied into fields for the background thread. It passes them to UploadInfo once the
        // server returns the file address.
        udescription = description;
        uattachType = attachType;
        mulentity.addPart("", fileBody);
        // 设置请求
        httpPost.setEntity(mulentity);
        // The request runs off the calling thread. The outcome reaches the UI only through
        // handler's message codes.
        new Thread() {
            @Override
            public void run() {
                HttpResponse response = null;
                try {
                    response = httpClient.execute(httpPost);
                    // The body is read as UTF-8 before it is parsed as JSON.
                    responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");
                    // Message codes shared with handler: 0 means the body was null or unreadable,
                    // 1 means the server reported failure or the network failed, and 2 means success.
                    if (responseBody[0] == null) {
                        Message handlerMsg = Message.obtain();
                        handlerMsg.what = 0;
                        handler.sendMessage(handlerMsg);
                    } else {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and that case goes to the failure
                        // branch below.
                        UploadReturn msg = gson.fromJson(responseBody[0], UploadReturn.class);
                        if (msg != null && msg.getMessageStatus()) {
                            // This is the second step. The file address the server returned goes
                            // through PostUploadInfo, and that step's result comes separately
                            // through onSuccess or onError. The user can therefore see both this
                            // toast and that reply.
                            UploadInfo(msg.getFileUrlAddress(), udescription, uattachType, "");
                            //上传成功删除录音文件
                            ClearUtils.deleteFolderFile(filePath, true);
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 2;
                            handler.sendMessage(handlerMsg);
                        } else {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 1;
                            handler.sendMessage(handlerMsg);
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 1;
                    handler.sendMessage(handlerMsg);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 0;
                    handler.sendMessage(handlerMsg);
                } finally {
                    // Releases the client's connections on every outcome, because a new client is
                    // created for each upload.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }


    //文字，拍照回调
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        if (obj != null) {
            // Every action answered through this listener is cast to ReturnMsgQuick. A null result is
            // ignored silently.
            ReturnMsgQuick msg1 = (ReturnMsgQuick) obj;
            // On a true flag, the input is cleared and a confirmation dialog appears. Any other
            // reply shows a failure toast.
            if (msg1.getMsg()) {
                etContent.setText(null);
                DialogManager dialogManager = new DialogManager(getActivity());
                dialogManager.voiceSub();
            } else {
                ToastUtils.showShort(getActivity(), "提交声音信息失败");

            }
        }


    }

    /**
     * The same network-failure toast is shown for every action and status code.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(getActivity(), "联网失败,请检查网络");
    }

    /**
     * Like mhandler, it binds to the Looper of the thread that creates the fragment, so the upload
     * thread's codes are handled where views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(getActivity(), "上传失败");
                    break;

                case 1:
                    ToastUtils.showShort(getActivity(), "上传失败,网络失败");
                    break;
                // On success, returns to the voice tab with an empty confirm row and the idle
                // prompt. It deletes path_voice and readies the main recorder for a new recording.
                case 2:
                    ToastUtils.showShort(getActivity(), "上传成功");
                    wenben_tab.setChecked(false);
                    voice_tab.setChecked(true);
                    photo_tab.setChecked(false);

                    wenben.setVisibility(View.GONE);
                    yuyin.setVisibility(View.VISIBLE);
                    voice_type.setVisibility(View.INVISIBLE);
                    voice_change_pre.setText("按住说话");
                    voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.gary_edit));
                    ClearUtils.deleteFolderFile(path_voice, true);
                    button.startVoice();
                    break;
            }
        }
    };

    /**
     * 获取当前手机系统时间
     *
     * @return
     */
    private long getLatestTimeMillis() {
        // Wall-clock time. Changing the system clock during a recording shifts the elapsed time
        // shown.
        return System.currentTimeMillis();
    }

    /**
     * 获取计算时长时间 参数：差
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String getLatestTime(long elapsedMillis) {
        // format receives a Number and treats it as epoch milliseconds in the default time zone.
        // With a minutes-and-seconds pattern, 65,500 ms prints as one minute and five seconds.
        SimpleDateFormat sdf = new SimpleDateFormat(getActivity().getResources().getString(R.string.time_data_format));
        return sdf.format(elapsedMillis);
    }

    @Override
    public void onDestroy() {
        if (mQueue != null) {
            // Stops the Volley queue's dispatcher threads when the fragment is destroyed.
            mQueue.stop();
        }
        super.onDestroy();
    }
}
