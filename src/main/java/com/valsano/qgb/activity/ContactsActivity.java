/*
 * Shows the signed-in member's contacts from the server as a letter-grouped list, with a side
 * letter bar, text search, swipe-to-delete, multi-select deletion, adding through
 * ManualAddActivity, and dialing a contact's numbers. When the login flag is set, initView calls
 * getNetData. The response reaches onSuccess, which runs initData; filledData turns each server
 * item into a SortContactBean with a sort letter, and initViews sorts those beans and wires the
 * adapters. SourceDateList backs the search results and allContactList backs the main ListAdapter.
 * Both lists hold the same sorted order, so adapter positions index straight into allContactList.
 * Deletion gathers beans in contactSelectedList, and deleteData posts their IDs; a successful
 * delete, a 102 result from ManualAddActivity, or onRestart each fetches the list again.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.SortContactAdapter;
import com.valsano.qgb.bean.ContactListBean;
import com.valsano.qgb.bean.FriendBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.SortContactBean;
import com.valsano.qgb.city.ClearEditText;
import com.valsano.qgb.city.Contact_SideBar;
import com.valsano.qgb.db.MySQLiteHelper;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.SwipeMenuLayout;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ContactPinyinComparator;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ConvertStringArray;
import com.valsano.qgb.utils.PinYinUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactsActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    /**
     * Rebuilt by filledData on each successful fetch and sorted in place by initViews; filterData
     * searches it, and the search adapter starts out showing it.
     */
    private List<SortContactBean> SourceDateList;    //联系人列表集合
    private TextView cancelContact;
    private TextView deleteContact;
    /**
     * RESULT_CODE and REQUEST_CODE must both match in onActivityResult, so only a
     * ManualAddActivity launch that comes back with 102 triggers a refetch.
     */
    final int RESULT_CODE = 102;
    final int REQUEST_CODE = 2;
    //弹窗中的列表
    private ListView listView;

    /**
     * Recreated by initData and filled from the already sorted SourceDateList. The main
     * ListAdapter keeps a reference to this same list object, so clearing it empties the visible
     * list at once, and every row callback uses its position as an index into it.
     */
    private ArrayList<SortContactBean> allContactList;      //所有联系人列表集合
    private ArrayList<FriendBean> list_friend;
    private TextView textView;
    public static Map<String, List<String>> map;

    private ListAdapter listAdapter;   //联系人列表的adapter
    private SortContactAdapter adapter;  //搜索结果的adapter
    private ClearEditText mClearEditText;  //输入搜索框
    private Contact_SideBar sideBar;
    private TextView dialog;
    //按拼音排序的比较器
    private ContactPinyinComparator pinyinComparator;

    private List<String> name;
    private String[] add = new String[]{"添加联系人", "删除联系人"};
    private String[] phone1;

    private CheckBox cbSelect;


    private ImageButton ib_reload;
    private ImageButton back;
    private ImageButton addContact;


    private TextView tv_empty_view;

    public static SharedPreferences sp;
    public static String dataMap;
    public static String dataParentList;
    private HashMap<String, String> idHashMap;
    private HashMap<String, String> multiHashMap;
    public static SharedPreferences.Editor editor;
    public static List<String> parentList;

    private MySQLiteHelper dbHelper;

    private FrameLayout frame_list;
    private ListView sortListView;
    private ListView resultList;

    /**
     * Contacts queued for deletion, read by deleteData. A swipe delete replaces it with exactly
     * one contact, multi-select rows toggle entries in and out, and select-all fills it with the
     * whole list in list order.
     */
    private List<SortContactBean> contactSelectedList = new ArrayList<>();

    /**
     * Whether select-all is currently on; the ll_all click flips it, and entering multi-select
     * mode resets it to false.
     */
    private boolean isSelect = false;
    private LinearLayout action_null;
    private PopupWindow popupWindow;
    private LinearLayout layout;
    private LinearLayout tianjia;
    private LinearLayout shanchu;
    private LinearLayout mFragmentNull;
    private LinearLayout selectAll;
    private String mob="";

    private Dialog mDialog;
    private Dialog cDialog;

    private final String TAG="ContactsActivity";

    /**
     * Debounce window in milliseconds for the reload button. lastClickTime starts at 0, so the
     * first click always passes.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contacts);
        // A single loading dialog, created once and reused. deleteData and the refetch paths show
        // it; onSuccess and onError dismiss it.
        mDialog = createLoadingDialog(ContactsActivity.this, "加载中...");
        initView();

    }

    private void initView() {

        action_null = (LinearLayout) findViewById(R.id.action_null);
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        back = (ImageButton) findViewById(R.id.go_back);
        selectAll = (LinearLayout) findViewById(R.id.ll_all);
        cbSelect = (CheckBox) findViewById(R.id.cb_all);
        frame_list = (FrameLayout) findViewById(R.id.frame_list);
        addContact = (ImageButton) findViewById(R.id.add_contact);
        deleteContact = (TextView) findViewById(R.id.delete_contact);
        cancelContact = (TextView) findViewById(R.id.cancel_contact);

        btncancel = (Button) findViewById(R.id.btncancel);
        btnok = (Button) findViewById(R.id.btnok);

        ib_reload = (ImageButton) findViewById(R.id.ib_reload);
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("您还没有添加联系人!");

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        addContact.setOnClickListener(this);
        cancelContact.setOnClickListener(this);
        deleteContact.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        btnok.setOnClickListener(this);

        // The login flag defaults to false when it is not stored. Only a logged-in member fetches
        // contacts; otherwise the add button is hidden and the action_null panel is shown.
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            action_null.setVisibility(View.GONE);
            addContact.setVisibility(View.VISIBLE);
            getNetData();
        } else {
            addContact.setVisibility(View.GONE);
            action_null.setVisibility(View.VISIBLE);
        }


    }

    private void getNetData() {
        // MemberId falls back to 0 when it is not stored. Only page 0 with a page size of 300 is
        // requested, and no other page is ever fetched.
        int MemberId = (int) SPUtils.get(ContactsActivity.this, "MemberId", 0);
        int PageIndex = 0;
        int PageSize = 300;
        String url = Contant.GetContactsList + "?MemberId=" + MemberId + "&PageIndex="+ PageIndex + "&PageSize=" + PageSize;
        // This activity is passed as the listener, so the reply comes back to onSuccess or onError
        // tagged GetContactsList. The loading dialog is not shown here; callers that want the
        // spinner show mDialog first.
        RequestData.getInstance().GetContactsList(ContactsActivity.this, MemberId, PageIndex, PageSize, this);
    }

    private void deleteData() {
        // The spinner stays up until the DeleteContacts branch of onSuccess or until onError
        // dismisses it.
        mDialog.show();
        int MemberId = (int) SPUtils.get(ContactsActivity.this, "MemberId", 0);
        String ContactIds = "";
        // Builds a comma-separated ID string. For example, selected IDs 5, 9 and 12 give "5,9,12",
        // and an empty selection sends an empty string.
        int appendedCount = 0;
        if (contactSelectedList != null) {
            for (int i = 0; i < contactSelectedList.size(); i++) {
                try {
                    // appendedCount counts appended IDs. If reading an item throws, it is skipped
                    // and appendedCount is not advanced, so the next ID still starts the string
                    // without a comma.
                    if (appendedCount == 0) {
                        int number = contactSelectedList.get(i).getID();
                        ContactIds = ContactIds + number;
                        appendedCount++;
                    } else {
                        int number = contactSelectedList.get(i).getID();
                        ContactIds = ContactIds + "," + number;
                    }
                } catch (Exception e) {

                }

            }
        }
        Log.i("删除联系人Url：", Contant.DeleteContacts+ "");
        // The server's answer is handled in the DeleteContacts branch of onSuccess.
        RequestData.getInstance().PostDeleteContacts(ContactsActivity.this, MemberId, ContactIds, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {

        // RequestData echoes back the action it ran, so this one callback serves both the list
        // fetch and the delete.
        switch (method) {
            case GetContactsList:
                if (obj != null) {
                    ContactListBean msg = (ContactListBean) obj;
                    // The empty panel is shown when the server reports zero or fewer contacts.
                    // initData still runs, so the lists are rebuilt even when they are empty.
                    if(msg.getTotalCount()<=0){
                        mFragmentNull.setVisibility(View.VISIBLE);
                    }else{
                        mFragmentNull.setVisibility(View.GONE);
                    }
                    initData(msg);
                }
                // Dismissed whether or not a body came back, so the spinner never stays up after a
                // fetch reply.
                mDialog.dismiss();
                break;
            case DeleteContacts:
                mDialog.dismiss();
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        // Order matters here: the toolbar and selection are restored first, then
                        // the shared list is cleared, which empties the visible rows. The spinner
                        // is then shown and the list refetched, and initViews rebuilds a
                        // normal-mode adapter from the new data.
                        resetDeletetype2Normal();
                        contactSelectedList.clear();
                        allContactList.clear();
                        mDialog.show();
                        getNetData();

                    } else {
                        // On a refused delete, multi-select mode and the current selection are
                        // left as they were, so the user can try again.
                        ToastUtil.show(ContactsActivity.this, msg.getMsg());
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request, whether list or delete, ends here. It switches the empty text to a
        // failure message and offers the reload button.
        ToastUtils.showShort(ContactsActivity.this, "网络异常，请检查网络");
        mDialog.dismiss();
        tv_empty_view.setText("网络连接失败，请重试!");
        ib_reload.setVisibility(View.VISIBLE);
        // Each error installs a fresh listener. In the debounce, clicks at 5000 ms and 5600 ms
        // leave the second one ignored, because 600 is not more than 1000. A click at 6200 ms then
        // passes, because it is measured from the last accepted click at 5000 ms.
        ib_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long newClickTime = Calendar.getInstance().getTimeInMillis();
                if (newClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {//防止重复点击
                    lastClickTime = newClickTime;
                    getNetData();

                }
            }
        });
    }

    private void initData(ContactListBean listBean) {
        // A new list object is made each time. The old adapter keeps showing the previous list
        // until initViews installs a new adapter.
        allContactList = new ArrayList<SortContactBean>();

        if (listBean != null) {
            // SourceDateList holds every contact and feeds the search adapter. allContactList is
            // rebuilt from it and feeds the main list.
            SourceDateList = filledData(listBean);
            // fillContactList appends to this list, so it must start empty or contacts would be
            // duplicated.
            allContactList.clear();
            initViews();
        }
    }


    /**
     * 初始化ListView控件，无联网操作
     */
    private void initViews() {

        // initViews runs after every successful fetch, so views and adapters are looked up and
        // rebuilt on every load.
        resultList = (ListView) findViewById(R.id.search_result);
        sideBar = (Contact_SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        // The ListView shows mFragmentNull by itself whenever the adapter has zero rows.
        sortListView.setEmptyView(mFragmentNull);
        pinyinComparator = new ContactPinyinComparator();

        //根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);

        // The copy is made after sorting, so allContactList holds the same order as
        // SourceDateList. getPositionForSection relies on that order, because it assumes rows with
        // one letter sit next to each other.
        fillContactList();
        //搜索展示用
        adapter = new SortContactAdapter(mContext, SourceDateList);
        // filterData later swaps this adapter's data with updateListView; the main list is left
        // alone while searching.
        resultList.setAdapter(adapter);
        //联系人列表展示用
        listAdapter = new ListAdapter(this, list_friend, allContactList, false);
        // In normal mode, rows can be swiped to reveal the delete layout, whose click reaches
        // deleteLayoutClick.
        listAdapter.setSwipeDeleteOpen(true);
        listAdapter.setOnItemClickTypeListener(new OnItemClickTypeListener() {
            @Override
            public void itemLongClick(int position, View view) {
                // The stored mobile field is split on ';' into separate rows. For example,
                // "111;222" lists two numbers, and a field with no ';' lists one.
                CallPhonePopupWindow(allContactList.get(position).getMobileNum().split(";"));
            }

            @Override
            public void itemClick(int position, View view) {
                //进入联系人详情页面
                Intent intent = new Intent(ContactsActivity.this, ContactsDetailActivity.class);
                // Adapter positions index straight into allContactList, because the adapter was
                // built on that same list.
                intent.putExtra("ID", allContactList.get(position).getID());
                startActivity(intent);

            }

            @Override
            public void deleteLayoutClick(int position, View view) {
                // A swipe delete replaces any selection with just this contact and deletes it at
                // once, with no confirmation dialog.
                contactSelectedList.clear();
                contactSelectedList.add(allContactList.get(position));
                deleteData();

            }
        });
        sortListView.setAdapter(listAdapter);


        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new Contact_SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = listAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no contact has the touched letter; the
                // list position is then left unchanged.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        // mClearEditText is null only before the first load, so the watcher is attached once.
        // Later reloads would otherwise stack watchers that each run filterData.
        boolean firstInit = mClearEditText == null;
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        if (firstInit) mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the sorted list and the side bar. Any other text runs
                // the filter and shows only the result list.
                if (TextUtils.isEmpty(s.toString())) {
                    sideBar.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    sortListView.setVisibility(View.VISIBLE);
                } else {
                    filterData(s.toString());
                    resultList.setVisibility(View.VISIBLE);
                    sortListView.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
    }


    private void fillContactList() {

        // Appends rather than replaces, which relies on initData having just made allContactList
        // empty.
        allContactList.addAll(SourceDateList);

    }

    /**
     * 为ListView填充数据
     *
     * @param listBean
     * @return
     */
    private List<SortContactBean> filledData(ContactListBean listBean) {

        // Each server item becomes exactly one bean, in server order; sorting happens later in
        // initViews.
        List<ContactListBean.msgListItem> msgList = listBean.getMsgList();
        List<SortContactBean> mSortList = new ArrayList<SortContactBean>();

        for (int i = 0; i < msgList.size(); i++) {
            SortContactBean sortModel = new SortContactBean();

            sortModel.setName(msgList.get(i).getContactName());
            sortModel.setID(msgList.get(i).getID());
            sortModel.setMobileNum(msgList.get(i).getMobileNum());
            sortModel.setAddress(msgList.get(i).getAddress());
            sortModel.setCompanyName(msgList.get(i).getCompanyName());


            //汉字转换成拼音
            String name = msgList.get(i).getContactName();
            // A null or empty name becomes a single space, so charAt(0) cannot fail. A space fails
            // the [A-Z] test, so such contacts land under "#".
            if (TextUtils.isEmpty(name)) {
                name = " ";
            }
            char firstLetter = name.charAt(0);

            // When the first character is Chinese, it is replaced by the first character of
            // PinYinUtils.getPinYin(name) before the upper-casing below.
            if (ConvertStringArray.isChinese(firstLetter)) {
                firstLetter = PinYinUtils.getPinYin(name).charAt(0);
            }
            // For example, "bob" gives 'b', then "B", which is kept. "3M" gives "3", which fails
            // [A-Z], so it becomes "#".
            String firstLetterStr = String.valueOf(firstLetter).toUpperCase(Locale.CHINA);
            //首字母不是A-Z的,就全部当做#
            if (firstLetterStr.matches("[A-Z]")) {
                sortModel.setSortLetters(firstLetterStr);
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);

        }
        return mSortList;

    }


    /**
     * 根据搜索框内容筛选条件
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortContactBean> filterDateList = new ArrayList<SortContactBean>();

        // The empty case passes SourceDateList itself and sorts it in place. onTextChanged never
        // calls this with empty text, though.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortContactBean sortModel : SourceDateList) {
                String name = sortModel.getName();
                // Contacts with a null name never match any search.
                if (name == null) {
                    continue;
                }
                // A contact matches if the raw name contains the text anywhere, or if
                // getPinYin(name) starts with it. indexOf and startsWith are case-sensitive, so
                // the typed case must match the name or its converted form.
                if (name.indexOf(filterStr.toString()) != -1 || PinYinUtils.getPinYin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);

                    mob = sortModel.getName();

                }
            }
        }

        //根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Matches are sorted with the same comparator as the main list before the search adapter
        // shows them.
        adapter.updateListView(filterDateList);
    }

    /**
     * 添加/删除联系人的弹出菜单
     *
     * @param x
     * @param y
     */
    public void showAddPopupWindow(int x, int y) {

        // The menu layout is inflated anew on each call; its two rows get listeners just below.
        layout = (LinearLayout) LayoutInflater.from(ContactsActivity.this).inflate(R.layout.popupwindow_contact_dialog_new, null);

        tianjia = (LinearLayout) layout.findViewById(R.id.tianjia);
        shanchu = (LinearLayout) layout.findViewById(R.id.shanchu);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsActivity.this, ManualAddActivity.class);
                Bundle bundle = new Bundle();
                // The current list travels to ManualAddActivity as the Serializable extra
                // "allLists". A 102 result sent back leads onActivityResult to refetch.
                bundle.putSerializable("allLists", allContactList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                // The field is nulled after dismissing, so the next popup starts from a fresh
                // PopupWindow.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select mode is entered only when there is at least one contact; otherwise
                // the user just gets a toast.
                if (AppUtils.listNotEmpty(allContactList)) {
                    addContact.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    deleteContact.setVisibility(View.VISIBLE);
                    cancelContact.setVisibility(View.VISIBLE);
                    selectAll.setVisibility(View.VISIBLE);
                    cbSelect.setChecked(false);
                    isSelect = false;

                    contactSelectedList.clear();
                    // An adapter with isMultiChoose true shows checkboxes and disables swiping.
                    // Its selection map starts empty, which matches the contactSelectedList that
                    // was just cleared.
                    listAdapter = new ListAdapter(ContactsActivity.this, list_friend, allContactList, true);

                    sortListView.setAdapter(listAdapter);
                    listAdapter.setOnItemClickTypeListener(new OnItemClickTypeListener() {
                                                               @Override
                                                               public void itemLongClick(int position, View view) {
                                                               }

                                                               @Override
                                                               public void itemClick(int position, View view) {
                                                                   // The row's current checked state is read before
                                                                   // toggling. The same bean object is added or
                                                                   // removed, so contactSelectedList mirrors the
                                                                   // checkboxes.
                                                                   boolean isSelect = listAdapter.getisSelectedAt(position);
                                                                   if (!isSelect) {
                                                                       contactSelectedList.add(allContactList.get(position));
                                                                   } else {
                                                                       contactSelectedList.remove(allContactList.get(position));
                                                                   }
                                                                   // Storing the new state also calls
                                                                   // notifyDataSetChanged, which redraws the checkbox.
                                                                   listAdapter.setItemisSelectedMap(position, !isSelect);
                                                               }

                                                               @Override
                                                               public void deleteLayoutClick(int position, View view) {

                                                               }
                                                           }
                    );
                } else {
                    ToastUtils.showShort(ContactsActivity.this, "联系人列表为空,不需要删除");
                }
                // The popup closes in both branches, whether or not multi-select mode was entered.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        popupWindow = new PopupWindow(ContactsActivity.this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗的宽度
        popupWindow.setWidth(this.getWindowManager().getDefaultDisplay().getWidth() / 3);
        popupWindow.setHeight(285);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //将弹窗和布局文件绑定
        popupWindow.setContentView(layout);
        // Shown on the title_city view's window with Gravity.TOP; x and y are the offsets computed
        // in onClick.
        popupWindow.showAtLocation((View) findViewById(R.id.title_city), Gravity.TOP, x, y);
    }

    /**
     * 拨打电话的弹出菜单
     *
     * @param phone
     */


    public void CallPhonePopupWindow(final String[] phone) {
        // Kept in a field so the row click listener can look up the chosen number by its position.
        phone1 = phone;
        layout = (LinearLayout) LayoutInflater.from(ContactsActivity.this).inflate(R.layout.popupwindow_contact_dialog, null);
        listView = (ListView) layout.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter(this, R.layout.text, R.id.tv_text, phone));

        popupWindow = new PopupWindow(ContactsActivity.this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗的宽度
        popupWindow.setWidth(this.getWindowManager().getDefaultDisplay().getWidth() / 2);
        //弹窗高度自适应
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //将弹窗和布局文件绑定
        popupWindow.setContentView(layout);
        popupWindow.showAtLocation((View) findViewById(R.id.title_city), Gravity.CENTER, 0, 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1[position]));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    private Button btncancel;
    private Button btnok;

    /**
     * 设置各个按钮功能
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int top;
        int bottom;
        int x;
        int y;
        // This one listener serves the toolbar buttons, the select-all row and the two login-panel
        // buttons.
        switch (v.getId()) {

            case R.id.go_back:
                finish();
                break;

            case R.id.add_contact:
                top = addContact.getTop();
                bottom = addContact.getBottom();
                // This works out to twice the button's bottom edge; for example, a bottom of 60 px
                // gives y = 120.
                y = 4 * bottom / 2;
                x = this.getWindowManager().getDefaultDisplay().getWidth();
                showAddPopupWindow(x, y);
                break;
            case R.id.cancel_contact:
                // Leaves multi-select mode: the toolbar and selection are restored, then a
                // normal-mode adapter with the same callbacks as initViews replaces the checkbox
                // adapter. Its selection map is dropped along with the old adapter.
                resetDeletetype2Normal();
                listAdapter = new ListAdapter(ContactsActivity.this, list_friend, allContactList, false);
                listAdapter.setOnItemClickTypeListener(new OnItemClickTypeListener() {
                    @Override
                    public void deleteLayoutClick(int position, View view) {
                        contactSelectedList.clear();
                        contactSelectedList.add(allContactList.get(position));
                        deleteData();
                    }

                    @Override
                    public void itemClick(int position, View view) {
                        Intent intent = new Intent(ContactsActivity.this, ContactsDetailActivity.class);
                        intent.putExtra("ID", allContactList.get(position).getID());
                        startActivity(intent);
                    }

                    @Override
                    public void itemLongClick(int position, View view) {
                        CallPhonePopupWindow(allContactList.get(position).getMobileNum().split(";"));
                    }
                });
                sortListView.setAdapter(listAdapter);
                break;

            case R.id.delete_contact:
                // The confirmation dialog opens only when at least one contact is checked.
                if (AppUtils.listNotEmpty(contactSelectedList)) {
                    wantToCancel();
                } else {
                    ToastUtil.show(ContactsActivity.this, "你还没有选择");
                }
                break;
            case R.id.ll_all:
                // When select-all is on, every row is unchecked and the selection cleared.
                // Otherwise the selection is replaced by every contact, and every row index is
                // checked.
                if (isSelect) {
                    isSelect = false;
                    cbSelect.setChecked(false);
                    for (int i = 0; i < allContactList.size(); i++) {
                        listAdapter.setItemisSelectedMap(i, false);
                    }
                    contactSelectedList.clear();
                } else {
                    isSelect = true;
                    cbSelect.setChecked(true);
                    contactSelectedList.clear();
                    for (int i = 0; i < allContactList.size(); i++) {
                        contactSelectedList.add(allContactList.get(i));
                        listAdapter.setItemisSelectedMap(i, true);
                    }
                }
                break;
            case R.id.btncancel:
                Intent intent = new Intent(ContactsActivity.this, RegisteredActivity.class);
                startActivity(intent);
                break;
            case R.id.btnok:
                Intent intent1 = new Intent(ContactsActivity.this, LoginActivity.class);
                startActivity(intent1);
                break;
        }
    }

    public void wantToCancel() {
        // A new dialog is made on each call and kept in a field, so onDestroy can close it.
        cDialog = new Dialog(ContactsActivity.this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(ContactsActivity.this).inflate(R.layout.popwindow_cancel_buyer_new, null);
        cDialog.setContentView(view);
        // These ids match the activity's own btnok and btncancel, but they are looked up on
        // cDialog, so these buttons get the listeners below, not the activity's onClick.
        Button btnOk = (Button) cDialog.findViewById(R.id.btnok);
        Button btnCancel = (Button) cDialog.findViewById(R.id.btncancel);

        cDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteData shows the spinner and posts the selected IDs; the outcome arrives in
                // onSuccess.
                deleteData();
                cDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cDialog.cancel();
            }
        });

    }

    //删除后恢复常态显示
    private void resetDeletetype2Normal() {
        // Only the toolbar and selection are reset here; callers either swap in a normal adapter
        // (cancel) or refetch, which rebuilds it.
        back.setVisibility(View.VISIBLE);
        addContact.setVisibility(View.VISIBLE);
        deleteContact.setVisibility(View.GONE);
        cancelContact.setVisibility(View.GONE);
        selectAll.setVisibility(View.GONE);
        contactSelectedList.clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so any other result from ManualAddActivity leaves the list as it
        // is.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            contactSelectedList.clear();
            // Cleared before the refetch, so the shared adapter shows no rows while loading.
            allContactList.clear();
            mDialog.show();
            getNetData();
        }
    }


    /**
     * Binds rows of a list it shares with the activity. It tracks checked rows by position and
     * answers letter lookups for the side bar and the row headers.
     */
    public class ListAdapter extends BaseAdapter implements SectionIndexer {

        /**
         * Holds a View visibility constant for each row's checkbox: VISIBLE in multi-choose mode
         * and GONE otherwise.
         */
        private int isCheckBoxVisiable;
        private boolean isMultiChoose;
        private List<SortContactBean> list = null;
        private LayoutInflater inflater;
        /**
         * Maps a position to its checked state; a missing key means unchecked. Because it is keyed
         * by position, it stays valid only while the list order is unchanged.
         */
        private HashMap<Integer, Boolean> isSelectedMap;
        final int VIEW_TYPE = 5;
        private Context context;
        public OnItemClickTypeListener listener;
        private boolean isNeedOpen = true;


        public ListAdapter(Context context, ArrayList<FriendBean> hotList
                , List<SortContactBean> Alllist, boolean isMultiChoose) {
            this.inflater = LayoutInflater.from(context);
            this.list = Alllist;
            this.isMultiChoose = isMultiChoose;
            this.context = context;
            // A new map is made for each adapter, so every freshly built adapter starts with
            // nothing checked.
            this.isSelectedMap = new HashMap<Integer, Boolean>();
            if (isMultiChoose) {
                isCheckBoxVisiable = View.VISIBLE;
            } else {
                isCheckBoxVisiable = View.GONE;
            }

        }

        public void setSwipeDeleteOpen(boolean isNeedOpen) {
            this.isNeedOpen = isNeedOpen;
        }

        public void setOnItemClickTypeListener(OnItemClickTypeListener listener) {
            this.listener = listener;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets type 0 and every other position type 1, out of the 5 declared types.
            return position >= 1 ? 1 : position;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            SortContactBean mContent = list.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflation happens only when there is no recycled view; the holder is cached in
                // the view's tag for reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contact,null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.rl_delete_layout = (RelativeLayout)convertView.findViewById(R.id.rl_delete_layout);
                viewHolder.ll_item_content = (LinearLayout)convertView.findViewById(R.id.ll_item_content);
                viewHolder.swipeMenuLayout = (SwipeMenuLayout)convertView.findViewById(R.id.swipeMenuLayout);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address);
                viewHolder.CompanyName = (TextView) convertView.findViewById(R.id.CompanyName);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                viewHolder.cbContactMulti = (CheckBox)convertView.findViewById(R.id.cb_multi);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Swiping is turned off in multi-choose mode, so taps there only toggle checkboxes.
            viewHolder.swipeMenuLayout.setSwipeEnable(!isMultiChoose);
            // Listeners are reattached on every bind, so a recycled row reports its current
            // position, not the one it was created for.
            viewHolder.rl_delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.deleteLayoutClick(position, v);
                    }
                }
            });
            viewHolder.ll_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener){
                        listener.itemClick(position, v);
                    }
                }
            });

            viewHolder.ll_item_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(null != listener){
                        listener.itemLongClick(position, v);
                    }
                    // Returning true consumes the long press, so the same touch does not also fire
                    // itemClick.
                    return true;
                }
            });


            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);

            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                // A row shows its letter header only when it is the first row carrying that
                // letter. For example, sort letters A, A, B put headers on rows 0 and 2.
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            viewHolder.tvTitle.setText(this.list.get(position).getName());
            String address = this.list.get(position).getAddress();
            String CompanyName = this.list.get(position).getCompanyName();
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier contact.
            if (TextUtils.isEmpty(address)) {
                viewHolder.address.setVisibility(View.GONE);
            } else {
                viewHolder.address.setVisibility(View.VISIBLE);
                viewHolder.address.setText(address);
            }
            if (TextUtils.isEmpty(CompanyName)) {
                viewHolder.CompanyName.setVisibility(View.GONE);
            } else {
                viewHolder.CompanyName.setVisibility(View.VISIBLE);
                viewHolder.CompanyName.setText(CompanyName);
            }
            viewHolder.cbContactMulti.setVisibility(isCheckBoxVisiable);
            // The checkbox is driven from isSelectedMap rather than from its own state, which
            // keeps recycled rows correct.
            viewHolder.cbContactMulti.setChecked(getisSelectedAt(position));

            return convertView;
        }

        @Override
        public Object[] getSections() {
            // Returns null; the side bar calls getPositionForSection with a character directly
            // instead of using sections.
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // A linear scan that compares each row's upper-cased sort letter with the section's
            // character code. For example, 'B' (66) returns the first B row, and -1 means no row
            // has that letter.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = this.list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the character code of the row's sort letter, for example 65 for "A" or 35
            // for "#".
            return list.get(position).getSortLetters().charAt(0);
        }

        public boolean getisSelectedAt(int location) {
            // An absent entry reads as false, so only explicitly checked rows return true.
            return isSelectedMap.get(location) == null ? false : isSelectedMap.get(location);
        }

        public void setItemisSelectedMap(int location, boolean selected) {
            // The put triggers a redraw, so callers do not need to notify the adapter themselves.
            isSelectedMap.put(location, selected);
            notifyDataSetChanged();
        }

        public HashMap<Integer, Boolean> getAllSelected() {
            // Returns the adapter's own map, so changes made through it affect what the rows show.
            return isSelectedMap;
        }

        public void removeSelected(int location) {
            // The entry is removed only when it is currently checked; the list is redrawn either
            // way.
            if (this.getisSelectedAt(location)) {
                this.isSelectedMap.remove(location);
            }
            this.notifyDataSetChanged();
        }

        final class ViewHolder {
            LinearLayout ll_item_content;
            TextView tvTitle;
            TextView address;
            TextView CompanyName;
            TextView tvLetter;
            RelativeLayout rl_delete_layout;
            CheckBox cbContactMulti;
            SwipeMenuLayout swipeMenuLayout;
        }
    }

    /**
     * Callbacks from ListAdapter rows. Each position is an adapter position, which this activity
     * uses to index allContactList.
     */
    public interface  OnItemClickTypeListener {
        public void itemClick(int position, View view);
        public void itemLongClick(int position, View view);
        public void deleteLayoutClick(int position, View view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking pairs this resume call with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The delete-confirmation dialog is closed before the activity is torn down.
        mDialogManager.closeDialog(cDialog);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The login flag is checked again whenever the activity returns to the foreground. Logging
        // in elsewhere and coming back therefore loads contacts, and a logged-in member gets a
        // fresh fetch on every return.
        boolean isLogin = (boolean) SPUtils.get(ContactsActivity.this, "isLogin", false);
        if (isLogin) {

            action_null.setVisibility(View.GONE);
            addContact.setVisibility(View.VISIBLE);
            getNetData();
        } else {
            addContact.setVisibility(View.GONE);

            action_null.setVisibility(View.VISIBLE);
        }
    }

}
