/*
 * Shows the images from every bucket that AlbumHelper returns in one grid and lets the user pick
 * up to five of them, or exactly one when the caller passes num 1. The picks live in the shared
 * static list Bimp.tempSelectBitmap, which the grid adapter also reads; tempSelect records only
 * what was added during this visit so that backing out can undo it. Confirming returns the chosen
 * path or the whole shared list through setResult, and backing out first asks for confirmation.
 * init must run before initListener and isShowOkBt, because both use the views and adapter it
 * creates.
 */
package com.valsano.qgb.module.purchase.chooseimg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.module.purchase.PurchasePayMoneyActivity;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public class AlbumActivity extends BaseActivity {
    /**
     * The caller tells the two modes apart by these result codes: single mode puts a "path" extra
     * in the result and multi mode puts a "pathList" extra.
     */
    public static final int SINGLE_CHOOSE_RESULT_CODE = 9;//单选选择图片结果码
    public static final int Muti_CHOOSE_RESULT_CODE = 10;//多选选择图片结果码
    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;
    private ArrayList<ImageItem> dataList;
    private AlbumHelper helper;
    private Button okButton;
    private Context mContext;
    private TextView tv;
    /**
     * Comes from the "num" extra and defaults to 5. Only the value 1 changes behaviour; getNum
     * turns any other value into a limit of 5.
     */
    private int num;//可选的图片数量
    private Button preview;

    /**
     * Static, so it can be read without an instance; it is decoded again from the placeholder
     * drawable on each onCreate.
     */
    public static Bitmap bitmap;
    /**
     * Replaced on each onCreate by the bucket list from AlbumHelper.
     */
    public static List<ImageBucket> contentList;
    private Intent intent;
    private int orderId;
    private int status;
    /**
     * Items added to the shared list during this visit only, so clearDataAndBack can remove
     * exactly those and keep earlier picks.
     */
    private ArrayList<ImageItem> tempSelect;
    private Button cancel;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //destory
        tempSelect.clear();
        tempSelect = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        mContext = this;
        IntentFilter filter = new IntentFilter();//接收图片保存成功，则刷新数据
        filter.addAction("data.broadcast.action");
        bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.plugin_camera_no_pictures);
        init();
        initListener();
        isShowOkBt();
    }

    /**
     * Index 0 is always present in single mode, because isShowOkBt leaves the button clickable
     * only when at least one image is picked. Single mode clears the shared list after reading it
     * so the next single pick starts empty; multi mode leaves it filled so the caller and later
     * visits can see it.
     */
    private void submitEvent() {
        //退出选择图片页面
        if (num == 1) {//单选
            Intent intent = new Intent();
            // The string concatenation turns a null path into the text "null" instead of a null
            // extra.
            intent.putExtra("path", "" + Bimp.tempSelectBitmap.get(0).getImagePath());
            Bimp.tempSelectBitmap.clear();
            setResult(SINGLE_CHOOSE_RESULT_CODE, intent);
            finish();
        } else {//多选
            Intent intent = new Intent();
            intent.putExtra("pathList", Bimp.tempSelectBitmap);
            setResult(Muti_CHOOSE_RESULT_CODE, intent);
            exitActivity();
        }
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * Both the hardware back key and the toolbar arrow come here, and nothing is returned until
     * the user confirms the dialog.
     */
    private void backEvent() {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("是否放弃当前操作!");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                clearDataAndBack();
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
     * Multi mode undoes only this visit's additions. For example, if A and B were picked when the
     * screen opened and the user added C, tempSelect holds C and the result list is A, B. Single
     * mode returns an empty path, meaning nothing was chosen.
     */
    private void clearDataAndBack() {
        if (num == 1) {//单选
            //退出选择图片页面
            Intent intent = new Intent();
            intent.putExtra("path", "");
            Bimp.tempSelectBitmap.clear();
            setResult(SINGLE_CHOOSE_RESULT_CODE, intent);
            finish();
        } else {//多选
            Intent intent = new Intent();
            //撤销本次选择的图片
            for (ImageItem item :
                    tempSelect) {
                Bimp.tempSelectBitmap.remove(item);
            }
            intent.putExtra("pathList", Bimp.tempSelectBitmap);
            setResult(Muti_CHOOSE_RESULT_CODE, intent);
            exitActivity();
        }
    }

    private ImageView back;

    /**
     * 初始化数据和视图
     */
    private void init() {

        intent = getIntent();
        //初始化数据
        num = intent.getIntExtra("num", 5);
        status = intent.getIntExtra("status", 0);
        orderId = intent.getIntExtra("orderId", 0);
        tempSelect = new ArrayList<>();
        if (num == 1) {
            // Single mode starts from an empty shared list, so picks from earlier visits do not
            // count against the limit of one.
            Bimp.tempSelectBitmap.clear();
        }
        Log.d("num", "" + num);
        //init data
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<>();
        // All buckets are flattened into one list, and grid positions index directly into
        // dataList.
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
        }
        back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        okButton = (Button) findViewById(R.id.ok_button);
        gridView = (GridView) findViewById(R.id.myGrid);
        tv = (TextView) findViewById(R.id.myText);

        back.setOnClickListener(new BackListener());
        tv_pruchase_desc_text.setText("选择照片");
        // The adapter gets the shared list so it can draw which images are already checked.
        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        gridView.setEmptyView(tv);
        Log.d("getNum  num", getNum() + "");
        okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + getNum() + ")");
    }

    private void doCall() {
    }

    /**
     * For example, num 1 gives 1, while num 3 or the default 5 both give 5.
     */
    private int getNum() {
        return num == 1 ? 1 : 5;
    }

    /**
     * 设置监听
     */
    private void initListener() {

        gridImageAdapter
                .setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(final ToggleButton toggleButton,
                                            int position, boolean isChecked,
                                            Button chooseBt) {
                        // The limit is checked before isChecked, so every tap at the limit takes
                        // this branch. Tapping an already picked image removes it (five picked
                        // becomes four); tapping an unpicked one finds nothing to remove and shows
                        // the over-limit toast.
                        if (Bimp.tempSelectBitmap.size() >= getNum()) {
                            toggleButton.setChecked(false);
                            chooseBt.setVisibility(View.GONE);
                            if (!removeOneData(dataList.get(position))) {
                                ToastUtils.showShort(mContext, "超出可选图片张数");
                            }
                            isShowOkBt();
                            return;
                        }
                        if (isChecked) {
                            chooseBt.setVisibility(View.VISIBLE);
                            Bimp.tempSelectBitmap.add(dataList.get(position));
                            //记录本次选择，返回时撤销
                            tempSelect.add(dataList.get(position));
                            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size()
                                    + "/" + getNum() + ")");
                        } else {
                            Bimp.tempSelectBitmap.remove(dataList.get(position));
                            //记录本次选择，返回时撤销
                            tempSelect.remove(dataList.get(position));
                            chooseBt.setVisibility(View.GONE);
                            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size()
                                    + "/" + getNum() + ")");
                        }
                        isShowOkBt();
                    }
                });
        okButton.setOnClickListener(new AlbumSendListener());
    }

    /**
     * Reports whether the item was in the shared list, and drops it from both that list and this
     * visit's record.
     */
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            tempSelect.remove(imageItem);
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
                    + getNum() + ")");
            return true;
        }
        return false;
    }

    /**
     * Enabling the button only when the count is above zero keeps submitEvent's get(0) in range.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
                    + getNum() + ")");
            okButton.setPressed(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
                    + getNum() + ")");
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    protected void onRestart() {
        // The shared list can change while another screen is on top, so the button text and state
        // are refreshed on return.
        isShowOkBt();
        super.onRestart();
    }

    private class CancelListener implements View.OnClickListener {// 取消按钮的监听
        public void onClick(View v) {
            //清除选择的图片
            Bimp.tempSelectBitmap.clear();
            // The incoming intent is reused with only its class changed, so its num, status and
            // orderId extras go along to PurchasePayMoneyActivity.
            intent.setClass(mContext, PurchasePayMoneyActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Any broadcast it receives makes the grid redraw its checked states from the shared list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    private class BackListener implements View.OnClickListener {// 返回按钮监听

        public void onClick(View v) {
            backEvent();

        }
    }

    private class AlbumSendListener implements View.OnClickListener {
        public void onClick(View v) {
            submitEvent();
        }
    }
}
