/*
 * Screen that sends a goods request as typed text or as a recorded voice clip, and offers a photo
 * route through a popup, switching between three radio tabs that show or hide matching panels.
 * Text goes straight to RequestData.PostUploadInfo through UploadInfo. A voice clip is first
 * posted as a multipart file by uploadRes on a worker thread, and the file URL the server returns
 * is then passed to UploadInfo. Results return on two paths: the RequestListener callbacks
 * onSuccess and onError for the info post, and the handler field for the file upload. A daemon
 * Timer and mhandler share startTime to show elapsed recording time, and a login flag read from
 * SPUtils gates several actions, opening LoginActivity when it is false.
 */
package com.valsano.qgb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.AudioRecordButton;
import com.valsano.qgb.utils.AudioRecordButton.AudioFinishRecorderListener;
import com.valsano.qgb.utils.AudioRecordButton.RecordingListener;
import com.valsano.qgb.utils.AudioRecordButton.VoiceChangeListener;
import com.valsano.qgb.utils.ClearUtils;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.GetIpUtils;
import com.valsano.qgb.utils.ImageUtil;
import com.valsano.qgb.utils.NetTool;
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

public class ShortCutPriceFragment extends BaseFragment implements OnClickListener,RequestListener {

	/**
	 * The three tabs are kept exclusive by hand: each place that selects one also unchecks the
	 * other two and toggles the wenben and yuyin panels to match.
	 */
	private RadioButton wenben_tab, voice_tab, photo_tab;
	private LinearLayout wenben, yuyin, voice_type;
	private EditText etContent;
	private Button submit;
	private String content;

	/**
	 * Read from SPUtils in initView and again in onResume, so a login finished in LoginActivity
	 * takes effect when the user comes back.
	 */
	private Boolean isLogin;

	private static final String DIRPATH = "/Mood/Camera";
	private PopupWindow popupwindow;
	private static final int TAKE_PICTURE = 0;
	private static final int CAMERA_REQUEST = 2;
	private static final int RESULT_CAPTURE_IMAGE = 1;
	/**
	 * Set by photo() to the file the camera app is asked to write into.
	 */
	File tempFile;

	private PopupWindow voice_popupwindow;
	/**
	 * Created at most once by the main record button's listener and cancelled in onDestroy.
	 */
	private Timer timer;
	/**
	 * Set when a recording finishes, checked by the submit icon, and deleted by the cancel icon
	 * and after a successful upload.
	 */
	private String path_voice;
	private String lastestTime;
	private AudioRecordButton button;
	private LinearLayout voice_change;
	private TextView voice_change_pre, voice_time_calculatort;
	private ImageView voice_sub,voice_cal;
	private DialogManager dialogManager;
	private ImageView voice_line_left, voice_line_right;

	/**
	 * Filled in by the background thread started in initData.
	 */
	private String Ip;
	private final String TAG = "ShortCutPriceFragment";
	
	RequestQueue mQueue = null;

	ArrayList<PublicResultBean.Item> address = new ArrayList<PublicResultBean.Item>();

	@Override
	public View initView() {

		View view = View.inflate(getActivity(), R.layout.fragment_shortcut_price, null);
		
		// Defaults to false when no login flag has been stored yet.
		isLogin = (Boolean) SPUtils.get(getActivity(), "isLogin", false);
		findViewById(view);
		return view;
	}

	@Override
	public void initData() {
		setListener();
		// The IP lookup runs off the main thread; Ip stays null until it returns, and UploadInfo
		// passes whatever value it holds at that moment.
		new Thread() {
			public void run() {
				Ip = GetIpUtils.GetNetIp();
			};
		}.start();
	}

	private void findViewById(View view) {

		dialogManager = new DialogManager(getActivity());
		// The queue is stopped in onDestroy.
		mQueue = Volley.newRequestQueue(getActivity());

		wenben_tab = (RadioButton) view.findViewById(R.id.wenben_tab);
		voice_tab = (RadioButton) view.findViewById(R.id.voice_tab);
		photo_tab = (RadioButton) view.findViewById(R.id.photo_tab);

		wenben = (LinearLayout) view.findViewById(R.id.wenben);
		yuyin = (LinearLayout) view.findViewById(R.id.yuyin);
		voice_type = (LinearLayout) view.findViewById(R.id.voice_type);

		etContent = (EditText) view.findViewById(R.id.message);
		submit = (Button) view.findViewById(R.id.submit);

		voice_change = (LinearLayout) view.findViewById(R.id.voice_change);// 录音面板
		voice_change_pre = (TextView) view.findViewById(R.id.voice_change_pre);// 录音按键说话
		voice_time_calculatort = (TextView) view.findViewById(R.id.voice_time_calculatort);
		voice_line_left = (ImageView) view.findViewById(R.id.voice_line_left);
		voice_line_right = (ImageView) view.findViewById(R.id.voice_line_right);
		button = (AudioRecordButton) view.findViewById(R.id.recordButton);
		voice_cal=(ImageView)view.findViewById(R.id.voice_cal);
		voice_sub = (ImageView) view.findViewById(R.id.voice_sub);

		wenben_tab.setOnClickListener(this);
		voice_tab.setOnClickListener(this);
		photo_tab.setOnClickListener(this);
		submit.setOnClickListener(this);

		// When a recording ends, the file path is kept for the submit icon, the label turns red,
		// the voice_type panel appears, and endVoice is called on the button.
		button.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
			@Override
			public void onFinished(float seconds, String filePath) {
				path_voice = filePath;
				voice_change_pre.setText("已录音");
				voice_type.setVisibility(View.VISIBLE);
				voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.red));
				button.endVoice();

			}
		});

		// recording1 returns the panel to its idle look with the time reset; recording switches to
		// the live panel and starts timing, but only for a logged-in user.
		button.setRecordingListener(new RecordingListener() {

			@Override
			public void recording1() {
				voice_change_pre.setVisibility(View.VISIBLE);
				voice_change.setVisibility(View.GONE);
				voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
			}

			@Override
			public void recording() {
				if (isLogin) {
					voice_change_pre.setVisibility(View.GONE);
					voice_change.setVisibility(View.VISIBLE);
					// The timer task shows elapsed time relative to this value, so resetting it
					// restarts the displayed count.
					startTime = getLatestTimeMillis();
					voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
					try {
						// The null check means a second recording keeps the existing timer
						// running; only startTime is reset.
						if (timer == null) {
							timer = new Timer(true);
							// First tick at once, then one every 1000 ms.
							timer.schedule(task, 0, 1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else {
					// Without a login the recording UI is not started and the login screen opens.
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		button.setVoiceChangeListener(new VoiceChangeListener() {

			@Override
			public void updateVoiceLevel(int level) {
				// The level picks drawables by name, so level 3 selects "v3" for the left bar and
				// "r3" for the right; getIdentifier returns 0 when no such drawable exists.
				int resId_left = getActivity().getResources().getIdentifier("v" + level, "drawable", getActivity().getPackageName());
				int resId_right = getActivity().getResources().getIdentifier("r" + level, "drawable", getActivity().getPackageName());
				voice_line_left.setImageResource(resId_left);
				voice_line_right.setImageResource(resId_right);

			}
		});
		
		
		voice_sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upload needs both a network connection and a non-empty recorded path;
				// otherwise only a toast is shown.
				if(NetTool.checkNet(getActivity())){
					if(path_voice!=null&&(!"".equals(path_voice))){
						// Type 12 marks a voice attachment; text submissions use 11.
						uploadRes(path_voice, "抢钢宝_语音", 12);
					}else{
						ToastUtil.show(getActivity(), "请您先录音");
					}
				}else{
					Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Cancelling a recording returns to the text tab, restores the idle label and colour,
		// deletes the recorded file and calls startVoice on the button.
		voice_cal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wenben_tab.setChecked(true);
				voice_tab.setChecked(false);
				photo_tab.setChecked(false);
				wenben.setVisibility(View.VISIBLE);
				yuyin.setVisibility(View.GONE);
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
    	// Each return to this screen rereads the login flag and resets to the text tab with the
    	// voice_type panel hidden.
    	isLogin = (Boolean) SPUtils.get(getActivity(), "isLogin", false);
    	wenben_tab.setChecked(true);
		voice_tab.setChecked(false);
		photo_tab.setChecked(false);
		wenben.setVisibility(View.VISIBLE);
		yuyin.setVisibility(View.GONE);
		voice_type.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		// Stopping the queue and cancelling the timer before super keeps queued requests and timer
		// ticks from reaching the fragment's views after it is destroyed.
		if (mQueue != null) {
			mQueue.stop();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	/**
	 * Character limit for etContent enforced in setListener.
	 */
	private int num = 50;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.submit:

			content = etContent.getText().toString();
			String PhoneNo = (String) SPUtils.get(getActivity(), "PhoneNo", "");

			if (isLogin) {
				// Text is sent with an empty file path, type 11, and the typed content as the
				// remark.
				UploadInfo("", "抢钢宝_一键找货", 11, content);
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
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
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// No login check here; the record button's recording callback performs it when the user
		// starts speaking.
		case R.id.voice_tab:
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
				// A new popup is built on each tap and shown along the bottom edge of the screen.
				initmImagesPopupWindowView();
				popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;

		}
	}

	/**
	 * Builds a full-screen popup with its own record button and dims the window behind it.
	 */
	public void initmVoicePopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_voice_user, null, false);
		// 创建PopupWindow实例，宽高均铺满
		voice_popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		backgroundAlpha(0.7f);
		// 自定义view添加触摸事件
		LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);
		// These lines rebind the shared view fields to the popup's views, so after this runs the
		// timer handler and the main button's listeners write into the popup rather than the
		// fragment layout.
		voice_change = (LinearLayout) customView.findViewById(R.id.voice_change);
		voice_change_pre = (TextView) customView.findViewById(R.id.voice_change_pre);
		voice_time_calculatort = (TextView) customView.findViewById(R.id.voice_time_calculatort);
		voice_line_left = (ImageView) customView.findViewById(R.id.voice_line_left);
		voice_line_right = (ImageView) customView.findViewById(R.id.voice_line_right);
		voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
		// This local button shadows the field, so the fragment's own record button is left as it
		// was.
		AudioRecordButton button = (AudioRecordButton) customView.findViewById(R.id.recordButton);

		button.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
			@Override
			public void onFinished(float seconds, String filePath) {
				Log.i("filePath", filePath);
				// In the popup a finished recording is uploaded at once, with no separate submit
				// step.
				uploadRes(filePath, "抢钢宝_语音", 12);
			}
		});

		button.setRecordingListener(new RecordingListener() {

			@Override
			public void recording1() {
				voice_change_pre.setVisibility(View.VISIBLE);
				voice_change.setVisibility(View.GONE);
				voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
			}

			@Override
			public void recording() {
				voice_change_pre.setVisibility(View.GONE);
				voice_change.setVisibility(View.VISIBLE);
				startTime = getLatestTimeMillis();
				voice_time_calculatort.setText(getActivity().getResources().getString(R.string.init_time_value));
				try {
					// Unlike the main button, a new Timer is made here on every recording, each
					// scheduled with the same task field.
					timer = new Timer(true);
					timer.schedule(task, 0, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		button.setVoiceChangeListener(new VoiceChangeListener() {

			@Override
			public void updateVoiceLevel(int level) {
				int resId_left = getActivity().getResources().getIdentifier("v" + level, "drawable", getActivity().getPackageName());
				int resId_right = getActivity().getResources().getIdentifier("r" + level, "drawable", getActivity().getPackageName());
				voice_line_left.setImageResource(resId_left);
				voice_line_right.setImageResource(resId_right);

			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				voice_popupwindow.dismiss();
				wenben_tab.setChecked(true);
				voice_tab.setChecked(false);
				photo_tab.setChecked(false);
				wenben.setVisibility(View.VISIBLE);
				yuyin.setVisibility(View.GONE);
			}
		});

		// 设置好参数之后再show
		voice_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		voice_popupwindow.setOutsideTouchable(true);
		// The dismiss listener restores full opacity, balancing the backgroundAlpha(0.7f) call
		// above.
		voice_popupwindow.setOnDismissListener(new poponDismissListener());// 监听一下关闭事件
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            1f为完全不透明，0f为完全透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changing alpha on the activity window's attributes dims the whole screen behind the
		// popup.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	protected void setListener() {
		etContent.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.temp = s;
			};

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			};

			@Override
			public void afterTextChanged(Editable s) {
				// The warning fires only when the length is exactly 50, the moment the limit is
				// reached.
				if (etContent.getText().length() == 50) {
					ToastUtils.showShort(getActivity(), "输入字数已达到50字");
				}
				selectionStart = etContent.getSelectionStart();
				selectionEnd = etContent.getSelectionEnd();
				// With the cursor at 51 after typing a 51st character, selectionStart - 1 is 50,
				// so the character just typed is removed.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					etContent.setText(s);
					etContent.setSelection(tempSelection);
				}
			}
		});
	}

	/***************************************** 拍照 ***************************************/
	public void initmImagesPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_item, null, false);
		// 创建PopupWindow实例，宽高均铺满
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// The window stays dimmed until the popup is dismissed by any route.
		backgroundAlpha(0.7f);
		// 自定义view添加触摸事件
		LinearLayout mBtnCamera = (LinearLayout) customView.findViewById(R.id.btn_camera);
		LinearLayout mBtnPhoto = (LinearLayout) customView.findViewById(R.id.btn_photo);
		LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);
		mBtnCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					popupwindow.dismiss();
					getPicFromCamera();

			}
		});
		// The gallery option is wired only when the layout contains it; the camera and cancel
		// options are used without a check.
		if (mBtnPhoto != null) {
			mBtnPhoto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupwindow.dismiss();
					Intent choiseImgIntent = new Intent(getActivity(), ChoiseImgActivity.class);
					startActivity(choiseImgIntent);

				}
			});
		}
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupwindow.dismiss();
				wenben_tab.setChecked(true);
				voice_tab.setChecked(false);
				photo_tab.setChecked(false);
				wenben.setVisibility(View.VISIBLE);
				yuyin.setVisibility(View.GONE);
			}
		});

		// 设置好参数之后再show
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setOnDismissListener(new poponDismissListener());// 监听一下关闭事件
	}

	/**
	 * Asks the camera app to save into a new file under DIRPATH and to return data, with results
	 * sent to this fragment under TAKE_PICTURE.
	 */
	public void photo() {
		try {
			if (!ImageUtil.isMounted()) {
				Toast.makeText(getActivity(), "请检查SD卡", Toast.LENGTH_SHORT).show();
				return;
			}
			// No camera intent is sent when ImageUtil returns no file.
			tempFile = ImageUtil.createFile(getActivity(), DIRPATH);
			if (tempFile != null) {
				Uri imageUri = Uri.fromFile(tempFile);
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				openCameraIntent.putExtra("return-data", true);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPicFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		// Started through the activity, so the result goes to the activity's onActivityResult
		// under RESULT_CAPTURE_IMAGE rather than to this fragment.
		getActivity().startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
		Log.e("1111", "1++");
	}

	private void UploadInfo(String filePath, String description, int attachType, String remark) {
		// MemberId defaults to 0 when none is stored.
		int MemberId = (Integer) SPUtils.get(getActivity(), "MemberId", 0);
		Log.d("111", MemberId + "++" + Ip + "***" + filePath);
		RequestData.getInstance();
		// The result returns through this fragment's onSuccess or onError.
		RequestData.PostUploadInfo(getActivity(), MemberId, 0, description, attachType, filePath, Ip, remark, 418, 0, ShortCutPriceFragment.this);
	}

	private int uattachType;
	private String udescription;

	/**
	 * Posts the file at filePath as one multipart part to the upload URL, then, on a reported
	 * success, registers the returned URL through UploadInfo and deletes the local file. Outcomes
	 * reach the handler as what 0 (empty body or bad JSON), 1 (network error or failure status) or
	 * 2 (success).
	 */
	public void uploadRes(String filePath, String description, int attachType) {
		Log.e("11111", "11111111");
		// A one-element array lets the anonymous thread assign the response body to a final local.
		final String[] responseBody = { null };
		final HttpClient httpClient = new DefaultHttpClient();
		// Declares UTF-8 as the request content charset.
		httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		final HttpPost httpPost = new HttpPost(com.valsano.qgb.utils.Contant.UPLOAD_RES);

		FileBody fileBody = new FileBody(new File(filePath));
		MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		// Kept in fields so the worker thread reads them when it calls UploadInfo.
		udescription = description;
		uattachType = attachType;

		mulentity.addPart("",fileBody);
		Log.e("udescription", udescription);
		Log.e("uattachType", uattachType + "");
		httpPost.setEntity(mulentity);

		// The blocking HTTP call runs on its own thread; UI feedback goes back through the
		// handler.
		new Thread() {
			public void run() {
				HttpResponse response;
				try {
					response = httpClient.execute(httpPost);
					responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");

					// A null body is treated as a failed upload, what 0.
					if (responseBody[0] == null) {
						Message handlerMsg = Message.obtain();
						handlerMsg.what = 0;
						handler.sendMessage(handlerMsg);
					} else {
						Gson gson = new Gson();
						UploadReturn msg = gson.fromJson(responseBody[0], UploadReturn.class);

						// A null parse result or a false status counts as failure and sends what
						// 1.
						if (msg != null && msg.getMessageStatus()) {
							UploadInfo(msg.getFileUrlAddress(), udescription, uattachType, "");
							// The local recording is removed only after the server reports
							// success.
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

				} catch (IOException e) {
					e.printStackTrace();
					Message handlerMsg = Message.obtain();
					handlerMsg.what = 1;
					handler.sendMessage(handlerMsg);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Message handlerMsg = Message.obtain();
					handlerMsg.what = 0;
					handler.sendMessage(handlerMsg);
				} finally {
					// Shutting down the connection manager in finally releases the client on every
					// path, including errors.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}.start();

	}

	/**
	 * Created on the thread that builds the fragment, so messages sent from the upload thread run
	 * on that thread's looper.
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
			// After a successful upload the screen returns to the text tab, the voice label
			// resets, and the recorded file is deleted again by path.
			case 2:
				wenben_tab.setChecked(true);
				voice_tab.setChecked(false);
				photo_tab.setChecked(false);
				wenben.setVisibility(View.VISIBLE);
				yuyin.setVisibility(View.GONE);
				voice_type.setVisibility(View.INVISIBLE);
				voice_change_pre.setText("按住说话");
				voice_change_pre.setTextColor(getActivity().getResources().getColor(R.color.gary_edit));
				ClearUtils.deleteFolderFile(path_voice, true);
				button.startVoice();
				break;
			default:
				break;
			}
		}
	};

	// 弹窗关闭时恢复背景透明度
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Undoes the 0.7 dimming applied when either popup was built.
			backgroundAlpha(1f);

		}

	}

	@Override
	public void onSuccess(Action method, Object obj) {
		// A null result is ignored with no message to the user.
		if (obj != null) {
			ReturnMsgQuick msg = (ReturnMsgQuick) obj;
			if (msg.getMsg()) {

				// On a true status a dialog is shown, the text box is cleared, and the text tab is
				// selected again.
				dialogManager.voiceSub();
				etContent.setText(null);
				wenben_tab.setChecked(true);
				voice_tab.setChecked(false);
				photo_tab.setChecked(false);
				wenben.setVisibility(View.VISIBLE);
				yuyin.setVisibility(View.GONE);
				voice_type.setVisibility(View.INVISIBLE);

			} else {
				ToastUtils.showShort(getActivity(), "提交信息失败");
			}
		}
	}

	@Override
	public void onError(Action method, Object statusCode) {
		// Every error from the info post gives the same toast, whatever the status code.
		ToastUtils.showShort(getActivity(), "联网失败,请检查网络");
	}

	// 计算语音时间

	private long startTime = 0;

	private long getLatestTimeMillis() {
		return System.currentTimeMillis();
	}

	@SuppressLint("SimpleDateFormat")
	private String getLatestTime(long millis) {
		// A new formatter is built on each tick using the pattern from resources.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getActivity().getResources().getString(R.string.time_data_format)); // 初始化Formatter的转换格式。
		return simpleDateFormat.format(millis);
	}

	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Formats elapsed milliseconds, so 3000 ms after startTime the label shows
					// three seconds in that pattern.
					lastestTime = getLatestTime(getLatestTimeMillis() - startTime);
					voice_time_calculatort.setText(lastestTime);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Runs on the timer thread and only posts what 1 to mhandler, so the label itself is updated
	 * on the handler's looper.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			mhandler.sendMessage(message);
			System.gc();
		}
	};
	
}
