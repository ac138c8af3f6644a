/*
 * A text field whose preferred width fits 20 columns.
 */
package com.telvelix.swing;

import javax.swing.JTextField;

public class POSTextField extends JTextField {
	public POSTextField() {
		super(20);
	}
}
