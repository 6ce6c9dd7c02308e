/*
 * Lets the user pick contacts to notify for the item given by the CgId intent extra. On create it
 * first requests the contacts already notified for that CgId. That reply triggers a request for
 * the member's contacts, which are turned into SortContactBeans with a sort letter, sorted, and
 * shown in a lettered ListView with a side bar and a search box that swaps in a filtered result
 * list. Tapping a contact that is not yet notified sends a notify request. On success, both lists
 * are fetched again so the rows redraw with their new state, and every reply arrives through
 * onSuccess or onError, switched on the request action.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.SortContactAdapter;
import com.valsano.qgb.bean.ContactListBean;
import com.valsano.qgb.bean.FriendBean;
import com.valsano.qgb.bean.GetNoticeAddBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.SortContactBean;
import com.valsano.qgb.city.ClearEditText;
import com.valsano.qgb.city.Contact_SideBar;
import com.valsano.qgb.componment.MultiHashMap;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ContactPinyinComparator;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ConvertStringArray;
import com.valsano.qgb.utils.PinYinUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NoticeAddContactsActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    /**
     * Binds the title bar. The add button is hidden and only back gets this activity as its click
     * listener, so onClick only has go_back to handle.
     */
    private void initView() {
        back = (ImageButton) findViewById(R.id.go_back);
        desc_text = (TextView) findViewById(R.id.desc_text);
        addContact = (ImageButton) findViewById(R.id.add_contact);
        deleteContact = (TextView) findViewById(R.id.delete_contact);
        cancelContact = (TextView) findViewById(R.id.cancel_contact);
        desc_text.setText("通知");
        back.setOnClickListener(this);
        addContact.setVisibility(View.GONE);
    }

    /**
     * Result code given to setResult when an AddContacts reply succeeds, just before the activity
     * finishes.
     */
    final int RESULT_CODE = 102;
    private TextView deleteContact;
    private TextView cancelContact;
    /**
     * 返回
     */
    private ImageButton back;
    /**
     * 标题栏的加号
     */
    private ImageButton addContact;
    /**
     * 标题
     */
    private TextView desc_text;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Contacts already notified for this CgId, as last stored by parseDataX; getView matches each
     * row against it. It starts empty, so no row shows as notified until that reply has been
     * handled.
     */
    private List<GetNoticeAddBean.msgListItem> mSteelOrderList = new ArrayList<>();


    /**
     * Backs the main sorted list, one row per SortContactBean, with a letter header on the first
     * row of each sort letter and an add or done marker for the contact's notify state. The list
     * must already be ordered by sort letter for each header to appear only once.
     */
    public class ListAdapter extends BaseAdapter implements SectionIndexer {
        private SortContactBean friends;
        private List<FriendBean> hotList;
        final int VIEW_TYPE;
        private LayoutInflater inflater;
        private List<SortContactBean> list;
        private Context context;

        public ListAdapter(Context context, ArrayList<FriendBean> hotList,
                           List<SortContactBean> list) {
            // Count reported by getViewTypeCount; getItemViewType only yields 0 or 1, both within
            // it.
            VIEW_TYPE = 5;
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
            // Row 0 gets type 0 and every later row type 1, so positions 0, 1 and 7 give 0, 1 and
            // 1.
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
            final int type = getItemViewType(position);
            final SortContactBean mContent = list.get(position);
            // Holds the most recently bound bean; each call overwrites it.
            this.friends = mContent;
            final ViewHolder viewHolder;
            // Reuses a recycled row and its holder when one is passed in, so the view lookups run
            // only once per inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_addnotice, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.addFriend = (TextView) convertView.findViewById(R.id.add_friend);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                viewHolder.add_friend_ok = (TextView) convertView.findViewById(R.id.add_friend_ok);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            viewHolder.tvTitle.setText(this.list.get(position).getName());

            // A row counts as notified only when some notified entry equals it in both contact
            // name and mobile number. A match sets the flag on the bean itself, so it stays set
            // for the sort list click handler and for later redraws; nothing here clears it.
            if (mSteelOrderList.size()>0){
                for (int i = 0; i < mSteelOrderList.size(); i++) {
                    if (mSteelOrderList.get(i).getContactName().equals(mContent.getName())) {
                        if (mSteelOrderList.get(i).getMobileNum().equals(mContent.getMobileNum())){
                           mContent.setIsNotice(true);
                        }
                    }
                }
            }

            // The two markers are toggled as a pair so a recycled row never shows both or neither.
            if (mContent.isNotice()) {
                viewHolder.addFriend.setVisibility(View.GONE);
                viewHolder.add_friend_ok.setVisibility(View.VISIBLE);
            } else {
                viewHolder.addFriend.setVisibility(View.VISIBLE);
                viewHolder.add_friend_ok.setVisibility(View.GONE);
            }

            viewHolder.addFriend.setTag(position);

            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Linear scan for the first row whose uppercased sort letter equals sectionIndex as a char
         * code; the side bar letter B passes 66 and gets the index of the first B row. Returns -1
         * when no row has that letter, which the side bar listener checks before scrolling.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's sort letter; filledData sets it to a single A to
            // Z letter or #, so a row under C gives 67.
            return list.get(position).getSortLetters().charAt(0);
        }

        /**
         * Caches a row's views on its tag so recycled rows skip findViewById.
         */
        final class ViewHolder {
            TextView addFriend;
            TextView add_friend_ok;
            TextView tvLetter;
            TextView tvTitle;
        }
    }

    private ListAdapter listAdapter;
    private ArrayList<FriendBean> list_friend;
    private Contact_SideBar sideBar;
    private TextView dialog;
    private SortContactAdapter adapter;
    private ListView resultList;
    /**
     * Rows of the main list; the ListAdapter is built on this same list object, and
     * fillContactList appends to it.
     */
    private ArrayList<SortContactBean> allContactList;
    private ArrayList<SortContactBean> preAllLists;
    private ContactPinyinComparator pinyinComparator;
    private ClearEditText mClearEditText;
    private List<ContactListBean.msgListItem> msgList;
    private ListView sortListView;
    private MultiHashMap contactMap;
    private MultiHashMap multiHashMap;
    /**
     * Contacts from the last GetContactsList reply as built by filledData; fillContactList and the
     * search filter both read it.
     */
    private List<SortContactBean> SourceDateList;
    private Dialog dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contacts_add);
        // Loading dialog shared by this screen's requests: shown in initNotice and getNotice,
        // dismissed on their replies and in onError.
        dialogs = createLoadingDialog(NoticeAddContactsActivity.this, "加载中...");
        initView();
        // Falls back to 0 when the extra is missing, and that value is still used in the requests.
        cgid = getIntent().getIntExtra("CgId", 0);

        initNotice(cgid);


    }

    /**
     * Sends the request only when a nonzero MemberId is stored; the logged URL is built from the
     * same values passed to RequestData.
     */
    private void initNotice(int cgidq) {
        dialogs.show();
        int memberId = (int) SPUtils.get(NoticeAddContactsActivity.this, "MemberId", 0);
        if (memberId != 0) {
            String s = Contant.GetCgNotifiedContactsList + "?MemberId=" + memberId + "&CgId=" + cgidq;
            Log.e("NoticeAddContacts", s);
            RequestData.getInstance().GetNoticeContactsList(this, memberId, cgidq, NoticeAddContactsActivity.this);
        }
    }

    private int cgid;
    /**
     * Reports the resume to the analytics agent; onPause reports the matching pause.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);


    }

    /**
     * Starts each contact load with a fresh allContactList and msgList, then sends the request;
     * its reply reaches onSuccess as GetContactsList, which fills and shows the list.
     */
    private void initData() {
        allContactList = new ArrayList<SortContactBean>();
        msgList = new ArrayList<>();
        getNetData();


    }


    /**
     * Builds the contact views from SourceDateList and runs after each successful contact load, so
     * SourceDateList must be set and allContactList empty before it is called. Adapters and item
     * listeners are created anew on every call.
     */
    private void initViews() {
        pinyinComparator = new ContactPinyinComparator();
        resultList = (ListView) findViewById(R.id.search_result);
        sideBar = (Contact_SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // The list must be sorted before fillContactList copies it: the adapter shows a letter
        // header only at the first entry of each sort letter, so contacts with the same letter have
        // to sit next to each other.
        Collections.sort(SourceDateList, pinyinComparator);

        fillContactList();

        adapter = new SortContactAdapter(this, SourceDateList);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row is the adapter's item at that position, and getNotice runs for
                // that one contact.
                if (!TextUtils.isEmpty(lastMatchedName)) {
                    // lastMatchedName is set by filterData on any match and not reset here, so
                    // once a search has matched, every tap on a result passes this check.
                    SortContactBean picked = (SortContactBean) parent.getAdapter().getItem(position);
                    getNotice(picked.getName(), picked.getMobileNum());
                    // Clearing the text also fires the watcher's empty branch, which sets the same
                    // visibilities as the three lines below.
                    mClearEditText.setText("");
                    sideBar.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    sortListView.setVisibility(View.VISIBLE);
                }


            }
        });
        listAdapter = new NoticeAddContactsActivity.ListAdapter(this, list_friend, allContactList);
        sortListView.setAdapter(listAdapter);
        sideBar.setOnTouchingLetterChangedListener(new Contact_SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar passes the letter as a string, and its first char is the section
                // value getPositionForSection compares against.
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);

                }

            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allContactList, which is the same list the ListAdapter was
                // built on.
                SortContactBean friends = allContactList.get(position);
                // isNotice is set by ListAdapter.getView when rows are bound, so an already
                // notified contact only gets a toast instead of a second request.
                if (friends.isNotice()){
                    ToastUtil.show(NoticeAddContactsActivity.this,"已通知");
                }else {
                    String name = friends.getName();
                    String tphone = friends.getMobileNum();
                    getNotice(name, tphone);
                }


            }
        });

        // mClearEditText is null only on the first call. Later contact reloads run initViews
        // again, and without this guard each would add one more watcher, so every keystroke would
        // run filterData several times.
        boolean firstInit = mClearEditText == null;
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        if (firstInit) mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text swaps the sorted list and side bar for the filtered result list;
                // empty text swaps them back.
                if (s != null && !"".equals(s.toString())) {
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Asks for page 0 with a page size of 300 in one request.
     */
    private void getNetData() {
        int MemberId = (int) SPUtils.get(NoticeAddContactsActivity.this, "MemberId", 0);
        int PageIndex = 0;
        int PageSize = 300;
        String s = Contant.GetContactsList + "?MemberId=" + MemberId + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize;

        RequestData.getInstance().GetContactsList(this, MemberId, PageIndex, PageSize, NoticeAddContactsActivity.this);
    }

    /**
     * Shows the loading dialog and sends this contact for the current cgid. Concatenating with an
     * empty string turns a null name or number into the text null rather than passing null.
     */
    private void getNotice(String name, String num) {
        dialogs.show();

        int MemberId = (int) SPUtils.get(NoticeAddContactsActivity.this, "MemberId", 0);
        String ContactName = "" + name;
        String MobileNum = "" + num;
        RequestData.getInstance().NoticeAddContacts(this, MemberId, cgid, ContactName, MobileNum, NoticeAddContactsActivity.this);


    }

    /**
     * Last notified-contacts reply received.
     */
    private GetNoticeAddBean msgq;
    /**
     * Starts empty, so taps on search results are ignored until filterData has matched a contact.
     */
    private String lastMatchedName = "";

    /**
     * Keeps the previous notified list when AppUtils.listIsEmpty reports the reply's list empty,
     * so such a reply never unmarks rows; otherwise the reply's list replaces it.
     */
    private void parseDataX(GetNoticeAddBean response) {
        List<GetNoticeAddBean.msgListItem> listX = response.getMsgList();
        if (AppUtils.listIsEmpty(listX)) {

            listX = mSteelOrderList;
        }

        mSteelOrderList = listX;
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetContactsList://获取联系人列表

                // A null list leaves the previous contacts and views as they were.
                if (obj != null) {
                    ContactListBean msg = (ContactListBean) obj;
                    msgList = msg.getMsgList();

                    if (msgList != null) {
                        SourceDateList = filledData(msgList);

                        // Clear first, because initViews appends the whole SourceDateList to
                        // allContactList through fillContactList. Without this, every reload would
                        // show each contact again.
                        allContactList.clear();
                        initViews();
                    }
                }
                mDialog.dismiss();
                break;
            case AddContacts://添加联系人

                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    boolean result = msg.isResult();
                    // On success the caller receives RESULT_CODE with an empty intent and the
                    // screen closes; on failure the server's message is shown.
                    if (result) {
                        Intent intent = new Intent();
                        setResult(RESULT_CODE, intent);
                        finish();
                    } else {
                        ToastUtils.showShort(NoticeAddContactsActivity.this, msg.getMsg());
                    }
                }
                break;
            case AddCgNotificationContact://添加通知联系人


                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    boolean result = msg.isResult();
                    // A successful notify empties the rows and refreshes the adapter at once, then
                    // reloads the notified list and the contacts so the chosen contact redraws as
                    // notified.
                    if (result) {
                        cgid = getIntent().getIntExtra("CgId", 0);
                        allContactList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        initNotice(cgid);
                        initData();
                    } else {
                        ToastUtils.showShort(NoticeAddContactsActivity.this, msg.getMsg());
                    }
                    // Dismissed for success and failure alike, but only when a reply object
                    // arrived.
                    dialogs.dismiss();
                }

                break;
            case UPDATEORDERSTATUS:

                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    // Both branches show MessageInfo; the status only picks the branch.
                    if (msg.getMessageStatus()) {
                        ToastUtils.showShort(NoticeAddContactsActivity.this, msg.MessageInfo);
                    } else {
                        ToastUtils.showShort(NoticeAddContactsActivity.this, msg.MessageInfo);
                    }
                }
                break;
            case GetCgNotifiedContactsList:
                if (obj != null) {
                    msgq = (GetNoticeAddBean) obj;
                    // initData only sends the contact request, so parseDataX has stored the
                    // notified list by the time this handler returns.
                    initData();
                    parseDataX(msgq);
                    dialogs.dismiss();
                }


                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {

        ToastUtils.showShort(NoticeAddContactsActivity.this,"网络异常，请检查网络");
        dialogs.dismiss();

    }


    private void fillContactList() {

        // Appends rather than replaces, which is why allContactList is cleared before initViews
        // calls this.
        allContactList.addAll(SourceDateList);
    }

    /**
     * Turns each server contact into a SortContactBean with its name, ID, mobile number and a
     * one-character sort letter, in the server's order; sorting happens later in initViews.
     */
    private List<SortContactBean> filledData(List<ContactListBean.msgListItem> msgList) {
        List<SortContactBean> mSortList = new ArrayList<SortContactBean>();

        for (int i = 0; i < msgList.size(); i++) {
            SortContactBean sortModel = new SortContactBean();
            sortModel.setName(msgList.get(i).getContactName());
            sortModel.setID(msgList.get(i).getID());
            sortModel.setMobileNum(msgList.get(i).getMobileNum());

            String sortString = "";
            String name = msgList.get(i).getContactName();

            // A null or empty name becomes a single space so charAt(0) has a character; a space is
            // not A to Z and so ends up under #.
            if (TextUtils.isEmpty(name)) {
                name = " ";
            }

            char firstLetter = name.charAt(0);
            // Chinese names sort by the first character of their pinyin, others by their first
            // character, both uppercased; Tom gives T and 8th gives 8.
            if (ConvertStringArray.isChinese(firstLetter)) {
                sortString = String.valueOf(
                        PinYinUtils.getPinYin(name).charAt(0)).toUpperCase(
                        Locale.CHINA);
            } else {
                sortString = String.valueOf(firstLetter).toUpperCase(
                        Locale.CHINA);
            }
            // Anything outside A to Z after uppercasing, such as a digit or a symbol, is grouped
            // under #.
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }


    /**
     * Rebuilds the search results from SourceDateList, keeping names that contain the text or
     * whose pinyin starts with it; typing an keeps a contact named Dan through contains.
     * lastMatchedName ends as the last match in source order.
     */
    private void filterData(String filterStr) {
        List<SortContactBean> filterDateList = new ArrayList<SortContactBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // With empty text the source list itself is used, so the sort below reorders
            // SourceDateList in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortContactBean sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name != null && (name.contains(filterStr)
                        || PinYinUtils.getPinYin(name).startsWith(filterStr)
                        )) {
                    filterDateList.add(sortModel);
                    lastMatchedName = sortModel.getName();
                }
            }
        }

        // Results are sorted again so the search adapter shows them in pinyin order.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the activity is torn down.
        mDialogManager.closeDialog(dialogs);
        super.onDestroy();
    }
}
