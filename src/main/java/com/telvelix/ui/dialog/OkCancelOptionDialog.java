/*
 * Base for modal dialogs owned by the focused window: subclasses fill getContentPanel and
 * implement doOk. OK calls doOk, which decides whether to close; Cancel only disposes, so the
 * canceled flag from POSDialog stays true.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.ui.TitlePanel;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A dialog with a caption, a content panel and OK and Cancel buttons.
 */
public abstract class OkCancelOptionDialog extends POSDialog {
	private final TitlePanel titlePanel = new TitlePanel();
	private final JPanel contentPanel = new JPanel();

	public OkCancelOptionDialog() {
		super(POSUtil.getFocusedWindow(), ModalityType.APPLICATION_MODAL);
		add(titlePanel, BorderLayout.NORTH);
		add(contentPanel);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(Messages.getString("OkCancelOptionDialog.0"));
		// OK does not close the dialog by itself; doOk must dispose, and call setCanceled(false)
		// when the result should count.
		okButton.addActionListener(e -> doOk());
		JButton cancelButton = new JButton(Messages.getString("OkCancelOptionDialog.1"));
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setCaption(String caption) {
		titlePanel.setTitle(caption);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public abstract void doOk();
}
