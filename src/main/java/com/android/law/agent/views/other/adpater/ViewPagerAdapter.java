/*
 * Pager adapter that makes a fixed list of views seem endless: getCount reports Integer.MAX_VALUE,
 * and each position maps to list index position % size. Views are attached when instantiated and
 * never detached, so revisiting a page reuses the same attached view. The three-argument
 * constructor also fills a container with one dot per page and highlights one of them through
 * initPointColor.
 */
package com.android.law.agent.views.other.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.law.agent.R;
import com.android.law.agent.utils.BackgroundUtils;
import com.android.law.agent.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpage 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private int size;
    private Context context; // 上下文
    private List<View> list = null; // 视图列表
    private List<View> points;
    private View view;
    private LinearLayout container;
    private LinearLayout.LayoutParams paramsSmall;


    /**
     * 初始化构造函数
     *
     * @param list 视图集合
     */
    public ViewPagerAdapter(Context context, List<View> list, LinearLayout container) {
        this.context = context;
        this.container = container;
        this.list = list;
        // size is set only for a non-empty list; otherwise it stays 0, so callers must pass at
        // least one view for instantiateItem's modulo to work.
        if (ListUtil.isNotEmpty(this.list)) {
            size = list.size();
            points = new ArrayList<View>();
            paramsSmall = new LinearLayout.LayoutParams(20, 20);
            paramsSmall.setMargins(10, 10, 10, 10);
            setPoint();
        }

    }

    public ViewPagerAdapter(List<View> list) {
        this.list = list;
        if (ListUtil.isNotEmpty(this.list)) {
            size = list.size();
        }
    }

    @Override
    // 获取数量
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    // 判断是否由对象生成界面
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    // 页面销毁时不移出View，视图循环复用
    public void destroyItem(ViewGroup view, int position, Object object) {
    }

    @Override
    // 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
    public Object instantiateItem(ViewGroup view, int position) {
        // For example, with four views, position 9 maps to index 1.
        View shotView = list.get(position % size);
        try {
            // A view still attached from an earlier visit already has a parent, so addView throws;
            // the exception is swallowed and that same view is returned.
            view.addView(shotView);
        } catch (Exception e) {

        }
        return shotView;
    }

    private void setPoint() {
        container.removeAllViews();
        points.clear();

        for (int i = 0; i < size; i++) {

            view = new View(context);
            view.setLayoutParams(paramsSmall);
            container.addView(view);
            points.add(view);

        }
        initPointColor(0);
    }

    /**
     * Resets every dot to the plain shape, then marks one with the second shape; for example, size
     * 3 and position 7 highlight dot 1. Needs the three-argument constructor, because points is
     * null otherwise.
     */
    public void initPointColor(int position) {

        for (int i = 0; i < size; i++) {

            BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
            points.get(i).setLayoutParams(paramsSmall);
        }
        BackgroundUtils.setBackground(context, points.get(position % size), R.drawable.shape_circle_small_2);
        points.get(position % size).setLayoutParams(paramsSmall);
    }
}
