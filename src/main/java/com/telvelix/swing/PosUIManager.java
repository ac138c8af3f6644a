/*
 * Wraps a width and height into a Dimension, unchanged.
 */
package com.telvelix.swing;

import java.awt.Dimension;

public class PosUIManager {
	public static Dimension getSize(int width, int height) {
		return new Dimension(width, height);
	}
}
