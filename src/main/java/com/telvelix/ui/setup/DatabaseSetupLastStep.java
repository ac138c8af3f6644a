/*
 * Presents a modal dialog of five setup choices, each a button whose action command is a Command
 * constant's name, all handled by the dialog's own actionPerformed. The first press of any button
 * initializes DatabaseUtil and the DataProvider once, and then the command string selects the
 * branch. The branches run a cloud sync, migrate to another database, insert sample data and
 * restart, open the setup wizard full screen, or restart directly.
 */
package com.telvelix.ui.setup;

import com.telvelix.Messages;
import com.telvelix.bo.actions.MigrateDatabaseAction;
import com.telvelix.main.ProcessUtil;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.DatabaseUtil;
import com.telvelix.util.DefaultDataInserter;
import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;
import com.telvelix.webservice.CloudSyncAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DatabaseSetupLastStep extends POSDialog implements ActionListener {
	private PosButton onlineAccountButton;
	private PosButton anotherDbButton;
	private PosButton demoDataButton;
	private PosButton configManuallyButton;
	private PosButton restartButton;

	/**
	 * Starts true and is cleared after the first button press, so initialization runs once per
	 * dialog instance whichever button comes first.
	 */
	private boolean needsInitialization = true;

	public DatabaseSetupLastStep() {
		super(POSUtil.getFocusedWindow(), ModalityType.APPLICATION_MODAL);
		// The window's close control does nothing, so the dialog can only be left through a
		// button's action.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle(VersionInfo.getAppName());

		setLayout(new BorderLayout());

		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setTitle(Messages.getString("DatabaseSetupLastStep.0")); //$NON-NLS-1$
		add(titlePanel, BorderLayout.NORTH);

		JPanel contentPanel = new JPanel(new MigLayout("fill", "center")); //$NON-NLS-1$ //$NON-NLS-2$
		add(contentPanel);
		setSize(PosUIManager.getSize(500, 330));

		onlineAccountButton = new PosButton(Messages.getString("DatabaseSetupLastStep.1")); //$NON-NLS-1$
		// The command string is the enum constant's name, and actionPerformed compares against
		// name() too, so renaming a constant keeps both sides matched.
		onlineAccountButton.setActionCommand(Command.ONLINE_ACCOUNT.name());
		onlineAccountButton.addActionListener(this);

		anotherDbButton = new PosButton(Messages.getString("DatabaseSetupLastStep.2")); //$NON-NLS-1$
		anotherDbButton.setActionCommand(Command.ANOTHER_DB.name());
		anotherDbButton.addActionListener(this);

		demoDataButton = new PosButton(Messages.getString("DatabaseSetupLastStep.3")); //$NON-NLS-1$
		demoDataButton.setActionCommand(Command.DEMO_DATA.name());
		demoDataButton.addActionListener(this);

		configManuallyButton = new PosButton(Messages.getString("DatabaseSetupLastStep.4")); //$NON-NLS-1$
		configManuallyButton.setActionCommand(Command.CONFIG_MANUALLY.name());
		configManuallyButton.addActionListener(this);

		restartButton = new PosButton(Messages.getString("DatabaseSetupLastStep.5")); //$NON-NLS-1$
		restartButton.setActionCommand(Command.RESTART.name());
		restartButton.addActionListener(this);

		// The "wrap" constraint puts each button on its own row, and the panel's "center" column
		// constraint stacks them in the middle.
		contentPanel.add(onlineAccountButton, "wrap"); //$NON-NLS-1$
		contentPanel.add(anotherDbButton, "wrap"); //$NON-NLS-1$
		contentPanel.add(demoDataButton, "wrap"); //$NON-NLS-1$
		contentPanel.add(configManuallyButton, "wrap"); //$NON-NLS-1$
		contentPanel.add(restartButton, "wrap"); //$NON-NLS-1$
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		// Initialization comes before dispatch on purpose: every branch below may need the
		// database, and it still runs even if the user later declines demo data.
		if (needsInitialization) {
			DatabaseUtil.initialize();
			DataProvider.get().initialize();

			needsInitialization = false;
		}

		if (actionCommand.equals(Command.ONLINE_ACCOUNT.name())) {
			CloudSyncAction cloudSyncAction = new CloudSyncAction(false);
			// The cloud sync action is triggered directly with a null event instead of a real
			// ActionEvent.
			cloudSyncAction.actionPerformed(null);

		}
		else if (actionCommand.equals(Command.ANOTHER_DB.name())) {
			MigrateDatabaseAction migrateDatabaseAction = new MigrateDatabaseAction();
			migrateDatabaseAction.setCheckDestinationDB(true);
			migrateDatabaseAction.execute();
		}
		else if (actionCommand.equals(Command.DEMO_DATA.name())) {
			int option = POSMessageDialog.showYesNoQuestionDialog(Messages.getString("DatabaseConfigurationDialog.4"));
			// Any answer other than yes leaves without inserting data or restarting, though
			// initialization has already happened.
			if (option != JOptionPane.YES_OPTION) {
				return;
			}
			new DefaultDataInserter().createSampleData(false);

			// The application is restarted after the sample data is inserted.
			restartApplication();
		}
		else if (actionCommand.equals(Command.CONFIG_MANUALLY.name())) {
			new SetupWizard().openFullScreen();
		}
		else if (actionCommand.equals(Command.RESTART.name())) {
			restartApplication();
		}
	}

	private void restartApplication() {
		// The localized message is formatted with a fixed argument and shown before
		// ProcessUtil.restart is called.
		POSMessageDialog.showMessage(String.format(Messages.getString("DatabaseConfigurationDialog.6"), "1111")); //$NON-NLS-1$
		ProcessUtil.restart();
	}

	private static enum Command {
		ONLINE_ACCOUNT, ANOTHER_DB, DEMO_DATA, CONFIG_MANUALLY, RESTART
	}
}
