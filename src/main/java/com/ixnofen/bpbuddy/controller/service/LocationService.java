/*
 * Listens to both the GPS and network location providers and re-sends each usable fix as an in-app
 * broadcast with latitude and longitude extras. onCreate registers both listeners and onDestroy
 * removes them. GPS wins: the first GPS fix is cached, and from then on network fixes are dropped.
 * onBind returns null, so the service can only be started.
 */
package com.ixnofen.bpbuddy.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service {

    private final static String TAG = "bpbuddy-LocationService";// $NON-NLS-1$
    private LocationManager locationManager;

    // cache current gps location.
    private Location cachedGPSLocation;

    /**
     * Action of every broadcast built by sendBroadcast(double, double); a receiver must filter on
     * this exact string to get fixes.
     */
    public final static String LOCATION_SERVICE_BROADCAST = "com.ehealth.bloodpressure.controller.service.LOCATION_SERVICE_BROADCAST";// $NON-NLS-1$

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");// $NON-NLS-1$
        cachedGPSLocation = null;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The 1000 ms interval is a minimum-time hint and the 0 m distance means updates are not
        // held back when the device stays still.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 1000, 0, gpsLocationListener);
        locationManager.requestLocationUpdates( 
                LocationManager.NETWORK_PROVIDER, 1000, 0,
                networkLocationListener);
    }

    @Override
    public void onDestroy() {
        // Both listeners must be removed, or the location manager would keep calling them after
        // the service is gone.
        locationManager.removeUpdates(gpsLocationListener);
        locationManager.removeUpdates(networkLocationListener);
    }

    private final LocationListener gpsLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            if (location == null)
                return;

            // Only onCreate clears this field, so after the first GPS fix every later network fix
            // is ignored for the life of this service instance.
            cachedGPSLocation = location;

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            
            sendBroadcast( latitude, longitude );
        }
    };

    private final LocationListener networkLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            /*
             * If we have gps location, then do nothing.
             */
            if (cachedGPSLocation == null && location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                
                sendBroadcast( latitude, longitude );
            }
        }
    };
    
    private void sendBroadcast( double aLatitude, double aLongitude){
        Log.i( TAG, "sendBroadcast latitude:" + aLatitude + " longitude:" + aLongitude );//$NON-NLS-1$//$NON-NLS-2$
        
        Intent i = new Intent( LOCATION_SERVICE_BROADCAST );
        // Limits delivery to receivers in this app's own package.
        i.setPackage( getPackageName() );
        i.putExtra("latitude", aLatitude);//$NON-NLS-1$
        i.putExtra("longitude", aLongitude);//$NON-NLS-1$
        
        sendBroadcast( i );
    }
}
