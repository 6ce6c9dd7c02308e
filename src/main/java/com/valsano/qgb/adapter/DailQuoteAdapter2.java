/*
 * Shows the quotes received for one purchase detail and lets the purchaser rate, report and adopt
 * each of them. getView binds each quote, and its buttons lead either to CommentReportDialog for
 * rating or reporting, or to adoptQuotation, which sends an adopt or cancel request through
 * RequestData. After a successful adoption, only the chosen item can have isZhong equal to 1. A
 * finished rating or report writes the new flags, rate and count back into the item, and both
 * paths then call notifyDataSetChanged. The call-phone area is handled by the caller's
 * MyClickListener, which receives the row position from the view tag.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean.EvaluateListBean;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean.msgListItem;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.CommentReportDialog;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DailQuoteAdapter2 extends BaseAdapter
{
    private Context mContext;
    public List<msgListItem> mSteelOrderItem;
    private MyClickListener mListener;
    /**
     * Computed once in the constructor; the adopt click calls getIsAdoptedInList again, so that
     * path sees adoptions made after construction.
     */
    private boolean isAdoptedInList;
    /**
     * Target adoption state of the most recent request; resetIsZhong reads it when applying a
     * successful response.
     */
    private int isZHong;

    public DailQuoteAdapter2(Context context, List<msgListItem> SteelOrderItem, MyClickListener listener)
    {
        this.mContext = context;
        this.mSteelOrderItem = SteelOrderItem;
        isAdoptedInList = getIsAdoptedInList();
        mListener = listener;
    }

    //判断列表中是否含有已经采纳
    private boolean getIsAdoptedInList()
    {
        boolean isAdopte = false;
        for(msgListItem item : mSteelOrderItem)
        {
            if(item.getIsZhong() == 1)
            {
                isAdopte = true;
                break;
            }
        }
        return isAdopte;
    }

    @Override
    public int getCount()
    {

        return mSteelOrderItem.size();
    }

    @Override
    public msgListItem getItem(int position)
    {

        return mSteelOrderItem.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View view;
        ViewHolder holder;

        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.activity_mybaojiabycaigou_item, null);
            holder = new ViewHolder();

            holder.mCallPhone = (LinearLayout) view.findViewById(R.id.call_phone);

            holder.Province = (TextView) view.findViewById(R.id.Province);
            holder.caigouliang = (TextView) view.findViewById(R.id.caigouliang);
            holder.unit = (TextView) view.findViewById(R.id.unit);
            holder.fanying = (TextView) view.findViewById(R.id.fanying);
            holder.dizhi = (TextView) view.findViewById(R.id.dizhi);
            holder.changdi = (TextView) view.findViewById(R.id.changdi);
            holder.remak = (TextView) view.findViewById(R.id.remak);

            holder.tv_report_count = (TextView) view.findViewById(R.id.tv_report_count);
            holder.tv_love_count = (TextView) view.findViewById(R.id.tv_love_count);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            holder.tv_report = (TextView) view.findViewById(R.id.tv_report);
            holder.tv_adopt = (TextView) view.findViewById(R.id.tv_adopt);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final msgListItem item = getItem(position);

        Log.d("-------", String.valueOf(position) + "////" + item.getRate());
        holder.unit.setText("元/" + item.getUnit());
        holder.Province.setText(item.getName());
        holder.caigouliang.setText(item.getPrice() + "");
        holder.fanying.setText(item.getMobile());
        holder.dizhi.setText(item.getDeliveryArea());
        holder.changdi.setText(item.getProductArea());
        holder.remak.setText(item.getRemark());

        // The shared listener learns the row from the Integer tag. MyClickListener.onClick casts
        // that tag, so it must be set on every bind, as here.
        holder.mCallPhone.setOnClickListener(mListener);
        holder.mCallPhone.setTag(position);

        // Locale.CHINA fixes the formatting whatever the device locale; a report count of 3 gives
        // "被举报:3次".
        holder.tv_report_count.setText(String.format(Locale.CHINA, "被举报:%d次", item.getReportNum()));
        holder.tv_love_count.setText(String.format(Locale.CHINA, "好评率:%s", item.getRate()));
        // Each button is disabled and relabelled once the user has rated or reported, so the
        // redraw after the dialog's success shows the new state.
        holder.tv_comment.setEnabled(!item.isExistEvaluate());
        holder.tv_report.setEnabled(!item.isExistReport());
        holder.tv_comment.setText(item.isExistEvaluate() ? "已评价" : "评价");
        holder.tv_report.setText(item.isExistReport() ? "已举报" : "举报");

        //评价
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastDoubleClick()) {
                    // COMMENT selects the evaluation list and dialog mode; 4 is passed through as
                    // mbType.
                    showReportCommentDialog(position, convertView, parent, item, CommentReportDialog.COMMENT, 4);
                }
            }
        });

        //举报
        holder.tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastDoubleClick()) {
                    // REPORT selects the report list and dialog mode.
                    showReportCommentDialog(position, convertView, parent, item, CommentReportDialog.REPORT, 4);
                }
            }
        });

        //采纳
        final boolean canAdopt = item.getOrderId() == 0;//是否可以采纳
        // An orderId of 0 means adoption can still change. A nonzero orderId marks the button
        // selected, and its click only shows a toast.
        final boolean alreadyAdopt = item.getIsZhong() == 1;
        holder.tv_adopt.setText(!alreadyAdopt ? "采纳" : "取消采纳");//是否已经被采纳
        holder.tv_adopt.setSelected(!canAdopt);
        holder.tv_adopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastDoubleClick()) {
                    if(canAdopt)//是否可以采纳
                    {
                        // If any quote in the list is already adopted, the user confirms first;
                        // with none adopted, the request goes out directly.
                        if(getIsAdoptedInList())
                        {
                            showAdoptDialog(alreadyAdopt, item);
                        }
                        else
                        {
                            adoptQuotation(item);
                        }
                    }
                    else
                    {
                        ToastUtils.showShort(mContext, "订单已经生成,不能再更改采纳信息");
                    }
                }
            }
        });

        return view;
    }

    //显示是否改变采纳对话框
    private void showAdoptDialog(final boolean alreadyAdopt, final msgListItem item) {
        // The question depends on this quote: cancel if it is the adopted one, otherwise swap,
        // since only one quote may be adopted.
        String title = alreadyAdopt ? "是否取消采纳?" : "仅可采纳一条报价,是否更换?";
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("温馨提示");
        confirmDialog.setTexttitleString(title);
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

            @Override
            public void submit() {
                // adoptQuotation toggles this item, so confirming on a different quote adopts it,
                // and the success handler clears the old one.
                adoptQuotation(item);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    //采纳或者取消采纳
    private void adoptQuotation(final msgListItem item) {
        // The request always asks for the opposite of the item's current state: 1 becomes 0
        // (cancel), and any other value becomes 1 (adopt).
        final int targetZhong = item.getIsZhong() == 1 ? 0 : 1;
        isZHong = targetZhong;
        RequestData.getInstance().adopt_Quotation(mContext, item.getID(), item.getCgId(),
                item.getCgDetailId(), isZHong, new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        ReturnMsg1 returnMsg = (ReturnMsg1) obj;
                        ToastUtils.showShort(mContext, returnMsg.getContent());
                        // Only a result of "1" changes local state. Any other result only shows
                        // the server's message, and a network error shows a fixed toast.
                        if (returnMsg.getResult().equals("1")) {
                            // Restores this request's target, because another adoptQuotation call
                            // may have overwritten the shared field before this response arrived.
                            isZHong = targetZhong;
                            resetIsZhong(item);
                        }
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
                    }
                });
    }

    //重新设置是否采纳
    private void resetIsZhong(msgListItem item) {
        // Clearing every item first leaves a single adoption: with A at 1 and B at 0, adopting B
        // leaves A at 0 and B at 1, while cancelling A leaves all at 0.
        for (msgListItem tiem1 : mSteelOrderItem) {
            tiem1.setIsZhong(0);
        }
        item.setIsZhong(isZHong);
        notifyDataSetChanged();
    }

    //显示评价、举报界面
    private void showReportCommentDialog(final int position, final View view, final ViewGroup parent,
                                         final msgListItem item, final int isGradeStatus, int mbType) {
        String companyName = item.getCompanyName();
        // The dialog's options are the type names from the evaluation list in COMMENT mode and
        // from the report list in any other mode, kept in list order.
        List<EvaluateListBean> mDatas = isGradeStatus == CommentReportDialog.COMMENT ? item.getEvaluateList() : item.getReportList();
        int bjId = item.getID();
        String[] issue = new String[mDatas.size()];
        for (int i = 0; i < issue.length; i++) {
            issue[i] = mDatas.get(i).getTypeName();
        }
        CommentReportDialog dialog = new CommentReportDialog(mContext, companyName, issue, bjId, isGradeStatus, mbType);
        dialog.setOnSelectListener(new CommentReportDialog.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, String content, int rating, String companyName) {

            }

            @Override
            public void onSuccess(boolean isExist, String message, int reportNum, String rate) {
                ToastUtils.showShort(mContext, message);
                if (isGradeStatus == CommentReportDialog.COMMENT)
                    item.setExistEvaluate(isExist);
                else
                    item.setExistReport(isExist);
                item.setRate(rate);
                item.setReportNum(reportNum);
                mSteelOrderItem.set(position, item);
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    public class ViewHolder {

        private TextView tv_report_count, tv_love_count, tv_comment, tv_report, tv_adopt;

        private TextView Province;
        private TextView caigouliang;
        private TextView unit;
        private TextView fanying;
        private TextView dizhi;
        private TextView changdi;
        private TextView remak;
        private LinearLayout mCallPhone;
    }
    /**
     * Turns a click into myOnClick with the row position read from the view's tag; a view without
     * an Integer tag fails the cast or the unboxing.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View view);
    }

}
