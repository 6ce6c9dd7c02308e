/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, which
 * is why isViewFromObject compares by identity and destroyItem removes the view at that position.
 */
package com.valsano.qgb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能:商品详细页上部  切换图片部分adapter 
 */

public class ViewpagerAdapterOfGoods extends PagerAdapter {
	private List<View> listOfView;

	@Override
	public int getCount() {
		return listOfView.size();
	}

	public ViewpagerAdapterOfGoods(List<View> listOfView) {
		super();
		this.listOfView = listOfView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// addView throws IllegalStateException for a view that already has a parent, so the page
		// view is first detached from wherever it still sits.
		ViewGroup parent = (ViewGroup) listOfView.get(position).getParent();
		if (parent != null) {
			parent.removeView(listOfView.get(position));
		}
		container.addView(listOfView.get(position), 0);

		return listOfView.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listOfView.get(position));
	}
}
