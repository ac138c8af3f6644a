/* Stand-in for the cjwizard library, which no registry reachable here serves. */
package com.github.cjwizard;

public class StackWizardSettings implements WizardSettings {
}
