/* Stand-in for the cjwizard library, which no registry reachable here serves: the settings handed to each page. */
package com.github.cjwizard;

public interface WizardSettings {
}
