/*
 * Shows one caption in a bold 18-point label, padded by 10 pixels on every side; setTitle only
 * replaces the label's text.
 */
package com.telvelix.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TitlePanel extends JPanel {
	private final JLabel titleLabel = new JLabel();

	public TitlePanel() {
		super(new BorderLayout());
		setBorder(new EmptyBorder(10, 10, 10, 10));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 18f));
		add(titleLabel);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}
}
