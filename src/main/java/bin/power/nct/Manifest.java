/*
 * Holds one permission name string in a nested permission class.
 */
package bin.power.nct;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="bin.power93.nct.permission.MAPS_RECEIVE";
    }
}
