/*
 * A password field whose preferred width fits 20 columns.
 */
package com.telvelix.swing;

import javax.swing.JPasswordField;

public class POSPasswordField extends JPasswordField {
	public POSPasswordField() {
		super(20);
	}
}
