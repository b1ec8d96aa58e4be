/*
 * Wraps a single scrollable view made by the subclass and turns a vertical drag beyond its edge
 * into a refresh callback. Interception takes over the gesture only after the finger passes the
 * touch slop toward an edge the subclass reports as reached. onTouchEvent then shifts the content
 * by half the drag and, on release past the threshold, sets refreshing and calls the listener.
 * While refreshing, disabled or without a listener, touches pass through until onRefreshComplete
 * clears the flag.
 */
package com.android.law.agent.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉、上拉刷新：在顶部下拉或在底部上拉超过一定距离后，按模式回调监听
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        BOTH, DISABLED
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> onRefreshListener;
    private float downY;
    private boolean refreshing;
    private final int touchSlop;
    private final float threshold;// 触发刷新的拖动距离

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 60 dp in pixels, for example 120 at density 2.
        threshold = 60 * getResources().getDisplayMetrics().density;
        // This runs inside the superclass constructor, before subclass field initialisers, so a
        // subclass must set its fields here and give them no initialisers.
        refreshableView = createRefreshableView(context, attrs);
        // Calls the LinearLayout version directly, since the overridden addView would try to put
        // the view inside itself.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * 布局中写在本控件内的子视图放进可刷新的视图
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        scrollTo(0, 0);
    }

    private boolean canPull() {
        return mode != Mode.DISABLED && !refreshing && onRefreshListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        // The start point is recorded on DOWN without intercepting, so the child still receives
        // the gesture. A positive dy later means the finger moved down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        return event.getAction() == MotionEvent.ACTION_MOVE
                && ((dy > touchSlop && isReadyForPullStart()) || (dy < -touchSlop && isReadyForPullEnd()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Content trails the finger at half speed: a 100 px pull down gives scrollY -50,
                // moving the content 50 px down.
                scrollTo(0, (int) (-dy / 2));
                break;
            case MotionEvent.ACTION_UP:
                scrollTo(0, 0);
                // The release is judged by the full drag distance. At density 2, a pull of 120 px
                // or more at the top starts a refresh, and further pulls are ignored until
                // onRefreshComplete.
                if (dy >= threshold && isReadyForPullStart()) {
                    refreshing = true;
                    onRefreshListener.onPullDownToRefresh(this);
                } else if (dy <= -threshold && isReadyForPullEnd()) {
                    refreshing = true;
                    onRefreshListener.onPullUpToRefresh(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                break;
        }
        return true;
    }
}
