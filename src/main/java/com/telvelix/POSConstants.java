/*
 * Label texts looked up once, when the class is first loaded.
 */
package com.telvelix;

public class POSConstants {
	public static final String SAVE = Messages.getString("POSConstants.SAVE");
	public static final String ERROR_MESSAGE = Messages.getString("POSConstants.ERROR_MESSAGE");
}
