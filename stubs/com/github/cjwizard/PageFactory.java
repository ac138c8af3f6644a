/* Stand-in for the cjwizard library, which no registry reachable here serves: makes the page that follows the path. */
package com.github.cjwizard;

import java.util.List;

public interface PageFactory {
	WizardPage createPage(List<WizardPage> path, WizardSettings settings);

	boolean isTransient(List<WizardPage> path, WizardSettings settings);
}
