/*
 * A JDialog that remembers whether it was canceled, starting as canceled, and can be shown either
 * centered on its owner or spread over the usable screen.
 */
package com.telvelix.ui.dialog;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;

public class POSDialog extends JDialog {
	private boolean canceled = true;

	public POSDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	public POSDialog(Window owner, ModalityType modalityType) {
		super(owner, modalityType);
	}

	public void open() {
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void openFullScreen() {
		// getMaximumWindowBounds leaves out screen areas such as a taskbar.
		setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		setVisible(true);
	}

	/** True until the dialog is left through its OK or Finish. */
	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
}
