// Stand-in for the Places API's Place (play-services-places is not served here): the place a
// picker returned, read from its result Intent by PlaceAutocomplete.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence address;
    private final CharSequence phoneNumber;
    private final LatLng latLng;

    public Place(CharSequence address, CharSequence phoneNumber, LatLng latLng) {
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.latLng = latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getPhoneNumber() {
        return phoneNumber;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
