/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package m.naeimabadi.wizlock;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="m.naeimabadi.wizlock.permission.C2D_MESSAGE";
  }
}
