/*
 * Lists every row at full height rather than scrolling, for use inside a ScrollView.
 */
package com.solsalor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以放在ScrollView中使用的ListView
 */
public class ExpendListView extends ListView {
	public ExpendListView(Context context) {
		super(context);
	}

	public ExpendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpendListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right to fit;
		// AT_MOST with this huge bound lets the list size itself to all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
