/*
 * A popup menu with two text items that both go through one click listener, which reports index 0
 * or 1 to the OnClick callback and then always dismisses the popup. The constructor inflates and
 * wires the view, then sets up the window. The callback should be set with setOnClick before the
 * user taps, and show then opens the popup near an anchor view, or closes it if it is already
 * open.
 */
package com.valsano.qgb.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsano.qgb.R;

public class PopupOfQuotepage extends PopupWindow {
	private Context context;

	public PopupOfQuotepage(Context context) {
		super(context);
		this.context = context;
		View view = initView();
		popconfigVew(view);
	}

	private void popconfigVew(View view) {
		setContentView(view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measuring with unspecified specs lets the content compute its natural size before the
		// window is first shown.
		getContentView().measure(0, 0);
		//设置显示气泡处的背景图
		view.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
		// A non-null background combined with focusable and outside-touchable lets a touch outside
		// the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		update();
	}

	private View initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_quote_pop, null);
		TextView text_dismiss = (TextView) view.findViewById(R.id.tv_list_pop_quote);
		TextView tv_map_pop_quote = (TextView) view.findViewById(R.id.tv_map_pop_quote);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_list_pop_quote:
						// If setOnClick was never called the tap reports nothing, but the popup
						// still dismisses.
						if (null != onClick) {
							onClick.onClick(0);
						}
						break;
					case R.id.tv_map_pop_quote:
						if (null != onClick) {
							onClick.onClick(1);
						}
						break;
				}
				dismiss();
			}
		};
		text_dismiss.setOnClickListener(onClickListener);
		tv_map_pop_quote.setOnClickListener(onClickListener);
		return view;
	}

	public void show(View ancher) {
		// Calling show while the popup is open closes it, so the anchor acts as a toggle.
		if (!isShowing()) {
			int location[] = new int[2];
			ancher.getLocationOnScreen(location);
			int ancherY = location[1];
			int ancherHeight = ancher.getHeight();
			// The vertical offset is the anchor top plus 4/5 of its height. An anchor at 200 with
			// height 100 gives 280.
			int y = ancherY + ancherHeight * 4 / 5;
			int mar = 5;
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Converts 5 dp to pixels with rounding, e.g. density 1.5 gives 7.5 + 0.5 = 8 px.
			int px = (int) (mar * dm.density + 0.5f);
			// With RIGHT|TOP gravity, x is measured from the right edge and y from the top of the
			// screen.
			showAtLocation(ancher, Gravity.RIGHT | Gravity.TOP, px, y);
		} else {
			dismiss();
		}
	}

	public interface OnClick {
		void onClick(int integer);
	}

	private OnClick onClick;

	public OnClick getOnClick() {
		return onClick;
	}

	public void setOnClick(OnClick onClick) {
		this.onClick = onClick;
	}
}
