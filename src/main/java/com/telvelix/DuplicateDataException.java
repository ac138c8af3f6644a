package com.telvelix;

/**
 * Thrown when data that something else uses would be changed; the details name the users.
 */
public class DuplicateDataException extends PosException {
	public DuplicateDataException(String message, String details) {
		super(message, details);
	}
}
