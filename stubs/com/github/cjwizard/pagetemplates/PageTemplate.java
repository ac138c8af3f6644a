/* Stand-in for the cjwizard library, which no registry reachable here serves: the frame a page is shown in. */
package com.github.cjwizard.pagetemplates;

import com.github.cjwizard.WizardPage;

import javax.swing.JPanel;

public abstract class PageTemplate extends JPanel {
	public abstract void setPage(WizardPage page);
}
