package com.telvelix.ui.setup;

import com.github.cjwizard.WizardPage;

/**
 * A setup page: builds its fields in initialize() each time it is shown, saves in onNext.
 */
public abstract class PosWizardPage extends WizardPage {

	public PosWizardPage(String title, String description) {
		super(title, description);
	}

	public abstract void initialize() throws Exception;

	public abstract void finish() throws Exception;

	@Override
	public String toString() {
		return getTitle();
	}
}
