/*
 * Shows nearby locations as rows with the distance and its unit, a type label and the trimmed
 * location name. The ArrayAdapter is given layout 0 because getView inflates rows itself through
 * createRowView and reads items from its own list_locations.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.location.Locations;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<Locations> {

	public Context context;
	public List<Locations> list_locations;

	public LocationAdapter(Context context, List<Locations> list_locations) {
		super(context, 0,list_locations);
		this.context = context;
		this.list_locations = list_locations;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Locations locations = list_locations.get(position);
		View view = convertView;

		if (view == null) {
			view = createRowView();
		}

		TextView Txt_distance = (TextView) view.findViewById(R.id.Txt_distance);
		Txt_distance.setText(locations.getDistance() + " " + locations.getDistanceUnit());
		TextView Txt_type = (TextView) view.findViewById(R.id.Txt_type);

		// Type matching ignores case: Branch and ATM get their own labels, and any other type gets
		// the combined ATM and branch label.
		if (locations.getLocationType().equalsIgnoreCase("Branch")) {
			Txt_type.setText(AppUtils.getString(R.string.branch));
		} else if (locations.getLocationType().equalsIgnoreCase("ATM")) {
			Txt_type.setText(AppUtils.getString(R.string.atm));
		} else {
			Txt_type.setText(AppUtils.getString(R.string.atm_branch));
		}

		TextView Txt_address = (TextView) view.findViewById(R.id.Txt_address);
		Txt_address.setText(locations.getLocationName().trim());
		view.setId(position);
		return view;
	}

	/**
	 * Inflates a new location row with no parent; getView calls it only when no recycled row is
	 * given.
	 */
	public View createRowView() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(R.layout.locationlist_cell_layout, null);
	}
}
