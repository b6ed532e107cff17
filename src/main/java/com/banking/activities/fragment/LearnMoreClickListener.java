package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.DispAttributionActivity;

/**
 * "Learn more" of the map section: the maps' legal notices. Opened without extras, the notices
 * screen returns here when closed.
 */
final class LearnMoreClickListener implements View.OnClickListener {
    final ContactUsFragment fragment;

    LearnMoreClickListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), DispAttributionActivity.class));
    }
}
