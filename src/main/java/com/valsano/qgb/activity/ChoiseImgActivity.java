/*
 * Lets the user pick one to three photos from the device folder that holds the most image files,
 * uploads each one, then files a single record listing the returned image addresses. The
 * MediaStore scan runs on a worker thread and hands off to mHandler, which fills the grid from
 * mImgDir. Pressing submit writes a compressed copy of each chosen file and starts one upload
 * thread per file. Each upload thread reports to handler, which counts the results in the shared
 * fields count and noError. When the last result arrives, UploadInfo sends the comma-joined
 * mImgUrl, and RequestData replies through onSuccess or onError.
 */
package com.valsano.qgb.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.ImageListAdapter;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.ReturnMsgQuick;
import com.valsano.qgb.bean.UploadReturn;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.BitmapUtils;
import com.valsano.qgb.utils.CompressBitmap;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.GetIpUtils;
import com.valsano.qgb.utils.JSUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own click listener and as the RequestListener passed to every RequestData call, so
 * all server replies come back through onSuccess and onError, told apart by the Action value.
 */
public class ChoiseImgActivity extends BaseActivity implements  View.OnClickListener, RequestListener {
    /**
     * Folder chosen by the scan and left null when no image folder is found; names in mImgs and
     * mSelectedImgs are relative to it.
     */
    private File mImgDir;
    /**
     * Grid contents in adapter order; the item click callbacks use a position as an index into
     * this list.
     */
    private List<String> mImgs;
    private GridView mGirdView;
    private ImageListAdapter mAdapter;
    // 临时的辅助类，用于防止同一个文件夹的多次扫描
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * Largest per-folder image count seen so far in the scan; because only a strictly greater
     * count replaces it, the first folder found wins a tie.
     */
    private int mPicsSize;
    private Button mSubButton;
    private ProgressDialog mProgressDialog;
    /**
     * Changed only from grid callbacks and onSuccess, both on the main thread.
     */
    private List<String> mSelectedImgs=new ArrayList<>();
    /**
     * Synchronized because several upload threads append to it at once; it is cleared at the start
     * of each batch and again after the record is accepted.
     */
    private List<String> mImgUrl=Collections.synchronizedList(new ArrayList<String>());
    private DialogManager dialogManager;
    private TextView mTitleDesc;
    private ImageButton mBtnBack;
    private Dialog mDialog;
    RequestQueue mQueue = null;
    int totalCount = 0;
    /**
     * Filled by a background thread started in initView, so it may still be null when UploadInfo
     * runs; UploadInfo then falls back to the stored "Ip" preference.
     */
    private String Ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise_img);
        checkStoragePermission();
    }

    /**
     * Views must be bound by initView before the scan starts and before listeners and title are
     * set; the loading dialog is created here because submit and the server replies show and close
     * it.
     */
    public void initPicker() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        initView();
        getImages();
        mQueue = Volley.newRequestQueue(this);
        mDialog = createLoadingDialog(this, "上传中...");
        mTitleDesc.setText("选择照片");
        mSubButton.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // Fetches the enterprise id early so that UploadInfo can read "EpId" from preferences
        // later.
        initEpid();
    }

    /**
     * Every view is set up in initPicker, and that runs only once the permission is granted. If the
     * user denies it, the screen stays unbound.
     */
    public void checkStoragePermission() {
        //首先判断是否具有权限
        if (ContextCompat.checkSelfPermission(ChoiseImgActivity.this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释，为什么要申请该权限
            Toast.makeText(ChoiseImgActivity.this, "您没有读取手机照片的权限", Toast.LENGTH_SHORT).show();
            // Both branches request the same permission; only the request code differs, and
            // onRequestPermissionsResult uses it to choose the toast shown on denial.
            boolean shouldShowRationale = ActivityCompat
                    .shouldShowRequestPermissionRationale(ChoiseImgActivity.this, WRITE_EXTERNAL_STORAGE);
            if (shouldShowRationale) {
                //请求权限方法
                ActivityCompat
                        .requestPermissions(ChoiseImgActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                ActivityCompat
                        .requestPermissions(ChoiseImgActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            initPicker();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 both start the picker when granted; any other code is ignored.
        switch (requestCode) {
            case 1: {
                //ActivityCompat.requestPermissions方法的回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initPicker();
                } else {
                    Toast.makeText(ChoiseImgActivity.this, "您拒绝了读取手机照片的权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initPicker();
                } else {
                    //如果拒绝了，弹toast
                    Toast.makeText(ChoiseImgActivity.this, "您拒绝了读取手机照片的权限，您可以去设置，应用里面打开权限", Toast
                            .LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; every message,
     * whatever its what value, ends the scan phase.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mProgressDialog.dismiss();
            data2View();
        }
    };

    /**
     * mSelectedImgs holds file names relative to mImgDir. Deselecting removes the first equal name.
     */
    ImageListAdapter.OnItemClickClass onItemClickClass = new ImageListAdapter.OnItemClickClass() {
        @Override
        public void OnItemClick(View v, int Position) {
            mSelectedImgs.add(mImgs.get(Position));
        }

        @Override
        public void OnItemClickCancel(View v, int Position) {
            mSelectedImgs.remove(mImgs.get(Position));
        }
    };

    /**
     * Runs after the scan; with no folder found it only shows a toast, and the grid stays empty.
     */
    private void data2View() {
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        // This filter ignores case, but the scan's filter does not, so the grid can list more
        // files than the count that chose this folder.
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String name = filename.toLowerCase();
                return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
            }
        }));
        // 可以看到文件夹的路径和图片的路径分开保存，极大的减少了内存的消耗；
        mAdapter = new ImageListAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath(), onItemClickClass);
        mGirdView.setAdapter(mAdapter);
    }

    private void initEpid() {
        // MemberId defaults to 0 when nothing is stored.
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().GetEnterpriseInfoByMemberId(this, MemberId,this);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
     */

    private void getImages() {
        // Without mounted external storage no progress dialog is shown and mHandler is never
        // triggered.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = ChoiseImgActivity.this.getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // 拿到第一张图片的路径
                    if (firstImage == null)
                        firstImage = path;
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory is skipped before any folder bookkeeping.
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }
                    // 获取图片数量
                    String[] picNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    });
                    if (picNames == null)
                        continue;
                    int picSize = picNames.length;
                    totalCount += picSize;

                    // Example: if "Camera" yields 40 matching files and "Download" yields 12,
                    // mImgDir ends as Camera with mPicsSize 40, whatever the order they are found
                    // in.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }
                }
                mCursor.close();
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x0110);
            }
        }).start();

    }

    private void initView() {
        dialogManager = new DialogManager(mContext);
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mSubButton = (Button) findViewById(R.id.img_submit);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mBtnBack = (ImageButton) findViewById(R.id.go_back);
        // The lookup runs off the main thread; its result is read only at upload time.
        new Thread() {
            public void run() {
                Ip = GetIpUtils.GetNetIp();
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.img_submit:
                // Valid batches hold 1 to 3 names; anything else only shows a toast.
                if (mSelectedImgs.size() <= 0 || mSelectedImgs.size() > 3) {
                    ToastUtils.show(this, "照片选择不能为空且小于等于三张！", Toast.LENGTH_SHORT);
                } else {
                    mDialogManager.showDialog(mDialog);
                    // The batch counters are reset before any upload thread starts, so results
                    // from an earlier batch cannot be counted in this one.
                    count = 0;
                    noError = true;
                    mImgUrl.clear();
                    for (int i = 0; i < mSelectedImgs.size(); i++) {
                        // Writes a compressed copy into the app's external cache dir, named with a
                        // "+" prefix, and the upload reads that copy instead of the original.
                        UserInfoActivity.saveBitmap(getExternalCacheDir() + "/+" + mSelectedImgs.get(i), CompressBitmap.compressImageFromFile(mImgDir + "/" + mSelectedImgs.get(i)));
                        uploadImg(getExternalCacheDir() + "/+" + mSelectedImgs.get(i), mSelectedImgs.size());
                    }
                }
                break;
        }
    }

    int count = 0;
    boolean noError = true;
    /**
     * Gathers one message per upload: what 0 means an HTML reply, 1 a failed, unparsable or
     * unsuccessful reply, 2 success; arg1 carries the batch size.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any single failure marks the whole batch as failed, but the batch is still
            // completed.
            switch (msg.what) {
                case 0:
                    noError = false;
                    break;
                case 1:
                    noError = false;
                    break;
                default:
                    break;
            }
            count++;
            Log.d("111qq", "" + count);
            // Example: three files, two succeed and one throws IOException; count reaches 3 on the
            // third message, mImgUrl holds two addresses, UploadInfo sends those two, and the
            // failure toast is shown.
            if (count == msg.arg1) {
                // The compressed copies go once every upload of the batch has read its own.
                BitmapUtils.deleteCacheFile();
                UploadInfo("");
                if (noError) {
                    ToastUtils.showShort(ChoiseImgActivity.this, "上传成功");
                } else {
                    ToastUtils.showShort(ChoiseImgActivity.this, "上传失败");
                }
            }
            // This runs for every result, not only the last, so the dialog is closed as soon as
            // the first upload reports.
            mDialogManager.closeDialog(mDialog);
        }
    };

    /**
     * The count parameter is the batch size, not the field of the same name; it is sent back in
     * arg1 so the handler knows when the batch is done.
     */
    private void uploadImg(String file, final int count) {
        if (TextUtils.isEmpty(file)) {
            ToastUtils.showShort(mContext, "找不到所选图片路径");
            return;
        }
        mDialogManager.showDialog(mDialog);
        // One-element array so the anonymous thread can store into a final local.
        final String[] responseBody = {null};
        final HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(org.apache.http.params.CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        final HttpPost httpPost = new HttpPost(Contant.UPLOAD_RES);
        // The file sent is whatever path BitmapUtils.compressImageUpload returns for the cached
        // copy.
        FileBody fileBody = new FileBody(new File(BitmapUtils.compressImageUpload(file)));
        MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The single multipart part uses an empty field name.
        mulentity.addPart("", fileBody);
        httpPost.setEntity(mulentity);
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");
                    Log.d("111qq", "" + responseBody[0]);
                    // A reply containing "<html>" is treated as a failure without any JSON
                    // parsing.
                    if (responseBody[0].contains("<html>")) {
                        Message handlerMsg = Message.obtain();
                        handlerMsg.what = 0;
                        handlerMsg.arg1 = count;
                        handler.sendMessage(handlerMsg);
                    } else {
                        Gson gson = new Gson();
                        UploadReturn msg = null;
                        try {
                            // On a parse error msg stays null and the upload is reported as failed
                            // with what 1.
                            msg = gson.fromJson(responseBody[0], UploadReturn.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (msg != null && msg.getMessageStatus()) {
                            // 先记录地址，再通知主线程，以免最后一张图片的地址丢失
                            mImgUrl.add(msg.getFileUrlAddress());
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 2;
                            handlerMsg.arg1 = count;
                            handler.sendMessage(handlerMsg);
                        } else {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 1;
                            handlerMsg.arg1 = count;
                            handler.sendMessage(handlerMsg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 1;
                    handlerMsg.arg1 = count;
                    handler.sendMessage(handlerMsg);
                }
            }
        }.start();

    }

    /**
     * Sends the record with the addresses collected so far; MemberId and EpId default to 0 when
     * they are not stored.
     */
    private void UploadInfo(String postContent) {
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        int EpId = (int) SPUtils.get(this, "EpId", 0);
        if (TextUtils.isEmpty(Ip)) {
            Ip = (String) SPUtils.get(this, "Ip", "");
        }
        // Fixed values sent with every record, passed through as they stand.
        int VersionCode = 418;
        int isSuspendCg = 0;
        int channelTypeId = 13;
        String imgCaiGouTitle = "抢钢宝_图片";
        // mImgUrl is joined in the order the uploads finished, not the order of selection.
        RequestData.getInstance().PostUploadInfo(this, MemberId, EpId, imgCaiGouTitle, channelTypeId, listToString(mImgUrl), Ip, postContent, VersionCode, isSuspendCg,this);
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // 0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Joins with commas and no spaces: ["a","b","c"] gives "a,b,c", an empty list gives "", and a
     * null list gives null.
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Actions not listed here are ignored.
        switch (method) {
            case UPLOAD_CAIGOUINFO:
                // The loading dialog is closed even when obj is null.
                mDialogManager.closeDialog(mDialog);
                if (obj != null) {
                    ReturnMsgQuick msg = (ReturnMsgQuick) obj;
                    if (msg.getMsg()) {
                        // The adapter's static selection set is cleared too, so the grid does not
                        // keep showing the old checks.
                        ImageListAdapter.mSelectedImage.clear();
                        mSelectedImgs.clear();
                        mImgUrl.clear();
                        // cgId and channelId from the reply are passed through show to the next
                        // screen.
                        int cgId = msg.getCgId();
                        show(cgId, msg.getChannelId());
                    } else {
                        ToastUtils.show(this, "上传失败", Toast.LENGTH_SHORT);
                    }
                }
                break;

            case SaveCgChannelTypeInfo:
                ReturnMsg3 msgs = (ReturnMsg3) obj;
                if (msgs.isResult()) {
                    // Ends the timed "quick_find" event that show's cancel path began.
                    MobclickAgent.onEventEnd(ChoiseImgActivity.this, "quick_find");// 统计结束点击
                    // Restores full window opacity.
                    backgroundAlpha(1.0f);
                    dialogManager.voiceSub();

                } else {
                    MobclickAgent.onEventEnd(ChoiseImgActivity.this, "quick_find");// 统计结束点击
                    ToastUtils.showShort(ChoiseImgActivity.this, "" + msgs.getMsg());
                }
                mDialogManager.closeDialog(mDialog);
                break;
            case GetEnterpriseInfoByMemberId:
                if (obj != null) {
                    ReturnEnterPrise msg = (ReturnEnterPrise) obj;
                    if (msg.getMessageStatus()) {
                        // On an unsuccessful reply 0 is stored instead, and UploadInfo then sends
                        // 0.
                        SPUtils.put(ChoiseImgActivity.this, "EpId", msg.getEpId());
                    } else {
                        SPUtils.put(ChoiseImgActivity.this, "EpId", 0);
                    }
                }
                mDialogManager.closeDialog(mDialog);
                break;
        }
    }

    /**
     * Reached only after the record is accepted; the dialog offers two paths, going on to notify
     * contacts or staying here.
     */
    private void show(final int cgId, final int channelId) {
        JSUtil.useJavaScriptMethod(mContext);
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(mContext.getResources().getString(R.string.submit_sucess_hint));
        confirmDialog.setTexttitleString(mContext.getResources().getString(R.string.make_sure_submit_to_who_alert));
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // The next screen receives ChannelTypeId 1 together with the ids of the new
                // record; this activity then finishes.
                Intent intent = new Intent(ChoiseImgActivity.this.mContext, NoticeContactsActivity.class);
                intent.putExtra("ChannelTypeId", 1);
                intent.putExtra("cgId", cgId);
                intent.putExtra("channelId", channelId);
                ChoiseImgActivity.this.mContext.startActivity(intent);
                finish();
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                // Records the event and also starts its timed form, which onSuccess ends when
                // SaveCgChannelTypeInfo replies.
                MobclickAgent.onEvent(ChoiseImgActivity.this.mContext, "quick_find");
                MobclickAgent.onEventBegin(ChoiseImgActivity.this.mContext, "quick_find");
                dialogManager.voiceSub(true);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request, whatever its Action, gets the same network toast.
        ToastUtils.showShort(ChoiseImgActivity.this, "连网失败,请检查网络");
        mDialogManager.closeDialog(mDialog);

    }

    @Override
    protected void onDestroy() {
        // mQueue is created only in initPicker, so it stays null if the permission was never
        // granted.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
