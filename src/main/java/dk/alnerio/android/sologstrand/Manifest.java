/*
 * Holds one permission-name string constant in a nested permission class.
 */
package dk.alnerio.android.sologstrand;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE="com.example.permission.MAPS_RECEIVE";
	}
}
