/*
 * A panel that paints no background, so its parent shows through.
 */
package com.telvelix.swing;

import javax.swing.JPanel;

public class TransparentPanel extends JPanel {
	public TransparentPanel() {
		setOpaque(false);
	}
}
