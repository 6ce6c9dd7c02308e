/*
 * Shows a purchase contract for one order and lets the buyer fill in and submit their part of it.
 * On create it reads the order id and view mode from the intent and starts the contract request.
 * It builds a list whose header and two footers hold nineteen EditText fields, kept in editList in
 * a fixed order and filled from strArr by the same index. When the contract arrives, onSuccess
 * stores it in msg and fills the product rows, totals, HTML terms and party B fields, and sets up
 * the two bank pickers. In edit mode, submit checks the six editable party B fields and posts them
 * with the signing date, then opens the payment screen on success.
 */
package com.valsano.qgb.module.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ContractBean;
import com.valsano.qgb.bean.PostPurchaseOrder;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.module.find.adapter.DetailFindAdapter;
import com.valsano.qgb.myview.BubbleRelativeLayout;
import com.valsano.qgb.myview.ScreenUtil;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.MyListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ContractActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	private ImageButton go_back;
	private TextView tv_submit_contract_make;// 提交并生成合同
	private TextView desc_text, tv_contract_form_bank_name, tv_contract_form_bank_name_b;
	private TextView tv_contract_weight_total_total, tv_contract_money_total_total, tv_contract_rmb_total_up_case_total;
	/**
	 * Order lines shown as list rows; replaced by the contract's order details when the response
	 * arrives, and summed by handleAllCost.
	 */
	private ArrayList<ContractBean.OrderDetailBean> list;
	private ListView lv_contract;
	private CommonAdapter<ContractBean.OrderDetailBean> adapter;
	/**
	 * editList holds every contract field in the order initView adds them, so each index matches
	 * the same index in strArr; editList_editable holds only the fields the buyer may type in,
	 * filled by setEditText in edit mode.
	 */
	private ArrayList<EditText> editList,editList_editable;
	/**
	 * True when the contract is only viewed: the submit button and bank picker triggers are hidden
	 * and every field is locked.
	 */
	private boolean isCheck;
	private int orderId = 0, memberId;
	/**
	 * Contract response; stays null until the request succeeds, which the bank click handlers
	 * check before opening a picker.
	 */
	private ContractBean msg;
	private WebView web_contract;
	private ListView lv_pop;
	private MyListView lv_pop_b;
	private BubbleRelativeLayout rl_pop, rl_pop_b;
	private Dialog mDialog_post;
	/**
	 * fromOrderDetail is passed on to the payment screen; the two enterprise ids are taken from
	 * the order and sent with submit.
	 */
	private int fromOrderDetail,buyerEpId,sellerEpId;
	/**
	 * Suffix appended to weights for display and stripped from tonnage strings before arithmetic.
	 */
	private String unit = "吨";
	private LinearLayout ll_contract_form_bank_name;
	/**
	 * Default text per editList index, nineteen entries for nineteen fields; init puts today's
	 * date at 3, and setViewafterNet overwrites 1 to 3 and 12 to 18 from the response before
	 * copying them back into the fields.
	 */
	String[] strArr = { "示例贸易公司", "", "", "", "郑州", "示例贸易公司", "张三", "李四",
			"示例区示例路1号", "示例银行示例支行", "00000000000000000000", "000000000000000000", "", "", "",
			"", "", "", "" };
	/**
	 * Time the screen opened; used as the fallback contract date and as the signing year, month
	 * and day sent on submit.
	 */
	private long currentTime;

	/**
	 * Totals are strings, the form MathExtend takes and returns; both stay "0" until handleAllCost
	 * runs.
	 */
	private String totalPrice="0",totaWeight="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract);
		// init must run first because it creates editList, which initView fills, and setView needs
		// the views initView looks up.
		init();
		initView();
		setView();
	}

	/**
	 * Shows only a dialog that is not already showing; closeDialog likewise dismisses only a
	 * visible one.
	 */
	public void showDialog(Dialog mDialog) {
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}

	public void closeDialog(Dialog mDialog) {
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	private void init() {
		// mDialog comes from BaseActivity and covers the contract load; mDialog_post covers
		// submission.
		mDialog = createLoadingDialog(mContext,"加载中...");
		mDialog_post = createLoadingDialog(mContext,"提交中...");

		Intent intent = this.getIntent();
		this.orderId = intent.getIntExtra("orderId", 0);
		this.fromOrderDetail =intent.getIntExtra("fromOrderDetail", 0);
		this.isCheck = intent.getBooleanExtra("isCheck", false);

		this.editList = new ArrayList<EditText>();
		this.editList_editable = new ArrayList<EditText>();
		this.list = new ArrayList<ContractBean.OrderDetailBean>();

		this.currentTime = System.currentTimeMillis();
		strArr[3] = this.longToDate(currentTime);

		// Member id from shared preferences, 0 if none was saved; it is sent with both requests.
		this.memberId = (Integer) SPUtils.get(mContext, "MemberId", 0);
		Log.d("memberId", memberId + " orderId " + orderId);
		showDialog(mDialog);
		RequestData.getInstance();
		// The reply comes back through onSuccess or onError, with this activity as the listener.
		RequestData.GetPurchaseContract(mContext, orderId, memberId, this);
	}

	private void setView() {
		desc_text.setText("钢材销售合同");
		setupAapter();
		lv_contract.setAdapter(adapter);
		if (isCheck) {
			tv_submit_contract_make.setVisibility(View.GONE);
			tv_contract_form_bank_name.setVisibility(View.GONE);
			tv_contract_form_bank_name_b.setVisibility(View.GONE);
		} else {
			tv_submit_contract_make.setVisibility(View.VISIBLE);
			tv_contract_form_bank_name.setVisibility(View.VISIBLE);
			tv_contract_form_bank_name_b.setVisibility(View.VISIBLE);
			ll_contract_form_bank_name.setBackgroundResource(R.drawable.bg_edittext_enable);
		}
		// Fields get the defaults now; server values are copied in later through reSetEditText.
		setEditText();
	}

	/**
	 * Formats a millisecond timestamp as year, month and day with Chinese unit characters between
	 * them, using the China locale.
	 */
	public String longToDate(long lo) {
		Date date = new Date(lo);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		return sd.format(date);
	}

	private void setViewafterNet(ContractBean msg) {
		// Pickers are built before the detail check, so they exist even when the order has no
		// detail lines.
		initPopup();
		initPopup_b();
		Log.d("setViewafterNet", " OrderNo "+msg.getOrder().getOrderNo());
		// With no detail lines nothing else is filled, so the table, totals, terms and party B
		// fields keep their defaults.
		if (AppUtils.listNotEmpty(msg.getOrderDetail())) {
			list = (ArrayList<ContractBean.OrderDetailBean>) msg.getOrderDetail();
			adapter.addAllWithClear(list);
			handleAllCost();
			setContractHtml(msg);
			strArr[1] = msg.getBuyerLinker().getName();
			strArr[2] = msg.getOrder().getOrderNo();
			// 合同日期形如 "/Date(毫秒)/"，取括号内的时间戳
			String date = msg.getOrder().getContractDate();
			String timeStr = date.substring(date.indexOf("(")+1, date.indexOf(")"));
			long time = Long.parseLong(timeStr);
			// A negative timestamp is treated as no date, and the screen's open time is shown
			// instead.
			if (time < 0) {
				strArr[3] = this.longToDate(currentTime);
			} else {
				strArr[3] = this.longToDate(time);
			}
			// Indices 12 to 18 are the party B fields in the footer, in the order initView added
			// them.
			strArr[12] = msg.getBuyerLinker().getName();
			strArr[13] = msg.getBuyerLinker().getLegalPerson();
			strArr[14] = msg.getBuyerLinker().getLinker();
			strArr[15] = msg.getBuyerLinker().getAddress();
			strArr[16] = msg.getBuyerLinker().getBankName();
			strArr[17] = msg.getBuyerLinker().getVirtualAcc();
			strArr[18] = msg.getBuyerLinker().getTax();
			// Copies only the changed strArr entries into their fields; setEditText already ran,
			// so which fields are editable does not change.
			reSetEditText(1,2,3,12,13,14,15,16,17,18);
			this.sellerEpId = msg.getOrder().getSellerEpId();
			this.buyerEpId = msg.getOrder().getBuyerEpId();
		}
	}

    /**
     * Renders the terms HTML with pinch zoom but no on-screen zoom buttons, and text at 90 percent
     * of the current zoom, e.g. 100 becomes 90.
     */
    private void setContractHtml(ContractBean msg){
    	WebSettings webSetting = web_contract.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setTextZoom((int) (webSetting.getTextZoom()*0.9));
        web_contract.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setDefaultTextEncodingName("UTF-8");
        web_contract.loadDataWithBaseURL(null, msg.getContractHtml(), "text/html", "UTF-8", null);
    }

	private void initView() {
		go_back = (ImageButton) findViewById(R.id.go_back);
		desc_text = (TextView) findViewById(R.id.desc_text);
		lv_contract = (ListView) findViewById(R.id.lv_contract);
		tv_submit_contract_make = (TextView) findViewById(R.id.tv_submit_contract_make);

		// 头foot
		View headView = LayoutInflater.from(mContext).inflate(R.layout.view_contract_header, null);
		// Indices 0 to 4: header fields for the two parties, contract number, signing time and
		// signing place.
		editList.add((EditText) headView.findViewById(R.id.et_top_party_a_saller));
		editList.add((EditText) headView.findViewById(R.id.et_top_party_b_saller));
		editList.add((EditText) headView.findViewById(R.id.et_top_contract_number));
		editList.add((EditText) headView.findViewById(R.id.et_top_signing_time));
		editList.add((EditText) headView.findViewById(R.id.et_top_signing_address));

		// 尾foot_top
		View footerView_top = LayoutInflater.from(mContext).inflate(R.layout.view_contract_footer_top, null);
		tv_contract_weight_total_total = (TextView) footerView_top.findViewById(R.id.tv_contract_weight_total_total);
		tv_contract_money_total_total = (TextView) footerView_top.findViewById(R.id.tv_contract_money_total_total);
		tv_contract_rmb_total_up_case_total = (TextView) footerView_top.findViewById(R.id.tv_contract_rmb_total_up_case_total);
		
		// 尾foot
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_contract_footer, null);
		web_contract = (WebView) footerView.findViewById(R.id.web_contract);
		
		// Indices 5 to 11: party A footer form; index 9 is its bank name and 10 its account.
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_unit_name));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_legal_representative));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_agent));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_address_telephone));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_bank_name));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_bank_number));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_duty_paragraph));
		ll_contract_form_bank_name = (LinearLayout) footerView.findViewById(R.id.ll_contract_form_bank_name);
		tv_contract_form_bank_name = (TextView) footerView.findViewById(R.id.tv_contract_form_bank_name);
		rl_pop = (BubbleRelativeLayout) footerView.findViewById(R.id.ll_pop);
		lv_pop = (MyListView) footerView.findViewById(R.id.lv_pop);

		// Indices 12 to 18: party B footer form; 16 and 17 are its bank name and account.
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_unit_name_b));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_legal_representative_b));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_agent_b));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_address_telephone_b));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_bank_name_b));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_bank_number_b));
		editList.add((EditText) footerView.findViewById(R.id.et_contract_form_duty_paragraph_b));
		tv_contract_form_bank_name_b = (TextView) footerView.findViewById(R.id.tv_contract_form_bank_name_b);
		rl_pop_b = (BubbleRelativeLayout) footerView.findViewById(R.id.ll_pop_b);
		lv_pop_b = (MyListView) footerView.findViewById(R.id.lv_pop_b);
		// Party A's bank name field opens its picker on click; setEditTextNotEdit leaves it
		// clickable even though typing is blocked.
		editList.get(9).setOnClickListener(this);
		
		tv_contract_form_bank_name_b.setOnClickListener(this);
		ll_contract_form_bank_name.setOnClickListener(this);
		go_back.setOnClickListener(this);
		tv_submit_contract_make.setOnClickListener(this);

		// Header and footers are added here, before setView attaches the adapter.
		lv_contract.addHeaderView(headView);
		lv_contract.addFooterView(footerView_top);
		lv_contract.addFooterView(footerView);
	}
	
	private void initFormView(View form,int type){
		editList.add((EditText) form.findViewById(R.id.et_contract_form_unit_name));
		editList.add((EditText) form.findViewById(R.id.et_contract_form_legal_representative));
		editList.add((EditText) form.findViewById(R.id.et_contract_form_agent));
		editList.add((EditText) form.findViewById(R.id.et_contract_form_address_telephone));
		editList.add((EditText) form.findViewById(R.id.et_contract_form_bank_name));
		editList.add((EditText) form.findViewById(R.id.et_contract_form_bank_number));
		editList.add((EditText) form.findViewById(R.id.et_contract_form_duty_paragraph));
	}

	/**
	 * Blocks typing while keeping the field enabled and clickable, so click listeners such as the
	 * bank picker still fire and the text keeps its normal look.
	 */
	private void setEditTextNotEdit(EditText et) {
		et.setEnabled(true);
		et.setClickable(true);
		et.setFocusable(false);
		et.setFocusableInTouchMode(false);
		et.setCursorVisible(false);
		et.setBackgroundResource(R.drawable.bg_edittext_enable);
		et.setKeyListener(null);
	}

	/**
	 * Each line's unit price is raised by the daily surcharge times the prepay days, then
	 * multiplied by its tons; e.g. 10 tons at 4000 with priceUnit 2 and 30 days gives 4060 per ton
	 * and 40600 for the line. Tons are summed separately for the weight total.
	 */
	private void handleAllCost(){
		String dayAddCost = ""+msg.getJiCaiApplyPay().getPriceUnit();
		int payDay = msg.getJiCaiApplyPay().getPrePayDay();
		String weight = "0",price_total = "0";
		for (int j = 0, Len = list.size(); j < Len; j++) {
			// The unit suffix is removed so the tonnage parses as a number.
			String ton =( "" + list.get(j).getBuyTons()).replaceAll(unit, "");
			String price = MathExtend.add(""+list.get(j).getPrice(),MathExtend.multiply(dayAddCost, "" + payDay));
			weight = MathExtend.add(ton,weight);
			price_total = MathExtend.add(MathExtend.multiply(ton,price),price_total);
		}
		this.totaWeight = weight;
		this.totalPrice = price_total;
		this.resetFootView_top();
	}

	/**
	 * Writes the weight, the currency-formatted amount and the amount in Chinese capital figures;
	 * it expects totalPrice to parse as a double.
	 */
	private void resetFootView_top(){
		tv_contract_weight_total_total.setText(totaWeight + this.unit);
		tv_contract_money_total_total.setText(MathExtend.getCurrencyInstance(totalPrice));
		// 金额转换成中文大写
		tv_contract_rmb_total_up_case_total.setText(AppUtils.digitUppercase(Double.parseDouble(this.totalPrice)));
	}

	private void setupAapter() {
		adapter = new CommonAdapter<ContractBean.OrderDetailBean>(mContext, list, R.layout.item_contract_form_listview) {
			@Override
			public void convert(ViewHolder helper, ContractBean.OrderDetailBean item) {
				int visiable=View.GONE;
				// Indexed by calcWeight: values 1 to 3 select the three weighing modes and 0 gives
				// a blank cell.
				String[] weighing_modeArr = { "","磅计", "理计", "出厂标签" };
				// Row numbers count from 1, not from the adapter's 0-based position.
				helper.setText(R.id.tv_contract_no, "" + (helper.getPosition() + 1));
				helper.setText(R.id.tv_contract_product_name, item.getPm());
				helper.setText(R.id.tv_contract_product_material, item.getCz());
				helper.setText(R.id.tv_contract_product_standard, item.getGg());
				helper.setText(R.id.tv_contract_product_vender, item.getProductArea());
				helper.setText(R.id.tv_contract_product_weighing_mode, weighing_modeArr[item.getCalcWeight()]);
				helper.setText(R.id.tv_contract_weight_total, item.getBuyTons() + unit);
				helper.setText(R.id.tv_contract_price, MathExtend.getCurrencyInstance(""+item.getPrice()));
				// The row amount is tons times the listed price, without the surcharge that
				// handleAllCost adds to the totals.
				helper.setText(R.id.tv_contract_money_total,MathExtend.getCurrencyInstance(MathExtend.multiply(""+item.getBuyTons(),""+item.getPrice())));
				// The remark row is shown only when the seller left a remark.
				if(!TextUtils.isEmpty(item.getSellerRemark())){
					visiable = View.VISIBLE;
				}
				helper.getView(R.id.ll_contract_form_listview_remark).setVisibility(visiable);
				helper.setText(R.id.tv_contract_remark, item.getSellerRemark());
			}
		};
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.go_back:
			finish();
			break;

		// Both the bank name field and its row open party A's picker, closing party B's first so
		// only one shows.
		case R.id.et_contract_form_bank_name:
		case R.id.ll_contract_form_bank_name:
			if (!isCheck && msg!=null && AppUtils.listNotEmpty(msg.getZgwBankInfo())) {
				closePop(rl_pop_b);
				showPop(rl_pop);
			}
			break;

		case R.id.tv_contract_form_bank_name_b:
			if (!isCheck && msg!=null && AppUtils.listNotEmpty(msg.getPartBBanklist())) {
				closePop(rl_pop);
				showPop(rl_pop_b);
			}
			break;

		case R.id.tv_submit_contract_make:

			// Taps repeated within ButtonUtil's window are ignored; submit also disables the
			// button until a reply arrives.
			if (!ButtonUtil.isFastDoubleClick(R.id.tv_submit_contract_make))
				submit();
			break;
		}
	}

	/**
	 * Toggles rather than shows, so a second tap on the same trigger hides the picker.
	 */
	private void showPop(View view) {
		view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

	}

	private void closePop(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Builds party A's bank picker from getZgwBankInfo; a null or empty list gives an empty
	 * picker. The bubble's leg sits at 80 percent of screen width, e.g. 864 on a 1080-pixel
	 * screen.
	 */
	private void initPopup() {
		final ArrayList<ContractBean.ZgwBankInfoBean> bankInfo = (ArrayList<ContractBean.ZgwBankInfoBean>) msg.getZgwBankInfo();
		String[] titleArr = new String[AppUtils.listNotEmpty(bankInfo) ? bankInfo.size() : 0];
		for (int i = 0; i < titleArr.length; i++) {
			titleArr[i] = bankInfo.get(i).getName();
		}
		int bubbleOffset = (int) (ScreenUtil.getScreenWidthPix(mContext) * 0.8);
		rl_pop.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.TOP, bubbleOffset);
		DetailFindAdapter adapter = new DetailFindAdapter(titleArr, mContext);
		lv_pop.setAdapter(adapter);

		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a bank fills party A's bank name and account, then hides the picker.
				editList.get(9).setText(bankInfo.get(position).getName());
				editList.get(10).setText(bankInfo.get(position).getValue());
				showPop(rl_pop);
			}
		});
	}

	/**
	 * Same as initPopup but for party B, reading getPartBBanklist and filling fields 16 and 17.
	 */
	private void initPopup_b() {
		final ArrayList<ContractBean.ZgwBankInfoBean> bankInfo = (ArrayList<ContractBean.ZgwBankInfoBean>) msg.getPartBBanklist();
		String[] titleArr = new String[AppUtils.listNotEmpty(bankInfo) ? bankInfo.size() : 0];
		for (int i = 0; i < titleArr.length; i++) {
			titleArr[i] = bankInfo.get(i).getName();
		}
		int bubbleOffset = (int) (ScreenUtil.getScreenWidthPix(mContext) * 0.8);
		rl_pop_b.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.TOP, bubbleOffset);
		DetailFindAdapter adapter = new DetailFindAdapter(titleArr, mContext);
		lv_pop_b.setAdapter(adapter);

		lv_pop_b.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editList.get(16).setText(bankInfo.get(position).getName());
				editList.get(17).setText(bankInfo.get(position).getValue());
				showPop(rl_pop_b);
			}
		});
	}

	/**
	 * Splits the screen's open time, not the contract date, into year, month and day strings, with
	 * month and day padded to two digits.
	 */
	public String[] getYMD() {
		Date date = new Date(this.currentTime);
		SimpleDateFormat sd_y = new SimpleDateFormat("yyyy", Locale.CHINA);
		SimpleDateFormat sd_m = new SimpleDateFormat("MM", Locale.CHINA);
		SimpleDateFormat sd_d = new SimpleDateFormat("dd", Locale.CHINA);
		return new String[] { sd_y.format(date), sd_m.format(date), sd_d.format(date) };
	}

	/**
	 * Every editable field must be non-blank after trimming; in edit mode these are fields 13 to
	 * 18, and getEditContent(0) to (5) send them in that order.
	 */
	private void submit() {
		boolean isEmpty = false;
		for (int i = 0; i < editList_editable.size(); i++) {
			if (TextUtils.isEmpty(getEditContent(i))) {
				isEmpty = true;
				break;
			}
		}
		if (isEmpty) {
			ToastUtils.showShort(mContext, "请完善合同信息!");
		} else {
			// In view mode editList_editable is empty, so validation passes but nothing is posted.
			if (!isCheck) {
				String[] ymd = this.getYMD();
				showDialog(mDialog_post);
				RequestData.getInstance();
				RequestData.submitContract(mContext, this.orderId, this.memberId, getEditContent(0), getEditContent(1),
						getEditContent(2), getEditContent(3), getEditContent(4), getEditContent(5), ymd[0], ymd[1], ymd[2], sellerEpId, buyerEpId, this);
				// Stays disabled until onSuccess or onError re-enables it.
				tv_submit_contract_make.setEnabled(false);
			}
		}
	}

	/**
	 * Returns the trimmed text at an index of editList_editable, or an empty string when that list
	 * is empty.
	 */
	private String getEditContent(int pos) {
		return AppUtils.listNotEmpty(editList_editable) ? editList_editable.get(pos).getText().toString().trim() : "";
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case CENTRALIZE_PURCHASE_CONTRACT:
			closeDialog(mDialog);
			if (obj != null) {
				msg = (ContractBean) obj;
				// Result 0 means the server refused; its message is shown and the screen closes.
				if (msg.getResult() == 0) {
					ToastUtils.showShort(mContext, msg.getMsg());
					exitActivity();
				} else {
					setViewafterNet(msg);
				}
			}
			break;
		case SUBMIT_CONTRACT:
			tv_submit_contract_make.setEnabled(true);
			closeDialog(mDialog_post);
			PostPurchaseOrder orderBean = (PostPurchaseOrder) obj;
			// Success needs both the word 成功 in the reply text and a positive order id; any other
			// reply is shown as out of stock.
			if (orderBean.getErr().contains("成功") && orderBean.getOrderid() > 0) {
				Intent intent = new Intent(mContext, PurchasePayMoneyActivity.class);
				intent.putExtra("orderId", orderBean.getOrderid());
				intent.putExtra("fromOrderDetail", fromOrderDetail);
				// The new order id and fromOrderDetail go to the payment screen, and this screen
				// finishes so back does not return here.
				enterActivity(intent);
				finish();
			} else {
				ToastUtils.showShort(mContext, "库存不足!");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(RequestData.Action method, Object obj) {

		// Either request may have failed, so both dialogs are closed and submit is re-enabled.
		closeDialog(mDialog);
		closeDialog(mDialog_post);
		tv_submit_contract_make.setEnabled(true);
		ToastUtils.showShort(mContext, "网络异常,请检查网络!");
	}

	/**
	 * Runs once from setView; in view mode it locks every field, otherwise it sorts each field
	 * into locked or editable.
	 */
	private void setEditText() {
		for (int i = 0; i < editList.size(); i++) {
			editList.get(i).setText(strArr[i]);
			if (isCheck) {
				setEditTextNotEdit(editList.get(i));
			} else {
				// Only party B's fields after its unit name, 13 to 18, take input; everything
				// else, including 12, is locked.
				if (i == 13 | i == 14 | i == 15 | i==16 | i==17 |i==18 ) {
					editList_editable.add(editList.get(i));
				} else {
					setEditTextNotEdit(editList.get(i));
				}
			}
		}
	}
	
	/**
	 * Copies strArr into the fields at the given indices only, e.g. (1, 2, 3) refreshes the
	 * header's party B, number and date.
	 */
	private void reSetEditText(int ...pos) {
		for (int i = 0; i < pos.length; i++) {
			editList.get(pos[i]).setText(strArr[pos[i]]);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the submit dialog through mDialogManager before the activity is destroyed.
		mDialogManager.closeDialog(mDialog_post);
		super.onDestroy();
	}
}
