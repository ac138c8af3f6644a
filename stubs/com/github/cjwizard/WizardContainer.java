/*
 * Stand-in for the cjwizard library, which no registry reachable here serves: shows the pages that the
 * factory makes, one after the other, with Previous, Next, Finish and Cancel buttons.
 */
package com.github.cjwizard;

import com.github.cjwizard.pagetemplates.PageTemplate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class WizardContainer extends JPanel {
	private final PageFactory factory;
	private final PageTemplate template;
	private final WizardSettings settings;
	private final List<WizardPage> path = new ArrayList<>();
	private final List<WizardListener> listeners = new ArrayList<>();
	private final JButton prevButton = new JButton("< Previous");
	private final JButton nextButton = new JButton("Next >");
	private final JButton finishButton = new JButton("Finish");
	private final JButton cancelButton = new JButton("Cancel");

	public WizardContainer(PageFactory factory, PageTemplate template, WizardSettings settings) {
		super(new BorderLayout());
		this.factory = factory;
		this.template = template;
		this.settings = settings;
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(prevButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		add(template);
		add(buttons, BorderLayout.SOUTH);
		prevButton.addActionListener(e -> prev());
		nextButton.addActionListener(e -> next());
		finishButton.addActionListener(e -> finish());
		cancelButton.addActionListener(e -> new ArrayList<>(listeners).forEach(l -> l.onCanceled(path, settings)));
		show(factory.createPage(new ArrayList<>(path), settings));
	}

	public void addWizardListener(WizardListener listener) {
		listeners.add(listener);
	}

	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	public void setFinishEnabled(boolean enabled) {
		finishButton.setEnabled(enabled);
	}

	private void next() {
		if (path.get(path.size() - 1).onNext(settings)) {
			show(factory.createPage(new ArrayList<>(path), settings));
		}
	}

	private void prev() {
		path.remove(path.size() - 1);
		showCurrent();
	}

	private void finish() {
		if (path.get(path.size() - 1).onNext(settings)) {
			new ArrayList<>(listeners).forEach(l -> l.onFinished(path, settings));
		}
	}

	private void show(WizardPage page) {
		path.add(page);
		showCurrent();
	}

	/**
	 * Unlike cjwizard, which calls the page's rendering method with the path and settings before
	 * showing it, this stub gives the page no such call.
	 */
	private void showCurrent() {
		WizardPage page = path.get(path.size() - 1);
		page.controller = this;
		prevButton.setEnabled(path.size() > 1);
		template.setPage(page);
		for (WizardListener listener : new ArrayList<>(listeners)) {
			listener.onPageChanged(page, path);
		}
	}
}
