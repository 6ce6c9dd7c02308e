/*
 * Subclasses supply only initView and initData. The framework's attach, create-view and
 * activity-created callbacks run them in that order, so views built in initView exist when
 * initData loads, and mContext is set before either one runs.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.utils.DialogManager;

/**
 * 所有 Fragment 的基类：依附界面时记下 mContext（所在界面）并建好对话框管理 mDialogManager；
 * 视图由子类的 initView() 建好，界面创建完成后调用子类的 initData() 加载数据；
 * createLoadingDialog 创建"加载中"对话框。
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Created anew on every attach and tied to that attach's context.
     */
    protected DialogManager mDialogManager;

    @Override
    public void onAttach(Context context) {
        // 先记下 context，子类重写的 onAttach(Activity) 由 super.onAttach(context) 调起时即可使用
        mContext = context;
        mDialogManager = new DialogManager(context);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container and savedInstanceState are not passed on, so initView inflates without a
        // parent.
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 建立并返回本 Fragment 的视图
     */
    public abstract View initView();

    /**
     * 加载数据，视图建好、所在界面创建完成后调用
     */
    public abstract void initData();

    /**
     * 得到自定义的加载对话框
     *
     * @param context 所在界面
     * @param msg     加载提示文字
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.get_data_progressbar, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_tv);
        tipTextView.setText(msg);// 设置加载信息

        // Only built here; the caller decides when to show and dismiss it.
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用"返回键"取消
        loadingDialog.setContentView(v);
        return loadingDialog;
    }
}
