package com.banking.activities.fragment;

final class SelectLocationRunnable
    implements Runnable
{

    /**
     * The index is fixed when the runnable is built and is applied whenever run() executes.
     */
    public final void run()
    {
        fragment.selectLocation(i);
    }

    final LocationFragment fragment;
    final int i;

    SelectLocationRunnable(LocationFragment locationfragment, int j)
    {
        fragment = locationfragment;
        i = j;
    }
}
