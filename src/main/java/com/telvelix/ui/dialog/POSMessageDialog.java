/*
 * Static helpers that show modal option panes titled with the application name, owned by the
 * focused window unless a parent is passed. Errors and messages differ only in icon; the Throwable
 * overload prints the stack trace to standard error first.
 */
package com.telvelix.ui.dialog;

import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

import java.awt.Component;

import javax.swing.JOptionPane;

public class POSMessageDialog {

	public static void showError(String message) {
		showError(POSUtil.getFocusedWindow(), message);
	}

	public static void showError(String message, Throwable cause) {
		// The cause reaches the log only; the user sees just the message.
		cause.printStackTrace();
		showError(message);
	}

	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, VersionInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessage(String message) {
		showMessage(POSUtil.getFocusedWindow(), message);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, VersionInfo.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Returns JOptionPane.YES_OPTION, NO_OPTION or, when closed, CLOSED_OPTION. */
	public static int showYesNoQuestionDialog(String message) {
		return JOptionPane.showConfirmDialog(POSUtil.getFocusedWindow(), message, VersionInfo.getAppName(), JOptionPane.YES_NO_OPTION);
	}
}
