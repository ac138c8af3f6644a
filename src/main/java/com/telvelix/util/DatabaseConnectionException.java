/*
 * Checked exception for a failed database connection that carries the cause's own message.
 */
package com.telvelix.util;

public class DatabaseConnectionException extends Exception {
	public DatabaseConnectionException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
