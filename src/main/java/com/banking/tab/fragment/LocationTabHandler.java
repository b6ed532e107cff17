package com.banking.tab.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for location messages
 *
 */
final class LocationTabHandler extends Handler {

    /**
     * Fragment holding location
     */
    final LocationTabFragment fragment;


    /**
     * Create handler for location messages
     *
     * @param locationFragment Fragment holding locations
     */
    LocationTabHandler(final LocationTabFragment locationFragment) {
        super();
        fragment = locationFragment;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {

        // see which message
        if (msg.what == 0) {
            fragment.updateLocation(msg.arg1);
        }
        super.handleMessage(msg);
    }
}
