/*
 * Shows the phone's contacts in a letter-indexed list with a search box, and lets the user save a
 * contact to their account by tapping it. After READ_CONTACTS is granted, loadContacts takes the
 * already-saved contacts from the starting intent. initData then reads the phone contacts on a
 * worker thread and builds both lists on the UI thread. A row is shown as added when its name and
 * number match an entry in preAllLists. A tap sends EditContacts. On success the result code is
 * set and the saved list is fetched again. preAllLists is then replaced with that list, and the
 * phone contacts are reloaded so the marks refresh.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.SortContactAdapter;
import com.valsano.qgb.bean.ContactListBean;
import com.valsano.qgb.bean.FriendBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.SortContactBean;
import com.valsano.qgb.city.ClearEditText;
import com.valsano.qgb.city.Contact_SideBar;
import com.valsano.qgb.componment.MultiHashMap;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.ContactPinyinComparator;
import com.valsano.qgb.utils.ConvertStringArray;
import com.valsano.qgb.utils.GetContactsUtils;
import com.valsano.qgb.utils.PinYinUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddContactsActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private ImageButton addContact;
    /**
     * Result code set with an empty intent on every successful add or edit, so the caller can tell
     * that saved contacts changed.
     */
    final int RESULT_CODE = 102;
    private SortContactAdapter adapter;
    private Dialog mDialog;
    private ClearEditText mClearEditText;
    private ListView resultList;
    private ListView sortListView;
    private Contact_SideBar sideBar;
    private TextView dialog;
    /**
     * Sorted phone contacts. They back the search adapter, and filterData reads them to build each
     * filtered list.
     */
    private List<SortContactBean> SourceDateList;
    private ContactPinyinComparator pinyinComparator;
    private List<ContactListBean.msgListItem> msgList;
    private ArrayList<FriendBean> list_friend;
    /**
     * Backs ListAdapter for the full list and holds the same bean objects as SourceDateList.
     * initData swaps in a new, empty list before each reload.
     */
    private ArrayList<SortContactBean> allContactList;
    private ListAdapter listAdapter;
    private MultiHashMap contactMap;
    private MultiHashMap multiHashMap;
    private List<String> name;
    /**
     * Holds the name of the last contact matched by filterData.
     */
    private String mob = "";
    /**
     * Contacts already saved to the account. They come first from the intent extra allLists, and
     * each successful add replaces them with the server list. getView compares every row against
     * this list.
     */
    private ArrayList<SortContactBean> preAllLists;
    private ImageButton back;
    private TextView desc_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addcontacts);
        checkContactsPermission();
    }

    public void loadContacts() {
        Intent intent = getIntent();
        // Requires the starting intent to carry a serialized list under allLists, because size()
        // is called on the result straight away.
        preAllLists = (ArrayList<SortContactBean>) intent.getExtras().getSerializable("allLists");
        Log.i("para", "size" + preAllLists.size());
        // The dialog is shown only while getNetData() fetches the saved-contact list.
        mDialog = createLoadingDialog(this, "加载中...");
        initView();
        initData();
    }

    /**
     * 检查授权，6.0新权限处理方式
     */
    public void checkContactsPermission() {
        // loadContacts, which loads the extras and views, runs only once READ_CONTACTS is granted,
        // here or in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "您没有读取手机通讯录的权限", Toast.LENGTH_SHORT).show();
            //第一次执行到这里，是false 第二次以及之后就返回true
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
            // Both branches make the same request. Only the request code differs, and it picks the
            // denial message in onRequestPermissionsResult.
            if (shouldShowRationale) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest
                        .permission.READ_CONTACTS}, 1);
            }
        } else {
            loadContacts();
        }
    }

    /**
     * 申请权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These request codes must match those passed in checkContactsPermission.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                } else {
                    Toast.makeText(this, "您拒绝了读取通讯录权限", Toast.LENGTH_SHORT).show();
                }
                break;
            //第二次申请权限被拒绝执行
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                } else {
                    Toast.makeText(this, "您拒绝了读取通讯录权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        this.back = (ImageButton) findViewById(R.id.go_back);
        this.desc_text = (TextView) findViewById(R.id.desc_text);
        this.addContact = (ImageButton) findViewById(R.id.add_contact);
        this.desc_text.setText("手机联系人");
        this.back.setOnClickListener(this);
        // The add button is hidden on this screen, so back is the only header action that onClick
        // handles.
        this.addContact.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This also runs on the first resume after loadContacts, so contacts are read again every
        // time the screen comes back.
        initData();
    }

    /**
     * Reads contacts off the UI thread, then builds the lists and views back on the UI thread. An
     * exception in the read is only printed, and the screen is not refreshed.
     */
    private void initData() {
        // Replaced before the read starts, so an existing ListAdapter keeps its old list until
        // initViews builds a new adapter.
        allContactList = new ArrayList<SortContactBean>();
        msgList = new ArrayList<>();
        new Thread() {
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    msgList = new GetContactsUtils(AddContactsActivity.this).getSystemContactInfos();
                    Log.d("---", "getSystemContac  Info: " + (System.currentTimeMillis() - now));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A null read result leaves the current views as they are.
                            if (msgList != null) {
                                SourceDateList = filledData(msgList);
                                // fillContactList appends, so the list is emptied first. Otherwise
                                // each reload would duplicate every row.
                                allContactList.clear();
                                initViews();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs after every contact read, not just once. Each run finds the views again and sets new
     * adapters and listeners, and only the text watcher is guarded against being added twice.
     */
    private void initViews() {
        // 实例化汉字转拼音类
        pinyinComparator = new ContactPinyinComparator();
        resultList = (ListView) findViewById(R.id.search_result);
        sideBar = (Contact_SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        fillContactList();
        adapter = new SortContactAdapter(this, SourceDateList);
        // resultList shows search matches. SortContactAdapter starts with the whole sorted list,
        // and filterData later narrows it.
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is the adapter's item at that position.
                SortContactBean item = (SortContactBean) parent.getAdapter().getItem(position);
                getNetData(item.getName(), item.getMobileNum());
            }
        });

        listAdapter = new ListAdapter(this, list_friend, allContactList);
        sortListView.setAdapter(listAdapter);
        sideBar.setOnTouchingLetterChangedListener(new Contact_SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char code is passed as the section, matching what
                // getSectionForPosition returns. A result of -1 means no row has that letter, so
                // the list does not move.
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter, whose list stays in place while a reload has
                // already swapped allContactList for a new, still empty one.
                SortContactBean friends = (SortContactBean) parent.getAdapter().getItem(position);
                if (friends.isFriend()) {
                    ToastUtil.show(AddContactsActivity.this, "已添加");
                } else {
                    String name = friends.getName();
                    String tphone = friends.getMobileNum();
                    getNetData(name, tphone);
                }
            }
        });

        // A null field means this is the first build, so the watcher is added once rather than
        // once per reload.
        boolean firstInit = mClearEditText == null;
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        if (firstInit) mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing switches to the search list and hides the indexed list and side bar.
                // Clearing the box switches back.
                if (s.toString() != null && !"".equals(s.toString())) {
                    filterData(s.toString());
                    resultList.setVisibility(View.VISIBLE);
                    sortListView.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    sortListView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A reload gives the search list a new adapter over every contact; a search still typed
        // is applied to it again.
        if (!firstInit && mClearEditText.length() > 0) {
            filterData(mClearEditText.getText().toString());
        }
    }

    private void getNetData(String name, String num) {
        // The member id comes from saved preferences and is 0 when absent. ContactId is 0, and
        // company, address and type are sent as empty strings.
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        int ContactId = 0;
        // Concatenating with an empty string turns a null name or number into the text null
        // instead of passing null.
        String ContactName = "" + name;
        String MobileNum = "" + num;
        String CompanyName = "";
        String Address = "";
        String MainType = "";
        Log.e("AddContacts", "ContactName" + ContactName + "***MobileNum" + MobileNum);
        RequestData.getInstance().EditContacts(this, MemberId, ContactId, ContactName, CompanyName, MobileNum, Address,
                MainType, this);
    }


    /**
     * Fetches the saved contact list as a single page, index 0 with size 300.
     */
    private void getNetData() {
        mDialog.show();
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        int PageIndex = 0;
        int PageSize = 300;

        RequestData.getInstance().GetContactsList(this, MemberId, PageIndex, PageSize, this);
    }

    /**
     * Turns the server's saved contacts into preAllLists, then rereads the phone contacts so
     * getView marks rows against the new list. SourceDateList holds the server list only until
     * that reread finishes and replaces it.
     */
    private void initData(List<ContactListBean.msgListItem> listBean) {
        if (listBean != null) {
            SourceDateList = filledData(listBean);
            // Cleared in place, so the list object from the intent is reused rather than replaced.
            preAllLists.clear();
            fillSavedContactList();
            initData();
        }
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case AddContacts:
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        Intent intent = new Intent();
                        // The add and edit success paths set the result and refresh the saved list
                        // in the same way.
                        setResult(RESULT_CODE, intent);
                        getNetData();
                    } else {
                        ToastUtils.showShort(this, msg.getMsg());
                    }
                }
                break;
            case EditContacts:
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        Intent intent = new Intent();
                        setResult(RESULT_CODE, intent);
                        getNetData();
                    } else {
                        ToastUtils.showShort(this, msg.getMsg());
                    }
                }
                break;
            case GetContactsList:
                if (obj != null) {
                    ContactListBean msg = (ContactListBean) obj;
                    initData(msg.getMsgList());
                }
                // The loading dialog opened by getNetData() closes here whether or not a list came
                // back.
                mDialog.dismiss();
                break;
            case UPDATEORDERSTATUS:
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        // The same message is shown whether the status is true or false.
                        ToastUtils.showShort(this, msg.MessageInfo);
                    } else {
                        ToastUtils.showShort(this, msg.MessageInfo);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failed request gets the same network message, whatever the action or status.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    /**
     * 为ListView填充数据
     */
    private void fillContactList() {
        // Adds references, not copies. A setIsFriend call in getView therefore changes the same
        // bean in both lists.
        allContactList.addAll(SourceDateList);
    }

    private void fillSavedContactList() {
        preAllLists.addAll(SourceDateList);
    }

    /**
     * Maps each item to a bean with a sort letter. Example: if the pinyin for a name starts with
     * zh, its first character is uppercased to Z, which matches [A-Z], so the row goes under Z. A
     * key that starts with a digit or is empty goes under #.
     */
    private List<SortContactBean> filledData(List<ContactListBean.msgListItem> listBean) {
        List<ContactListBean.msgListItem> msgList = listBean;
        List<SortContactBean> mSortList = new ArrayList<SortContactBean>();
        SparseArray<SortContactBean> sparseArray = new SparseArray<SortContactBean>();
        for (int i = 0; i < msgList.size(); i++) {
            SortContactBean sortModel = new SortContactBean();
            sortModel.setName(msgList.get(i).getContactName());
            sortModel.setID(msgList.get(i).getID());
            sortModel.setMobileNum(msgList.get(i).getMobileNum());
            String pinyin;
            // Names that ConvertStringArray.isNumeric refuses go through PinYinUtils. An all-digit
            // name is used as its own sort key.
            if (!ConvertStringArray.isNumeric(msgList.get(i).getContactName())) {
                pinyin = PinYinUtils.getPinYin(msgList.get(i).getContactName());
            } else {
                pinyin = msgList.get(i).getContactName();
            }
            String sortString = "";
            // An empty key leaves sortString empty, which fails the [A-Z] match below and becomes
            // #.
            if (pinyin.length() >= 1 && pinyin != null) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortContactBean> filterDateList = new ArrayList<SortContactBean>();

        // An empty filter reuses SourceDateList itself, so the sort below reorders that list in
        // place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortContactBean sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name == null) {
                    continue;
                }
                // A row matches when the typed text appears anywhere in the name or starts its
                // pinyin. Both checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1
                        || PinYinUtils.getPinYin(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                    mob = sortModel.getName();
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Adapter for the full indexed list. Section numbers are the char codes of the sort letters,
     * so the side bar and the headers agree without a section array.
     */
    public class ListAdapter extends BaseAdapter implements SectionIndexer {
        private List<FriendBean> hotList;
        private List<SortContactBean> list;
        private LayoutInflater inflater;
        private Context context;
        final int VIEW_TYPE = 5;
        private SortContactBean friends;

        public ListAdapter(Context context, ArrayList<FriendBean> hotList, List<SortContactBean> list) {
            inflater = LayoutInflater.from(context);
            this.hotList = hotList;
            this.list = list;
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives type 0 to the first row and 1 to every other row, though getView inflates the
            // same layout for both.
            return position >= 1 ? 1 : position;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            getItemViewType(position);
            // The friends field keeps only the most recently bound row.
            final SortContactBean mContent = list.get(position);
            Log.i("para","mContent"+mContent.getName());
            friends = mContent;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_add, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.addFriend = (TextView) convertView.findViewById(R.id.add_friend);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                viewHolder.add_friend_ok = (TextView) convertView
                        .findViewById(R.id.add_friend_ok);
                // 将布局绑定到ViewHolder中
                convertView.setTag(viewHolder);
            } else {
                // 直接填充数据
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A letter header appears only on the first row of each letter. Example: rows with
            // letters A, A, B have sections 65, 65, 66. getPositionForSection returns 0 for 65 and
            // 2 for 66, so rows 0 and 2 show headers.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);

            }

            viewHolder.tvTitle.setText(this.list.get(position).getName());
            // Each bind scans preAllLists, and a row is marked added when both name and number
            // equal a saved entry. The flag is set on the bean and never cleared here, and it
            // starts over only because each reload builds new beans.
            for (int j = 0; j < preAllLists.size(); j++) {
                if (mContent.getName().equals(preAllLists.get(j).getName()) &&
                        mContent.getMobileNum().equals(preAllLists.get(j).getMobileNum())) {
                    mContent.setIsFriend(true);
                }
            }
            if (mContent.isFriend()) {
                viewHolder.addFriend.setVisibility(View.GONE);
                viewHolder.add_friend_ok.setVisibility(View.VISIBLE);
            } else {
                viewHolder.addFriend.setVisibility(View.VISIBLE);
                viewHolder.add_friend_ok.setVisibility(View.GONE);
            }
            // Stores the row position on the add button's tag.
            viewHolder.addFriend.setTag(position);

            return convertView;
        }

        @Override
        public Object[] getSections() {
            // No section array is supplied, so indexing goes only through getPositionForSection
            // and getSectionForPosition.
            return null;
        }

        /**
         * Returns the first row whose uppercased first sort letter equals the given char code, or
         * -1. Each call scans the list, and getView calls it for every bound row.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        public int getSectionForPosition(int position) {
            return list.get(position).getSortLetters().charAt(0);
        }

        final class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
            TextView addFriend;
            TextView add_friend_ok;
        }

    }

    /**
     * Paired with the MobclickAgent call in onResume, so the analytics library sees when this
     * screen stops being shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
