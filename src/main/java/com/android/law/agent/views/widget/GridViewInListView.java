/*
 * Replaces the parent's height limit with AT_MOST at Integer.MAX_VALUE >> 2. That size is small
 * enough to stay clear of the two mode bits a MeasureSpec packs above the size, so the grid
 * measures to the height of all its rows.
 */
package com.android.law.agent.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在滚动视图中的 GridView，高度按全部内容计算
 */
public class GridViewInListView extends GridView {

    public GridViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
