package com.cyrabex.wl.tolk.app.utility;

/**
 * Great-circle distance between two points.
 */
public class LocationDistance {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Haversine distance in kilometres between (lat1, lon1) and (lat2, lon2), given in degrees.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Rounding can push sqrt(a) slightly above 1, and asin would then return NaN, so it is
        // clamped. For example, one degree of latitude gives about 111.2 km (2π × 6371 / 360).
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
