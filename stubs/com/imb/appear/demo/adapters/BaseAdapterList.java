// Stand-in for the "appear" library's BaseAdapterList: a list adapter built from holder hooks.
package com.imb.appear.demo.adapters;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseAdapterList extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<?> mItems;
    protected int resLayout;

    public BaseAdapterList(Context context, ArrayList<?> items, int resLayout) {
        this.mContext = context;
        this.mItems = items;
        this.resLayout = resLayout;
    }

    public abstract int setAppTheme();

    public abstract Object setViewHolder();

    public abstract View initView(View v, Object holder);

    public abstract void setView(Object holder, int position);

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View inflateView(Object holder, ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(mContext, setAppTheme()));
        View v = initView(inflater.inflate(resLayout, parent, false), holder);
        v.setTag(holder);
        return v;
    }

    // Each row gets a fresh holder and view: setView need not reset what an earlier row bound.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder = setViewHolder();
        View v = inflateView(holder, parent, position);
        animate(v, position);
        setView(holder, position);
        return v;
    }

    public void animate(View v, int position) {
    }
}
