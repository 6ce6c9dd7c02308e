/*
 * Lets the user pick the contacts who should receive a notice, then passes them to
 * NoticeEditNameActivity. A contact-list request for the stored MemberId goes out from initData
 * and again on every resume. onSuccess converts the response with filledData, and initViews sorts
 * the result by first pinyin letter, copies it into allContactList and rebuilds both lists. The
 * inner ListAdapter keeps a selection flag per row position, while contactSelectedList holds the
 * chosen beans, and every click handler updates the two together. Text in the filter box swaps the
 * main list for a search list fed by filterData, and the confirm button joins the selection into a
 * name|number string.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.SortContactAdapter;
import com.valsano.qgb.bean.ContactListBean;
import com.valsano.qgb.bean.FriendBean;
import com.valsano.qgb.bean.SortContactBean;
import com.valsano.qgb.city.CharacterParser;
import com.valsano.qgb.city.ClearEditText;
import com.valsano.qgb.city.Contact_SideBar;
import com.valsano.qgb.componment.MultiHashMap;
import com.valsano.qgb.db.MySQLiteHelper;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.ContactPinyinComparator;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ConvertStringArray;
import com.valsano.qgb.utils.PinYinUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
选择接收通知好友
*/
public class NoticeContactsActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	final int RESULT_CODE = 102;
	final int REQUEST_CODE = 2;

	private ImageButton back,addContact;
	private TextView deleteContact,cancelContact;
	private CheckBox cbSelect;
	private LinearLayout layout,mFragmentNull,selectAll;
	private ListView listView;

	private String[] add = { "添加联系人", "删除联系人" };
	private PopupWindow popupWindow;
	private Dialog mDialog;

	/**
	 * Contacts the user has ticked, in tap order; they are taken from allContactList by the click
	 * handlers and select-all, and are read by the confirm button.
	 */
	private List<SortContactBean> contactSelectedList = new ArrayList<SortContactBean>();
	/**
	 * State of the select-all toggle; each tap on ll_all flips it and mirrors it into cbSelect.
	 */
	private boolean isSelect=false;
	private List<ContactListBean.msgListItem> msgList;

	/**
	 * Starts at 3 and is replaced by the ChannelTypeId extra in initData; it is forwarded
	 * unchanged to the next screen along with cgId and channelId.
	 */
	private int ChannelTypeId=3;
	public static SharedPreferences sp;
	public static SharedPreferences.Editor editor;
	public static Map<String, List<String>> map;
	public static String dataMap;
	public static List<String> parentList;
	public static String dataParentList;
	private int cgId,channelId;

	/**
	 * Contacts from the latest response after filledData; initViews sorts this list in place, and
	 * it is also the source for searching.
	 */
	private List<SortContactBean> SourceDateList;
	private SortContactAdapter adapter;
	/**
	 * Copy of SourceDateList in sorted order that backs the main list, so index i here is row i,
	 * whose selection flag is stored under key i.
	 */
	private ArrayList<SortContactBean> allContactList;
	private CharacterParser characterParser;
	private MySQLiteHelper dbHelper;
	private TextView dialog;
	private ListAdapter listAdapter;
	private ArrayList<FriendBean> list_friend;
	private ClearEditText mClearEditText;
	private MultiHashMap multiHashMap;
	private List<String> name;
	private ContactPinyinComparator pinyinComparator;
	private ListView resultList;
	private Contact_SideBar sideBar;
	private ListView sortListView;
	/**
	 * Stays empty until the first filter match, and while it is empty the result list's click
	 * handler does nothing.
	 */
	private String lastMatchedName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts_notice);
		// initView must come first: initData calls getNetData, which shows the mDialog created in
		// initView.
		initView();

		initData();
	}

	private void initView() {
		mDialog = createLoadingDialog(this, "加载中...");

		back = (ImageButton) findViewById(R.id.go_back);
		selectAll= (LinearLayout) findViewById(R.id.ll_all);
		mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
		cbSelect= (CheckBox) findViewById(R.id.cb_all);
		addContact = (ImageButton) findViewById(R.id.add_contact);
		deleteContact = (TextView) findViewById(R.id.delete_contact);
		cancelContact = (TextView) findViewById(R.id.cancel_contact);

		back.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		addContact.setOnClickListener(this);
		cancelContact.setOnClickListener(this);
		deleteContact.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A request fires on every resume, so on first start it follows the one sent from
		// initData. Each success rebuilds the lists and drops the current selection.
		getNetData();//获取网络数据
	}

	private void initData() {
		Intent intent=getIntent();
		// Missing extras fall back to 3 for the channel type and 0 for cgId and channelId.
		ChannelTypeId = intent.getIntExtra("ChannelTypeId",3);

		cgId = intent.getIntExtra("cgId",0);
		channelId = intent.getIntExtra("channelId",0);

		allContactList=new ArrayList<SortContactBean>();
		msgList = new ArrayList<ContactListBean.msgListItem>();

		getNetData();
	}

	/*
	获取网络数据
	*/
	private void getNetData(){
		// The dialog is hidden again in onSuccess or onError.
		mDialog.show();
		int MemberId = (int) SPUtils.get(NoticeContactsActivity.this, "MemberId", 0);
		int PageIndex = 0;
		// Only page 0 with up to 300 contacts is requested; no later pages are fetched here.
		int PageSize = 300;

		// Built only for the log line; the request call takes the same values as separate
		// parameters.
		String url = Contant.GetContactsList + "?MemberId=" + MemberId+"&PageIndex="+PageIndex+"&PageSize="+PageSize;
		Log.i("联系人Url：", "" + url);
		RequestData.getInstance().GetContactsList(NoticeContactsActivity.this, MemberId,PageIndex,PageSize,NoticeContactsActivity.this);
	}

	/*
	初始化视图
	*/
	private void initViews() {
		// Replaces the dialog made in initView, so later dismiss calls act on this new instance.
		mDialog = createLoadingDialog(this, "加载中...");
		resultList = (ListView) findViewById(R.id.search_result);
		sideBar = (Contact_SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new ContactPinyinComparator();
		// The sort must happen before fillContactList copies the list. getPositionForSection
		// returns the first row with a given letter, so the rows for each letter have to be
		// adjacent.
		Collections.sort(SourceDateList, pinyinComparator);

		fillContactList();

		// The search list shares the bean objects of SourceDateList, which lets its click handler
		// find the source index by reference comparison.
		adapter = new SortContactAdapter(this, SourceDateList);
		if(SourceDateList.isEmpty()){
		}
		resultList.setAdapter(adapter);

		resultList.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// lastMatchedName holds the name of the last filter match, not the tapped row. The
				// source entry that is the tapped result is toggled, then the full list is shown
				// again.
				if (!TextUtils.isEmpty(lastMatchedName)) {
					for (int i = 0; i < SourceDateList.size(); i++) {
						// The reference match gives index i in SourceDateList, which is also row i
						// of the main list because allContactList was copied from it after
						// sorting.
						if (SourceDateList.get(i) == parent.getAdapter().getItem(position)) {
							boolean isSelect = listAdapter.getisSelectedAt(i);
							if (!isSelect) {
								contactSelectedList.add(allContactList.get(i));
							}else {
								contactSelectedList.remove(allContactList.get(i));
							}
							listAdapter.setItemisSelectedMap(i, !isSelect);
							sideBar.setVisibility(View.VISIBLE);
							resultList.setVisibility(View.GONE);
							sortListView.setVisibility(View.VISIBLE);
							// Clearing the text fires onTextChanged with an empty string, which
							// keeps the full list and side bar showing.
							mClearEditText.setText("");
						}
					}
				}
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new Contact_SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = listAdapter.getPositionForSection(s.charAt(0));
				// -1 means no contact has that letter, so the list stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		// The selection is emptied here because the new adapter below starts with an empty
		// selection map.
		contactSelectedList.clear();
		// Passing true makes every row show its checkbox.
		listAdapter = new ListAdapter(this,list_friend,allContactList,true);	//默认支持多选
		sortListView.setAdapter(listAdapter);
		sortListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// For example, tapping an unticked row 4 adds allContactList.get(4) to the
				// selection and stores true under key 4; a second tap removes it and stores false.
				boolean isSelect = listAdapter.getisSelectedAt(position);

				if (!isSelect) {
					contactSelectedList.add(allContactList.get(position));
				}else {
					contactSelectedList.remove(allContactList.get(position));
				}

				listAdapter.setItemisSelectedMap(position, !isSelect);
			}
		});
		// initViews runs on every response, so the watcher is attached only once, which stops
		// several watchers stacking on the same field.
		if (mClearEditText == null) {
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty box restores the sorted list and side bar; any other text shows only
				// the filtered results.
				if (s.toString() == null || "".equals(s.toString())) {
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
	}

	private void fillContactList() {
		allContactList.addAll(SourceDateList);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param listBean
	 * @return
	 */
	private List<SortContactBean> filledData(List<ContactListBean.msgListItem> msgList) {
		List<SortContactBean> mSortList = new ArrayList<SortContactBean>();

		for (int i = 0; i < msgList.size(); i++) {
			SortContactBean sortModel = new SortContactBean();
			sortModel.setName(msgList.get(i).getContactName());
			sortModel.setID(msgList.get(i).getID());
			sortModel.setMobileNum(msgList.get(i).getMobileNum());

			String pinyin;
			// Names that ConvertStringArray.isNumeric accepts skip the pinyin conversion and are
			// used as they are.
			if(!ConvertStringArray.isNumeric(msgList.get(i).getContactName())){//如果不为数字
				pinyin = PinYinUtils.getPinYin(msgList.get(i).getContactName());
			}else{
				pinyin = msgList.get(i).getContactName();
			}

			String sortString = "";
			// A null or empty pinyin leaves sortString empty, and that fails the letter test
			// below.
			if (pinyin!=null&&pinyin.length()>=1) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			// Only a single letter A–Z becomes the section, while digits, symbols and empty input
			// all go under '#'. For example, a pinyin starting with 'w' gives 'W', and a numeric
			// name '123' gives '#'.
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

		// The watcher only calls this with non-empty text, so within this class the first branch
		// is not reached.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortContactBean sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A contact matches when the typed text occurs anywhere in its name or begins its
				// pinyin. Both tests are case-sensitive, and a contact with a null name never
				// matches.
				if (name != null && (name.indexOf(filterStr.toString()) != -1
						|| PinYinUtils.getPinYin(name).startsWith(filterStr.toString()))) {
					filterDateList.add(sortModel);

					// After the loop, lastMatchedName is the name of the last matching contact in
					// SourceDateList order.
					lastMatchedName = sortModel.getName();
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Replaces the rows of the search list; the beans are the same objects as in
		// SourceDateList.
		adapter.updateListView(filterDateList);
	}

	/*
	按钮监听
	*/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.go_back: // 返回
			finish();
			break;

		case R.id.ll_all: // 全选
			// Unticking resets every row flag to false and empties the whole selection list.
			if(isSelect) {
				isSelect = false;
				cbSelect.setChecked(false);

				for(int i=0;i<allContactList.size();i++){
					listAdapter.setItemisSelectedMap(i,false);
				}
				contactSelectedList.clear();

			}else{
				isSelect = true;
				cbSelect.setChecked(true);

				// Select-all marks every row and fills the selected list with every contact.
				contactSelectedList.clear();
				// Rows and selected beans are filled by the same index, so key i and
				// allContactList.get(i) stay paired.
				for(int i=0;i<allContactList.size();i++){
					contactSelectedList.add(allContactList.get(i));
					listAdapter.setItemisSelectedMap(i,true);
				}
			}

			break;

		case R.id.add_contact: // 添加联系人
			int cc=addContact.getTop();
			int dd=addContact.getBottom()*4/2;
			int widthPixels=getWindowManager().getDefaultDisplay().getWidth();

			break;

		case R.id.cancel_contact: // 取消

			finish();

			break;

		case R.id.delete_contact: // 将选中的联系人传给下一页
			String ContactInfo="";
			int t=0;

			if (contactSelectedList!=null){
				// Each selected contact becomes name|number, and entries are separated by commas;
				// t records whether the first entry is already written, so there is no leading
				// comma. For example, picks A/111 and B/222 give 'A|111,B|222'. A null name or
				// number becomes the text null.
				for(int i=0;i<contactSelectedList.size();i++){
					try {
						if(t==0){
							String name=contactSelectedList.get(i).getName();
							String number=contactSelectedList.get(i).getMobileNum();

							ContactInfo=name+"|"+number;

							t++;
						}else{
							String name=contactSelectedList.get(i).getName();
							String number=contactSelectedList.get(i).getMobileNum();
							String info=name+"|"+number;

							ContactInfo=ContactInfo+","+info;
						}
					}catch (Exception e){

					}

				}
			}

			Log.i("删除联系人Url：","ContactInfo"+ContactInfo);

			// An empty selection shows a toast and stays on this screen.
			if(TextUtils.isEmpty(ContactInfo)){
				ToastUtils.showShort(NoticeContactsActivity.this,"好友不能为空");
				return;
			}

			/*去除所有空格-------------------*/
			// This removes every space, including spaces inside names, not just leading and
			// trailing ones.
			ContactInfo = ContactInfo.trim().replaceAll(" ", "");
			/*去除所有空格-------------------*/

			Intent intent = new Intent(NoticeContactsActivity.this,NoticeEditNameActivity.class);
			intent.putExtra("ContactInfo", ContactInfo);
			intent.putExtra("ChannelTypeId",ChannelTypeId);
			intent.putExtra("channelId",channelId);
			intent.putExtra("cgId",cgId);
			Log.d("-----","ContactInfo "+ContactInfo+" ChannelTypeId "+ChannelTypeId+" channelId "+channelId+" cgId "+cgId);
			// This screen is not finished, so going back returns to the same selection.
			startActivity(intent);

			break;

		}

	}

	/*
	添加联系人
	*/
	private void getNetData(String name, String num) {
		int MemberId = (int) SPUtils.get(NoticeContactsActivity.this, "MemberId", 0);
		// Concatenating with an empty string turns a null argument into the text null rather than
		// passing null.
		String ContactName = "" + name;
		String MobileNum = "" + num;

		// The response arrives in onSuccess, which handles only the contact-list action, so
		// nothing on this screen reacts to it.
		RequestData.getInstance().PostAddContacts(NoticeContactsActivity.this, MemberId, ContactName, MobileNum, NoticeContactsActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {

			case GetContactsList://联系人列表
				mDialog.dismiss();
				// A null response only hides the dialog and leaves the current lists unchanged.
				if (obj != null) {
					ContactListBean msg = (ContactListBean) obj;

					// The empty-state view depends on TotalCount from the server, not on the size
					// of the returned list.
					if(msg.getTotalCount()<=0){
						mFragmentNull.setVisibility(View.VISIBLE);

					}else{
						mFragmentNull.setVisibility(View.GONE);
					}

					// allContactList is rebuilt on every contact-list response, and initViews
					// refills it from SourceDateList. This keeps row i of sortListView,
					// allContactList.get(i) and selection key i pointing at the same contact.
					allContactList = new ArrayList<SortContactBean>();

					if (msg != null) {
						SourceDateList = filledData(msg.getMsgList());
						allContactList.clear();
						// initViews sorts SourceDateList and refills allContactList, so it must
						// run after both are set here.
						initViews();
					}
					mDialog.dismiss();
				}
				break;

		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// On any error the loading dialog is hidden and the previous lists stay as they are.
		mDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * list适配器
	 *
	 */
	public class ListAdapter extends BaseAdapter implements SectionIndexer {
		private Context context;
		private List<FriendBean> hotList;
		private List<SortContactBean> list;
		/**
		 * Selection flags are keyed by row position, not by contact; a key that was never set
		 * counts as unselected.
		 */
		private HashMap<Integer, Boolean> isSelectedMap;
		private boolean isMultiChoose;//是否支持多选
		private LayoutInflater inflater;

		final int VIEW_TYPE = 5;

		private int isCheckBoxVisiable = View.GONE;

		public ListAdapter(Context  context, ArrayList<FriendBean> hotList,  List<SortContactBean> list, boolean isMultiChoose) {
			inflater = LayoutInflater.from(context);
			this.hotList = hotList;
			this.list = list;
			this.isMultiChoose = isMultiChoose;

			this.context=context;
			isSelectedMap = new HashMap<Integer, Boolean>();

			if (isMultiChoose) {
				isCheckBoxVisiable = View.VISIBLE;
			}else {
				isCheckBoxVisiable = View.GONE;

			}

		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 gets type 0 and every other row type 1, although all rows inflate the same
			// layout.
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
			int type = getItemViewType(position);
			ViewHolder viewHolder;
			SortContactBean mContent = list.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.item_notice1_contact, null);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
				viewHolder.cbContactMulti = (CheckBox) convertView.findViewById(R.id.cb_multi);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// For example, sort letters A, A, B put headers on rows 0 and 2 only.
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}

			viewHolder.tvTitle.setText(this.list.get(position).getName());
			viewHolder.cbContactMulti.setVisibility(isCheckBoxVisiable);
			// The checkbox state is read from isSelectedMap, so a recycled row view shows the tick
			// of its current position.
			viewHolder.cbContactMulti.setChecked(getisSelectedAt(position));

			return convertView;
		}

		final class ViewHolder {
			TextView tvLetter;
			TextView tvTitle;
			CheckBox cbContactMulti;

		}

		@Override
		public Object[] getSections() {
			// Returns null; the side bar scrolls by calling getPositionForSection directly.
			return null;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {

			// Returns the char code of the row's sort letter, so 'B' gives 66; filledData sets
			// this letter to a single A–Z character or '#'.
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Linear scan over all rows that returns the first matching row, or -1 when no row has
			// that letter.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		public boolean getisSelectedAt(int position) {
			return isSelectedMap.get(position) != null ? isSelectedMap.get(position) : false;
		}

		public void setItemisSelectedMap(int position, boolean isSelected) {
			isSelectedMap.put(position, isSelected);
			// Every change redraws the list, so select-all causes one redraw per row.
			notifyDataSetChanged();
		}

		public HashMap<Integer, Boolean> getAllSelected() {
			// Returns the adapter's own map, so a caller's changes alter the stored selection.
			return isSelectedMap;
		}
		
		public void removeSelected(int position) {
			// Only a selected entry is removed, but the list is redrawn either way.
			if (getisSelectedAt(position)) {
				isSelectedMap.remove(position);
			}
			notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
