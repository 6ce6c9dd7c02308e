/*
 * Collects up to four company certificate images, uploads each one, and returns the server-issued
 * image URLs to the calling screen. A tap on an image slot stores the slot index in pos and opens
 * a popup offering camera or album; on API 23 and above the runtime permissions are checked first.
 * The picker result comes back through onActivityResult, which hands the local path to uploadImg.
 * uploadImg posts the file on a background thread and reports back through handler, which writes
 * the returned URL into url_arr[pos] and shows it. submit or the exit dialog returns url_arr and
 * an isOld flag with the result code CompanyInfoActivity.IMAGE_RESULT.
 */
package com.valsano.qgb.module.purchase;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.module.purchase.chooseimg.AlbumActivity;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.BitmapUtils;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.GlideUtils;
import com.valsano.qgb.utils.SparseParcelableArray;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CompanyCertificateActivity extends BaseActivity implements View.OnClickListener,Response.ErrorListener {

	private Intent intent;
	private ImageView iv_back;
	private TextView tv_pruchase_desc_text;
	private ImageView iv_question;
	private ImageView iv_expanded;
	private RelativeLayout relative_layout_title;
	private RadioButton rb_company_old_three;
	private RadioButton rb_company_new_three;
	private RadioGroup rg_company_type;
	private TextView tv_company_image_name;
	private ImageView iv_campany1;
	private ImageView iv_campany2;
	private ImageView iv_campany3;
	private ImageView iv_campany4;
	private ArrayList<ImageView> iv_list;
	private LinearLayout ll_image_2;
	private LinearLayout ll_image_4;
	private Button bt_submit;
	private ArrayList<TextView> tv_list;

	/**
	 * Set only by submit and never reset, so a later submit can keep a true value from an earlier
	 * one; old_not_empty is sent back as the isOld extra.
	 */
	boolean old_not_empty = false;
	boolean new_not_empty = false;
	/**
	 * Read from the "NotEditAble" extra; when true, the upload labels are hidden, slot taps open
	 * no popup and Back finishes without asking.
	 */
	boolean notEditAble = false;

	/**
	 * checkPermission may send either code plus one, so 11 and 102 are also valid request codes,
	 * and both results route to the same action.
	 */
	private static final int MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE = 10;
	private static final int MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO = 101;
	private PopupWindow popupwindow;
	int count = 0;
	/**
	 * One URL per slot, index 0 to 3 matching iv_list. setView, submit and the handler index it up
	 * to 3, so a caller-supplied array must hold exactly four entries.
	 */
	private String[] url_arr;
	/**
	 * Local file path of the last image picked for each slot, keyed by slot index.
	 */
	private SparseParcelableArray<String> path_arr;
	boolean noError = true;
	private static final int TAKE_PICTURE = 8; // 拍照
	private static final int CHOOSE_PICTURE = 9; // 选图
	private String fileName;
	/**
	 * Slot currently being filled. onClick sets it before the popup opens, and the picker result
	 * and the upload success message both read it later.
	 */
	private int pos;
	/**
	 * Runs on the main thread and receives the upload outcome from uploadImg's worker: 0 means a
	 * network failure or non-200 status, 1 means the server rejected the upload, and 2 means
	 * success with the URL in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.showShort(mContext, "上传图片失败");
					break;
				case 1:
					ToastUtils.showShort(mContext, "上传图片失败");
					break;
				case 2:
					// The slot comes from the pos field at the moment of delivery; arg1 is filled
					// by the sender but not read here.
					url_arr[pos] = (String) msg.obj;
					GlideUtils.displayImage(mContext, iv_list.get(pos),url_arr[pos],R.drawable.photo_icon);
					break;
			}
			// Runs for every outcome, so the cache file is removed and the loading dialog closed
			// whether the upload worked or not.
			BitmapUtils.deleteCacheFile();
			if (mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	};
	/**
	 * Permission sets passed to checkPermission: album picking needs storage read/write, and the
	 * camera needs camera plus storage write.
	 */
	String[] chooseImg={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	String[] takePhoto={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_certificate);
		// Order matters: init creates url_arr and the lists, initView fills the lists, and setView
		// reads both.
		init();
		initView();
		setView();

	}

	/**
	 * Shows each slot's current URL, with the certificate placeholder for empty ones, and hides
	 * the upload labels in read-only mode.
	 */
	private void setView() {
		// 设置相应的图片和类型
		for (int i = 0; i < url_arr.length; i++) {
			GlideUtils.displayImage(mContext, iv_list.get(i), url_arr[i],R.drawable.zhengshu_icon);
		}
		if (notEditAble) {
			for(int i=0;i<tv_list.size();i++){
				tv_list.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the launch extras and falls back to four empty URLs when none are passed, which gives
	 * a fresh, all-empty form.
	 */
	private void init() {
		intent = getIntent();
		mDialog = createLoadingDialog(mContext, "上传图片中...");
		notEditAble = intent.getBooleanExtra("NotEditAble", false);
		url_arr = intent.getStringArrayExtra("url_arr");
		if (url_arr == null) {
			url_arr = new String[] { "", "", "", "" };
		}
		iv_list = new ArrayList<ImageView>();
		tv_list=new ArrayList<>();
		path_arr = new SparseParcelableArray<>();

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
		iv_question = (ImageView) findViewById(R.id.iv_question);
		iv_expanded = (ImageView) findViewById(R.id.iv_expanded);
		relative_layout_title = (RelativeLayout) findViewById(R.id.relative_layout_title);
		rb_company_old_three = (RadioButton) findViewById(R.id.rb_company_old_three);
		rb_company_new_three = (RadioButton) findViewById(R.id.rb_company_new_three);
		rg_company_type = (RadioGroup) findViewById(R.id.rg_company_type);
		tv_company_image_name = (TextView) findViewById(R.id.tv_company_image_name);
		iv_campany1 = (ImageView) findViewById(R.id.iv_campany1);
		iv_campany2 = (ImageView) findViewById(R.id.iv_campany2);
		iv_campany3 = (ImageView) findViewById(R.id.iv_campany3);
		iv_campany4 = (ImageView) findViewById(R.id.iv_campany4);
		ll_image_2 = (LinearLayout) findViewById(R.id.ll_image_2);
		ll_image_4 = (LinearLayout) findViewById(R.id.ll_image_4);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		iv_campany1.setOnClickListener(this);
		iv_campany2.setOnClickListener(this);
		iv_campany3.setOnClickListener(this);
		iv_campany4.setOnClickListener(this);

		iv_list.add(iv_campany1);
		iv_list.add(iv_campany2);
		iv_list.add(iv_campany3);
		iv_list.add(iv_campany4);

		tv_list.add((TextView) findViewById(R.id.tv_upload1));
		tv_list.add((TextView) findViewById(R.id.tv_upload2));
		tv_list.add((TextView) findViewById(R.id.tv_upload3));
		tv_list.add((TextView) findViewById(R.id.tv_upload4));

		iv_back.setOnClickListener(this);
		iv_question.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		rb_company_old_three.setOnClickListener(this);
		rb_company_new_three.setOnClickListener(this);
		// setChecked does not fire the click listener, so the two image rows keep their layout
		// visibility until a radio button is tapped.
		rb_company_old_three.setChecked(true);
		tv_pruchase_desc_text.setText("企业基本资料");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				showExitDialog();
				break;
			case R.id.bt_submit:
				submit();
				break;
			case R.id.iv_campany1:
				pos = 0;
				showPop(iv_campany1, pos);
				break;
			case R.id.iv_campany2:
				pos = 1;
				showPop(iv_campany2, pos);
				break;
			case R.id.iv_campany3:
				pos = 2;
				showPop(iv_campany3, pos);
				break;
			case R.id.iv_campany4:
				pos = 3;
				showPop(iv_campany3, pos);
				break;
			// The new-format choice shows only the row holding the fourth slot and renames the
			// section; the old-format choice shows the row of separate certificates.
			case R.id.rb_company_new_three:
				ll_image_2.setVisibility(View.GONE);
				ll_image_4.setVisibility(View.VISIBLE);
				tv_company_image_name.setText("三证合一");
				break;
			case R.id.rb_company_old_three:
				ll_image_2.setVisibility(View.VISIBLE);
				ll_image_4.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * In read-only mode a tap does nothing; otherwise a new popup is inflated each time and
	 * anchored to the bottom of the screen.
	 */
	private void showPop(View view, int pos) {
		if (!notEditAble) {
			// 创建任务选择对话框
			initmImagesPopupWindowView();
			// 显示窗口
			// 设置layout在PopupWindow中显示的位置
			popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	private void shouBigPicture(String url) {
		iv_expanded.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The album button leaves the popup open, so it is closed and alpha restored here when
		// any picker returns.
		closePopupWindow();
		backGroundAlpha(1.0f);
		// A camera result that is not RESULT_OK has no break, so it falls into the CHOOSE_PICTURE
		// case; there the test against 9 fails for RESULT_CANCELED (0), so nothing is uploaded.
		switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					// fileName was set by getPicFromCamera before launch, because the camera
					// writes to that file and returns no path itself.
					path_arr.put(pos, fileName);
					uploadImg(path_arr.get(pos), pos);
					// The media scanner broadcast makes the new photo visible to other gallery
					// apps; the upload has already been started.
					Uri localUri = Uri.fromFile(new File(fileName));
					Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
					sendBroadcast(localIntent);
					break;
				}
			case CHOOSE_PICTURE:
				// The album screen signals success with result code CHOOSE_PICTURE (9) rather than
				// RESULT_OK, and passes the chosen file in the "path" extra; an empty path skips
				// the upload.
				if (resultCode == CHOOSE_PICTURE) {
					path_arr.put(pos, data.getStringExtra("path"));
					if (!TextUtils.isEmpty(path_arr.get(pos))) {
						uploadImg(path_arr.get(pos), pos);
					}
				}
				break;
			default:
				break;

		}

	}

	/**
	 * Editable forms ask before leaving so picked images are not discarded silently.
	 */
	@Override
	public void onBackPressed() {
		Log.d("onBackPressed",notEditAble+"");
		if (!notEditAble) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void showExitDialog() {
		final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
		confirmDialog.setTexthitString("是否放弃当前操作!");
		confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

			@Override
			public void submit() {
				// Confirming the dialog blanks every URL, so the caller receives four empty
				// strings; isOld keeps whatever submit last computed, which is false if submit
				// never ran.
				for (int i = 0; i < url_arr.length; i++) {
					url_arr[i] = "";
				}
				finishActivity();
				confirmDialog.dismiss();
			}

			@Override
			public void cancel() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * The fourth slot alone satisfies the new format, and the first three together satisfy the old
	 * one. For {"a","b","","d"}, new_not_empty becomes true; for {"a","b","c",""}, old_not_empty
	 * becomes true; for {"a","","c",""}, the toast is shown and the screen stays open.
	 */
	private void submit() {
		if (!TextUtils.isEmpty(url_arr[3])) {
			new_not_empty = true;
		} else {
			old_not_empty = (!TextUtils.isEmpty(url_arr[0]) && !TextUtils.isEmpty(url_arr[1])
					&& !TextUtils.isEmpty(url_arr[2]));
		}
		if (old_not_empty || new_not_empty) {
			finishActivity();
		} else {
			ToastUtils.showShort(mContext, "请确认证书是否上传完毕!");
		}
	}

	/**
	 * Puts the results onto the launching intent from getIntent and returns it with the custom
	 * result code the caller checks for.
	 */
	private void finishActivity() {
		intent.putExtra("image", url_arr);
		intent.putExtra("isOld", old_not_empty);
		setResult(CompanyInfoActivity.IMAGE_RESULT, intent);
		exitActivity();
	}

	/**
	 * Builds the multipart request on the calling thread, then runs the blocking execute on a new
	 * thread, since Android forbids network I/O on the main thread.
	 */
	private void uploadImg(String imagePath, final int pos) {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		// A one-element array so the anonymous thread can assign the body through a final
		// reference.
		final String[] responseBody = { null };
		final HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		// Five-second connection timeout; a failure to connect surfaces as an IOException in the
		// worker and becomes message 0.
		httpClient.getParams().setParameter("http.connection.timeout", 5000);
		final HttpPost httpPost = new HttpPost(Contant.UPLOAD_ENTERPRISEIMAGE);
		// 要上传的文件
		FileBody fileBody = new FileBody(new File(imagePath));
		// Files over 5,000,000 bytes are replaced by the compressed copy from BitmapUtils before
		// being attached; smaller files are sent as they are.
		if (fileBody.getContentLength() > 5000000) {
			fileBody = new FileBody(new File(BitmapUtils.compressImageUpload(imagePath)));
		}
		// 通过MultipartEntity把文件和要上传到服务器的数据封装在一起
		MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		mulentity.addPart("", fileBody);
		httpPost.setEntity(mulentity);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpResponse response = httpClient.execute(httpPost);
					int statusCode = response.getStatusLine().getStatusCode();
					HttpEntity resEntity = response.getEntity();
					// Only a 200 status is parsed. The body must decode to a ReturnMsg with a
					// positive result and a non-empty msg, and that msg is taken as the image URL.
					if (statusCode == 200) {
						responseBody[0] = EntityUtils.toString(resEntity, "utf-8");

						Gson gson = new Gson();
						ReturnMsg msg = null;
						// Malformed JSON leaves msg null, which falls to the rejection branch and
						// sends message 1.
						try {
							msg = gson.fromJson(responseBody[0], ReturnMsg.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
						if (msg != null && msg.getResult() > 0 && !TextUtils.isEmpty(msg.getMsg())) {
							Message handlerMsg = Message.obtain();

							handlerMsg.what = 2;
							handlerMsg.arg1 = pos;
							handlerMsg.obj = msg.getMsg();
							handler.sendMessage(handlerMsg);
						} else {
							Message handlerMsg = Message.obtain();
							handlerMsg.what = 1;
							handlerMsg.arg1 = pos;
							handler.sendMessage(handlerMsg);
						}
					} else {
						Message handlerMsg = Message.obtain();
						handlerMsg.what = 0;
						handlerMsg.arg1 = pos;
						handler.sendMessage(handlerMsg);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

	}

	/**
	 * Asks the album screen for one image; its answer arrives in onActivityResult under
	 * CHOOSE_PICTURE.
	 */
	private void choosePicture() {
		Intent intent = new Intent(mContext, AlbumActivity.class);
		intent.putExtra("num", 1);
		startActivityForResult(intent, CHOOSE_PICTURE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlideUtils.clearMemory(mContext);
	}

	/**
	 * Creates a full-screen focusable popup and dims the window to 0.6 while it is shown;
	 * closePopupWindow restores full opacity.
	 */
	public void initmImagesPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_xiangji, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		backGroundAlpha(0.6f); // 更改屏幕透明度
		LinearLayout mBtnCamera = (LinearLayout) customView.findViewById(R.id.btn_camera);
		LinearLayout mBtnPhoto = (LinearLayout) customView.findViewById(R.id.btn_photo);
		LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);
		// The camera button closes the popup before continuing, whereas the album button leaves it
		// open until the picker returns.
		mBtnCamera.setOnClickListener(new View.OnClickListener() { // 拍照
			@Override
			public void onClick(View v) {
				closePopupWindow();
				// Below API 23 permissions are granted at install, so the picker launches
				// directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkPermission(takePhoto, MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO);
				} else {
					getPicFromCamera();
				}

			}
		});
		if (mBtnPhoto != null) {
			mBtnPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkPermission(chooseImg, MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE);
					} else {
						choosePicture();
					}
				}
			});
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the touch unconsumed after closing the popup.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				return false;
			}
		});
	}

	/**
	 * If every permission is already held, the action runs at once. Otherwise the system dialog is
	 * requested, with the code raised by one when a rationale should be shown; the result then
	 * arrives in onRequestPermissionsResult.
	 */
	private void checkPermission(String[] permissions, int requestCode) {
		boolean isAllGranted=checkPermissionAllGranted(permissions);
		if (isAllGranted) {
			switch (requestCode) {
				case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
				case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE+1:
					choosePicture();
					break;
				case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
				case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO+1:
					getPicFromCamera();
					break;
			}
		} else {
			boolean canToast=checkPermissionshowAgain(permissions);
			ActivityCompat.requestPermissions((Activity) mContext, permissions, canToast?requestCode+1:requestCode);
		}
	}




	/**
	 * 是否需要向用户说明申请权限的原因
	 */
	private boolean checkPermissionshowAgain(String[] permissions) {
		boolean showAgain=false;
		for (String permission : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){
				showAgain=true;
				break;
			}
		}
		return showAgain;
	}

	/**
	 * Returns false at the first permission not granted; an empty array yields true.
	 */
	private boolean checkPermissionAllGranted(String[] permissions) {
		boolean allGranted=false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission)!=PackageManager.PERMISSION_GRANTED){
				return allGranted;
			}
		}
		allGranted=true;
		return allGranted;
	}


	/**
	 * Maps each pair of request codes to its action and to the message shown if access is denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
			case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE+1: {
				makeSureResult(grantResults,requestCode,"选择图片需要读写存储权限，请前往设置!");
				break;
			}
			case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
			case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO+1: {
				makeSureResult(grantResults,requestCode,"您拒绝了使用相机与存储的权限,请前往设置!");
				break;
			}
			default:
				break;
		}
	}

	private void makeSureResult(@NonNull int[] grantResults, int requestCode,String message) {
		boolean isAllGranted=true;
		// A single denial is enough to fail. An empty grantResults array leaves isAllGranted true,
		// so the action still runs.
		for (int grant : grantResults) {
			if (grant!=PackageManager.PERMISSION_GRANTED){
				isAllGranted=false;
				break;
			}
		}
		if (isAllGranted) {
			switch (requestCode) {
				case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
				case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE+1:
					choosePicture();
					break;
				case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
				case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO+1:
					getPicFromCamera();
					break;
			}
		} else{
			// After a denial the user is offered the app's system settings page instead of a
			// second request.
			openAppDetails(message);
		}
	}

	private void openAppDetails(String msg) {
		final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
		confirmDialog.setTexthitString(msg);
		confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
			@Override
			public void submit() {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				// These flags open settings as a separate task that is neither kept in history nor
				// listed in recents.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				confirmDialog.dismiss();
			}

			@Override
			public void cancel() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();

	}

	/**
	 * Changes the whole window's alpha, on a scale of 0 to 1, to dim it behind the popup.
	 */
	private void backGroundAlpha(float f) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = f;
		getWindow().setAttributes(params);
	}

	/**
	 * Only a showing popup is dismissed. Clearing the field means the next slot tap inflates a new
	 * one, and it also makes a second call a no-op.
	 */
	private void closePopupWindow() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
			backGroundAlpha(1.0f);
		}
	}

	/**
	 * Returns a path under the external storage root named from the current time. The hh pattern
	 * is a 12-hour clock, so 14:05:09 gives a time part of 020509.
	 */
	private String getPhotopath() {

		// 照片以当前时间命名

		new DateFormat();
		String date = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		// 文件将要保存在的目录
		String mPicPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fileName = Environment.getExternalStorageDirectory() + "/" + date;

		File out = new File(mPicPath);
		// Ensures the external storage root exists before the camera writes into it.
		if (!out.exists()) {
			out.mkdirs();
		}

		return fileName;

	}

	/**
	 * 相机选取照片
	 * 
	 */
	public void getPicFromCamera() {

		// 拍照地址
		fileName = getPhotopath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 存放照片的文件
		File out = new File(fileName);

		// The camera app writes the full-size photo to this file URI, and onActivityResult reads
		// it through fileName.
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PICTURE);

	}

}
