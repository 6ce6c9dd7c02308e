/*
 * Shows the signed-in member's purchase requests as a paged list loaded from the server, and lets
 * the user view, delete or revoke them through popups. initData and onResume start a page-1 load
 * through getSteelOrder, while onRefresh and onLoadMore set pageIndex before making the same call.
 * Each reply comes back to onSuccess or onError, keyed by its RequestData action. Tapping a row
 * opens a popup chosen by the row's add type, long-pressing opens a delete confirmation, and the
 * adapter's button callback opens the contacts screen. Each popup dims the window through
 * backgroundAlpha and restores it when dismissed.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ImageDetails;
import com.valsano.qgb.activity.NoticeAddContactsActivity;
import com.valsano.qgb.adapter.MyFindListDetailAdapter4;
import com.valsano.qgb.adapter.MyOrderListAdapterDsh;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.pulltorefresh.DragScrollListView;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for list refresh and load-more, for request replies and for view clicks. Popup
 * views are stored in fields that are overwritten each time a popup is built, and onSuccess later
 * writes into whichever popup was built last.
 */
public class MyFindFragment2 extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener, RequestListener, DragScrollListView.OnRefreshLoadingMoreListener, View.OnClickListener {

    /**
     * Loading dialog built in initView. initData and the detail-row click show it; the GET_CAIGOU
     * or GETXIANGXI reply, onError, or getSteelOrder when there is no member, close it.
     */
    private Dialog dialog;

    private DragScrollListView mListView;

    private LinearLayout mFragmentNull;
    /**
     * Last reply of each kind, kept in fields by onSuccess: the list page, the row detail, and the
     * delete or revoke result.
     */
    private MyFindBean_v4_2 msg;
    private GetXiangXiBean msgq;

    private ReturnMsg1 msg1;

    /**
     * Rows of the main list. Page 1 replaces the list object, later pages are appended to it, and
     * the same reference is handed to the adapter. It stays null until the first successful load.
     */
    private List<MyFindBean_v4_2.msgListItem> SteelOrderList;
    private List<MyFindDetailBean.msgListItem> SteelOrderListq;

    private MyOrderListAdapterDsh myOrderListAdapter;
    private MyFindListDetailAdapter4 myOrderListAdapterq;
    private TextView kuaiben, unit, buyer_caigou;
    private FrameLayout mFragList;
    private TextView mBuyer_stock;
    private TextView mBuyName;
    private TextView mSteelName;
    private TextView mSteelTon;
    private TextView mSteelAdress;
    private DisplayImageOptions options;
    private ListView ZlListView;
    private Handler mHandler;

    /**
     * Page the next list request asks for. onResume and onRefresh reset it to 1, onLoadMore
     * advances it, and onError steps it back when a later page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * 存放大图的集合
     */
    private ArrayList<String> list_bigpic;
    RequestQueue mQueue = null;

    private ArrayList<String> arrayList = new ArrayList<>();

    private PopupWindow xiangxipopupwindow;
    private PopupWindow yuyinpopupwindow;
    private PopupWindow tupianpopupwindow;
    private PopupWindow popupwindow;
    private PopupWindow qpopupwindow;
    /**
     * Read again from SPUtils on every getSteelOrder call. The revoke request also sends it as the
     * member doing the revoke.
     */
    private int memberId;
    private int cgidq = 0;
    /**
     * Shared by the picture and voice popups, so it holds the attach path of whichever row was
     * opened last.
     */
    private String CgAttachPath;
    private RelativeLayout wenbenzhaohuo;
    private QuotedPriceBean.msgListItem steelItem;
    private View viewanim;
    private TextView wenben_z;
    private PopupWindow item_popupwindow;
    private ImageLoader imageLoader;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_wsh, null);
        mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
        mListView = (DragScrollListView) view.findViewById(R.id.listView);
        mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
        // The dialog is only created here; shown later.
        dialog = createLoadingDialog(getActivity(), "加载中...");
        mHandler = new Handler();

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of SteelOrderList indexes: list position 1 is row
                // 0.
                position = position - 1;
                if (NetTool.checkNet(getActivity())) {
                    // Builds the delete-confirm popup for this row's purchase id. Pressing OK
                    // sends DeleteDataCaiGou, and the DELETECAIGOU reply closes the popup.
                    qinitmImagesPopupWindowView(SteelOrderList.get(position).getCaigouId());
                    qpopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                }

                // Returning true consumes the long press, so the ordinary item click is not fired
                // as well.
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-step shift as the long-click handler.
                position = position - 1;
                // 快捷添加的条目点击不处理
                if (11 != SteelOrderList.get(position).getAddType()) {
                    if (12 == SteelOrderList.get(position).getAddType()) {//语音添加
                        YuYinItemPopupWindowView(SteelOrderList.get(position));
                        yuyinpopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    } else if (13 == SteelOrderList.get(position).getAddType()) {//图片添加
                        TuPianItemPopupWindowView(SteelOrderList.get(position));
                        tupianpopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    } else if (14 == SteelOrderList.get(position).getAddType()) {//详细添加
                        // The detail request is sent before the popup is built. The GETXIANGXI
                        // reply writes into ZlListView, wenben_z and wenbenzhaohuo, which
                        // XiangXiItemPopupWindowView assigns on the next lines.
                        int cgidq = SteelOrderList.get(position).getCaigouId();
                        initDat(cgidq);
                        dialog.show();
                        XiangXiItemPopupWindowView(SteelOrderList.get(position));
                        xiangxipopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    } else if (15 == SteelOrderList.get(position).getAddType()) {//文本添加
                        Toast.makeText(getActivity(), "来自文本找货", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "来自一键找货", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        return view;
    }

    /**
     * Requests the detail rows of one purchase, with at most pageSize rows on a single page; the
     * reply arrives as GETXIANGXI.
     */
    public void initDat(int cgidq) {
        RequestData.getInstance();
        // The detail rows always start at their own first page, whatever page the main list has
        // reached.
        RequestData.GetXiangXi(getActivity(), cgidq, 1, pageSize, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, and re-registers this fragment as the refresh
        // listener.
        pageIndex = 1;
        // Because onResume also runs after initData on first display, the first page can be
        // requested twice.
        getSteelOrder();
        // Re-registers this fragment as the refresh listener.
        mListView.setOnRefreshListener(this);
    }

    /**
     * Builds the full-screen delete confirmation for the given purchase id but does not show it;
     * the long-click handler shows it. Cancel dismisses it and restores the window alpha itself,
     * and dismissing from outside restores it through poponDismissListener.
     */
    public void qinitmImagesPopupWindowView(final int CgId) {
        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow_delete_saler, null, false);
        qpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Dims the activity window as soon as the popup is built, so the caller is expected to
        // show it right away.
        backgroundAlpha(0.7f);
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定
                deleteData(CgId);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                qpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        qpopupwindow.setOutsideTouchable(true);//设置外部点击后消失
        // A background drawable is set so that outside touches can dismiss the popup.
        qpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        qpopupwindow.setOnDismissListener(new poponDismissListener());
    }

    private void deleteData(int CgId) {
        RequestData.getInstance();
        RequestData.DeleteDataCaiGou(getActivity(), CgId, this);
    }

    @Override
    public void initData() {
        // The loading dialog is closed in the GET_CAIGOU success path or in onError, or at once
        // when no request is sent.
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);
    }

    /**
     * Sends one list request for pageIndex and pageSize on behalf of the stored member; the reply
     * arrives as GET_CAIGOU.
     */
    private void getSteelOrder() {
        // A MemberId of 0 is the default when none is stored. In that case no request is sent, and
        // the loading dialog is closed here.
        memberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if (memberId != 0) {
            // The status filter is always 0 for this list.
            int status = 0;
            Log.e("MyFindFragmeng2", Contant.GET_CAIGOU_V4_2 + "?MemberId=" + memberId + "&Status=" + status + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize);
            RequestData.getInstance();
            RequestData.GetZhaoHuo(getActivity(), memberId, status, pageIndex, pageSize, this);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Merges one reply page into SteelOrderList and refreshes the adapter. With TotalCount 45 and
     * pageSize 20: page 1 holds 20 rows, page 2 brings it to 40, and page 3 to 45. Only at 45 does
     * it call onLoadMoreComplete(true).
     */
    private void parseData(MyFindBean_v4_2 response) {
        List<MyFindBean_v4_2.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        if (pageIndex == 1) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }

        // The end of the list is detected by exact equality with TotalCount, not by the size of
        // the last page.
        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }

        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyOrderListAdapterDsh(getActivity(), SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            // Page 1 replaces SteelOrderList with a new list, so the adapter's reference is
            // reassigned here before notifying it.
            myOrderListAdapter.mSteelOrderList = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a bottom popup showing a quote item's remark text. It does not show the popup, and
     * its close button dismisses it.
     */
    public void initmItemPopupWindowView(final QuotedPriceBean.msgListItem OrderItem) {
        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow_kuaijiewenben, null, false);
        item_popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);
        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
        kuaiben = (TextView) customView.findViewById(R.id.kuaiben);

        kuaiben.setText(OrderItem.getRemark());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_popupwindow.dismiss();
            }
        });
        // 设置好参数之后再show
        item_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        item_popupwindow.setBackgroundDrawable(new BitmapDrawable());
        item_popupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the detail popup; its content arrives later through the GETXIANGXI reply. The row
     * argument itself is not read here.
     */
    public void XiangXiItemPopupWindowView(final MyFindBean_v4_2.msgListItem OrderItem) {
        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow_xiangxi_new, null, false);
        xiangxipopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);
        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);

        wenben_z = (TextView) customView.findViewById(R.id.wenben_z);
        ZlListView = (ListView) customView.findViewById(R.id.listView);
        wenbenzhaohuo = (RelativeLayout) customView.findViewById(R.id.wenbenzhaohuo);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiangxipopupwindow.dismiss();
            }
        });
        // 设置好参数之后再show
        xiangxipopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        xiangxipopupwindow.setBackgroundDrawable(new BitmapDrawable());
        xiangxipopupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Puts the detail rows into the popup's ListView through a new adapter. It also shows the
     * remark block only when the reply carries a remark.
     */
    private void parseDataX(GetXiangXiBean response) {
        List<GetXiangXiBean.msgListItem> mSteelOrderList = response.getMsgList();

        ZlListView.setAdapter(new MyFindListDetailAdapter4(getActivity(), mSteelOrderList));
        if (TextUtils.isEmpty(response.getRemark())) {
            wenbenzhaohuo.setVisibility(View.GONE);
        } else {
            wenbenzhaohuo.setVisibility(View.VISIBLE);
            wenben_z.setText(response.getRemark());
        }
    }

    /**
     * Builds the picture popup from the row's comma-separated attach path. Up to three paths are
     * loaded into the three image views and copied into list_bigpic. Tapping image n opens
     * ImageDetails with "position" n and the whole list. For example, "a,b" fills two views, and
     * tapping the second opens the viewer at position 1.
     */
    public void TuPianItemPopupWindowView(final MyFindBean_v4_2.msgListItem OrderItem) {
        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow_tupian, null, false);
        tupianpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);
        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);

        imageView1 = (ImageView) customView.findViewById(R.id.tupian1);
        imageView2 = (ImageView) customView.findViewById(R.id.tupian2);
        imageView3 = (ImageView) customView.findViewById(R.id.tupian3);

        CgAttachPath = OrderItem.getAttachPath();
        // Any other number of parts, such as four paths, is handled by the last branch, which uses
        // only the first three.
        String[] sp = CgAttachPath.split(",");
        if (sp.length == 1) {
            imageLoader.getInstance().displayImage(sp[0], imageView1);
            // list_bigpic is rebuilt for each popup, and the click handlers read the field when
            // clicked.
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            imageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
        } else if (sp.length == 2) {
            imageLoader.getInstance().displayImage(sp[0], imageView1);
            imageLoader.getInstance().displayImage(sp[1], imageView2);
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            list_bigpic.add(sp[1]);
            imageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 1);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
        } else if (sp.length == 3) {
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            list_bigpic.add(sp[1]);
            list_bigpic.add(sp[2]);
            imageLoader.getInstance().displayImage(sp[0], imageView1);
            imageLoader.getInstance().displayImage(sp[1], imageView2);
            imageLoader.getInstance().displayImage(sp[2], imageView3);
            imageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 1);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 2);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            list_bigpic.add(sp[1]);
            list_bigpic.add(sp[2]);
            imageLoader.getInstance().displayImage(sp[0], imageView1);
            imageLoader.getInstance().displayImage(sp[1], imageView2);
            imageLoader.getInstance().displayImage(sp[2], imageView3);
            imageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 1);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ImageDetails.class);
                    intent.putExtra("position", 2);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tupianpopupwindow.dismiss();
            }
        });
        // 设置好参数之后再show
        tupianpopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        tupianpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        tupianpopupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the voice popup. Tapping the speaker, when the network is up, starts the playing
     * animation and plays the row's attach path through MediaManager. When playback completes, the
     * animation and speaker backgrounds are put back.
     */
    public void YuYinItemPopupWindowView(final MyFindBean_v4_2.msgListItem OrderItem) {
        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow_yuyin_user, null, false);
        yuyinpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);
        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
        final ImageView yuyin = (ImageView) customView.findViewById(R.id.yuyin);
        viewanim = customView.findViewById(R.id.id_recorder_anim);
        CgAttachPath = OrderItem.getAttachPath();
        yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetTool.checkNet(getActivity())) {
                    // The frame animation is set as the background first, then fetched and
                    // started.
                    viewanim.setBackgroundResource(R.drawable.play);
                    final AnimationDrawable drawable = (AnimationDrawable) viewanim
                            .getBackground();
                    drawable.start();
                    yuyin.setBackgroundResource(R.drawable.sound_down);
                    MediaManager.playSound(getActivity(), CgAttachPath,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    viewanim.setBackgroundResource(R.drawable.adj);
                                    yuyin.setBackgroundResource(R.drawable.sound_l);
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuyinpopupwindow.dismiss();
            }
        });
        // 设置好参数之后再show
        yuyinpopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        yuyinpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        yuyinpopupwindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Callback from the adapter's buttons. Its position is used as given, without the one-step
     * shift of the list listeners. Add types 11 to 15 each open NoticeAddContactsActivity with the
     * row's CgId, and any other type shows a toast.
     */
    private MyOrderListAdapterDsh.MyClickListener1 mListener = new MyOrderListAdapterDsh.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {
            if (11 == SteelOrderList.get(position).getAddType()) {
                Intent intent = new Intent(getActivity(), NoticeAddContactsActivity.class);
                intent.putExtra("CgId", SteelOrderList.get(position).getCaigouId());
                getActivity().startActivity(intent);

            } else if (12 == SteelOrderList.get(position).getAddType()) {
                Intent intent = new Intent(getActivity(), NoticeAddContactsActivity.class);
                intent.putExtra("CgId", SteelOrderList.get(position).getCaigouId());
                getActivity().startActivity(intent);

            } else if (13 == SteelOrderList.get(position).getAddType()) {
                Intent intent = new Intent(getActivity(), NoticeAddContactsActivity.class);
                intent.putExtra("CgId", SteelOrderList.get(position).getCaigouId());
                getActivity().startActivity(intent);

            } else if (14 == SteelOrderList.get(position).getAddType()) {
                Intent intent = new Intent(getActivity(), NoticeAddContactsActivity.class);
                intent.putExtra("CgId", SteelOrderList.get(position).getCaigouId());
                getActivity().startActivity(intent);
            } else if (15 == SteelOrderList.get(position).getAddType()) {
                Intent intent = new Intent(getActivity(), NoticeAddContactsActivity.class);
                intent.putExtra("CgId", SteelOrderList.get(position).getCaigouId());
                getActivity().startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "来自一键找货", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Reloads from page 1 through getSteelOrder. The adapter is notified here before the reply
     * arrives, so it redraws the rows it already holds.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        mListView.onRefreshing();
        getSteelOrder();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves to the next page only when rows are already held: with 20 rows and pageIndex 1, the
     * request asks for page 2. With no rows it asks for page 1 again.
     */
    @Override
    public void onLoadMore() {
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }

    /**
     * Sets the whole activity window's alpha. Popups use 0.7 while they are open, and dismissing
     * restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds the full-screen revoke confirmation for a quote item. The item is kept in steelItem,
     * so pressing OK sends a revoke request for it.
     */
    public void initmImagesPopupWindowView(QuotedPriceBean.msgListItem item) {
        steelItem = item;

        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow_cancel_buyer, null, false);

        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定
                revocationDate(steelItem);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        popupwindow.setOutsideTouchable(true);//设置外部点击后消失
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new poponDismissListener());
    }

    // 客户撤销
    private void revocationDate(QuotedPriceBean.msgListItem steelItem) {
        int cgId = steelItem.getCaigouId();
        int cgDetailId = steelItem.getCaigouDetailId();
        int cheXiaoMemId = this.memberId;
        String cheXiaoDate = "";// 撤销日期 传空值
        String cheXiaoCause = ""; // 撤销原因 刚开始传空值
        String cheXiaoRemark = "";// 撤销备注 刚开始传空值

        RequestData.getInstance();
        RequestData.RevocationData(getActivity(), cgId, cgDetailId, cheXiaoMemId, cheXiaoDate,
                cheXiaoCause, cheXiaoRemark, MyFindFragment2.this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETXIANGXI:
                if (obj != null) {
                    // The main list's refresh indicator is also stopped when a detail reply
                    // arrives.
                    mListView.onRefreshComplete();
                    msgq = (GetXiangXiBean) obj;
                    // With no detail rows, the ListView keeps whatever adapter it had, and only
                    // the remark block is updated.
                    if (msgq.getTotalCount() <= 0) {
                        if (TextUtils.isEmpty(msgq.getRemark())) {
                            wenbenzhaohuo.setVisibility(View.GONE);
                        } else {
                            wenbenzhaohuo.setVisibility(View.VISIBLE);
                            wenben_z.setText(msgq.getRemark());
                        }
                    } else {
                        parseDataX(msgq);
                    }
                    // The loading dialog is only closed when a reply object is present.
                    dialog.dismiss();
                }
                break;
            case GET_CAIGOU:
                if (obj != null) {
                    mListView.onRefreshComplete();
                    msg = (MyFindBean_v4_2) obj;
                    // A TotalCount of 0 or less swaps the list layout for the empty layout without
                    // touching SteelOrderList.
                    if (msg.getTotalCount() <= 0) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(msg);
                    }
                    mDialogManager.closeDialog(dialog);
                }

                break;
            case DELETECAIGOU:
                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(getActivity(), "删除成功");
                        // A successful delete reloads the list from page 1.
                        onRefresh();
                    } else {
                        ToastUtils.showShort(getActivity(), "删除失败");
                    }
                }
                // Runs whatever the result, even when obj is null.
                qpopupwindow.dismiss();
                backgroundAlpha(1f);
                break;
            case REVOCATION:
                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(getActivity(), "撤销成功");
                        // A successful revoke reloads the list from page 1.
                        onRefresh();
                    } else {
                        ToastUtils.showShort(getActivity(), "撤销失败");
                    }
                }
                // Same as the delete case.
                popupwindow.dismiss();
                backgroundAlpha(1f);
                break;
            default:
                break;
        }
    }


    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failure closes the loading dialog and stops the refresh indicator before the
        // action-specific handling below.
        dialog.dismiss();
        mListView.onRefreshComplete();
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
        // A failed later page of the list is stepped back and the rows shown stay; a failed first
        // page empties the list. A failed delete or revoke closes its confirm popup, and a failed
        // detail leaves the list as it is.
        if (method == RequestData.Action.GET_CAIGOU && pageIndex > 1) {
            pageIndex--;
            mListView.onLoadMoreComplete(false);
        } else if (method == RequestData.Action.GET_CAIGOU) {
            mFragList.setVisibility(View.GONE);
            mFragmentNull.setVisibility(View.VISIBLE);
        } else if (method == RequestData.Action.DELETECAIGOU) {
            qpopupwindow.dismiss();
        } else if (method == RequestData.Action.REVOCATION) {
            popupwindow.dismiss();
        }
    }

    /**
     * Restores full window alpha whenever a popup using it is dismissed, however it was closed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    //删除应用程序
    private void delete(ApplicationInfo item) {
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            Uri packageURI = Uri.fromParts("package", item.packageName, null);
            intent.setData(packageURI);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    //运行应用程序
    private void open(ApplicationInfo item) {
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(item.packageName);
    }

    /**
     * Converts dp to pixels with the current display metrics, and the int cast drops any fraction.
     * For example, 10 dp at a density of 1.5 gives 15 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog through the base class's dialog manager, in case it is still
        // showing when the fragment is destroyed.
        mDialogManager.closeDialog(dialog);
    }
}
