/*
 * Shows a paged, pull-to-refresh list of push messages for the member whose id is stored under
 * "MemberId" in preferences, and opens a detail screen chosen by each message's type. Paging state
 * lives in pageIndex and pageSize: onResume, onRefresh and onLoadMore set pageIndex and then call
 * getSteelOrder. Replies arrive in onSuccess or onError keyed by RequestData.Action; a list reply
 * switches between the list and the empty layout and goes to parseData, which replaces or extends
 * SteelOrderList. Tapping a row sends a read-status update before opening its detail screen. A
 * long press opens a delete confirmation popup, and a successful delete refreshes the list. Popups
 * dim the window through backgroundAlpha, and poponDismissListener restores full opacity when they
 * close.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.MyMessageAdapterDsh;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.bean.MyMessageBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.pulltorefresh.DragScrollListView;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推送列表页
 */
public class MyPushActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener, RequestListener, DragScrollListView.OnRefreshLoadingMoreListener, View.OnClickListener {

    /**
     * pageIndex counts from 1 and is sent with each list request; pageSize stays 10, so page 3
     * asks for items 21 to 30.
     */
    private int pageIndex = 1, pageSize = 10;

    /**
     * Holds every message loaded so far. It is replaced on page 1 and appended to on later pages.
     * The adapter is given this same list object, so both read the same data.
     */
    private List<MyMessageBean.msgListItem> SteelOrderList;
    private GetXiangXiBean msgq;
    private MyMessageAdapterDsh myOrderListAdapter;
    private ReturnMsg1 msg1;
    private ReturnMsg3 msg2;
    private ReturnMsg3 msg3;
    private ImageButton mBackBtn;
    private PopupWindow popupwindow;
    private PopupWindow xiangxipopupwindow;
    private PopupWindow tupianpopupwindow;
    private PopupWindow yuyinpopupwindow;
    private PopupWindow qpopupwindow;

    private TextView mTitleDesc;
    private int memberId;
    private Dialog dialog;
    private QuotedPriceBean.msgListItem steelItem;
    private MyMessageBean msg;
    private ListView ZlListView;
    private FrameLayout mFragList;
    private LinearLayout mFragmentNull;
    private DragScrollListView mListView;
    private ImageView imageView1, imageView2, imageView3;
    private Handler mHandler;
    private TextView wenben_z;
    private RelativeLayout wenbenzhaohuo;
    private TextView kuaiben;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Both the image and the voice popup write this field. The voice button reads it when tapped,
     * not when its popup is built, so it plays whichever path was stored last.
     */
    private String CgAttachPath;
    /**
     * The image click listeners read this field when clicked, so they always pass the list from
     * the most recently built image popup.
     */
    private ArrayList<String> list_bigpic;
    private View viewanim;
    RequestQueue mQueue = null;
    /**
     * Handles clicks from inside adapter rows by add type. Type 11 and any type other than 12, 13
     * or 14 show the same toast, while 12 to 14 do nothing.
     */
    private MyMessageAdapterDsh.MyClickListener1 mListener = new MyMessageAdapterDsh.MyClickListener1() {

        @Override
        public void myOnClick(int position, View v) {

            if (11 == SteelOrderList.get(position).getAddType()) {
                Toast.makeText(MyPushActivity.this, "来自一键找货", Toast.LENGTH_SHORT).show();
            } else if (12 == SteelOrderList.get(position).getAddType() || 13 == SteelOrderList.get(position).getAddType() || 14 == SteelOrderList.get(position).getAddType()) {

            } else {
                Toast.makeText(MyPushActivity.this, "来自一键找货", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * The order of these three calls matters: initView creates the loading dialog, and initData
     * calls dialog.show(), so initData must run after initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById();
        initView();
        initData();
    }

    /**
     * Paired with MobclickAgent.onResume in onResume, so Umeng analytics can track the session
     * while the screen is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Calls the BaseActivity version first, then binds the title bar: the back button finishes the
     * activity and the title is set to a fixed text.
     */
    @Override
    protected void findViewById() {
        super.findViewById();

        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleDesc.setText("消息");

    }

    /**
     * Binds the list and the empty-state layouts, creates the loading dialog, and installs the row
     * click and long-press listeners.
     */
    private void initView() {
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        mListView = (DragScrollListView) findViewById(R.id.listView);
        mFragList = (FrameLayout) findViewById(R.id.list_layout);
        dialog = createLoadingDialog(MyPushActivity.this, "加载中...");
        mHandler = new Handler();
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {

                // Subtracts one from the list-view index before reading SteelOrderList, so row
                // index 1 maps to element 0.
                final int position = index - 1;
                // The popup is built again on every long press, so its confirm button deletes the
                // ID of this row only. Without a network connection, only a toast is shown.
                if (NetTool.checkNet(MyPushActivity.this)) {
                    qinitmImagesPopupWindowView(SteelOrderList.get(position).getID());
                    qpopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(MyPushActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the long press as consumed, so the normal item click does
                // not also fire for the same touch.
                return true;

            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Uses the same minus-one mapping from row index to list element as the long-press
                // handler.
                int position = index - 1;
                // MsgTypeId is checked first: 1 and 2 are handled here. Only messages with another
                // MsgTypeId reach the AddType checks from 11 to 14.
                if (1 == SteelOrderList.get(position).getMsgTypeId()) {
                    // The read-status request is sent before the detail screen opens. Its reply is
                    // received in onSuccess but does not change the list.
                    update(SteelOrderList.get(position).getID());
                    Intent mIntent = new Intent(MyPushActivity.this, MyFindDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("CgId", SteelOrderList.get(position).getCgId());
                    mBundle.putString("flag", "1");
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);

                } else if (2 == SteelOrderList.get(position).getMsgTypeId()) {
                    SteelOrderList.get(position).getCgStatus();
                    Boolean CgIsCheXiao = SteelOrderList.get(position).getCgIsCheXiao();
                    Boolean CgIsDelete = SteelOrderList.get(position).getCgIsDelete();
                    Boolean CgIsExpired = SteelOrderList.get(position).getCgIsExpired();

                    // A deleted order wins over the revoked and expired flags: it shows only a
                    // toast and sends no read update.
                    if (CgIsDelete) {

                        Toast.makeText(MyPushActivity.this, "采购单已删除", Toast.LENGTH_SHORT).show();

                    } else {

                        // Revoked or expired orders open the overdue screen with cgId as an int
                        // extra. Active orders open the quote detail screen with the same key
                        // holding a String, for example cgId 57 is sent as "57".
                        if (CgIsCheXiao || CgIsExpired) {
                            update(SteelOrderList.get(position).getID());
                            Intent intent = new Intent(MyPushActivity.this, MyPushOverdueActivity.class);
                            intent.putExtra("cgId", SteelOrderList.get(position).getCgId());
                            startActivity(intent);
                        } else {
                            update(SteelOrderList.get(position).getID());
                            Intent intent = new Intent(MyPushActivity.this, QuotedDetailViewActivityNew.class);
                            intent.putExtra("cgId", SteelOrderList.get(position).getCgId() + "");
                            startActivity(intent);
                        }
                    }

                } else if (11 == SteelOrderList.get(position).getAddType()) {

                    // Add types 11 to 14 send the same extras: lowercase "cgid", ChannelTypeId 2
                    // and flag "1". Only the target screen differs: 11 NoticeYDetail, 12 voice, 13
                    // image, 14 NoticeDetail.
                    update(SteelOrderList.get(position).getID());
                    Intent intent = new Intent(MyPushActivity.this, NoticeYDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", 2);
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                } else if (12 == SteelOrderList.get(position).getAddType()) {

                    update(SteelOrderList.get(position).getID());
                    Intent intent = new Intent(MyPushActivity.this, NoticeVoiceDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", 2);
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                } else if (13 == SteelOrderList.get(position).getAddType()) {

                    update(SteelOrderList.get(position).getID());
                    Intent intent = new Intent(MyPushActivity.this, NoticeImageDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", 2);
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                } else if (14 == SteelOrderList.get(position).getAddType()) {

                    update(SteelOrderList.get(position).getID());
                    Intent intent = new Intent(MyPushActivity.this, NoticeDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", 2);
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                } else {
                    Toast.makeText(MyPushActivity.this, "", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }


    /**
     * Requests details for the given cgidq, reusing the current list's pageIndex and pageSize,
     * with this activity as listener.
     */
    public void initDat(int cgidq) {
        RequestData.getInstance().GetXiangXi(this, cgidq, pageIndex, pageSize, this);
    }

    /**
     * Marks one push message as read on the server. The reply arrives as the
     * UpdatePushMsgReadStatus case in onSuccess.
     */
    private void update(int Id) {
        RequestData.getInstance().UpdatePushMsgReadStatus(this, Id, this);
    }

    /**
     * The list is requested again each time the screen returns to the foreground, starting again
     * from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        pageIndex = 1;
        getSteelOrder();
        // The refresh listener is registered both here and in initData, so it is in place after
        // the first start and after each return to the screen.
        mListView.setOnRefreshListener(this);
    }

    /**
     * Builds a full-screen confirmation popup for deleting the message with this ID and dims the
     * window behind it. Confirm only sends the request: the popup is closed in the DeletePushMsg
     * case of onSuccess once the reply arrives. Cancel closes it at once and restores the window
     * alpha.
     */
    public void qinitmImagesPopupWindowView(final int ID) {

        View customView = getLayoutInflater().inflate(R.layout.popwindow_delete_saler, null, false);
        // The last argument makes the popup focusable, so it takes key input, including the back
        // key, away from the list behind it.
        qpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);

        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);

        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteData(ID);
            }

        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qpopupwindow.dismiss();
                backgroundAlpha(1f);
            }

        });

        qpopupwindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background is set because a PopupWindow needs a background
        // drawable before outside touches and the back key can dismiss it.
        qpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the window alpha however the popup closes, not only through the cancel button.
        qpopupwindow.setOnDismissListener(new poponDismissListener());

    }

    /**
     * Sends the delete request. onSuccess shows a toast, refreshes the list from page 1 on
     * success, and always closes the confirmation popup.
     */
    private void deleteData(int id) {
        RequestData.getInstance().DeletePushMsg(this, id, this);
    }


    /**
     * Shows the loading dialog before the first request. It is dismissed in onSuccess or onError,
     * or at once when no request is sent.
     */
    public void initData() {
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);
    }

    /**
     * Reads the member id, with 0 as the default when none is stored. With 0, no request is sent
     * and the loading dialog is dismissed here, because no reply will ever arrive to dismiss it.
     * CgId 0 is sent with every list request.
     */
    private void getSteelOrder() {
        memberId = (Integer) SPUtils.get(this, "MemberId", 0);
        if (memberId != 0) {
            int CgId = 0;
            RequestData.getInstance().GetMessage(this, memberId, CgId, pageIndex, pageSize, this);
        } else {
            dialog.dismiss();
        }
    }


    /**
     * Merges one page into SteelOrderList, then tells the list view whether more pages remain.
     * Example with TotalCount 23 and pageSize 10: after page 2 the list holds 20 items, so loading
     * more stays enabled; after page 3 it holds 23, which equals TotalCount, so
     * onLoadMoreComplete(true) is called.
     */
    private void parseData(MyMessageBean response) {
        List<MyMessageBean.msgListItem> mSteelOrderList;
        mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        if (pageIndex == 1) {
            // On page 1 the response's own list object becomes SteelOrderList, so appending later
            // pages adds to that same object.
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }

        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }

        // The adapter is created only once. After that, its public list field is pointed at
        // SteelOrderList again, because a page-1 reload puts a new list object there and the
        // adapter would otherwise keep showing the old one.
        if (myOrderListAdapter == null) {

            myOrderListAdapter = new MyMessageAdapterDsh(MyPushActivity.this, SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {

            myOrderListAdapter.mSteelOrderList = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Builds a popup that previews the comma-separated URLs in AttachPath. Up to three URLs go
     * into the three image views, and each view opens ImageDetails with the whole URL list and its
     * own position. Example: "a,b" fills two views with list [a, b], and tapping the second view
     * sends position 1.
     */
    public void TuPianItemPopupWindowView(MyFindBean_v4_2.msgListItem OrderItem) {

        View customView = getLayoutInflater().inflate(R.layout.popwindow_tupian, null, false);
        tupianpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);

        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
        imageView1 = (ImageView) customView.findViewById(R.id.tupian1);
        imageView2 = (ImageView) customView.findViewById(R.id.tupian2);
        imageView3 = (ImageView) customView.findViewById(R.id.tupian3);


        CgAttachPath = OrderItem.getAttachPath();

        String[] sp = CgAttachPath.split(",");

        if (sp.length == 1) {

            // getInstance is static on ImageLoader, so this call works the same whether or not the
            // imageLoader field has been set.
            imageLoader.getInstance().displayImage(sp[0], imageView1);
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

        } else if (sp.length == 2) {

            imageLoader.getInstance().displayImage(sp[0], imageView1);
            imageLoader.getInstance().displayImage(sp[1], imageView2);
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            list_bigpic.add(sp[1]);

            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 1);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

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
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 1);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 2);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
        } else {

            // With more than three URLs, only the first three are shown and passed to
            // ImageDetails.
            list_bigpic = new ArrayList<String>();
            list_bigpic.add(sp[0]);
            list_bigpic.add(sp[1]);
            list_bigpic.add(sp[2]);
            imageLoader.getInstance().displayImage(sp[0], imageView1);
            imageLoader.getInstance().displayImage(sp[1], imageView2);
            imageLoader.getInstance().displayImage(sp[2], imageView3);

            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 1);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyPushActivity.this, ImageDetails.class);
                    intent.putExtra("position", 2);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bigpic", list_bigpic);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });


        }

        // Cancel only dismisses the popup; the alpha is restored by the poponDismissListener set
        // below.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tupianpopupwindow.dismiss();

            }


        });
        tupianpopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        tupianpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        tupianpopupwindow.setOnDismissListener(new poponDismissListener());
    }


    /**
     * Builds a popup with a play button for the voice file at AttachPath. Playback first checks
     * the network, then starts the recording animation, switches the button icon and plays the
     * file through MediaManager. When playback completes, the static drawable and the original
     * icon are restored.
     */
    public void YuYinItemPopupWindowView(MyFindBean_v4_2.msgListItem OrderItem) {

        View customView = getLayoutInflater().inflate(R.layout.popwindow_yuyin_user, null, false);
        yuyinpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(0.7f);

        final ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
        final ImageView yuyin = (ImageView) customView.findViewById(R.id.yuyin);
        viewanim = customView.findViewById(R.id.id_recorder_anim);

        CgAttachPath = OrderItem.getAttachPath();

        yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetTool.checkNet(MyPushActivity.this)) {
                    // The background must be set to R.drawable.play before the cast on the next
                    // line, because the cast only works if that resource is an AnimationDrawable.
                    viewanim.setBackgroundResource(R.drawable.play);
                    AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
                    drawable.start();
                    yuyin.setBackgroundResource(R.drawable.sound_down);
                    MediaManager.playSound(mContext, CgAttachPath, new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                            yuyin.setBackgroundResource(R.drawable.sound_l);
                        }
                    });

                } else {
                    Toast.makeText(MyPushActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yuyinpopupwindow.dismiss();

            }


        });
        yuyinpopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        yuyinpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        yuyinpopupwindow.setOnDismissListener(new poponDismissListener());
    }


    /**
     * The class is registered as a View.OnClickListener, but clicks sent to this method have no
     * effect.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Also called after a successful delete or revocation. The notifyDataSetChanged call runs
     * before the new reply arrives, so it only redraws the data already loaded.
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
     * Moves to the next page only when something is already loaded. With an empty or null list it
     * asks for page 1 again. Example: after 10 items on page 1, pageIndex becomes 2.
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
     * 0.7 dims the window behind an open popup, and 1 restores it. The value applies to this
     * activity's whole window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a confirmation popup for revoking the given quote and keeps the item in steelItem for
     * the confirm button. No dismiss listener is set here, so the alpha is restored by the cancel
     * button or by the REVOCATION case in onSuccess.
     */
    public void initmImagesPopupWindowView(QuotedPriceBean.msgListItem steelItemp) {


        steelItem = steelItemp;
        View customView = getLayoutInflater().inflate(R.layout.popwindow_cancel_buyer, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);

        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                revocationDate(steelItem);
            }

        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }

        });

        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Sends the revocation using the item's purchase id and detail id. The member id comes from
     * the last getSteelOrder call, and the date, cause and remark are sent as empty strings.
     */
    private void revocationDate(QuotedPriceBean.msgListItem steelItem) {

        int cgId = steelItem.getCaigouId();
        int cgDetailId = steelItem.getCaigouDetailId();
        int cheXiaoMemId = memberId;
        String cheXiaoDate = "";
        String cheXiaoCause = "";
        String cheXiaoRemark = "";
        RequestData.getInstance().RevocationData(this, cgId, cgDetailId, cheXiaoMemId, cheXiaoDate, cheXiaoCause, cheXiaoRemark, this);

    }

    /**
     * Handles each reply by its action. A null result skips the case's parsing, but the
     * DeletePushMsg and REVOCATION cases still close their popups.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {

        switch (method) {
            case UpdatePushMsgReadStatus:
                if (obj != null) {
                    msg3 = (ReturnMsg3) obj;
                    if (msg3.isResult()) {

                    } else {

                    }
                }
                break;
            // The loading dialog is dismissed only when a result object arrives. A TotalCount of 0
            // or less shows the empty layout and skips parseData, so SteelOrderList keeps whatever
            // it held before.
            case GetPushMsgRecordList:
                if (obj != null) {
                    // Stops the refresh indicator here as well, because the empty-result path
                    // never reaches parseData.
                    mListView.onRefreshComplete();
                    msg = (MyMessageBean) obj;
                    if (msg.getTotalCount() <= 0) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(msg);
                    }
                    dialog.dismiss();
                }
                break;

            case DeletePushMsg:
                if (obj != null) {
                    msg2 = (ReturnMsg3) obj;
                    if (msg2.isResult()) {
                        ToastUtils.showShort(this, "删除成功");
                        onRefresh();
                    } else {
                        ToastUtils.showShort(this, msg2.getMsg());
                    }
                }
                // Runs whether the delete succeeded, failed or returned null, so the confirmation
                // popup never stays open after a reply.
                qpopupwindow.dismiss();

                backgroundAlpha(1f);
                break;

            case REVOCATION:
                if (null != obj) {
                    msg1 = (ReturnMsg1) obj;
                    // In ReturnMsg1, getMsg returns the success flag as a boolean, not a message
                    // text.
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "撤销成功");
                        onRefresh();
                    } else {
                        ToastUtils.showShort(this, "撤销失败");
                    }
                }
                // This case has no break, so after closing the popup it continues into default,
                // which only breaks.
                popupwindow.dismiss();
                backgroundAlpha(1f);

            default:
                break;
        }

    }

    /**
     * A failed list request hides the list and shows the empty layout.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {

        // For every failed action, the loading dialog is dismissed and a network-error toast is
        // shown before the list-specific handling below.
        dialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
        if (method == RequestData.Action.GetPushMsgRecordList) {
            mListView.onRefreshComplete();
            mFragList.setVisibility(View.GONE);
            mFragmentNull.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Opens the system uninstall screen for the item's package. Any exception thrown while
     * starting it is caught and ignored.
     */
    private void delete(ApplicationInfo item) {
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.fromParts("package", item.packageName, null));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a launcher-category ACTION_MAIN intent limited to the item's package.
     */
    private void open(ApplicationInfo item) {
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(item.packageName);

    }

    /**
     * Converts dp to pixels using the screen density and cuts off the fraction. Example: 10 dp at
     * density 1.5 gives 15 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * One shared dismiss handler, so every popup that uses it restores full window opacity when it
     * closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }

    }

    /**
     * The loading dialog is passed to the inherited mDialogManager to be closed before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
