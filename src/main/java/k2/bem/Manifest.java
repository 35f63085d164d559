/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package k2.bem;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="k2.bem.permission.C2D_MESSAGE";
    }
}
