/*
 * Packs a flat JSON array into fixed-width rows for a ListView. addItems groups the items into the
 * inner adapter's rows, and getView inflates mResourceID when no recycled view is given and hands
 * the row view to mMv to fill. mResourceID and mMv must be set before any row is drawn.
 * setRowItemCounts should come before addItems, because rows that are already built keep their
 * size.
 */
package com.solvira.mytrot_youjin.view;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A ListView that shows several items to a row. Each adapter item is a list of up to
 * setRowItemCounts() JSONObjects; the row view comes from mResourceID and is filled by mMv.
 */
public class GMultiListView extends ListView {

    public interface IMakeView {
        View makeView(GListAdapter adapter, int position, View rowView, ViewGroup parent);
    }

    public int mResourceID = 0;
    public IMakeView mMv = null;

    private int mRowItemCounts = 1;
    private final GListAdapter mAdapter = new GListAdapter();

    public GMultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This one adapter is kept for the view's life; removeAll and addItems only change its
        // rows and notify it.
        setAdapter(mAdapter);
    }

    public void setRowItemCounts(int counts) {
        mRowItemCounts = counts;
    }

    public void removeAll() {
        mAdapter.rows.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the items, filling the last row before starting a new one.
     */
    public void addItems(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            ArrayList<JSONObject> row = mAdapter.rows.isEmpty() ? null : mAdapter.rows.get(mAdapter.rows.size() - 1);
            // With 3 per row and 7 items added to an empty list, rows hold 3, 3 and 1; a later
            // addItems of 2 fills that last row to 3.
            if (row == null || row.size() >= mRowItemCounts) {
                row = new ArrayList<JSONObject>();
                mAdapter.rows.add(row);
            }
            // An entry that is not an object becomes a null element in the row, since
            // getJSONObject returns null for it.
            row.add(MediaSessionCompat.getJSONObject(jsonArray, i));
        }
        mAdapter.notifyDataSetChanged();
    }

    public class GListAdapter extends BaseAdapter {
        private final ArrayList<ArrayList<JSONObject>> rows = new ArrayList<ArrayList<JSONObject>>();

        @Override
        public int getCount() {
            // The count is rows, not items, so ListView positions are row numbers.
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated with no parent, so the layout's root parameters that depend on a parent are
            // not applied.
            View rowView = convertView != null ? convertView
                    : MediaSessionCompat.inflate(getContext(), mResourceID, null);
            return mMv.makeView(this, position, rowView, parent);
        }
    }
}
