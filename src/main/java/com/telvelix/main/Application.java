/*
 * Creates one main window on first use, 1000 by 700 and titled with the app name, and returns that
 * same window afterwards; closing it exits the program.
 */
package com.telvelix.main;

import com.telvelix.versioning.VersionInfo;

import javax.swing.JFrame;

/**
 * Holds the program's main window, the back office.
 */
public class Application {
	private static JFrame posWindow;

	public static JFrame getPosWindow() {
		if (posWindow == null) {
			posWindow = new JFrame(VersionInfo.getAppName());
			posWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			posWindow.setSize(1000, 700);
		}
		return posWindow;
	}
}
