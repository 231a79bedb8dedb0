/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package es.renleza.buhodelasuertefull;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "es.renleza.buhodelasuertefull.permission.C2D_MESSAGE";
    }
}
