/*
 * Shows the user's purchase orders as one PurchaseOrderStatusFragment inside a frame, under two
 * dropdown labels for goods type and order status. Tapping either label opens a MyListPopupWindow
 * built from a string array. Picking an item rewrites both labels and replaces the fragment
 * through switchFragment1 with a new index and userType. Those two fields are the shared state:
 * they are written to the instance Bundle and read back, so that the same fragment is rebuilt when
 * the activity is recreated.
 */
package com.valsano.qgb.module.purchase;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.TypeResultBean;
import com.valsano.qgb.module.purchase.adapter.PurchaseFragmentPagerAdapter;
import com.valsano.qgb.myview.MyListPopupWindow;
import com.valsano.qgb.myview.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderStatusActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_purchase_order_status;
	private LinearLayout ll_stype_user;
	private PurchaseFragmentPagerAdapter adapter;
	private NoScrollViewPager vp_main_container;
	private MyListPopupWindow pop;
	private PopupWindow mPopup;
	private LinearLayout ll_order_all;
	private LinearLayout ll_layout;
	/**
	 * Position handed to the fragment; starts at 0, is set by switchFragment and is read back from
	 * the saved Bundle.
	 */
	private int index;
	private ListView mListView;
	private TextView desc_text;
	private CheckedTextView tv_type_user;
	private CheckedTextView tv_order_all;
	private ImageButton go_back;
	private PurchaseOrderStatusFragment fragment;
	private FrameLayout frame_container;
	/**
	 * Bundle keys used by onSaveInstanceState and onRestoreInstanceState for index and userType.
	 */
	private String KEY_INDEX = "index";
	private String USER_TYPE = "type";
	/**
	 * Starts at 1. After that, the popups change it through pos ^ 1 of the goods-type position.
	 */
	private int userType = 1;

	/**
	 * On recreation, onCreate has already added a fragment built from the default fields (0, 1).
	 * This call removes that one and adds one built from the saved values, for example index 2 and
	 * userType 0.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		index = savedInstanceState.getInt(KEY_INDEX);
		userType = savedInstanceState.getInt(USER_TYPE);
		switchFragment1(index,userType);
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Stores the two values that decide which fragment is shown, so onRestoreInstanceState can
	 * rebuild it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_INDEX, index);
		outState.putInt(USER_TYPE, userType);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		super.startActivityForResult(intent, requestCode, options);

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_status);
		init();
		initView();
		// First load uses the field defaults, index 0 and userType 1.
		switchFragment1(index,userType);

	}




	/**
	 * Removes the current fragment, then adds a fresh one built from the arguments. The new one
	 * is kept in `fragment` so the next call removes it in turn.
	 */
	private void switchFragment1(int index,int userType) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (fragment != null) {
			transaction.remove(fragment);
		}
		fragment = PurchaseOrderStatusFragment.newInstance(index,userType);
		transaction.add(R.id.frame_container, fragment).show(fragment).commit();

	}


	private void init() {
	}

	private void setupView() {
		vp_main_container.setNoScroll(true);
		adapter = new PurchaseFragmentPagerAdapter(getSupportFragmentManager());
		adapter.setUserType(1);
		vp_main_container.setAdapter(adapter);
		switchFragment(index);
	}


	private void initView() {

		go_back = (ImageButton) findViewById(R.id.go_back);
		desc_text = (TextView) findViewById(R.id.desc_text);
		rg_purchase_order_status = (RadioGroup) findViewById(R.id.rg_purchase_order_status);
		vp_main_container = (NoScrollViewPager) findViewById(R.id.vp_main_container);
		go_back.setOnClickListener(this);
		rg_purchase_order_status.setOnCheckedChangeListener(this);
		desc_text.setText("我的订单");
		tv_type_user = (CheckedTextView) findViewById(R.id.tv_type_user);
		ll_stype_user = (LinearLayout) findViewById(R.id.ll_stype_user);
		tv_order_all = (CheckedTextView) findViewById(R.id.tv_order_all);
		ll_order_all = (LinearLayout) findViewById(R.id.ll_order_all);
		frame_container = (FrameLayout) findViewById(R.id.frame_container);
		view_line_shadow = findViewById(R.id.view_line_shadow);
		ll_stype_user.setOnClickListener(this);
		ll_order_all.setOnClickListener(this);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// The goods-type label starts marked as the active filter.
		tv_type_user.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_back:
				exitActivity();
				break;
			case R.id.ll_order_all://点击状态
				showPopup(ll_order_all);
				break;
			case R.id.ll_stype_user://点击商品的类型

				showPopup(ll_stype_user);
				break;
			default:
				break;
		}
	}

	/**
	 * Turns each name into an Item whose value is its array position, and marks it checked when it
	 * equals the label's current text. For example, names {"A","B"} with the label showing "B"
	 * give a checked second item.
	 */
	private List<TypeResultBean.Item> getList(String[] names, CheckedTextView tv) {
		String checkStr = tv.getText().toString();
		if (TextUtils.isEmpty(checkStr)) {
			checkStr = "";
		}
		List<TypeResultBean.Item> list = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			TypeResultBean bean = new TypeResultBean();
			TypeResultBean.Item item = bean.new Item();
			item.setName(names[i]);
			item.setValue(i);
			item.setChecked(checkStr.equals(item.getName()));
			list.add(item);
		}
		return list;
	}

	/**
	 * Anchor view the popup is shown against.
	 */
	private View view_line_shadow;

	private void showPopup(final View view) {
		// Both lists are built every time because the click handler reads names from both,
		// whichever popup is open.
		final List<TypeResultBean.Item> list_type = getList(getResources().getStringArray(R.array.my_order_goods), this.tv_type_user);
		final List<TypeResultBean.Item> list_status = getList(getResources().getStringArray(R.array.my_order_status), this.tv_order_all);

		Log.d("showPopup", "showPopup: " + view.getId() + "///" + list_type.size());
		// Only the list for the tapped label is shown in the popup.
		List<TypeResultBean.Item> list = view.getId() == R.id.ll_stype_user ? list_type : list_status;
		pop = new MyListPopupWindow(mContext, list);
		pop.show(view_line_shadow);
		pop.setOnPopClickListener(new MyListPopupWindow.OnPopClickListener() {

			@Override
			public void onClick(AdapterView<?> parent, View itemView, int pos, long id) {
				switch (view.getId()) {
					case R.id.ll_order_all:
						// Choosing a status resets the goods-type label to its first entry. It
						// reloads with the status position as index and the first goods type's userType.
						tv_order_all.setText(list_status.get(pos).getName());
						tv_order_all.setChecked(true);
						tv_type_user.setText(list_type.get(0).getName());
						tv_type_user.setChecked(false);
						// 0 ^ 1 evaluates to 1, the same value userType starts with.
						userType = 0 ^ 1;
						switchFragment1(pos, userType);

						break;
					case R.id.ll_stype_user:
						tv_type_user.setText(list_type.get(pos).getName());
						tv_type_user.setChecked(true);
						tv_order_all.setText(list_status.get(0).getName());
						tv_order_all.setChecked(false);
						// XOR with 1 swaps neighbouring positions: pos 0 gives 1, pos 1 gives 0,
						// pos 2 gives 3.
						userType = pos ^ 1;
						// Reuses the field index rather than a status just picked; the status
						// branch above passes pos without storing it in index.
						switchFragment1(index, userType);
						break;
					default:
						break;
				}
				// Runs after every branch, so the popup closes on any pick.
				pop.dismiss();
			}

		});
	}


	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Maps the checked radio button's id to its child position, which becomes the page index.
		for (int i = 0; i < group.getChildCount(); i++) {
			View rb_child = group.getChildAt(i);
			if (rb_child.getId() == checkedId) {
				switchFragment(i);
			}
		}
	}

	private void switchFragment(int index) {
		// Skips the pager call when the page is already current; index only changes here when the
		// page does.
		if (this.index != index) {
			vp_main_container.setCurrentItem(index, false);
			this.index = index;
		}
	}


}
