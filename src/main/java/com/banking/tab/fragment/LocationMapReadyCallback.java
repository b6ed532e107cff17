package com.banking.tab.fragment;

/**
 * Map callback that selects a location in the fragment
 *
 */
final class LocationMapReadyCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {

    /**
     * Fragment to issue call back to
     */
    final LocationTabFragment fragment;

    /**
     * Index of location to select
     */
    final int index;


    /**
     * Create a map ready callback
     *
     * @param locationFragment Fragment to issue callback to
     * @param locationIndex Index of location to select
     */
    LocationMapReadyCallback(final LocationTabFragment locationFragment,
                             final int locationIndex) {
        // The index is fixed at construction and used later when the callback fires.
        fragment = locationFragment;
        index = locationIndex;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public final void onMapLoaded() {
        // Selects the location whose index was captured when this callback was created.
        fragment.selectLocation(index);
    }
}
