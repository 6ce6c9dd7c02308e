/*
 * A dialog, sized to 7/8 of the screen width and 4/9 of its height, for commenting on or reporting
 * a company. The comment argument picks the mode once in the constructor: comment mode shows the
 * star row and requires a rating, and report mode hides the row and sends -1. Tags picked in the
 * TagFlowLayout are tracked as positions in selectPosSet. On submit their labels plus the typed
 * text form the request body, which is sent through RequestData; reportCallback forwards the
 * server's answer to the OnSelectListener and closes the loading dialog. The constructor builds
 * the loading dialog, and the views exist only after onCreate has run on the first show.
 */
package com.valsano.qgb.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.ComparePriceBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.flowlayout.FlowLayout;
import com.valsano.qgb.myview.flowlayout.TagAdapter;
import com.valsano.qgb.myview.flowlayout.TagFlowLayout;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.ToastUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CommentReportDialog extends Dialog implements View.OnClickListener, TagFlowLayout.OnTagClickListener, TagFlowLayout.OnSelectListener, TextWatcher, RatingBar.OnRatingChangeListener {

    /**
     * Passed as the comment argument; any value other than COMMENT gives report mode.
     */
    public static final int COMMENT = 0;
    public static final int REPORT = 1;

    private TagFlowLayout id_flowlayout;
    private RatingBar ratingbar;
    private ImageView cancel;
    private TextView tv_time;
    private TextView tv_count;
    private TextView tv_company_name;
    private TextView tv_tag_hint;
    private TextView submit;
    private EditText et_reprot;
    private LinearLayout ll_ratingbar;
    private List data;
    private float ratingCount;
    private CheckBox cb_animous_report;
    private TextView texthit;
    private String texthitString;
    private TextView text_hit;
    private TextView text_title;
    private int visiable = View.GONE;
    private OnSelectListener mOnSelectListener;
    private String type_str;
    private String tag;
    private Context mContext;
    private int screenWith;
    private int screenHeight;
    private LayoutInflater mInflater;
    private StringBuilder stringBuilder;
    private final String companyName;
    /**
     * Tag labels supplied by the caller; a selected position n in selectPosSet stands for
     * mVals[n].
     */
    private final String[] mVals;
    private String[] mVals_comment = {"价格优惠", "真材实料", "快速发货", "服务态度好", "其他原因"};
    private String[] mVals_report = {"价格不实", "屡次没货", "恶意骚扰", "服务态度差", "其他原因"};

    /**
     * 保存被选中的tag
     */
    private Set<Integer> selectPosSet;
    /**
     * Maximum length of the text box. It is used by the LengthFilter and by the "n/50" counter.
     */
    private int count = 50;
    private final int cgId;
    private final int comment;
    /**
     * The cgtype argument, passed unchanged as the request type.
     */
    private int type;

    /**
     * Delegates with the full-screen dialog theme.
     */
    public CommentReportDialog(Context context, String companyName, String[] mVals, int cgId, int comment, int cgtype) {
        this(context, R.style.Dialog_Fullscreen_noTransparent, companyName, mVals, cgId, comment, cgtype);
    }

    public void setData(List<ComparePriceBean.MsgListBean> data) {
        this.data = data;
    }

    /**
     * A rating of 0 means no stars were chosen, which submit rejects in comment mode.
     */
    private void init() {
        ratingCount = 0;
    }

    /**
     * comment == COMMENT selects comment mode, and any other value selects report mode. cgtype is
     * sent unchanged as the request type.
     */
    public CommentReportDialog(Context context, int themeResId, String companyName, String[] mVals, int cgId, int comment, int cgtype) {
        super(context, themeResId);
        this.companyName = companyName;
        this.mVals = mVals;
        type = cgtype;
        this.cgId = cgId;
        this.comment = comment;
        mContext = context;
        selectPosSet = new LinkedHashSet<>();
        screenWith = ScreenUtil.getScreenWidthPix(context);
        screenHeight = ScreenUtil.getScreenHeightPix(context);
        type_str = comment == COMMENT ? "评价" : "举报";
        tag = comment == COMMENT ? "标签:" : "举报原因:";
        visiable = comment == COMMENT ? View.VISIBLE : View.GONE;
        mInflater = LayoutInflater.from(context);
        stringBuilder = new StringBuilder();
        manager = new DialogManager(mContext);
        // Built once per dialog with a mode-specific message, for example "评价中..." in comment
        // mode.
        loadingdialog = manager.createLoadingDialog(mContext, String.format(Locale.CHINA, "%s中...", type_str));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        //设置为全屏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Integer arithmetic; a 1080x1920 screen gives 1080*7/8 = 945 and 1920*4/9 = 853 pixels.
        window.setLayout(screenWith * 7 / 8, screenHeight * 4 / 9);
        // 设置点击屏幕外Dialog消失
        setCanceledOnTouchOutside(true);
        id_flowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_tag_hint = (TextView) findViewById(R.id.tv_tag_hint);
        submit = (TextView) findViewById(R.id.submit);
        et_reprot = (EditText) findViewById(R.id.et_reprot);
        cancel = (ImageView) findViewById(R.id.cancel);
        ll_ratingbar = (LinearLayout) findViewById(R.id.ll_ratingbar);
        cb_animous_report = (CheckBox) findViewById(R.id.cb_animous_report);
        texthit = (TextView) findViewById(R.id.text_hit);


        ll_ratingbar.setVisibility(visiable);
        tv_tag_hint.setText(tag);

        TagAdapter<String> adapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_flow_layout,
                        id_flowlayout, false);
                tv.setText(s);
                return tv;
            }
        };
        init();
        // The adapter and the dialog start with the same set object, so no tag is preselected.
        adapter.setSelectedList(selectPosSet);
        id_flowlayout.setAdapter(adapter);


        id_flowlayout.setOnTagClickListener(this);
        id_flowlayout.setOnSelectListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        et_reprot.addTextChangedListener(this);
        et_reprot.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        ratingbar.setOnRatingChangeListener(this);
        ratingbar.setStar(ratingCount);
        texthit.setText(String.format(Locale.CHINA, "我要%s", type_str));
        tv_time.setText(String.format(Locale.CHINA, "%s时间: %s", type_str, AppUtils.getCurrentTimeStr()));
        tv_company_name.setText(String.format(Locale.CHINA, "被%s公司 :%s", type_str, companyName));
        cb_animous_report.setText(String.format(Locale.CHINA, "匿名%s", type_str));

    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Rebuilds stringBuilder from the current selection on each tag tap, without touching the
        // text box.
        getCommentByTag();
        return true;
    }

    /**
     * Starts a fresh builder and appends each selected label followed by a space. For example,
     * positions 0 and 2 over labels A, B, C give "A C ".
     */
    private void getCommentByTag() {
        stringBuilder = new StringBuilder();
        for (Integer aSelectPosSet : selectPosSet) {
            stringBuilder.append(mVals[aSelectPosSet] + " ");
        }
    }

    private void setEtContent() {
        getCommentByTag();
        et_reprot.setText(stringBuilder);
        et_reprot.setSelection(et_reprot.length());
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        this.selectPosSet = selectPosSet;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();
        } else if (i == R.id.submit) {
            // The mode is read from the rating row's visibility, which the constructor set from
            // the comment flag.
            if (ll_ratingbar.getVisibility() == View.GONE) {//举报
                ratingCount = -1;
            } else {
                if (ratingCount == 0) {
                    ToastUtils.showShort(mContext, "请选择星级");
                    return;
                }
            }
            int anonymouse = cb_animous_report.isChecked() ? 1 : 0;
            // The listener is told before the empty check below, so it fires even when the submit
            // is then rejected.
            if (mOnSelectListener != null)
                mOnSelectListener.onSelected(selectPosSet, "" + et_reprot.getText().toString(), (int) ratingCount, "");
            // The request body is the tag labels built by the last tag tap, followed by the typed
            // text.
            stringBuilder.append(et_reprot.getText());
            // Rejected only when there are no tag labels and no text at all.
            if (TextUtils.isEmpty(stringBuilder)) {
                ToastUtils.showShort(mContext, String.format(Locale.CHINA, "%s原因不能为空!", type_str));
                return;
            }
            manager.showDialog(loadingdialog);
            RequestData.getInstance().report_comment(mContext, type, cgId, stringBuilder.toString(), (int) ratingCount, anonymouse, reportCallback);
            // The dialog closes right after the request is sent; the answer arrives later through
            // reportCallback, which shuts the loading dialog.
            dismiss();
        }
    }

    public void setTexthitString(String texthitString) {
        this.texthitString = texthitString;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Here count is the 50-character field, not the parameter of onTextChanged; 12 typed
        // characters show "12/50".
        tv_count.setText(et_reprot.getText().toString().length() + "/" + count);
    }

    @Override
    public void onRatingChange(float RatingCount) {
        // Stores the star value that submit sends, cast to int.
        ratingCount = RatingCount;
    }

    private DialogManager manager;
    private Dialog loadingdialog;

    /**
     * Result 1 reports success and result 0 reports failure to the listener. Any other result, or
     * an object that is not a ReturnMsg, notifies nobody, but the loading dialog is still closed.
     */
    RequestListener reportCallback = new RequestListener() {
        @Override
        public void onSuccess(RequestData.Action method, final Object obj) {
            if (obj instanceof ReturnMsg) {
                ReturnMsg bean = (ReturnMsg) obj;
                if (bean.getResult() == 1) {
                    if (mOnSelectListener != null)
                        mOnSelectListener.onSuccess(true, bean.getMsg(), bean.getReport(), bean.getRate());
                } else if (bean.getResult() == 0) {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSuccess(false, bean.getMsg(), bean.getReport(), bean.getRate());
                    }
                }
            }
            manager.closeDialog(loadingdialog);
        }

        @Override
        public void onError(RequestData.Action method, Object obj) {
            if (mOnSelectListener != null) {
                // A network error is reported as a failure with report 0 and an empty rate.
                mOnSelectListener.onSuccess(false, "网络连接失败,请重试", 0, "");
            }
            manager.closeDialog(loadingdialog);
        }
    };

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * onSelected passes the tag positions, the text and the rating at submit time; onSuccess
     * passes the server's answer.
     */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet, String content, int rating, String key);

        void onSuccess(boolean isSuccess, String msg, int report, String rate);
    }

}
