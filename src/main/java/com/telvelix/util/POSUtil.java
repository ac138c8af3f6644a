package com.telvelix.util;

import com.telvelix.main.Application;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;

public class POSUtil {

	/** The window that has the focus, or null when none of the program's has. */
	public static Window getFocusedWindow() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	public static JFrame getBackOfficeWindow() {
		return Application.getPosWindow();
	}
}
