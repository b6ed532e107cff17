/*
 * Caches a country row's flag, name and code views, stored as the row tag.
 */
package com.banking.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class CountryViewHolder {
	ImageView flagView;
	TextView nameView;
	TextView codeView;
}
