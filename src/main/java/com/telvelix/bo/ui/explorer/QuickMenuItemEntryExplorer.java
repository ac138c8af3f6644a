/*
 * Hosts a QuickMenuItemEntryView in a scroll pane, with a separator and one save button below it.
 * Saving goes through the view's save(). Only when that succeeds are tax groups reloaded through
 * DataProvider and a confirmation shown. refresh() scrolls the view to its bottom and lays out the
 * panel again.
 */
package com.telvelix.bo.ui.explorer;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.RefreshableView;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.views.QuickMenuItemEntryView;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;

public class QuickMenuItemEntryExplorer extends TransparentPanel implements RefreshableView {
	private QuickMenuItemEntryView entryView;
	private JScrollPane scrollPane;
	private TransparentPanel buttonPanel;
	private JButton saveButton;

	public QuickMenuItemEntryExplorer() {
		buildUi();
	}

	private void buildUi() {
		setLayout(new BorderLayout(15, 15));
		setBorder(new EmptyBorder(10, 10, 10, 10));

		// The view receives this panel before scrollPane is assigned on the next line, which is
		// why refresh() has to cope with a null scrollPane.
		entryView = new QuickMenuItemEntryView(this);
		scrollPane = new JScrollPane(entryView, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(null);
		// Moves 10 pixels per unit step of the vertical scroll bar.
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);

		TransparentPanel transparentPanel = new TransparentPanel();

		JSeparator separator = new JSeparator();
		transparentPanel.setLayout(new BorderLayout());

		buttonPanel = new TransparentPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		saveButton = new JButton(POSConstants.SAVE);
		buttonPanel.add(saveButton);

		transparentPanel.add(separator, BorderLayout.NORTH);
		transparentPanel.add(buttonPanel, BorderLayout.CENTER);

		add(scrollPane, BorderLayout.CENTER);
		add(transparentPanel, BorderLayout.SOUTH);

		saveButton.addActionListener((event) -> saveEntries());
	}

	private void saveEntries() {
		// On a false result nothing else happens: tax groups are not reloaded and no confirmation
		// appears.
		if (!entryView.save())
			return;

		DataProvider.get().refreshTaxGroup();

		POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("QuickMenuItemEntryExplorer.0"));

	}

	@Override
	public void refresh() {
		if (scrollPane != null) {
			// scroll to the bottom of the entry view
			JViewport viewport = scrollPane.getViewport();
			Dimension extentSize = viewport.getExtentSize();
			// This offset puts the view's bottom edge at the viewport's bottom. For example, a
			// 900-pixel-tall view in a 300-pixel viewport gives y = 600.
			int difference = entryView.getSize().height - extentSize.height;
			viewport.setViewPosition(new Point(0, difference));

			revalidate();
			repaint();
		}
	}

}
