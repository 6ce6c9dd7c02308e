/*
 * Lets a logged-in user post a request as typed text, a recorded voice clip or a photo. Text goes
 * straight out through RequestData, with this fragment as RequestListener. A voice clip is first
 * uploaded as multipart on a worker thread by uploadRes, and the file URL the server returns is
 * then registered through UploadInfo. Answers arrive in onSuccess or onError, which close the
 * loading dialog for text and open a notice dialog (show) that can lead to NoticeContactsActivity.
 * Login state comes from SPUtils in initView and onResume, and the tab and text-submit paths send
 * a logged-out user to LoginActivity. While a record button is held, a Timer posts to mhandler
 * once a second to drive the elapsed-time display.
 */
package com.valsano.qgb.module.find.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ChoiseImgActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.ReturnMsgQuick;
import com.valsano.qgb.bean.UploadReturn;
import com.valsano.qgb.fragment.BaseFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.AudioRecordButton;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.ClearUtils;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.GetIpUtils;
import com.valsano.qgb.utils.ImageUtil;
import com.valsano.qgb.utils.JSUtil;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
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
 * 描述：快速找货
 */
public class QuickFindFragment extends BaseFragment implements View.OnClickListener, RequestListener {


    /**
     * Request code for getPicFromCamera. That capture is started through the hosting activity, so
     * its result goes to the activity's onActivityResult, not to this fragment.
     */
    private static final int RESULT_CAPTURE_IMAGE = 1;
    private final String TAG = "QuickFindFragment";
    /**
     * Subdirectory handed to ImageUtil.createFile when photo() makes the output file for a
     * capture.
     */
    private static final String DIRPATH = "/Mood/Camera";
    /**
     * Request code for photo(), which starts the camera from the fragment itself.
     */
    private static final int TAKE_PICTURE = 0;

    /**
     * Photo-choice window. initmImagesPopupWindowView builds a new one on every tap of the photo
     * tab, and closePopupWindow sets this back to null after dismissing it.
     */
    private PopupWindow popupwindow;
    private PopupWindow qpopupwindow;
    private PopupWindow qqpopupwindow;
    /**
     * Full-screen voice window built by initmVoicePopupWindowView.
     */
    private PopupWindow voice_popupwindow;

    private LinearLayout wenben;
    private LinearLayout yuyin;
    private LinearLayout xiangji;
    private LinearLayout ll_text;
    private TextView message_num;
    private EditText et_message;
    private RadioGroup radioGroup1;
    private RadioButton radioGroup11, radioGroup12, radioGroup13;
    //弹出popwindow，语音输入布局
    RequestQueue mQueue = null;
    /**
     * These voice views start out bound to the main layout. initmVoicePopupWindowView rebinds them
     * to the popup's views, so after that call the timer and level callbacks update the popup
     * instead.
     */
    private TextView voice_change_pre;
    private TextView voice_time_calculatort;
    private ImageView voice_line_left;
    private ImageView voice_line_right;
    private LinearLayout voice_change;
    /**
     * At most one timer runs at a time. Each start cancels the old one first, and the end of a
     * press and onDestroy cancel it as well.
     */
    private Timer timer;

    private RadioButton wenben_tab;
    private RadioButton voice_tab;
    private RadioButton photo_tab;
    private RadioButton text_tab;
    ArrayList<PublicResultBean.Item> address = new ArrayList<PublicResultBean.Item>();
    private Button submit;
    /**
     * Copied from uploadRes's arguments before its worker thread starts, then read by that thread
     * when it registers the uploaded file.
     */
    private int uattachType;
    private String udescription;

    private String PhoneNo;
    private Button bt_submit;
    /**
     * Character limit for both text boxes. The watchers compare against this field, while the
     * toast and the count label use the literal 150.
     */
    private int num = 150;
    /**
     * Wall-clock time in milliseconds when the current press started. Each tick shows the current
     * time minus this value.
     */
    private long startTime = 0;
    /**
     * Timer tasks run on the Timer's own thread and post messages with what 1 here, so the counter
     * text is changed by this handler rather than by the Timer thread. Other codes are ignored.
     */
    private Handler mhandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The elapsed milliseconds are formatted as if they were an instant, using
                        // the pattern from time_data_format. For example, 65000 ms is shown as the
                        // instant 65 seconds past the epoch in the default time zone.
                        lastestTime = getLatestTime(getLatestTimeMillis() - startTime);
                        voice_time_calculatort.setText(lastestTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private String lastestTime;
    /**
     * Boxed value read from SPUtils with default false, and unboxed in each if that tests it.
     */
    private Boolean isLogin;
    private int ChannelTypeId = 3;
    /**
     * Quick-find box, read by submitTextRequest and length-limited by setListener.
     */
    private EditText etContent;
    /**
     * Loading dialog shown by submitNet and uploadRes. It is closed by handler for uploads and by
     * the QuickRelease branches of onSuccess and onError for text.
     */
    private Dialog dialog;
    /**
     * Record button in the main layout; its callbacks are attached in findViewById.
     */
    private AudioRecordButton button;
    /**
     * Discard button for a recorded clip.
     */
    private ImageView voice_cal;

    /**
     * Builds the view. mContext is set first because show, the loading dialog and onSuccess use
     * it. A background thread fills Ip with the public address, which may still be null when
     * UploadInfo runs. setListener in initData dereferences etContent, which only findViewById
     * assigns.
     */
    @Override
    public View initView() {
        mContext = getActivity();
        //开启线程，获取公网IP地址
        new Thread() {
            @Override
            public void run() {
                Ip = GetIpUtils.GetNetIp();
            }
        }.start();

        View view = View.inflate(getActivity(), R.layout.fragment_quickly_find_new, null);

        // isLogin is read here and read again in onResume along with PhoneNo, so the tab and
        // submit branches below see the current login state.
        isLogin = (Boolean) SPUtils.get(getActivity(), "isLogin", false);
        PhoneNo = (String) SPUtils.get(getActivity(), "PhoneNo", "");
        dialog = createLoadingDialog(mContext, "加载中...");
        findViewById(view);
        initEpid();
        return view;
    }

    /**
     * When logged in, asks for the member's enterprise. onSuccess stores its EpId, or 0 on a
     * failed lookup, and UploadInfo reads it later. MemberId defaults to 0 when none is stored.
     */
    private void initEpid() {
        if (isLogin) {
            int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
            RequestData.getInstance().GetEnterpriseInfoByMemberId(getActivity(), MemberId, this);
        }

    }

    /**
     * Attaches the 150-character limiter to etContent.
     */
    @Override
    public void initData() {
        setListener();

    }


    /**
     * Public IP, written by the thread started in initView. While it is empty, UploadInfo falls
     * back to the value stored under "Ip".
     */
    private String Ip;


    /**
     * 进入页面首次需要记录一下开始录音的时间
     */
    public void doCalls() {
        // Without login, the press opens LoginActivity instead. Otherwise the idle prompt is
        // swapped for the counter, which is reset and then updated by a daemon Timer that fires at
        // once and then every 1000 ms.
        if (isLogin) {
            voice_change_pre.setVisibility(View.GONE);
            voice_change.setVisibility(View.VISIBLE);
            startTime = getLatestTimeMillis();
            voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
            try {
                if (timer != null) {
                    timer.cancel();
                }
                // A cancelled Timer cannot be scheduled again, and a TimerTask can be scheduled
                // only once, so both are created anew for each press.
                timer = new Timer(true);
                task = newTimerTask();
                timer.schedule(task, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent2 = new Intent();
            intent2.setClass(getActivity(), LoginActivity.class);
            startActivity(intent2);
        }

    }

    /**
     * Runs on Android M and later when a press starts. With the permission held, doCalls runs at
     * once; otherwise the request is made and doCalls runs later from onRequestPermissionsResult.
     * Codes 3 and 4 both lead to doCalls on grant and differ only in the denial toast.
     */
    public void checkCallPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {//没有权限
            boolean b = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO);
            if (b) {//之前拒绝了权限
                // The fragment's own requestPermissions is used, so the result reaches this
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4);
            } else {
                //之前没有拒绝,不出现提示弹窗
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            }
        } else {
            doCalls();
        }
    }

    /**
     * Used for voiceSub once a submission has finished.
     */
    private DialogManager dialogManager;

    /**
     * Binds the main layout's views and attaches every listener. The four tabs, both submit
     * buttons and the photo panel go through onClick, while the record, discard and voice-submit
     * controls get their own listeners here.
     */
    private void findViewById(View view) {
        dialogManager = new DialogManager(getActivity());
        mQueue = Volley.newRequestQueue(getActivity());
        wenben_tab = (RadioButton) view.findViewById(R.id.wenben_tab);
        voice_tab = (RadioButton) view.findViewById(R.id.voice_tab);
        photo_tab = (RadioButton) view.findViewById(R.id.photo_tab);
        text_tab = (RadioButton) view.findViewById(R.id.text_tab);
        wenben = (LinearLayout) view.findViewById(R.id.wenben);
        ll_text= (LinearLayout) view.findViewById(R.id.ll_text);
        yuyin = (LinearLayout) view.findViewById(R.id.yuyin);
        xiangji = (LinearLayout) view.findViewById(R.id.xiangji);
        voice_type = (LinearLayout) view.findViewById(R.id.voice_type);

        etContent = (EditText) view.findViewById(R.id.message);
        submit = (Button) view.findViewById(R.id.submit);
        bt_submit= (Button) view.findViewById(R.id.bt_submit);
        et_message = (EditText) view.findViewById(R.id.et_message);
        message_num = (TextView) view.findViewById(R.id.message_num);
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
        text_tab.setOnClickListener(this);
        // Puts the cursor after any text already present.
        et_message.setSelection(et_message.getText().length());

        // This keeps et_message at num (150) characters and shows the count as "n/150". When the
        // text grows past num, the character just before the cursor is removed. For example, with
        // 151 characters and the cursor at 151, the range 150..151 is deleted and the cursor is
        // put back at 150.
        et_message.addTextChangedListener(new TextWatcher() {
            // Holds the text seen in onTextChanged, which afterTextChanged compares with num.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                // The label shows the raw length, so it reads 151/150 before the extra character
                // is removed and the watcher runs again.
                message_num.setText(String.valueOf(number) + "/150");
                // Reaching exactly 150 shows the toast, including when the text has just been cut
                // back to 150.
                if (et_message.getText().length() == 150) {
                    ToastUtils.showShort(getActivity(), "输入字数已达到150字");
                }
                selectionStart = et_message.getSelectionStart();
                selectionEnd = et_message.getSelectionEnd();
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_message.setText(s);
                    et_message.setSelection(tempSelection);
                }
            }
        });


        submit.setOnClickListener(this);

        bt_submit.setOnClickListener(this);
        xiangji.setOnClickListener(this);


        // When a recording ends, the clip path is stored both under "path_voice" and in
        // path_voice. The prompt changes to a listen hint and the submit/discard row is shown.
        // Nothing is uploaded until voice_sub is tapped.
        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                SPUtils.put(getActivity(), "path_voice", "" + filePath);
                path_voice = filePath;
                voice_change_pre.setText("点击聆听");
                voice_type.setVisibility(View.VISIBLE);
                voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.orange_deep));
                button.endVoice();
            }
        });

        // recording fires when a press starts and recording1 when it ends. On Android M and later,
        // the start goes through the microphone permission check first.
        button.setRecordingListener(new AudioRecordButton.RecordingListener() {
            @Override
            public void recording() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//检查权限
                    checkCallPermissions();
                } else {
                    doCalls();
                }

            }

            @Override
            public void recording1() {
                // End of a press: stop the counter and restore the idle prompt, with the counter
                // text reset.
                if (timer != null) {
                    timer.cancel();
                }
                voice_change_pre.setVisibility(View.VISIBLE);
                voice_change.setVisibility(View.GONE);
                voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
            }
        });

        // Picks the two level images by resource name. For example, level 3 selects drawable v3
        // for the left line and r3 for the right one.
        button.setVoiceChangeListener(new AudioRecordButton.VoiceChangeListener() {
            @Override
            public void updateVoiceLevel(int msg) {

                int resId = getActivity().getResources().getIdentifier("v" + msg, "drawable", getActivity().getPackageName());
                int resId1 = getActivity().getResources().getIdentifier("r" + msg, "drawable", getActivity().getPackageName());
                voice_line_left.setImageResource(resId);
                voice_line_right.setImageResource(resId1);
            }
        });
        // Uploads the held clip as attach type 12. A network check comes first, then a check that
        // a clip has been recorded.
        voice_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetTool.checkNet(getActivity())) {
                    if (path_voice != null && !"".equals(path_voice)) {
                        uploadRes(path_voice, "抢钢宝_语音", 12);
                    } else {
                        ToastUtils.showShort(getActivity(), "请您先录音");
                    }

                } else {
                    ToastUtils.showShort(getActivity(), "请检查网络！");
                }
            }
        });

        // Discards the clip. It returns to the first tab, hides the submit/discard row, restores
        // the hold-to-talk prompt, passes the clip path to ClearUtils.deleteFolderFile and calls
        // startVoice on the button.
        voice_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenben_tab.setChecked(true);
                text_tab.setChecked(false);
                voice_tab.setChecked(false);
                photo_tab.setChecked(false);
                wenben.setVisibility(View.VISIBLE);
                yuyin.setVisibility(View.GONE);
                xiangji.setVisibility(View.GONE);
                ll_text.setVisibility(View.GONE);
                voice_type.setVisibility(View.INVISIBLE);
                voice_change_pre.setText("按住说话");
                voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.orange_deep));
                ClearUtils.deleteFolderFile(path_voice, true);
                button.startVoice();
            }
        });
    }

    /**
     * Login state is read again because the user may be returning from LoginActivity. The first
     * tab is selected on every resume, and a held clip path is handled the same way as by
     * voice_cal.
     */
    @Override
    public void onResume() {
        super.onResume();
        PhoneNo = (String) SPUtils.get(getActivity(), "PhoneNo", "");
        isLogin = (Boolean) SPUtils.get(getActivity(), "isLogin", false);
        wenben_tab.setChecked(true);
        voice_tab.setChecked(false);
        photo_tab.setChecked(false);
        text_tab.setChecked(false);
        wenben.setVisibility(View.VISIBLE);
        yuyin.setVisibility(View.GONE);
        xiangji.setVisibility(View.GONE);
        ll_text.setVisibility(View.GONE);
        voice_type.setVisibility(View.INVISIBLE);
        if(path_voice!=null&&!"".equals(path_voice)){
            voice_change_pre.setText("按住说话");
            voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.orange_deep));
            ClearUtils.deleteFolderFile(path_voice, true);
            button.startVoice();
        }

    }

    /**
     * Stops the Volley queue and the timer, so no request results or ticks arrive after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Wall-clock time, so a change to the system clock during a press shifts the shown elapsed
     * time.
     */
    private long getLatestTimeMillis() {
        return System.currentTimeMillis();
    }

    TimerTask task = new TimerTask() {
        public void run() {
            android.os.Message message = new android.os.Message();
            message.what = 1;
            mhandler.sendMessage(message);
            System.gc();
        }
    };

    /**
     * Each tick posts a what-1 message to mhandler, which formats and shows the elapsed time on
     * the handler's thread.
     */
    private TimerTask newTimerTask() {
        return new TimerTask() {
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = 1;
                mhandler.sendMessage(message);
                System.gc();
            }
        };
    }

    /**
     * A new formatter is made on each call, with the pattern from time_data_format.
     */
    private String getLatestTime(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                getActivity().getResources().getString(R.string.time_data_format));
        return sdf.format(timeMillis);
    }

    /**
     * Path of the latest clip, set when a recording finishes; null until the first one.
     */
    private String path_voice;
    /**
     * Row with submit and discard for a clip. It is reset to INVISIBLE, which keeps its space in
     * the layout.
     */
    private LinearLayout voice_type;
    private ImageView voice_sub;

    /**
     * The tab cases and bt_submit check isLogin here and open LoginActivity when it is false;
     * submit does that check inside submitTextRequest. xiangji has no case and falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // ButtonUtil.isFastDoubleClick, keyed by the button id, blocks a quick repeated
                // tap so the same text is not posted twice.
                if(!ButtonUtil.isFastDoubleClick(R.id.bt_submit)) {
                    if (isLogin) {
                        submitNet();
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
            // Each tab case checks exactly one tab and shows exactly one of the four panels:
            // wenben, yuyin, xiangji and ll_text.
            case R.id.wenben_tab:
                if (isLogin) {
                    wenben_tab.setChecked(true);
                    voice_tab.setChecked(false);
                    photo_tab.setChecked(false);
                    text_tab.setChecked(false);
                    wenben.setVisibility(View.VISIBLE);
                    yuyin.setVisibility(View.GONE);
                    ll_text.setVisibility(View.GONE);
                    xiangji.setVisibility(View.GONE);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                }
                break;

            case R.id.text_tab:
                if (isLogin) {
                    wenben.setVisibility(View.GONE);
                    yuyin.setVisibility(View.GONE);
                    xiangji.setVisibility(View.GONE);
                    ll_text.setVisibility(View.VISIBLE);
                    wenben_tab.setChecked(false);
                    voice_tab.setChecked(false);
                    photo_tab.setChecked(false);
                    text_tab.setChecked(true);

                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.voice_tab:

                if (isLogin) {
                    wenben_tab.setChecked(false);
                    voice_tab.setChecked(true);
                    photo_tab.setChecked(false);
                    text_tab.setChecked(false);
                    wenben.setVisibility(View.GONE);
                    yuyin.setVisibility(View.VISIBLE);
                    xiangji.setVisibility(View.GONE);
                    ll_text.setVisibility(View.GONE);

                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.photo_tab:
                if (isLogin) {
                    wenben.setVisibility(View.GONE);
                    yuyin.setVisibility(View.GONE);
                    xiangji.setVisibility(View.VISIBLE);
                    ll_text.setVisibility(View.GONE);
                    wenben_tab.setChecked(false);
                    voice_tab.setChecked(false);
                    photo_tab.setChecked(true);
                    text_tab.setChecked(false);
                    // The choice window is rebuilt on every tap and then shown at the bottom of
                    // the screen.
                    initmImagesPopupWindowView();
                    popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.submit:
                if(!ButtonUtil.isFastDoubleClick(R.id.submit)) {
                    submitTextRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts et_message's text with the member id through PostQuickRelease_text. The answer arrives
     * in onSuccess or onError under QuickRelease. MemberId is 0 if none is stored.
     */
    private void submitNet() {

        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);

        dialog.show();

        // Trimmed, so text made only of spaces is sent as empty. The loading dialog shown above is
        // closed in the QuickRelease case of onSuccess or onError.
        content = et_message.getText().toString().trim();

        RequestData.PostQuickRelease_text(mContext, MemberId, content, this);


    }

    /**
     * Last text read by submitNet or submitTextRequest.
     */
    private String content;

    /**
     * The text is sent as typed, not trimmed as in submitNet, and an empty box is sent as empty.
     * The answer comes back to onSuccess or onError with this fragment as listener.
     */
    public void submitTextRequest() {
        content = etContent.getText().toString();
        if (isLogin) {
            // This is a text-only request: no attachment URL, type 11, and the typed text as the
            // remark.
            UploadInfo("", "抢钢宝_一键找货", 11, content);
        } else {
            Intent intent2 = new Intent();
            intent2.setClass(getActivity(), LoginActivity.class);
            startActivity(intent2);
        }
    }

    /**
     * 语音输入弹窗
     */
    public void initmVoicePopupWindowView() {

        // Builds the voice window and dims the screen to 0.7 right away; showing it is left to the
        // caller. It rebinds the shared voice fields to its own views. Its record button uploads
        // each finished clip at once as type 12, while the main button waits for voice_sub.
        @SuppressLint("InflateParams") View customView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_voice_user, null, false);
        // 创建PopupWindow实例
        voice_popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);
        final LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);
        voice_change = (LinearLayout) customView.findViewById(R.id.voice_change);
        voice_change_pre = (TextView) customView.findViewById(R.id.voice_change_pre);
        voice_time_calculatort = (TextView) customView.findViewById(R.id.voice_time_calculatort);
        voice_line_left = (ImageView) customView.findViewById(R.id.voice_line_left);
        voice_line_right = (ImageView) customView.findViewById(R.id.voice_line_right);
        voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));


        // Local variable for the popup's record button; it hides the field of the same name inside
        // this method.
        AudioRecordButton button = (AudioRecordButton) customView.findViewById(R.id.recordButton);

        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                uploadRes(filePath, "抢钢宝_语音", 12);
            }
        });
        button.setRecordingListener(new AudioRecordButton.RecordingListener() {

            // Same counter start as doCalls, but with no login or permission check.
            @Override
            public void recording() {
                voice_change_pre.setVisibility(View.GONE);
                voice_change.setVisibility(View.VISIBLE);
                startTime = getLatestTimeMillis();
                voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
                try {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer(true);
                    task = newTimerTask();
                    timer.schedule(task, 0, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void recording1() {
                if (timer != null) {
                    timer.cancel();
                }
                voice_change_pre.setVisibility(View.VISIBLE);
                voice_change.setVisibility(View.GONE);
                voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
            }
        });

        button.setVoiceChangeListener(new AudioRecordButton.VoiceChangeListener() {
            @Override
            public void updateVoiceLevel(int msg) {
                int resId = getActivity().getResources().getIdentifier("v" + msg, "drawable", getActivity().getPackageName());
                int resId1 = getActivity().getResources().getIdentifier("r" + msg, "drawable", getActivity().getPackageName());
                voice_line_left.setImageResource(resId);
                voice_line_right.setImageResource(resId1);
            }
        });

        // Dismissing here also triggers poponDismissListener, which restores full window alpha.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭窗口
                voice_popupwindow.dismiss();
                wenben_tab.setChecked(true);
                voice_tab.setChecked(false);
                photo_tab.setChecked(false);
                wenben.setVisibility(View.VISIBLE);
                yuyin.setVisibility(View.GONE);

            }
        });
        //设置动画效果
        voice_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Lets a touch outside the window dismiss it.
        voice_popupwindow.setOutsideTouchable(true);
        //添加pop窗口关闭事件
        voice_popupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 1.0 is fully opaque, and lower values
        // make it translucent behind the popups.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    // 快速找货输入框，字数限制到150字
    protected void setListener() {
        // Applies to etContent the same trimming to num characters as the et_message watcher, but
        // without a count label.
        etContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (etContent.getText().length() == 150) {
                    ToastUtils.showShort(getActivity(), "输入字数已达到150字");
                }
                selectionStart = etContent.getSelectionStart();
                selectionEnd = etContent.getSelectionEnd();
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    etContent.setText(s);
                    etContent.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 弹窗关闭时恢复背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Used by both popups, so closing either one by any route restores full window alpha.
         */
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }
    }

    /**
     * Request code used when the user has denied the camera before; code 1 is used otherwise.
     */
    private static final int CAMERA_REQUEST = 2;

    /**
     * Goes straight to getPicFromCamera.
     */
    public void openCamera() {

        getPicFromCamera();

    }

    /**
     * Requests the whole list at once with code 100, through ActivityCompat on the activity. The
     * result therefore goes to the activity's callback, which this fragment's switch does not see.
     */
    private void getPermissions() {
        String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_CONTACTS};
        ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
    }

    /**
     * The "no camera permission" toast is shown before the request, on every call that lacks the
     * permission. Codes CAMERA_REQUEST and 1 both lead to openCamera when granted.
     */
    public void checkCameraPermission() {
        // On Android M and later this runs from the camera button. Without the permission it asks,
        // and openCamera runs later if the permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "您没有照相机权限，您可以去设置里面打开权限", Toast.LENGTH_LONG).show();
            boolean b = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
            if (b) {//之前拒绝了权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
            } else {
                //之前没有拒绝,不出现提示弹窗
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            openCamera();
        }
    }

    /**
     * Matches the request codes used by checkCameraPermission (1 and CAMERA_REQUEST) and
     * checkCallPermissions (3 and 4). An empty grantResults, as when the request is interrupted,
     * counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "您拒绝了照相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case CAMERA_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), "您拒绝了照相机权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doCalls();
                } else {
                    Toast.makeText(getActivity(), "您拒绝了录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doCalls();
                } else {
                    Toast.makeText(getActivity(), "您拒绝了录音权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
            // Case 4 has no break and falls through here, where nothing more happens.
            default:
                break;
        }
    }

    // 选择照片/拍照
    public void initmImagesPopupWindowView() {

        // Builds the photo-choice window and dims the screen to 0.5; onClick then shows it. Camera
        // closes the window and then checks the permission or opens the camera, photo opens
        // ChoiseImgActivity, and cancel returns to the first tab.
        @SuppressLint("InflateParams") View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_xiangji_new, null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Restores full window alpha however the window closes.
        popupwindow.setOnDismissListener(new poponDismissListener());
        LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);

        LinearLayout mBtnCamera = (LinearLayout) customView.findViewById(R.id.btn_camera);
        LinearLayout mBtnPhoto = (LinearLayout) customView.findViewById(R.id.btn_photo);
        LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);

        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭窗口
                popupwindow.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//检查权限
                    checkCameraPermission();
                } else {
                    openCamera();
                }

            }
        });
        // Allows a layout that has no photo option.
        if (mBtnPhoto != null)
            mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭窗口
                    popupwindow.dismiss();

                    Intent choiseImgIntent = new Intent(getActivity(), ChoiseImgActivity.class);
                    startActivity(choiseImgIntent);
                }
            });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭窗口
                popupwindow.dismiss();
                wenben_tab.setChecked(true);
                voice_tab.setChecked(false);
                photo_tab.setChecked(false);
                wenben.setVisibility(View.VISIBLE);
                yuyin.setVisibility(View.GONE);
                xiangji.setVisibility(View.GONE);
            }
        });
        // Touches the buttons do not consume reach the root view and close the window. Returning
        // false leaves the event to normal handling.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });

    }

    /**
     * 点击空白关闭mImagesPopupWindow
     */
    private void closePopupWindow() {
        // popupwindow is set to null so later touches do nothing, and the alpha is also restored
        // here directly.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            popupwindow = null;
            wenben_tab.setChecked(true);
            voice_tab.setChecked(false);
            photo_tab.setChecked(false);
            wenben.setVisibility(View.VISIBLE);
            yuyin.setVisibility(View.GONE);
            xiangji.setVisibility(View.GONE);

            LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        }
    }


    /**
     * Output file of the last photo() capture.
     */
    File tempFile = null;

    // 启动相机照相
    public void photo() {
        // Needs mounted storage; otherwise it only shows a toast. The new file's URI is given as
        // the capture output, and the camera is started from the fragment with TAKE_PICTURE. Any
        // exception is printed and nothing else happens.
        try {
            if (!ImageUtil.isMounted()) {
                Toast.makeText(getActivity(), "请检查SD卡", Toast.LENGTH_SHORT).show();
            } else {
                tempFile = ImageUtil.createFile(getActivity(), DIRPATH);
                if (tempFile != null) {
                    Uri imageUri = Uri.fromFile(tempFile);
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
     * Every capture writes to the same temp.jpg in the external storage root, replacing the
     * previous one. The capture is started through the activity with RESULT_CAPTURE_IMAGE.
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "temp.jpg")));
        getActivity().startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
    }

    /**
     * Registers one record with the server. It is called by submitTextRequest (empty URL, type 11,
     * typed text as remark) and by the upload thread in uploadRes (uploaded URL, type 12, empty
     * remark), so it may run on a worker thread. MemberId and EpId default to 0 when not stored,
     * and the answer returns through onSuccess or onError.
     */
    private void UploadInfo(String AttachUrl, String Description, int AttachType, String Remark) {
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        int EpId = (int) SPUtils.get(getActivity(), "EpId", 0);
        if (TextUtils.isEmpty(Ip)) {//双重保证，万一能获取到一次ip
            Ip = (String) SPUtils.get(getActivity(), "Ip", "");
        }

        int VersionCode = 418;
        int isSuspendCg = 0;
        Log.d("111", MemberId + "++" + Ip + "***" + AttachUrl + "$$$$$$$$" + EpId);

        RequestData.getInstance().PostUploadInfo(getActivity(), MemberId, EpId,
                Description, AttachType, AttachUrl, Ip, Remark, VersionCode, isSuspendCg, QuickFindFragment.this);

    }

    /**
     * This shows the loading dialog and posts the file as multipart to Contant.UPLOAD_RES on a
     * worker thread. The outcome is reported to handler: 0 means an empty body, 1 means the server
     * refused or the upload failed, and 2 means uploaded and registered. The description and type are kept in fields
     * because the thread reads them later.
     */
    public void uploadRes(final String path, final String udescription1, final int uattachType) {
        dialog.show();
        // One-element array, so the worker thread can assign the body through a final local.
        final String[] responseBody = {null};
        final HttpClient httpClient = new DefaultHttpClient();
        // set the charset
        httpClient.getParams().setParameter("http.protocol.content-charset",
                "UTF-8");
        final HttpPost httpPost = new HttpPost(Contant.UPLOAD_RES);
        final FileBody fileBody = new FileBody(new File(path));
        final MultipartEntity mulentity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);

        udescription = udescription1;
        this.uattachType = uattachType;
        // add the file params
        mulentity.addPart("", fileBody);
        Log.e("udescription", udescription);
        Log.e("uattachType", uattachType + "");

        httpPost.setEntity(mulentity);

        new Thread() {
            @Override
            public void run() {

                try {
                    HttpResponse response = httpClient.execute(httpPost);

                    // The whole body is read as UTF-8 before it is parsed.
                    responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");

                    if (responseBody[0] == null) {
                        Message handlerMsg = Message.obtain();
                        handlerMsg.what = 0;
                        handler.sendMessage(handlerMsg);
                    } else {
                        Gson gson = new Gson();
                        UploadReturn msg = null;
                        try {
                            // A body that is not valid JSON for UploadReturn leaves msg null and
                            // is reported as code 1.
                            msg = gson.fromJson(responseBody[0], UploadReturn.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (msg != null && msg.getMessageStatus()) {
                            // The upload succeeded, so the returned file URL is registered. This
                            // runs on the worker thread, and code 2 follows as soon as the request
                            // is issued, not after its answer.
                            UploadInfo(msg.getFileUrlAddress(), udescription, QuickFindFragment.this.uattachType, "");
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 2;
                            handler.sendMessage(handlerMsg);
                        } else {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 1;
                            handler.sendMessage(handlerMsg);
                        }

                    }


                } catch (IOException e) {
                    // Network or read failures end as code 1, so the dialog is still closed.
                    e.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 1;
                    handler.sendMessage(handlerMsg);
                }
            }

        }.start();
    }

    /**
     * Every message closes the loading dialog first. Codes 0 and 1 add a failure toast. Code 2 is
     * silent because the registration result is shown later by onSuccess.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(getActivity(), "上传失败");
                    break;
                case 1:
                    ToastUtils.showShort(getActivity(), "上传失败,网络失败");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles each finished request by its action. The enterprise lookup stores EpId, or 0 on
     * failure, for UploadInfo. A successful registration opens the notice dialog with the new cgId
     * and clears etContent. A text release counts as a success only when its message contains the
     * success marker; otherwise that message is shown as a toast.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {

        switch (method) {
            case GetEnterpriseInfoByMemberId://获取企业信息
                // A null result leaves the stored EpId unchanged.
                if (obj == null) return;
                ReturnEnterPrise msg = (ReturnEnterPrise) obj;
                if (msg.getMessageStatus()) {
                    int epid = msg.getEpId();
                    SPUtils.put(mContext, "EpId", epid);
                    Log.e("******", epid + "");
                } else {
                    SPUtils.put(mContext, "EpId", 0);
                }
                break;
            case UPLOAD_CAIGOUINFO://提交找货信息
                if (obj == null) return;
                ReturnMsgQuick msg1 = (ReturnMsgQuick) obj;
                if (msg1.getMsg()) {
                    Log.d("msg1", msg1.getCgId() + "");
                    int cgId = msg1.getCgId();
                    show(cgId, msg1.getChannelId());
                    etContent.setText(null);
                } else {
                    ToastUtils.showShort(getActivity(), "提交信息失败");
                }
                break;
            case QuickRelease://提交文字信息
                if (obj != null) {
                    ReturnMsg3 push = (ReturnMsg3) obj;

                    if (push.getMsg().contains("成功")) {
                        int cgId = push.getCgId();
                        Log.e("------", "cgId" + cgId + "------" + push.getChannelId() + "####" + push.getCgId());
                        show(cgId, push.getChannelId());
                        et_message.setText("");
                    } else {
                        ToastUtils.showShort(getActivity(), push.getMsg());
                    }
                }

                // Closed even when obj is null, so a text submission does not leave the dialog
                // showing.
                dialog.dismiss();
                break;

            // Both outcomes end the two analytics events. Only a success also runs voiceSub,
            // clears et_message and resets EditCgId to 0.
            case SaveCgChannelTypeInfo:
                ReturnMsg3 msgs = (ReturnMsg3) obj;
                if (msgs.isResult()) {
                    MobclickAgent.onEventEnd(getActivity(), "quick_find");
                    MobclickAgent.onEventEnd(getActivity(), "Android_http_visit");
                    dialogManager.voiceSub();
                    et_message.setText("");
                    SPUtils.put(getActivity(), "EditCgId", 0);
                } else {
                    MobclickAgent.onEventEnd(getActivity(), "quick_find");
                    MobclickAgent.onEventEnd(getActivity(), "Android_http_visit");

                    ToastUtils.showShort(getActivity(), msgs.getMsg() + "");

                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交成功后显示通知弹窗
     */
    private void show(final int cgId, final int channelId) {
        JSUtil.useJavaScriptMethod(mContext);
        // The dialog offers two choices. Submit opens NoticeContactsActivity with ChannelTypeId 1
        // and the record's cgId and channelId. Cancel records analytics events, runs voiceSub,
        // clears et_message and resets EditCgId to 0. Both close the dialog.
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(mContext.getResources().getString(R.string.submit_sucess_hint));
        confirmDialog.setTexttitleString(mContext.getResources().getString(R.string.make_sure_submit_to_who_alert));
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                Intent intent = new Intent(getActivity(), NoticeContactsActivity.class);
                intent.putExtra("ChannelTypeId", 1);
                intent.putExtra("cgId", cgId);
                intent.putExtra("channelId", channelId);
                getActivity().startActivity(intent);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                MobclickAgent.onEvent(getActivity(), "quick_find");
                MobclickAgent.onEventBegin(getActivity(), "quick_find");
                MobclickAgent.onEventEnd(getActivity(), "quick_find");
                MobclickAgent.onEventEnd(getActivity(), "Android_http_visit");

                dialogManager.voiceSub();
                et_message.setText("");
                SPUtils.put(getActivity(), "EditCgId", 0);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Every failed action gets the same network toast. For a voice upload, handler has already
     * closed the dialog, and submitTextRequest shows none.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(getActivity(), "联网失败,请检查网络");
        // submitNet's loading dialog closes on a failed text request too.
        if (method == RequestData.Action.QuickRelease) {
            dialog.dismiss();
        }
    }
}
