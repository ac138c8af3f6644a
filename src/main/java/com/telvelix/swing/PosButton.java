/*
 * A plain button whose label is given at construction.
 */
package com.telvelix.swing;

import javax.swing.JButton;

public class PosButton extends JButton {
	public PosButton(String text) {
		super(text);
	}
}
