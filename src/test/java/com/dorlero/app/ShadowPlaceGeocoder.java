/*
 * Robolectric shadow for Geocoder: every reverse lookup answers the list a test put in places,
 * whatever the coordinates or maxResults, and isPresent reports true so callers try it. The
 * Resetter gives each test an empty list.
 */
package com.dorlero.app;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** A geocoder that knows the places a test gives it, whichever instance asks. */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    static List<Address> places = new ArrayList<>();

    @Resetter
    public static void reset() {
        places = new ArrayList<>();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return places;
    }
}
