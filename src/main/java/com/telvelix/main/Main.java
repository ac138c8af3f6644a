package com.telvelix.main;

import com.telvelix.Messages;
import com.telvelix.bo.ui.explorer.QuickMenuItemEntryExplorer;
import com.telvelix.config.AppConfig;
import com.telvelix.config.ui.DatabaseConfigurationDialog;
import com.telvelix.model.util.DataProvider;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.DatabaseSetupLastStep;
import com.telvelix.ui.setup.DatabaseSetupWizard;
import com.telvelix.ui.setup.SetupWizard;
import com.telvelix.util.DatabaseUtil;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

public class Main {

	public static void main(String[] args) throws Exception {
		IconFontSwing.register(FontAwesome.getIconFont());
		SwingUtilities.invokeAndWait(Main::start);
	}

	/**
	 * A folder with no database configured gets the database wizard; otherwise the database is
	 * opened, the setup wizard runs until setup is complete, and the back office opens.
	 */
	private static void start() {
		if (AppConfig.getConnectString() == null) {
			DatabaseSetupWizard wizard = new DatabaseSetupWizard();
			wizard.open();
			if (wizard.isCanceled()) {
				System.exit(0);
			}
			DatabaseConfigurationDialog.saveConfig(wizard.getDbInfo(AppConfig.getDatabaseName()));
			new DatabaseSetupLastStep().open();
			return;
		}
		try {
			DatabaseUtil.initialize();
			DataProvider.get().initialize();
		} catch (Exception e) {
			POSMessageDialog.showError(Messages.getString("Main.0") + "\n" + e.getMessage(), e);
			System.exit(1);
		}
		if (!"true".equals(DataProvider.get().getStore().getProperty("setup_complete"))) {
			new SetupWizard().open();
		}
		JFrame window = Application.getPosWindow();
		window.add(new QuickMenuItemEntryExplorer());
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	/** Restarts the program once the event being handled is done. */
	public static void restart() {
		SwingUtilities.invokeLater(ProcessUtil::restart);
	}
}
