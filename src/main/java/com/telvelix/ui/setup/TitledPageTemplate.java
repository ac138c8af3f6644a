/*
 * Builds the frame once in the constructor; setPage then only swaps the page inside pagePanel and
 * updates the title and description.
 */
package com.telvelix.ui.setup;

import com.telvelix.ui.TitlePanel;
import com.github.cjwizard.WizardPage;
import com.github.cjwizard.pagetemplates.PageTemplate;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows the list of steps beside the current page, with the page's title and description above it.
 */
public class TitledPageTemplate extends PageTemplate {
	private final TitlePanel titlePanel = new TitlePanel();
	private final JLabel descriptionLabel = new JLabel();
	private final JPanel pagePanel = new JPanel(new BorderLayout());

	public TitledPageTemplate(JList<?> pageList) {
		setLayout(new BorderLayout(10, 10));
		// Disabled so clicks cannot select a step; it only shows progress.
		pageList.setEnabled(false);
		add(pageList, BorderLayout.WEST);
		JPanel centerPanel = new JPanel(new BorderLayout());
		descriptionLabel.setBorder(new EmptyBorder(0, 10, 10, 10));
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(titlePanel);
		headerPanel.add(descriptionLabel, BorderLayout.SOUTH);
		centerPanel.add(headerPanel, BorderLayout.NORTH);
		centerPanel.add(pagePanel);
		add(centerPanel);
	}

	@Override
	public void setPage(WizardPage page) {
		titlePanel.setTitle(page.getTitle());
		descriptionLabel.setText(page.getDescription());
		// The previous page goes first so the holder holds one page; revalidate and repaint are
		// needed because the component tree changed after showing.
		pagePanel.removeAll();
		pagePanel.add(page);
		pagePanel.revalidate();
		pagePanel.repaint();
	}
}
