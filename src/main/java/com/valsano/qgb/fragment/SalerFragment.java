/*
 * Home panel with two entry rows and a counter. initData creates a Volley queue, wires both rows
 * to onClick and asks RequestData for the user count of type SALER, and onSuccess writes the
 * returned total into mSalerNum. Each row reads the stored isLogin flag: when it is false the row
 * opens UserCenterActivity, otherwise UserListActivity or SendOrderActivity. The queue is stopped
 * and dropped in onDestroyView.
 */
package com.valsano.qgb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.SendOrderActivity;
import com.valsano.qgb.activity.UserCenterActivity;
import com.valsano.qgb.activity.UserListActivity;
import com.valsano.qgb.bean.UserCountBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 我要抢货
 */
public class SalerFragment extends BaseFragment implements View.OnClickListener,RequestListener{
    private final String TAG = "SalerFragment";
    private RelativeLayout mRobUser;
    private RelativeLayout mSalerSteel;
    private TextView mSalerNum;
    /**
     * Type code 2 that initData passes to getCount.
     */
    public static final int SALER = 2;
    RequestQueue mQueue = null;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_saler, null);
        findViewById(view);
        return view;
    }

    /**
     * Called from initView; initData relies on these three fields being set.
     */
    private void findViewById(View view) {
        mRobUser = (RelativeLayout) view.findViewById(R.id.rob_user);
        mSalerSteel = (RelativeLayout) view.findViewById(R.id.saler_steel);
        mSalerNum = (TextView) view.findViewById(R.id.num_saler);
    }

    @Override
    public void initData() {
        mQueue = Volley.newRequestQueue(getActivity());
        mRobUser.setOnClickListener(this);
        mSalerSteel.setOnClickListener(this);
        getCount(SALER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rob_user:
                 // isLogin defaults to false when it is not stored, so a missing flag leads to
                 // UserCenterActivity.
                 boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
                if(!isLogin) {
                    startActivity(new Intent(getActivity(), UserCenterActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), UserListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.saler_steel:
                boolean isLogin2 = (boolean) SPUtils.get(getActivity(), "isLogin", false);
                if(!isLogin2) {
                    startActivity(new Intent(getActivity(), UserCenterActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), SendOrderActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getCount(int type) {
        // getInstance is called before the static GetUserCount, and the reply comes back through
        // onSuccess or onError.
        RequestData.getInstance();
        RequestData.GetUserCount(getActivity(), type, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        if (obj != null) {
            UserCountBean response = (UserCountBean) obj;
            // The total is shown as plain text, so a count of 0 displays "0".
            int count = response.getTotalCount();
            mSalerNum.setText(count + "");
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Failure only shows a toast, and the counter keeps its previous text.
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
    }
}
