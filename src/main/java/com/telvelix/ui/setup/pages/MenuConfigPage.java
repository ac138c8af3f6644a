/*
 * Shows a quick entry table for adding menu items. On Next, it generates automatic menu pages,
 * shows a message and restarts the application. A failure shows the error and returns false, so
 * the wizard stays on this page.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.bo.actions.DataImportAction;
import com.telvelix.bo.ui.explorer.QuickMenuItemEntryExplorer;
import com.telvelix.main.Main;
import com.telvelix.model.MenuGroup;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import java.awt.BorderLayout;

public class MenuConfigPage extends PosWizardPage {
    MenuGroup menuGroup;

    public MenuConfigPage() {
        super(Messages.getString("MenuConfigPage.0"), Messages.getString("MenuConfigPage.1")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void initialize() throws Exception {
        // The explorer fills the center of the BorderLayout, below the title panel in the north.
        setLayout(new BorderLayout());
        TitlePanel queryPanel = new TitlePanel();
        queryPanel.setTitle("Would you like to add some menu items?");
        add(queryPanel, BorderLayout.NORTH);

        add(new QuickMenuItemEntryExplorer());
    }

    @Override
    public boolean onNext(WizardSettings settings) {
        try {
            DataImportAction.generateAutoMenuPages();

            POSMessageDialog.showMessage(Messages.getString("MenuConfigPage.20") + Messages.getString("MenuConfigPage.21") + Messages.getString("MenuConfigPage.22")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // The restart comes after the message dialog, so the user sees the message first.
            Main.restart();
            return true;
        } catch (Exception e) {
            POSMessageDialog.showError(e.getMessage(), e);
        }

        return false;
    }

    @Override
    public void finish() throws Exception {
    }

}
