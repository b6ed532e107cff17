/*
 * Base for custom spinners: subclasses build the closed view with createView and the drop-down
 * rows with createDropDownView. This class attaches a click handler to each drop-down row. The
 * handler sets hasSelection, reports the row's Integer tag to listener and forwards the click to
 * the parent ListView.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.banking.listeners.ItemSelectListener;

public abstract class SpinnerBaseAdapter extends BaseAdapter {

	public Context context;
	public ItemSelectListener listener;
	public boolean hasSelection;
	public int selectedPosition;

	public SpinnerBaseAdapter(Context context) {
		this.context = context;
	}

	public abstract View createDropDownView(int position, View convertView);

	public abstract View createView(View convertView);

	@Override
	public Object getItem(int position) {
		// This adapter does not expose its items: getItem returns null and getItemId returns 0
		// unless a subclass overrides them.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createView(convertView);
		notifyDataSetChanged();
		return view;

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View rowview = createDropDownView(position, convertView);
		rowview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hasSelection = true;
				// Requires listener to be set and the row to be tagged with an Integer position;
				// the row's parent must be a ListView for the cast on the next line.
				listener.onItemSelected((Integer) v.getTag());
				((ListView) v.getParent()).performItemClick(null, (Integer) v.getTag(), v.getId());
				
			}
		});
		return rowview;
	}

}
