/*
 * Lets the user pick a province and city and returns them to the caller with result code 101, as
 * "first" (province) and "second" (city), or as "first" = "全国" alone. getCity loads city.json
 * through JsonUtils and turns it into a list of province maps and a parallel list of city-map
 * lists for CityExpandableAdapter. onSuccess builds the same structure from a Post_City_List
 * reply. A child click reads both lists by position, so they must stay index-aligned.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.CityExpandableAdapter;
import com.valsano.qgb.bean.CityBean;
import com.valsano.qgb.bean.CityBean.CityList;
import com.valsano.qgb.bean.CityBean.CityPrince;
import com.valsano.qgb.city.CharacterParser;
import com.valsano.qgb.city.PinyinComparator;
import com.valsano.qgb.city.SortModel;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.JsonUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity implements RequestListener,
		OnClickListener {
	private ExpandableListView elv;
	/**
	 * One map per province under the key "group"; childs.get(i) holds the city maps of province i
	 * under the key "child".
	 */
	private List<Map<String, String>> groups;
	private List<List<Map<String, String>>> childs;

	private CharacterParser characterParser;
	private TextView textView;
	private PinyinComparator pinyinComparator;
	private List<SortModel> SourceDateList;
	private ImageButton mBack;
	/**
	 * Passed to setResult so the caller can recognise this screen's result.
	 */
	final int RESULT_CODE = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 视图
		setContentView(R.layout.city_list);
		elv = (ExpandableListView) findViewById(R.id.expandableListView);
		textView = (TextView) findViewById(R.id.textView01);
		mBack = (ImageButton) findViewById(R.id.go_back);
		elv.setGroupIndicator(null);
		mBack.setOnClickListener(this);
		textView.setOnClickListener(this);
		// Fills groups and childs before the click listener can read them.
		getCity();
		elv.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String cityName = childs.get(groupPosition).get(
						childPosition).get("child");
				String provinceName = groups.get(groupPosition).get("group");
				Intent intent = new Intent();
				intent.putExtra("first", provinceName);
				// The "全部城市" entry is returned as an empty city, so the caller gets the province
				// with a blank city.
				if ("全部城市".equals(cityName)) {
					cityName = "";
				}
				intent.putExtra("second", cityName);
				setResult(RESULT_CODE, intent);
				finish();
				return true;
			}
		});
	}

	/**
	 * Parses city.json into CityBean and walks its ProvinceList.
	 */
	public void getCity() {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		String info = JsonUtils.getJson(this, "city.json");
		CityBean msg = gson.fromJson(info.toString(), CityBean.class);
		groups = new ArrayList<Map<String, String>>();
		childs = new ArrayList<List<Map<String, String>>>();
		ArrayList<CityPrince> provinceList = msg.ProvinceList;
		// With 2 provinces, the first having 3 cities, groups ends up with size 2 and
		// childs.get(0) with size 3.
		for (int i = 0; i < provinceList.size(); i++) {
			Map<String, String> group1 = new HashMap<String, String>();
			group1.put("group", provinceList.get(i).Name);
			groups.add(group1);
			List<CityList> cityList = provinceList.get(i).CityList;
			List<Map<String, String>> child1 = new ArrayList<Map<String, String>>();
			for (int j = 0; j < cityList.size(); j++) {
				Map<String, String> child1Data1 = new HashMap<String, String>();
				child1Data1.put("child", cityList.get(j).Name);
				child1.add(child1Data1);
			}
			childs.add(child1);
		}
		CityExpandableAdapter viewAdapter = new CityExpandableAdapter(this,
				groups, childs);
		elv.setAdapter(viewAdapter);
	}

	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {
		case Post_City_List:
			if (obj != null) {
				CityBean msg = (CityBean) obj;
				groups = new ArrayList<Map<String, String>>();
				childs = new ArrayList<List<Map<String, String>>>();
				ArrayList<CityPrince> provinceList = msg.ProvinceList;
				for (int i = 0; i < provinceList.size(); i++) {
					Map<String, String> group1 = new HashMap<String, String>();
					group1.put("group", provinceList.get(i).Name);
					groups.add(group1);
					List<CityList> cityList = provinceList.get(i).CityList;
					List<Map<String, String>> child1 = new ArrayList<Map<String, String>>();
					for (int j = 0; j < cityList.size(); j++) {
						Map<String, String> child1Data1 = new HashMap<String, String>();
						child1Data1.put("child", cityList.get(j).Name);
						child1.add(child1Data1);
					}
					childs.add(child1);
				}
				CityExpandableAdapter viewAdapter = new CityExpandableAdapter(
						this, groups, childs);
				elv.setAdapter(viewAdapter);
			}
			break;
		}
	}

	@Override
	public void onError(Action method, Object statusCode) {
		ToastUtils.showShort(this, "联网失败,请检查网络");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.textView01:
			Intent intent1 = new Intent();
			// No "second" extra is added, so getStringExtra("second") returns null for the caller.
			intent1.putExtra("first", "全国");
			setResult(RESULT_CODE, intent1);
			finish();
			break;
		}
	}
}
