/*
 * Shows the company points leaderboard together with the user's current points and rank. initView
 * builds a header view holding the exchange buttons, the title, the score and the rank, and adds
 * it to the ListView before the adapter and empty view are attached. Each onStart requests the top
 * TOP entries. On success the rows go into the adapter and the total and rank are written into the
 * header views through setupscoreAndRank. The header TextView fields are assigned only inside
 * initHeaderView, so that call has to run before initView styles tv_name.
 */
package com.valsano.qgb.module.profile.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ScoreBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

public class IntegralActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private ListView lv_score;
    private LinearLayout linerlayout;
    private Button bt_exchange_record;
    private Button bt_exchange_zone;
    private TextView tv_name;
    private TextView tv_score;
    private TextView tv_current_score;
    private TextView tv_rank;
    private CommonAdapter<ScoreBean.ListBean> mAdapter;
    private  int currentScore = -1;
    private int rankNum = -1;
    private int TOP = 20;
    private LinearLayout action_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_new);
        initView();
    }

    /**
     * Returns to an IntegralActivity already in the task: FLAG_ACTIVITY_CLEAR_TOP finishes the
     * activities stacked above it, and the intent is handed to the caller's exitActivity.
     */
    public static void back2IntegralActivity(BaseActivity activity) {
        final  Intent intent = new Intent(activity,IntegralActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.exitActivity(intent);
    }



    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        lv_score = (ListView)findViewById(R.id.lv_score);
        action_null = (LinearLayout)findViewById(R.id.action_null);

        tv_pruchase_desc_text.setText("积分详情");
        iv_back.setOnClickListener(this);
        // The header is added before setAdapter, which older platform releases require. Building
        // it also fills tv_name, tv_current_score and tv_rank, which later steps use.
        lv_score.addHeaderView(initHeaderView());//添加头部view

        setupAapter();
        lv_score.setAdapter(mAdapter);
        // With no ranking rows, action_null is shown in place of the list.
        lv_score.setEmptyView(action_null);

        final Spannable WordtoSpan = new SpannableString("公司积分排行榜");
        // The span covers characters 0 up to 2 (end exclusive), so only the first two characters,
        // "公司", get the orange colour and the 25dip size.
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#EC683A")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//此处可修改标记颜色
        // The true argument makes 25 a dip value, so it scales with screen density.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//此处可修改标记大小
        tv_name.setText(WordtoSpan);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The data is fetched in onStart, not onCreate, so the ranking reloads each time the
        // screen becomes visible again, for example after back2IntegralActivity returns here.
        getScoreData();
    }

    private void getScoreData() {
        mDialogManager.showDialog(mDialog);

        // TOP caps the number of ranking entries the request asks for, here 20.
        RequestData.getInstance().getMyScore(this, TOP, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                ScoreBean bean = (ScoreBean) obj;
                // A null or empty list becomes a new empty list, so the adapter never holds null
                // and the empty view appears.
                mAdapter.setmDatas(AppUtils.listIsEmpty(bean.getList()) ? new ArrayList<ScoreBean.ListBean>() : bean.getList());
                // On error these fields keep their earlier values, which start at -1, and the
                // header is not refreshed.
                currentScore = bean.getTotleScore();
                rankNum = bean.getRankNum();
                setupscoreAndRank();
                mDialogManager.closeDialog(mDialog);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常，请检查网络");
                mDialogManager.closeDialog(mDialog);
            }
        });
    }

    /**
     * 设置现有可用积分和排行
     */
    private void setupscoreAndRank() {
        tv_current_score.setText(""+currentScore);
        // Only a positive rank counts as ranked. For rankNum 5 the text reads "您现在排行 5名…" with the
        // 5 in red through the font tag. A rank of 0, or the initial -1, shows the not-ranked
        // message.
        if(rankNum > 0){
        final String rankNumStr ="您现在排行 <font color='#f71428'>%d</font>名，请加油吧！";
            tv_rank.setText(Html.fromHtml(String.format(Locale.CHINA,rankNumStr,rankNum)));
        }else {
            tv_rank.setText("您还未进入排行,请加油吧!");
        }
    }

    /**
     * Inflated with a null parent. The header's views are stored in fields so that
     * setupscoreAndRank can update them after each load.
     */
    private View initHeaderView() {
        final View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_lv_score_header, null);
        bt_exchange_record = (Button) view.findViewById(R.id.bt_exchange_record);
        bt_exchange_zone = (Button) view.findViewById(R.id.bt_exchange_zone);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_score = (TextView)view.findViewById(R.id.tv_score);
        tv_current_score = (TextView)view.findViewById(R.id.tv_total_score);
        tv_rank = (TextView)view.findViewById(R.id.tv_rank);

        bt_exchange_record.setOnClickListener(this);
        bt_exchange_zone.setOnClickListener(this);
        tv_score.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        // Ids without a case fall through with no action.
        switch (v.getId()){
            case R.id.bt_exchange_record:
                ExchangeRecordActivity.go2ExchangeRecordActivity(this);
                break;
            case R.id.bt_exchange_zone:
                IntegralMallActivity.go2IntegralMallActivity(this);
                break;
            case R.id.iv_back:
            exitActivity();
                break;
        }
    }



    private void setupAapter(){
        // The adapter starts with an empty list and is filled by getScoreData.
        mAdapter = new CommonAdapter<ScoreBean.ListBean>(mContext,new ArrayList<ScoreBean.ListBean>(),R.layout.item_score_ranking) {
            final int[] bgColorArr = new int[]{R.color.bg_color_score1,R.color.bg_color_score2,R.color.bg_color_score3,R.color.bg_color_score4};
            // Medal backgrounds for the first three rows, in rank order.
            final int[] bgDrawableArr = new int[]{R.drawable.firstst,R.drawable.second,R.drawable.third};

            @Override
            public void convert(ViewHolder helper, ScoreBean.ListBean item) {
                // Zero-based position of the row in the adapter data, used for both the medal and
                // the printed rank.
                final int pos = helper.getPosition();
                final FrameLayout frame_index = (FrameLayout) helper.getView(R.id.frame_index);
                helper.setText(R.id.tv_score,item.getTotalScore()+"分");
                helper.setText(R.id.tv_company_name,item.getEnterPriseName());
                int index = 0;
                // index is clamped to at most 2 so it stays inside the three-entry bgDrawableArr.
                if(pos > 2){
                    index = 2;
                }else {
                    index  = pos;
                }
                // For example, pos 0 gets the firstst medal and a blank index. pos 5 gets no
                // background and the text "6". The background is cleared explicitly because list
                // rows are recycled and could still carry a medal.
                if(pos <= 2){
                    frame_index.setBackgroundResource(bgDrawableArr[index]);
                    helper.setText(R.id.tv_index,"");
                }else {
                    frame_index.setBackground(null);
                    helper.setText(R.id.tv_index,String.format(Locale.CHINA,"%s",""+(pos+1)));
                }
            }
        };
    }
}
