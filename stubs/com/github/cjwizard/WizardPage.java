/* Stand-in for the cjwizard library, which no registry reachable here serves: one page of a wizard. */
package com.github.cjwizard;

import javax.swing.JPanel;

public abstract class WizardPage extends JPanel {
	private final String title;
	private final String description;
	WizardContainer controller;

	public WizardPage(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public WizardContainer getController() {
		return controller;
	}

	/** Asked before the wizard leaves the page by Next or Finish; false keeps the page. */
	public boolean onNext(WizardSettings settings) {
		return true;
	}
}
