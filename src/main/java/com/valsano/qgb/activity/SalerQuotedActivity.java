/*
 * Lists buyers' open purchase requests for a seller to quote on, filtered by three cascading
 * dropdowns, and sends a quote from a bottom popup. onCreate binds the views and starts the first
 * load. Each RequestData call is asynchronous and answers through onSuccess or onError, which
 * route by action: list pages go to parseData and the adapter, while option lists open
 * popupwindowZl. Picking an option there updates the shared ZLId/PMId/pageIndex state and reloads
 * page 1. Tapping a row opens the quote popup, whose OK button leads to upload and then the
 * NOWQUOTE branch.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.FormPublicAdapter1;
import com.valsano.qgb.adapter.SteelUserAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class SalerQuotedActivity extends BaseActivity implements View.OnClickListener,DragListView.OnRefreshLoadingMoreListener, RequestListener {
   private final  String TAG="SalerQuotedActivity";
   private DragListView mListView;
   private PopupWindow mPopupwindowZl,item_popupwindow;
   private FrameLayout mFragList;
   private LinearLayout mFragmentNull;
   private Dialog dialog;
   private SteelUserAdapter mSteelOrderAdapter;
   /**
    * pageIndex is 1-based and drives paging. A ZLId or PMId of 0 means nothing is chosen yet, and
    * onClick checks them before it fetches the next level of options.
    */
   private int pageIndex=1,pageSize=10,ZLId=0,PMId=0;
   private List<QuotedPriceBean.msgListItem> SteelOrderItem;
   private QuotedPriceBean msg;
   private TextView mTitleDesc,mRightBtn,mSteelName,mSteelTon,mBuyer_stock,mSteelAdress,mBuyName,mBuyerPhone,mFormZl,mFormPm,mFormCz;
   private ImageButton user_center;
   private EditText quoted_price,steel_address,delivery_place;
   /**
    * Holds the id of the last picked option. A 种类 pick sets it back to 0, and the STEELPM branch
    * copies it into PMId, so PMId then depends on whichever item click came last.
    */
   private int CommonID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saler_quoted);
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        initData();
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mFragmentNull=(LinearLayout)findViewById(R.id.fragment_null_order);
        mListView=(DragListView) findViewById(R.id.listView);
        mFragList=(FrameLayout) findViewById(R.id.list_layout);
        dialog = createLoadingDialog(this, "加载中...");
        mFormZl=(TextView) findViewById(R.id.et_select_zl);
        mFormPm=(TextView) findViewById(R.id.et_select_pm);
        mFormCz=(TextView) findViewById(R.id.et_select_cz);
        mFormZl.setOnClickListener(this);
        mFormPm.setOnClickListener(this);
        mFormCz.setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        // Every dropdown first closes any open option list. The 品种 list needs a chosen 种类, and the
        // 材质 list needs both, but its request is keyed by PMId alone.
        switch(v.getId()) {
            case R.id.et_select_zl:
                closeZlPopWindow();
                RequestData.getInstance().GetSteelType(this,this);
                break;
            case R.id.et_select_pm:
                closeZlPopWindow();
                if (ZLId != 0) {
                    RequestData.getInstance().GetSteelPm(this, ZLId, this);
                } else {
                    ToastUtils.show(this, "请先选择种类", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.et_select_cz:
                closeZlPopWindow();
                if (ZLId != 0) {
                    if (PMId != 0) {
                        RequestData.getInstance().GetSteelCz(this, PMId, this);
                    } else {
                        ToastUtils.show(this, "请先选择品种", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(this, "请先选择种类", Toast.LENGTH_SHORT);
                }
                break;

        }
    }
    public void initData() {
        // Registering the listener first means pull-to-refresh and load-more gestures reach
        // onRefresh and onLoadMore from the first page on.
        mListView.setOnRefreshListener(this);
       getSteelOrder();
    }
    private void getSteelOrder(){
        // The loading dialog is dismissed in every onSuccess branch and in onError.
        dialog.show();
        // The buyers' requests still open (Status 1), filtered by the picked 种类/品种/材质 names; -1 leaves a condition out.
        RequestData.getInstance().GetQuotedPrice(this, -1, mFormZl.getText().toString(), mFormPm.getText().toString(),
                mFormCz.getText().toString(), -1, -1, pageIndex, pageSize, -1, 1, "", "", 0, this);
    }
    /**
     * Page 1 replaces the held list and later pages append to it. Appending therefore relies on
     * page 1 having already set SteelOrderItem.
     */
    private void parseData(QuotedPriceBean response) {
        List<QuotedPriceBean.msgListItem> mSteelOrderItem= response.getMsgList();
        mListView.onRefreshComplete();
        if(pageIndex==1){
            SteelOrderItem = mSteelOrderItem;
        }else{
            SteelOrderItem.addAll(mSteelOrderItem);
        }
        // Paging stops once the merged list size reaches or passes the server total. With pageSize 10 and a
        // total of 23, pages 1 and 2 give 20 items, so more can load. Page 3 adds 3, reaching 23,
        // and loading stops.
        if (SteelOrderItem.size() >= response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);//就加载至此
        } else {
            mListView.onLoadMoreComplete(false);//设置可第二页加载
        }
        // The adapter is built only once. Later pages hand it the merged list and notify it, which
        // keeps the scroll position.
        if (mSteelOrderAdapter== null) {
            mSteelOrderAdapter= new SteelUserAdapter(this,SteelOrderItem,mListener);
            mListView.setAdapter(mSteelOrderAdapter);
        }else{
            mSteelOrderAdapter.mSteelOrderItem=SteelOrderItem;
            mSteelOrderAdapter.notifyDataSetChanged();
        }

    }
    /**
     * position indexes SteelOrderItem, the same list the adapter shows, so a tapped row maps
     * straight to its item.
     */
    private SteelUserAdapter.MyClickListener mListener =new SteelUserAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            initmItemPopupWindowView(SteelOrderItem.get(position));
            item_popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    };
    @Override
    public void onRefresh() {//刷新执行
        // Going back to page 1 makes parseData replace the list rather than append to it. The
        // notify below runs before the response arrives.
        pageIndex = 1;
        mListView.onRefreshing();//显示正在刷新
        getSteelOrder();
        if (mSteelOrderAdapter != null) mSteelOrderAdapter.notifyDataSetChanged();
    }
    @Override
    public void onLoadMore() {
        // With rows loaded, the next page is asked for; after two pages, pageIndex goes from 2 to
        // 3. With no rows, it starts over at page 1 instead.
        if (SteelOrderItem != null && SteelOrderItem.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }
    /**
     * Builds a new popup on each row tap and rebinds the three EditText fields, so upload always
     * reads the inputs of the latest popup. It also dims the activity to 0.7 alpha until
     * poponDismissListener restores it.
     */
    public void initmItemPopupWindowView(final QuotedPriceBean.msgListItem OrderItem) {

        View customView = getLayoutInflater().inflate(R.layout.popwindow_quoted_price, null,
                false);
        item_popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);
        // 自定义view添加触摸事件
        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
        Button btnok = (Button) customView.findViewById(R.id.btnok);
        mSteelName=(TextView) customView.findViewById(R.id.buyer_order_name);
        mSteelTon=(TextView) customView.findViewById(R.id.buyer_xuqiu);
        mBuyer_stock=(TextView) customView.findViewById(R.id.buyer_stock);
        mSteelAdress=(TextView) customView.findViewById(R.id.steel_product);
        mBuyName=(TextView) customView.findViewById(R.id.buyer_name);
        mBuyerPhone=(TextView) customView.findViewById(R.id.buyer_phone);
        quoted_price=(EditText) customView.findViewById(R.id.quoted_price);
        steel_address=(EditText) customView.findViewById(R.id.steel_address);
        delivery_place=(EditText) customView.findViewById(R.id.delivery_place);
        mSteelName.setText(OrderItem.getPMName()+"-"+OrderItem.getCZName());
        // Joining with "" turns the number into text, because setText with an int would treat the
        // value as a resource id.
        mSteelTon.setText(""+OrderItem.getTon());
        mBuyer_stock.setText(OrderItem.getDeliveryArea());
        mSteelAdress.setText(OrderItem.getProductArea());
        mBuyName.setText(OrderItem.getName());
        String mobile=OrderItem.getMobile();
        // A missing number or one of fewer than 7 characters shows blank. Otherwise the first 3
        // characters are kept, characters 4 to 7 become four asterisks, and the rest is kept, so an
        // 11-digit number shows its first 3 and last 4 digits.
        String maskNumber = mobile != null && mobile.length() >= 7 ? mobile.substring(0,  3)+ "****" + mobile.substring(7, mobile.length()) : "";
        mBuyerPhone.setText(""+maskNumber);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload(OrderItem);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                item_popupwindow.dismiss();
            }
        });
        // 设置动画效果
        item_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        item_popupwindow.setBackgroundDrawable(new BitmapDrawable());
        item_popupwindow.setOnDismissListener(new poponDismissListener());
    }
    /**
     * Gathers the ids from the tapped item, the member id saved in SPUtils (0 if absent), the
     * three typed fields and the location kept by the application. Distance is fixed at 12. The
     * price goes to the server as typed text, without parsing. The request is sent only when all
     * three fields are non-empty.
     */
    private void upload(QuotedPriceBean.msgListItem OrderItem) {
        int cgId=OrderItem.getCaigouId();
        int cgDetailId=OrderItem.getCaigouDetailId();
        int memberId= (int) SPUtils.get(this, "MemberId", 0);
        int epId=OrderItem.getEpId();
        String productArea=steel_address.getText().toString();
        String price=quoted_price.getText().toString();
        String deliveryArea=delivery_place.getText().toString();
        MyApplication app=(MyApplication)getApplicationContext();
        Double XAxis=app.getLongitude();
        Double YAxis=app.getLatitude();
        int Distance=12;
        if(!TextUtils.isEmpty(productArea)&&!TextUtils.isEmpty(price)&&!TextUtils.isEmpty(deliveryArea)) {
            dialog.show();
            RequestData.getInstance().QuotedNow(this, cgId, cgDetailId, memberId, epId, productArea, price, deliveryArea, XAxis, YAxis, Distance, this);
        }else{
            ToastUtils.showShort(this,"报价表单未完成");
        }
    }
    /**
     * Changing the activity window's alpha dims everything behind a popup; 1f restores full
     * opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        Log.i("method",method.toString());
        switch (method){
            case STEELZL:
                if(obj!=null) {
                    PublicResultBean msg = (PublicResultBean) obj;
                    popupwindowZl(msg,1);
                    if (mSteelOrderAdapter != null) mSteelOrderAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
                break;
            case STEELPM:
                if(obj!=null) {
                    PublicResultBean msg = (PublicResultBean) obj;
                    popupwindowZl(msg,2);
                    // After a 种类 pick this sets PMId to 0. Otherwise it keeps the 品种 id picked
                    // most recently.
                    PMId=CommonID;
                    if (mSteelOrderAdapter != null) mSteelOrderAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
                break;
            case STEELCZ:
                if(obj!=null) {
                    PublicResultBean msg = (PublicResultBean) obj;
                    popupwindowZl(msg,3);
                    if (mSteelOrderAdapter != null) mSteelOrderAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
                break;
            case QUOTEDPRICE:
                if (obj != null) {
                    msg = (QuotedPriceBean) obj;
                    Log.i("Count", msg.getTotalCount() + "");
                    // A total of 0 shows the empty view and skips parseData, so the held list and
                    // the paging state keep their earlier values.
                    if (msg.getTotalCount() == 0) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(msg);
                    }
                }
                dialog.dismiss();
                break;
            case NOWQUOTE:
                if(obj!=null) {
                    ReturnMsg1 msg=(ReturnMsg1)obj;
                    // The quote popup closes only on success. On failure it stays open with the
                    // typed values, so the seller can try again.
                    if(msg.getMsg()){
                        ToastUtils.showShort(this,"提交成功");
                        item_popupwindow.dismiss();
                    }else{
                        ToastUtils.showShort(this,"提交失败");
                    }
                }
                dialog.dismiss();
                break;
        }

    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(this,"网络异常，请检查网络");
        mListView.onRefreshComplete();
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
    class poponDismissListener implements PopupWindow.OnDismissListener {

        // 在dismiss中恢复透明度
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    /**
     * index selects which field is filled: 1 for 种类, 2 for 品种, 3 for 材质. The list is always
     * anchored under the 种类 field and is 200dp high. The result is read again at click time, so
     * position indexes the same list the adapter shows.
     */
    private void popupwindowZl(final PublicResultBean response,final int index){
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView=li.inflate(R.layout.dropdownlist_popupwindow,null,false);
        mPopupwindowZl=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,200),true);
        ListView mTypeListView=(ListView)contentView.findViewById(R.id.listView);
        mPopupwindowZl.setOutsideTouchable(true);
        mPopupwindowZl.setFocusable(true);
        mPopupwindowZl.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowZl.showAsDropDown(mFormZl);
        mTypeListView.setAdapter(new FormPublicAdapter1(this,response.getResult()));
        mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               switch (index){
                   case 1:
                       // A new 种类 clears both lower levels and their ids, and a new 品种 clears 材质,
                       // so stale child filters never reach the next query. 材质 keeps no id, since
                       // getSteelOrder filters by the shown names.
                       mFormZl.setText(response.getResult().get(position).name);
                       CommonID=response.getResult().get(position).id;
                       ZLId=CommonID;
                       PMId=0;
                       CommonID=0;
                       pageIndex=1;
                       mFormCz.setText("");
                       mFormPm.setText("");
                       break;
                   case 2:
                       mFormPm.setText(response.getResult().get(position).name);
                       CommonID=response.getResult().get(position).id;
                       PMId=CommonID;
                       pageIndex=1;
                       mFormCz.setText("");
                       break;
                   case 3:
                       pageIndex=1;
                       mFormCz.setText(response.getResult().get(position).name);
                       break;
               }
                closeZlPopWindow();
                getSteelOrder();


            }
        });
    }
    /**
     * Setting the field to null after dismissing makes repeat calls do nothing, so each onClick
     * case can call this without checking first.
     */
    private void closeZlPopWindow() {
        if (mPopupwindowZl != null) {
            mPopupwindowZl.dismiss();
            mPopupwindowZl = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed through the base class's dialog manager before the activity
        // is torn down.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
