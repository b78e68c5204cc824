/*
 * Converts points between longitude and latitude in degrees, Lambert conic plane coordinates and
 * three-dimensional ellipsoid coordinates, all through static methods over static constants.
 * latitudeisometrique and its iterative inverse latIso2latitude are the latitude steps that
 * geo2Lambert93cc and lambert93cc2Geo build on. A second set of static fields holds three
 * reference points, each with a preset and an imported position. The import setters must run
 * before calculDif, which converts both positions of each pair to cartesian form and stores their
 * X and Y differences.
 */
package fr.dordeno.events.maps;

import java.util.ArrayList;

import org.apache.commons.math.util.FastMath;

public class Conversion {

    /**
     * Decimal degrees that calculDif passes in unchanged; the imported values are converted with
     * decimalCoord first.
     */
    private static double lat_CHAL_reel = 46.76727029444444, long_CHAL_reel = 4.858710969444444;
    /**
     * Imported values stay 0 until their setter runs.
     */
    private static double lat_CHAL_import, long_CHAL_import;
    private static double lat_VAUD_reel = 46.98116418333333, long_VAUD_reel = 5.626856169444444;
    private static double lat_VAUD_import, long_VAUD_import;
    private static double lat_MOGN_reel = 46.14827191944444, long_MOGN_reel = 4.802913416666667;
    private static double lat_MOGN_import, long_MOGN_import;

    /**
     * X and Y offsets, preset minus imported, written only by calculDif.
     */
    private static double Y_CHAL_dif, X_CHAL_dif, Y_VAUD_dif, X_VAUD_dif, Y_MOGN_dif, X_MOGN_dif;

    /**
     * Shared by geo2Lambert93 and geo2LambertCC47; phi1 and phi2 enter only the computation of n
     * and ro there.
     */
    private static int X0 = 700000, Y0 = 6600000;
    private static double phi0 = 46.5 * Math.PI / 180;
    private static double phi1 = 44 * Math.PI / 180;
    private static double phi2 = 49 * Math.PI / 180;
    private static double lambda0 = 3 * Math.PI / 180;
    /**
     * Read only by geo2Lambert93cc and lambert93cc2Geo; geo2Lambert93 computes its own local n
     * instead.
     */
    private static double C = 11754255.426;
    private static double n = 0.72560776500000003;
    private static double Ys = 12655612.050;
    private static double Xs = 700000;

    /**
     * Takes degrees and turns the radius C·exp(−n·L), where L is the isometric latitude, by the
     * angle n·(lon − 3°) about (Xs, Ys), with Y measured downward from Ys; alt1 passes through as
     * the third value.
     */
    public static GeopointCartesien geo2Lambert93cc(double lon1, double lat1, double alt1) {
        //conversion Geographique(deg) -> Geographique (rad)
        double lon = 2 * Math.PI * lon1 / 360;
        double lat = 2 * Math.PI * lat1 / 360;

        double lambdaC = 3 * Math.PI / 180;

        double X = Xs + C * FastMath.exp(-n * latitudeisometrique(lat)) * FastMath.sin(n * (lon - lambdaC));
        double Y = Ys - C * FastMath.exp(-n * latitudeisometrique(lat)) * FastMath.cos(n * (lon - lambdaC));

        return new GeopointCartesien(X, Y, alt1);
    }

    /**
     * Inverts geo2Lambert93cc. R is the distance from (Xs, Ys) and m the angle about it, so
     * longitude is m/n + 3° and the isometric latitude is −ln(R/C)/n. atan is used rather than
     * atan2, so y must lie below Ys for the angle to come out on the right side; altitude is
     * returned as 0.
     */
    public static GeopointGeographique lambert93cc2Geo(double x, double y) {
        double R = FastMath.sqrt(FastMath.pow(x - Xs, 2) + FastMath.pow(y - Ys, 2));

        double m = FastMath.atan((x - Xs) / (Ys - y));
        double lambdaC = 3 * Math.PI / 180;
        double longitude = ((m / n) + lambdaC) * 180 / Math.PI;

        double latiso = (-1 / n) * FastMath.log(R / C);
        double latitude = latIso2latitude(latiso);

        return new GeopointGeographique(longitude, latitude, 0);
    }

    /**
     * Starts from the spherical value 2·atan(exp(L)) − π/2 and reapplies the ellipsoid formula
     * until two successive values differ by at most epsy, then returns degrees. If that start is
     * already within epsy of 0, the loop never runs and 0 is returned.
     */
    public static double latIso2latitude(double latiso) {
        double e = 0.081819000137671684;

        double lati, lati_1;
        lati_1 = 2 * FastMath.atan(FastMath.exp(latiso)) - Math.PI / 2;
        lati = 0;
        double epsy = 0.000000000011;


        for (int i = 1; FastMath.abs(lati - lati_1) > epsy; i++) {
            if (i > 1) lati_1 = lati;
            lati = 2 * FastMath.atan(FastMath.pow((1 + e * FastMath.sin(lati_1)) / (1 - e * FastMath.sin(lati_1)), e / 2) * FastMath.exp(latiso)) - Math.PI / 2;
        }

        return 180 * lati / Math.PI;
    }

    /**
     * Takes radians and returns ln(tan(π/4 + φ/2)·((1 − e·sinφ)/(1 + e·sinφ))^(e/2)), which is 0
     * up to rounding when φ = 0.
     */
    public static double latitudeisometrique(double lat) {
        double e = 0.081819000137671684;
        double latiso = FastMath.log(FastMath.tan(Math.PI * 0.25 + lat / 2) * FastMath.pow((1 - e * FastMath.sin(lat)) / (e * FastMath.sin(lat) + 1), e / 2));

        return latiso;
    }

    /**
     * Derives e from the GRS 80 axes. A local n, which hides the static field, and the scale ro
     * come from phi1 and phi2. roPhi is the radius at the point and roPhi0 the radius at phi0, so
     * lon = 3° and lat = 46.5° give teta = 0, roPhi = roPhi0 and the result (X0, Y0), up to
     * rounding.
     */
    public static GeopointCartesien geo2Lambert93(double lon1, double lat1, double alt) {
        //conversion Geographique(deg) -> Geographique (rad)
        double lon = 2 * Math.PI * lon1 / 360;
        double lat = 2 * Math.PI * lat1 / 360;

        //valeurs de référence ellipsoide GRS 80
        double a = 6378137;
        double b = 6356752.314140356;
        double e = FastMath.sqrt(a * a - b * b) / a;
        double n = (FastMath.log(FastMath.cos(phi2) / FastMath.cos(phi1)) + 0.5 * FastMath.log((1 - e * e * FastMath.pow(FastMath.sin(phi1), 2)) / (1 - e * e * FastMath.pow(FastMath.sin(phi2), 2)))) / FastMath.log
                (FastMath.tan((Math.PI * 0.25) + (phi1 / 2)) * FastMath.pow(1 - FastMath.sin(phi1) * e, e / 2) * FastMath.pow(1 + FastMath.sin(phi2) * e, e / 2) /
                        (FastMath.tan((Math.PI * 0.25) + (phi2 / 2)) * FastMath.pow(1 + FastMath.sin(phi1) * e, e / 2) * FastMath.pow(1 - FastMath.sin(phi2) * e, e / 2)));
        double ro = FastMath.cos(phi1) * a / (FastMath.sqrt(1 - FastMath.pow(FastMath.sin(phi1) * e, 2)) * n) * FastMath.pow(FastMath.tan((Math.PI * 0.25) + (phi1 / 2)) * FastMath.pow((1 - FastMath.sin(phi1) * e) / (1 + FastMath.sin(phi1) * e), e / 2), n);
        System.out.println("n = " + n);
        System.out.println("e = " + e);
        System.out.println("e / 2 = " + (e / 2));
        double roPhi = ro * FastMath.pow(1 / FastMath.tan((Math.PI * 0.25) + (lat / 2)) * FastMath.pow((1 + FastMath.sin(lat) * e) / (1 - FastMath.sin(lat) * e), e / 2), n);
        double roPhi0 = ro * FastMath.pow(1 / FastMath.tan((Math.PI * 0.25) + (phi0 / 2)) * FastMath.pow((1 + FastMath.sin(phi0) * e) / (1 - FastMath.sin(phi0) * e), e / 2), n);

        double teta = n * (lon - lambda0);

        double x = X0 + FastMath.sin(teta) * roPhi;
        double y = Y0 + roPhi0 - FastMath.cos(teta) * roPhi;
        return new GeopointCartesien(x, y, alt);
    }

    /**
     * Repeats the geo2Lambert93 computation step for step, using the same static constants.
     */
    public static GeopointCartesien geo2LambertCC47(double lon1, double lat1, double alt) {
        double lon = 2 * Math.PI * lon1 / 360;
        double lat = 2 * Math.PI * lat1 / 360;

        //valeurs de référence ellipsoide GRS 80
        double a = 6378137;
        double b = 6356752.314140356;
        double e = FastMath.sqrt(a * a - b * b) / a;
        double n = (FastMath.log(FastMath.cos(phi2) / FastMath.cos(phi1)) + 0.5 * FastMath.log((1 - e * e * FastMath.pow(FastMath.sin(phi1), 2)) / (1 - e * e * FastMath.pow(FastMath.sin(phi2), 2)))) / FastMath.log
                (FastMath.tan((Math.PI * 0.25) + (phi1 / 2)) * FastMath.pow(1 - FastMath.sin(phi1) * e, e / 2) * FastMath.pow(1 + FastMath.sin(phi2) * e, e / 2) /
                        (FastMath.tan((Math.PI * 0.25) + (phi2 / 2)) * FastMath.pow(1 + FastMath.sin(phi1) * e, e / 2) * FastMath.pow(1 - FastMath.sin(phi2) * e, e / 2)));
        double ro = (FastMath.cos(phi1) * a / (FastMath.sqrt(1 - FastMath.pow(FastMath.sin(phi1) * e, 2)) * n)) * FastMath.pow(FastMath.tan((Math.PI * 0.25) + (phi1 / 2)) * FastMath.pow((1 - FastMath.sin(phi1) * e) / (1 + FastMath.sin(phi1) * e), e / 2), n);
        double roPhi = ro * FastMath.pow((1 / FastMath.tan((Math.PI * 0.25) + (lat / 2))) * FastMath.pow((1 + FastMath.sin(lat) * e) / (1 - FastMath.sin(lat) * e), e / 2), n);
        double roPhi0 = ro * FastMath.pow((1 / FastMath.tan((Math.PI * 0.25) + (phi0 / 2))) * FastMath.pow((1 + FastMath.sin(phi0) * e) / (1 - FastMath.sin(phi0) * e), e / 2), n);
        double teta = n * (lon - lambda0);
        double x = X0 + FastMath.sin(teta) * roPhi;
        double y = Y0 + roPhi0 - FastMath.cos(teta) * roPhi;
        return new GeopointCartesien(x, y, alt);
    }

    /**
     * Haversine formula: the central angle between the two points is multiplied by 6366. sin and
     * cos take the arguments directly, so all four values must be in radians; identical points
     * give 0.
     */
    public static double distanceCAC(double lat1, double lon1, double lat2, double lon2) {
        return 2 * FastMath.asin(FastMath.sqrt((FastMath.pow(FastMath.sin((lat1 - lat2) / 2), 2)) + FastMath.cos(lat1) * FastMath.cos(lat2) * (FastMath.pow(FastMath.sin((lon1 - lon2) / 2), 2)))) * 6366;
    }

    /**
     * Takes degrees and a height. N is the radius of curvature in the prime vertical at that
     * latitude, and the third value returned is Z, not the altitude.
     */
    public static GeopointCartesien geo2cartesien(GeopointGeographique geoDecimal) {

        double lambda = geoDecimal.getLongitude() * Math.PI / 180;
        double phi = geoDecimal.getLatitude() * Math.PI / 180;
        double He = geoDecimal.getAltitude();
        double a = 6378388;
        double e = 0.08199189;

        double N = a / FastMath.sqrt(1 - e * e * FastMath.sin(phi) * FastMath.sin(phi));

        double X = (N + He) * FastMath.cos(phi) * FastMath.cos(lambda);
        double Y = (N + He) * FastMath.cos(phi) * FastMath.sin(lambda);
        double Z = ((1 - e * e) * N + He) * FastMath.sin(phi);


        return new GeopointCartesien(X, Y, Z);
    }

    /**
     * Uses its own a and e. Longitude comes from atan(y/x), so x must be non-zero and the result
     * lies between −90° and 90°. The height is sqrt(x²+y²)/cos φ minus N.
     */
    public static GeopointGeographique cartesien2geo(GeopointCartesien geoCartesien) {

        double x = geoCartesien.getX(), y = geoCartesien.getY(), z = geoCartesien.getZ();

        double a = 6378249.2;
        double e = 0.08248325679;
        double eps = FastMath.pow(10, -11);

        //initialisation de lambda
        double lambda = FastMath.atan(y / x);

        //initialisation de phi
        int i = 1;
        double phi, phiI;
        ArrayList<Double> arrayPhi = new ArrayList<>();
        // Index 0 holds a first estimate built from the distance to the centre, and index 1 holds
        // the first refinement of it.
        arrayPhi.add(0, phi = FastMath.atan(z / (FastMath.sqrt(x * x + y * y) * (1 - (a * e * e) / FastMath.sqrt(x * x + y * y + z * z)))));
        phiI = phi;
        arrayPhi.add(i, phi = FastMath.atan(z / (FastMath.sqrt(x * x + y * y) * (1 - (a * e * e * FastMath.cos(phi))
                / (FastMath.sqrt(x * x + y * y) * FastMath.sqrt(1 - e * e * FastMath.sin(phi) * FastMath.sin(phi)))))));
        System.out.println(arrayPhi.get(i) - arrayPhi.get(0));
        // Each pass recomputes latitude from the previous value and appends it, stopping at a
        // change of at most 1e-11 rad. If index 1 already meets that bound, phiI keeps the index 0
        // estimate.
        while (FastMath.abs(arrayPhi.get(i) - arrayPhi.get(i - 1)) > eps) {
            i += 1;
            phiI = FastMath.atan(z / (FastMath.sqrt(x * x + y * y) * (1 - (a * e * e * FastMath.cos(arrayPhi.get(i - 1)))
                    / (FastMath.sqrt(x * x + y * y) * FastMath.sqrt(1 - e * e * FastMath.sin(arrayPhi.get(i - 1)) * FastMath.sin(arrayPhi.get(i - 1)))))));
            arrayPhi.add(i, phiI);
        }

        //initialisation de He

        double He = (FastMath.sqrt(x * x + y * y) / FastMath.cos(phiI)) - a / (FastMath.sqrt(1 - e * e * FastMath.sin(phiI) * FastMath.sin(phiI)));

        return new GeopointGeographique(lambda * 180 / Math.PI, phiI * 180 / Math.PI, He);
    }

    /**
     * Unset imports are 0 and decimalCoord(0) is 0, so offsets would be taken against longitude 0
     * and latitude 0. Both points of a pair use height 100.
     */
    public static void calculDif() {
        GeopointCartesien geo_C_reel_CHAL = geo2cartesien(new GeopointGeographique(long_CHAL_reel, lat_CHAL_reel, 100));
        GeopointCartesien geo_C_recu_CHAL = geo2cartesien(new GeopointGeographique(decimalCoord(long_CHAL_import), decimalCoord(lat_CHAL_import), 100));
        X_CHAL_dif = geo_C_reel_CHAL.getX() - geo_C_recu_CHAL.getX();
        Y_CHAL_dif = geo_C_reel_CHAL.getY() - geo_C_recu_CHAL.getY();

        GeopointCartesien geo_C_reel_VAUD = geo2cartesien(new GeopointGeographique(long_VAUD_reel, lat_VAUD_reel, 100));
        GeopointCartesien geo_C_recu_VAUD = geo2cartesien(new GeopointGeographique(decimalCoord(long_VAUD_import), decimalCoord(lat_VAUD_import), 100));
        X_VAUD_dif = geo_C_reel_VAUD.getX() - geo_C_recu_VAUD.getX();
        Y_VAUD_dif = geo_C_reel_VAUD.getY() - geo_C_recu_VAUD.getY();

        GeopointCartesien geo_C_reel_MOGN = geo2cartesien(new GeopointGeographique(long_MOGN_reel, lat_MOGN_reel, 100));
        GeopointCartesien geo_C_recu_MOGN = geo2cartesien(new GeopointGeographique(decimalCoord(long_MOGN_import), decimalCoord(lat_MOGN_import), 100));
        X_MOGN_dif = geo_C_reel_MOGN.getX() - geo_C_recu_MOGN.getX();
        Y_MOGN_dif = geo_C_reel_MOGN.getY() - geo_C_recu_MOGN.getY();
    }

    /**
     * The integer hundreds become degrees and the remainder divided by 60 becomes the fraction, so
     * 4651.5 gives 46 + 51.5/60 = 46.8583. For negative input the cast and % both keep the sign,
     * so −4651.5 gives −46.8583.
     */
    public static double decimalCoord(double sexagecimal) {
        int division = (int) (sexagecimal / 100);
        return division + (sexagecimal % 100) / 60;
    }

    public static void setLat_CHAL_import(double latCHALImport) {
        lat_CHAL_import = latCHALImport;
    }

    public static void setLong_CHAL_import(double longCHALImport) {
        long_CHAL_import = longCHALImport;
    }

    public static void setLong_VAUD_reel(double longVAUDReel) {
        long_VAUD_reel = longVAUDReel;
    }

    public static void setLat_VAUD_import(double latVAUDImport) {
        lat_VAUD_import = latVAUDImport;
    }

    public static void setLong_VAUD_import(double longVAUDImport) {
        long_VAUD_import = longVAUDImport;
    }

    public static void setLong_MOGN_reel(double longMOGNReel) {
        long_MOGN_reel = longMOGNReel;
    }

    public static void setLat_MOGN_import(double latMOGNImport) {
        lat_MOGN_import = latMOGNImport;
    }

    public static void setLong_MOGN_import(double longMOGNImport) {
        long_MOGN_import = longMOGNImport;
    }

    public static double getLat_CHAL_reel() {
        return lat_CHAL_reel;
    }

    public static double getLong_CHAL_reel() {
        return long_CHAL_reel;
    }

    public static double getLat_CHAL_import() {
        return lat_CHAL_import;
    }

    public static double getLong_CHAL_import() {
        return long_CHAL_import;
    }

    public static double getLat_VAUD_reel() {
        return lat_VAUD_reel;
    }

    public static double getLong_VAUD_reel() {
        return long_VAUD_reel;
    }

    public static double getLat_VAUD_import() {
        return lat_VAUD_import;
    }

    public static double getLong_VAUD_import() {
        return long_VAUD_import;
    }

    public static double getLat_MOGN_reel() {
        return lat_MOGN_reel;
    }

    public static double getLong_MOGN_reel() {
        return long_MOGN_reel;
    }

    public static double getLat_MOGN_import() {
        return lat_MOGN_import;
    }

    public static double getLong_MOGN_import() {
        return long_MOGN_import;
    }

}
