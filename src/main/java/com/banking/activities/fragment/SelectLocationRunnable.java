/*
 * Wraps a call to LocationFragment.selectLocation with a fixed index, so the selection can be
 * posted and run later.
 */
package com.banking.activities.fragment;

final class SelectLocationRunnable
    implements Runnable
{

    public final void run()
    {
        fragment.selectLocation(index);
    }

    final LocationFragment fragment;
    final int index;

    SelectLocationRunnable(LocationFragment fragment, int index)
    {
        this.fragment = fragment;
        this.index = index;
    }
}
