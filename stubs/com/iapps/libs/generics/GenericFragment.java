// Stand-in for the iapps library's GenericFragment: a RoboGuice page inflating setLayout(), stacked
// on the activity's content view with add() + back stack, plus param/parent passing.
package com.iapps.libs.generics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.iapps.libs.helpers.BaseHelper;

import roboguice.fragment.RoboFragment;

public abstract class GenericFragment extends RoboFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public GenericFragment parent;
    private FragmentActivity host;

    public abstract int setLayout();

    public abstract void setView(View rootView, Bundle savedInstanceState);

    public void preSetView(View rootView, Bundle savedInstanceState) {}

    public void postSetView(View rootView, Bundle savedInstanceState) {}

    public int setMenuLayout() { return 0; }

    public boolean isDebugging() { return false; }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        host = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(setLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        preSetView(view, savedInstanceState);
        setView(view, savedInstanceState);
        postSetView(view, savedInstanceState);
    }

    // Subclasses override these to keep their arguments; the base only allows chaining.
    public GenericFragment param(Object o)
    {
        return this;
    }

    public GenericFragment params(Object[] arr)
    {
        return this;
    }

    public GenericFragment params(Object a, Object b)
    {
        return params(new Object[]{a, b});
    }

    public GenericFragment parent(GenericFragment parent)
    {
        this.parent = parent;
        return this;
    }

    public GenericFragment getParent()
    {
        return parent;
    }

    public GenericActivity getHome()
    {
        return getActivity() instanceof GenericActivity ? (GenericActivity) getActivity() : null;
    }

    public void addFragment(Fragment f)
    {
        addFragment(f, null);
    }

    // Uses the activity kept from onAttach, so a page can still add one right after clearFragment removed it.
    public void addFragment(Fragment f, String tag)
    {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public void clearFragment()
    {
        FragmentManager fm = host.getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction t = fm.beginTransaction();
        for (Fragment f : fm.getFragments())
            if (f.getId() == android.R.id.content) t.remove(f);
        t.commitNowAllowingStateLoss();
    }

    public void log(String msg)
    {
        if (isDebugging()) Log.d(getClass().getSimpleName(), String.valueOf(msg));
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == BaseHelper.PICK_IMAGE_REQUEST) BaseHelper.onPickResult(getContext(), resultCode, data);
        else super.onActivityResult(requestCode, resultCode, data);
    }

    // Calls onLoadMore(pages loaded so far, item count) once the scroll view nears its bottom, and again
    // only after the list has grown.
    public static abstract class EndlessParentScrollListener implements NestedScrollView.OnScrollChangeListener
    {
        private final LinearLayoutManager layoutManager;
        private int loadedPages = 1, lastTotal;
        private boolean waiting;

        public EndlessParentScrollListener(LinearLayoutManager layoutManager)
        {
            this.layoutManager = layoutManager;
        }

        public abstract void onLoadMore(int page, int totalItemsCount);

        @Override
        public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY)
        {
            int total = layoutManager.getItemCount();
            if (total < lastTotal)
            {
                loadedPages = 1;
                waiting = false;
            }
            if (waiting && total > lastTotal)
            {
                waiting = false;
                loadedPages++;
            }
            View content = v.getChildAt(v.getChildCount() - 1);
            if (!waiting && y > oldY && content != null && content.getBottom() - (v.getHeight() + y) <= v.getHeight() / 4)
            {
                waiting = true;
                lastTotal = total;
                onLoadMore(loadedPages, total);
            }
        }
    }
}
