/*
 * Builds an application-modal error box titled with the application name, the message above
 * read-only, scrollable details of 6 rows by 40 columns. It disposes itself once the option pane's
 * value changes, i.e. its button is pressed.
 */
package com.telvelix.ui.dialog;

import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message with its details below it.
 */
public class DetailsInfoDialog extends POSDialog {

	public DetailsInfoDialog(String message, String details) {
		super(POSUtil.getFocusedWindow(), ModalityType.APPLICATION_MODAL);
		setTitle(VersionInfo.getAppName());
		JTextArea detailsArea = new JTextArea(details, 6, 40);
		detailsArea.setEditable(false);
		JOptionPane optionPane = new JOptionPane(new Object[] { message, new JScrollPane(detailsArea) }, JOptionPane.ERROR_MESSAGE);
		optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
		setContentPane(optionPane);
		pack();
	}
}
