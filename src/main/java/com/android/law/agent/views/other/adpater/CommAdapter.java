/*
 * List adapter base: getView reuses rows through ViewHolder and passes each row's holder and item
 * to convert, which subclasses implement to bind the row.
 */
package com.android.law.agent.views.other.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只需在 convert 中绑定一行
 */
public abstract class CommAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Holds the caller's list itself, so changing that list and then calling notifyDataSetChanged
     * refreshes the rows.
     */
    protected List<T> datas;
    private int layoutId;

    public CommAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row returns the holder stored in its tag; a new row is inflated.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
