/*
 * Holds one constant, the app-scoped C2D_MESSAGE permission name.
 */
package jokes.santabanta.com;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "jokes.santabanta.com.permission.C2D_MESSAGE";
  }
}
