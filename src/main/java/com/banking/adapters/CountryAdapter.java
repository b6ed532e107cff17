/*
 * Lists countries with flag, name and code, and highlights one selected country. Each row is
 * inflated once, and its views are cached in a CountryViewHolder stored as the row tag.
 * setSelectedCountry stores the choice and calls notifyDataSetChanged, so getView repaints the
 * backgrounds by comparing each country to the selection with equals.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.utils.CountryUtils;
import com.ifs.banking.fiid3958.R;

import java.util.List;

public final class CountryAdapter extends ArrayAdapter {
	private List<CountryUtils.Country> countries;
	private CountryUtils.Country selectedCountry;
	private Context context;
	private LayoutInflater inflater;

	public CountryAdapter(Context context,
			List<CountryUtils.Country> countries) {
		super(context, R.layout.country_list_row, R.id.country_name, countries);
		this.context = context;
		this.countries = countries;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CountryUtils.Country getCountry(int pos) {
		return countries.get(pos);
	}

	public void setSelectedCountry(CountryUtils.Country country) {
		selectedCountry = country;
		notifyDataSetChanged();
	}

	
	@Override
	public Object getItem(int position) {
		// Returns the Country at that position from this adapter's own list.
		return this.getCountry(position);
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {		
		CountryUtils.Country country = getCountry(pos);
		CountryViewHolder holder;		
		if (convertView == null) {
			holder = new CountryViewHolder();
			convertView = inflater.inflate(R.layout.country_list_row, null);			
			holder.flagView = (ImageView) convertView.findViewById(R.id.country_flag);
			holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
			holder.codeView = (TextView) convertView.findViewById(R.id.country_code);
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}
		int res = country.flagResId;
		// A flagResId of -1 means no flag; clearing the drawable keeps a recycled row from showing
		// the previous country's flag.
		if (res == -1) {
			holder.flagView.setImageDrawable(null);
		} else {
			holder.flagView.setImageResource(res);
		}
		holder.nameView.setText(country.name);
		holder.codeView.setText(country.code);
		// With no selection, selectedCountry is null, so by the equals contract every row gets the
		// fill color.
		if (country.equals(selectedCountry)) {
			convertView.setBackgroundResource(R.color.country_list_item_selected);
		} else {
			convertView.setBackgroundResource(R.color.country_list_item_fill);
		}
		
		return convertView;
	}
}
