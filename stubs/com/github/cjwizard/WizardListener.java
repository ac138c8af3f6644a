/* Stand-in for the cjwizard library, which no registry reachable here serves. */
package com.github.cjwizard;

import java.util.List;

public interface WizardListener {
	void onPageChanged(WizardPage newPage, List<WizardPage> path);

	void onFinished(List<WizardPage> path, WizardSettings settings);

	void onCanceled(List<WizardPage> path, WizardSettings settings);
}
