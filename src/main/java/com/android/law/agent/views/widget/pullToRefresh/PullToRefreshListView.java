/*
 * Puts a ListView under the pull handling, with a non-selectable text row as its first header.
 * Pulls are allowed only when the list sits at its very top or bottom, and turning the mode off
 * also hides that header.
 */
package com.android.law.agent.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表的第一行是下拉提示
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * Set from createRefreshableView during the superclass constructor, so an initialiser here
     * would wipe it.
     */
    private TextView indicator;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        indicator = new TextView(context);
        indicator.setText("下拉刷新");
        indicator.setGravity(Gravity.CENTER);
        listView.addHeaderView(indicator, null, false);
        return listView;
    }

    @Override
    public void setMode(Mode mode) {
        super.setMode(mode);
        indicator.setVisibility(mode == Mode.DISABLED ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // An empty list counts as ready, as does a list whose first visible row is the header with
        // its top at or below the list's top edge.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int last = listView.getChildCount() - 1;
        // getCount includes the header. With a header and two rows the last position is 2, and
        // that row's bottom must not pass the list's height.
        return listView.getLastVisiblePosition() >= listView.getCount() - 1
                && (last < 0 || listView.getChildAt(last).getBottom() <= listView.getHeight());
    }
}
