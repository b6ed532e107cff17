/*
 * Keeps a panel's visibility, its arrow icon and the fragment's detailsShown flag in step, reading
 * the flag to choose a direction and writing the new state back after each click.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.widget.ImageView;

import com.ifs.banking.fiid3958.R;

/**
 * On click, shows or hides the details panel and flips the direction of the
 * arrow to match.
 * 
 */
final class ToggleArrowClickListener implements View.OnClickListener
{
    final AccountsHistoryFragment fragment;

    final View container;

    final ImageView arrow;

    ToggleArrowClickListener(final AccountsHistoryFragment fragment,
            final View container,
            final ImageView arrow)
    {
        this.fragment = fragment;
        this.container = container;
        this.arrow = arrow;
    }

    @Override
    public final void onClick(final View v)
    {
        // The shared flag, not the container's current visibility, picks the branch, so the flag
        // must start out matching the panel's initial state.
        if (fragment.detailsShown)
        {
            // GONE removes the panel from layout, so it takes up no space while hidden.
            container.setVisibility(View.GONE);

            arrow.setImageResource(android.R.color.transparent);
            arrow.setImageResource(R.drawable.down_arrow_icon);

            fragment.detailsShown = false;
        }
        else
        {
            container.setVisibility(View.VISIBLE);

            arrow.setImageResource(android.R.color.transparent);
            arrow.setImageResource(R.drawable.up_arrow_icon);

            fragment.detailsShown = true;
        }
    }
}
