/*
 * String constants for one permission name and one permission-group name, each kept in its own
 * nested class.
 */
package com.ixvetor.nhl2k15;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.ixvetor.nhl2k15.permission.C2D_MESSAGE";
	}

	public static final class permission_group {
		public static final String NETWORK = "android.permission-group.NETWORK";
	}
}
