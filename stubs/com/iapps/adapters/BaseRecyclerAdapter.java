// Stand-in for the iapps library's BaseRecyclerAdapter: a RecyclerView adapter over a list whose rows
// are inflated from cellLayout and filled by the subclass.
package com.iapps.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context context;
    private final List<?> items;
    private final int cellLayout;

    public BaseRecyclerAdapter(Context context, List<?> items, int cellLayout)
    {
        this.context = context;
        this.items = items;
        this.cellLayout = cellLayout;
    }

    // No header layout is ever given to this adapter, so the app's header hooks are declared but
    // never asked for a row.
    public abstract RecyclerView.ViewHolder headerHolder(View v);

    public abstract void setHeaderView(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder objectHolder(View v);

    public abstract void setView(RecyclerView.ViewHolder holder, int position);

    public abstract void itemSelected(int position);

    public Context getContext()
    {
        return context;
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    /** Gives the list a vertical LinearLayoutManager and this adapter. */
    public void setRecyclerView(RecyclerView rv)
    {
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return objectHolder(LayoutInflater.from(context).inflate(cellLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        setView(holder, position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
