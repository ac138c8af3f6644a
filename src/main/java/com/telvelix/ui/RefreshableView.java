/*
 * A callback with one method, refresh, called after content changes.
 */
package com.telvelix.ui;

public interface RefreshableView {
	void refresh();
}
