/*
 * Unchecked exception with an optional details text; the one-argument constructor leaves details
 * null.
 */
package com.telvelix;

public class PosException extends RuntimeException {
	private final String details;

	public PosException(String message) {
		this(message, null);
	}

	public PosException(String message, String details) {
		super(message);
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
