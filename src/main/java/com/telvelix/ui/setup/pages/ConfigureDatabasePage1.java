/*
 * Shows five database types as radio buttons, with PostgreSQL preselected. A button builds a
 * database configuration from the application config and, after a yes answer, writes it and
 * restarts the process. initialize builds the controls once and skips later calls.
 * getSelectedOption maps the checked radio button to a Database value for other code to read.
 * onNext always lets the wizard move on, and finish does nothing. The nested enum pairs each
 * option with a numeric key and the label shown on its button.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.config.ui.DatabaseConfigurationDialog;
import com.telvelix.config.ui.DatabaseConfigurationDialog.DbInfo;
import com.telvelix.main.ProcessUtil;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class ConfigureDatabasePage1 extends PosWizardPage {

	private JRadioButton postgresqlOption;
	private JRadioButton mysqlOption;
	private JRadioButton msSqlServerOption;
	private JRadioButton derbyServerOption;
	private JRadioButton derbySingleOption;
	private PosButton configureButton;
	/**
	 * Set at the end of initialize so the wizard can call it again without adding a second set of
	 * buttons.
	 */
	private boolean initialized;

	public ConfigureDatabasePage1() {
		super(Messages.getString("ConfigureDatabasePage1.4"), "Please select a database");
	}

	@Override
	public void initialize() throws Exception {
		if (initialized)
			return;

		// The group makes the five buttons mutually exclusive, so at most one is selected at a
		// time.
		ButtonGroup group = new ButtonGroup();
		postgresqlOption = new JRadioButton(DatabaseSetupOption.POSTGRESQL.getDisplayString());
		postgresqlOption.setSelected(true);

		mysqlOption = new JRadioButton(DatabaseSetupOption.MYSQL.getDisplayString());
		msSqlServerOption = new JRadioButton(DatabaseSetupOption.MS_SQL_SERVER.getDisplayString());
		derbyServerOption = new JRadioButton(DatabaseSetupOption.DERBY_SERVER.getDisplayString());
		derbySingleOption = new JRadioButton(DatabaseSetupOption.DERBY_SINGLE.getDisplayString());
		configureButton = new PosButton(Messages.getString("ConfigureDatabasePage1.1"));
		configureButton.setBackground(Color.YELLOW);
		
		configureButton.addActionListener((e)->saveConfigAndRestart());

		group.add(postgresqlOption);
		group.add(mysqlOption);
		group.add(msSqlServerOption);
		group.add(derbyServerOption);
		group.add(derbySingleOption);

		// Clears the panel before laying it out, so only these controls are shown.
		removeAll();
		setLayout(new MigLayout("", "[][grow]", "")); //$NON-NLS-1$ //$NON-NLS-2$
		add(postgresqlOption);
		add(mysqlOption, "newline"); //$NON-NLS-1$
		add(msSqlServerOption, "newline"); //$NON-NLS-1$
		add(derbyServerOption, "newline"); //$NON-NLS-1$
		add(derbySingleOption, "newline"); //$NON-NLS-1$
		add(configureButton, "newline,push,bottom");
		initialized = true;
	}

	/**
	 * Nothing is written unless the user answers yes. The config is saved before the restart so
	 * the new process starts with it.
	 */
	private void saveConfigAndRestart() {
		DbInfo info = buildDbInfo();
		int option = POSMessageDialog.showYesNoQuestionDialog(Messages.getString("DatabaseConfigurationView.0")); //$NON-NLS-1$
		if (option != JOptionPane.YES_OPTION) {
			return;
		}
		DatabaseConfigurationDialog.saveConfig(info);
		ProcessUtil.restart();
	}
	
	/**
	 * Takes host, database name, user and password from AppConfig and the port from the Database
	 * default. It derives the connect string, create-database string, Hibernate dialect and driver
	 * class from the same Database, using that host, port and name.
	 */
	private DbInfo buildDbInfo() {
		Database database = Database.DERBY_SINGLE;
		
		
		DbInfo info = new DbInfo();
		info.providerName = database.getProviderName();
		info.databaseURL = AppConfig.getDatabaseHost();
		info.databasePort = database.getDefaultPort();
		info.databaseName = AppConfig.getDatabaseName();
		info.user = AppConfig.getDatabaseUser();
		info.pass = new String(AppConfig.getDatabasePassword());

		info.connectionString = database.getConnectString(info.databaseURL, info.databasePort, info.databaseName);
		info.createDbConnectionString = database.getCreateDbConnectString(info.databaseURL, info.databasePort, info.databaseName);
		info.hibernateDialect = database.getHibernateDialect();
		info.driverClass = database.getHibernateConnectionDriverClass();
		
		return info;
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		return true;
	}

	@Override
	public void finish() throws Exception {
	}

	/**
	 * Checks the buttons in a fixed order and returns the first selected one. After initialize,
	 * PostgreSQL starts selected; null is returned only when no button is selected.
	 */
	public Database getSelectedOption() {
		if (postgresqlOption.isSelected()) {
			return Database.POSTGRES;
		}
		else if (mysqlOption.isSelected()) {
			return Database.MYSQL;
		}
		else if (msSqlServerOption.isSelected()) {
			return Database.MS_SQL;
		}
		else if (derbyServerOption.isSelected()) {
			return Database.DERBY_SERVER;
		}
		else if (derbySingleOption.isSelected()) {
			return Database.DERBY_SINGLE;
		}
		return null;
	}

	// @formatter:off
	public enum DatabaseSetupOption {

		POSTGRESQL(1, Messages.getString("ConfigureDatabasePage1.6")), //$NON-NLS-1$
		MYSQL(2, Database.MYSQL.getProviderName()), MS_SQL_SERVER(3, Database.MS_SQL.getProviderName()), DERBY_SERVER(
				4, Database.DERBY_SERVER.getProviderName()), DERBY_SINGLE(5, Database.DERBY_SINGLE.getProviderName());

		/**
		 * Keys run from 1 to 5 in declaration order, and fromKey searches them.
		 */
		private final int key;
		private final String displayString;

		DatabaseSetupOption(int key, String value) {
			this.key = key;
			this.displayString = value;
		}

		public int getKey() {
			return key;
		}

		public String getDisplayString() {
			return displayString;
		}

		@Override
		public String toString() {
			return displayString;
		}

		/**
		 * Scans every option in turn. An unknown key such as 0 or 6 gives null.
		 */
		public static DatabaseSetupOption fromKey(int key) {
			for (DatabaseSetupOption op : values()) {
				if (op.getKey() == key) {
					return op;
				}
			}
			return null;
		}

	}
	// @formatter:on
}
