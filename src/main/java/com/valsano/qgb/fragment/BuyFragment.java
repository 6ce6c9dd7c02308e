/*
 * Buyer panel with two tiles and a counter. Each tile opens its screen only when the stored
 * isLogin flag is true; otherwise it opens the user center instead. initView finds the views and
 * creates a Volley queue, and initData wires the click listeners and requests the user count for
 * type BUYER. The count arrives through the RequestListener callbacks onSuccess and onError. The
 * queue is stopped and set to null in onDestroyView, while the count request is sent through
 * RequestData's static method, which is not given mQueue.
 */
package com.valsano.qgb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.EditInquiryActivity;
import com.valsano.qgb.activity.SteelOrderActivity;
import com.valsano.qgb.activity.UserCenterActivity;
import com.valsano.qgb.bean.UserCountBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class BuyFragment extends BaseFragment implements View.OnClickListener,RequestListener {

    private final String TAG = "BuyFragment";
    /**
     * The type passed to getCount, and on to RequestData.GetUserCount, when asking for the buyer
     * count.
     */
    public static final int BUYER=1;
    private RelativeLayout mSendOrder;
    private RelativeLayout mRobSteel;
    private TextView mBuyerNum;
    RequestQueue mQueue = null;
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_buyer, null);
        findViewById(view);
        return view;
    }
    @Override
    public void initData() {
        mSendOrder.setOnClickListener(this);
        mRobSteel.setOnClickListener(this);
        getCount(BUYER);
    }
    /**
     * Private helper with the same name as View.findViewById; besides finding the three views, it
     * also creates mQueue.
     */
    private void findViewById(View view) {
        mQueue = Volley.newRequestQueue(getActivity());
        mSendOrder = (RelativeLayout) view.findViewById(R.id.rela_send_order);
        mRobSteel = (RelativeLayout) view.findViewById(R.id.rob_steel);
        mBuyerNum = (TextView) view.findViewById(R.id.num_buyer);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rob_steel:

                // Reads the flag with a default of false, so a missing entry counts as logged out
                // and leads to the user center.
                boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
                if (!isLogin) {
                    Intent intent2 = new Intent(getActivity(), UserCenterActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(getActivity(), SteelOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rela_send_order:
                // Same login check as the other tile; only the target screen differs.
                boolean isLogin1 = (boolean) SPUtils.get(getActivity(), "isLogin", false);
                if (!isLogin1) {
                    Intent intent2 = new Intent(getActivity(), UserCenterActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(getActivity(), EditInquiryActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        if (mQueue != null) {
            mQueue.stop();
            // Cleared after stopping, so a second call finds null and skips stop().
            mQueue = null;
        }
        super.onDestroyView();
    }

    private void getCount(int type) {
        RequestData.getInstance();
        // This fragment is passed as the listener, so the result comes back through onSuccess or
        // onError below.
        RequestData.GetUserCount(getActivity(),type, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // A null result leaves the counter text unchanged; a non-null one is cast to
        // UserCountBean.
        if(obj!=null){
            UserCountBean response = (UserCountBean) obj;
            int count = response.getTotalCount();
            // The number is concatenated into a String because setText(int) would treat an int as
            // a string resource id.
            mBuyerNum.setText(""+count);
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Only a toast is shown; the counter keeps its previous text.
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
    }
}
