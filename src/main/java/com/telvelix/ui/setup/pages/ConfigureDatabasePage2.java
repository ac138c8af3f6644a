/*
 * Collects server address, port, user name and password for the chosen database and checks that a
 * JDBC connection works before the wizard moves on. setDatabase must be called before initialize,
 * because initialize fills the port field from the database's default port. onNext and the Test
 * Connection button both go through doTestConnection. It picks a default database name per
 * database type, builds a connect string and calls DatabaseUtil. An extra button probes the local
 * Derby server port and runs the bundled start script when no server is running.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.POSPasswordField;
import com.telvelix.swing.POSTextField;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.telvelix.util.DatabaseConnectionException;
import com.telvelix.util.DatabaseUtil;
import com.github.cjwizard.WizardSettings;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.derby.client.am.DisconnectException;

public class ConfigureDatabasePage2 extends PosWizardPage {
	private POSTextField serverAddressField;
	private POSTextField serverPortField;
	private POSTextField userNameField;
	private POSPasswordField passwordField;
	private JButton togglePasswordButton;
	private JButton testConnectionButton;
	private JButton browseServersButton;
	private JButton startDerbyServerButton;
	/**
	 * Guards initialize so that repeated calls keep the existing fields and the values typed into
	 * them.
	 */
	private boolean initialized;
	/**
	 * Kept apart from the button so visibility can be set before initialize builds the button;
	 * initialize applies it then.
	 */
	private boolean startDerbyServerVisible;

	/**
	 * Null until setDatabase is called; initialize and every connection method dereference it.
	 */
	private Database database;
	public ConfigureDatabasePage2() {
		super(Messages.getString("PosMessage.195"), Messages.getString("PosMessage.195")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void initialize() throws Exception {
		if (initialized)
			return;
		removeAll();
		serverAddressField = new POSTextField();
		serverPortField = new POSTextField();
		serverPortField.setText(database.getDefaultPort());
		userNameField = new POSTextField();
		passwordField = new POSPasswordField();
		togglePasswordButton = new JButton();
		togglePasswordButton.setIcon(IconFontSwing.buildIcon(FontAwesome.EYE_SLASH, 14f));
		togglePasswordButton.addActionListener((e) -> togglePasswordVisibility());
		testConnectionButton = new JButton(Messages.getString("TestConnection"));
		testConnectionButton.addActionListener((e) -> testConnectionAndReport());
		browseServersButton = new JButton();
		browseServersButton.setIcon(IconFontSwing.buildIcon(FontAwesome.SEARCH, 14f));
		browseServersButton.addActionListener((e) -> openServerList());
		startDerbyServerButton = new JButton(Messages.getString("ConfigureDatabasePage2.0")); //$NON-NLS-1$
		startDerbyServerButton.addActionListener((e)->startDerbyServer());
		startDerbyServerButton.setVisible(startDerbyServerVisible);

		JLabel serverAddressLabel = new JLabel(Messages.getString("DatabaseConfigurationDialog.10") + ":");
		JLabel serverPortLabel = new JLabel(Messages.getString("DatabaseConfigurationDialog.13") + ":");
		JLabel usernameLabel = new JLabel(Messages.getString("DatabaseConfigurationDialog.19") + ":");
		JLabel passwordLabel = new JLabel(Messages.getString("DatabaseConfigurationDialog.22") + ":");

		// hidemode 3 makes the hidden Derby start button take no space in its row.
		setLayout(new MigLayout("hidemode 3"));

		add(serverAddressLabel);
		add(serverAddressField, "grow");
		add(browseServersButton);
		add(startDerbyServerButton);

		add(serverPortLabel, "newline");
		add(serverPortField, "grow, wrap");

		add(usernameLabel);
		add(userNameField, "grow, wrap");

		add(passwordLabel);
		add(passwordField, "grow");
		// The fixed 27-pixel width keeps the eye icon button small next to the password field.
		add(togglePasswordButton, "w 27!,wrap");

		add(testConnectionButton, "skip 1, newline,wrap"); //$NON-NLS-1$

		initialized = true;
	}
	
	private void openServerList() {
		DatabaseServerListDialog dialog = new DatabaseServerListDialog(database);
		dialog.setTitle(Messages.getString("ConfigurePostgresQLPage1.3")); //$NON-NLS-1$
		dialog.setSize(PosUIManager.getSize(350, 400));
		dialog.open();

		// A cancel, or no selected server, leaves the address field unchanged.
		if (dialog.isCanceled())
			return;

		DatabaseServerListDialog.DatabaseServer databaseServer = dialog.getSelectedServer();
		if (databaseServer != null) {
			// A server named localhost is entered by name; any other server is entered by its IP
			// address.
			if (databaseServer.getServerName().equals("localhost"))
				serverAddressField.setText(databaseServer.getServerName());
			else
				serverAddressField.setText(databaseServer.getServerIp());
		}
	}
	
	private void startDerbyServer() {
		// Resolves to the database/derby-server folder under the application config directory. The
		// start script is run from there.
		String serverDirName = "database" + File.separator + "derby-server";
		File derbyServerLocation = new File(DataProvider.get().getAppConfigFileLocation(), serverDirName);
		String dialect = database.getHibernateDialect();
		String driver = database.getHibernateConnectionDriverClass();
		boolean disconnect = false;
		// Only a Derby server is probed, against posdb on localhost at its default port with fixed
		// credentials. For any other database, disconnect stays false and the script is started.
		if (database.equals(Database.DERBY_SERVER)) {
			try {
				DatabaseUtil.checkConnectionForDerby(String.format("jdbc:derby://localhost:%s/posdb", database.getDefaultPort()), dialect,
						driver, "app", "sa"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (DatabaseConnectionException e) {
				Throwable th = e.getCause();
				if (th instanceof DisconnectException) {
					disconnect = true;
				}
			}
		}

		// a DisconnectException means a server already answers on the port
		if (!disconnect) {
			try {
				// On Windows the batch file runs in a separate minimized window; on other systems
				// the shell script runs with sh. Both use the server directory as the working
				// directory.
				if (SystemUtils.IS_OS_WINDOWS) {
					Runtime.getRuntime().exec("cmd /c start /min start-server.bat", null, derbyServerLocation); //$NON-NLS-1$
				}
				else {
					Runtime.getRuntime().exec("sh start-server.sh", null, derbyServerLocation); //$NON-NLS-1$
				}

				POSMessageDialog.showMessage(Messages.getString("ConfigureDatabasePage2.2")); //$NON-NLS-1$
			} catch (IOException e1) {
				POSMessageDialog.showError(e1.getMessage());
			}}
		else {
			// Reached when the probe reported a disconnect; the message is formatted with the
			// default port.
			POSMessageDialog.showError(String.format(Messages.getString("ConfigureDatabasePage2.1"), database.getDefaultPort())); //$NON-NLS-1$
		}
	}

	private void testConnectionAndReport() {
		if (isConnectionValid()) {
			POSMessageDialog.showMessage(Messages.getString("DatabaseConfigurationDialog.31")); //$NON-NLS-1$
		}
	}
	
	private boolean isConnectionValid() {
		return doTestConnection(null, false);
	}

	/**
	 * Works in two modes. With derby_embedded_db, the target is the local single-user Derby
	 * database named by databaseName, with fixed credentials; otherwise the four fields are used.
	 * Returns true when the connection succeeds; on failure it shows its own message dialog and
	 * returns false.
	 */
	public boolean doTestConnection(String databaseName, boolean derby_embedded_db) {
		String serverName = ""; //$NON-NLS-1$
		String port = ""; //$NON-NLS-1$
		String user = ""; //$NON-NLS-1$
		String password = ""; //$NON-NLS-1$
		String connection = ""; //$NON-NLS-1$

		if (derby_embedded_db) {
			// Here serverName holds the whole JDBC URL, and it is used unchanged as the connection
			// string below. For example, databaseName posdb gives
			// jdbc:derby:database/derby-single/posdb.
			serverName = "jdbc:derby:" + "database/" + "derby-single" +"/"+ databaseName;
			port = Database.DERBY_SINGLE.getDefaultPort();
			user = "app";
			password = "sa";
		}
		else {
			serverName = serverAddressField.getText();
			port = serverPortField.getText();
			user = userNameField.getText();
			password = new String(passwordField.getPassword());
		}

		// A blank address or port stops the check before any connection attempt, each with its own
		// message.
		if (StringUtils.isBlank(serverName)) {
			POSMessageDialog.showError(Messages.getString("ConfigurePostgresQLPage1.4")); //$NON-NLS-1$
			return false;
		}
		if (StringUtils.isBlank(port)) {
			POSMessageDialog.showError(Messages.getString("ConfigurePostgresQLPage1.5")); //$NON-NLS-1$
			return false;
		}

		// Sets the database to connect to when no name is passed: postgres for PostgreSQL, master
		// for SQL Server, posdb for a Derby server, and an empty name for MySQL.
		String db_name = "";
		if (database.equals(Database.POSTGRES)) {
			db_name = "postgres";
		} else if (database.equals(Database.MYSQL)) {
			db_name = "";
		} else if (database.equals(Database.MS_SQL)) {
			db_name = "master";
		} else if (database.equals(Database.DERBY_SERVER)) {
			db_name = "posdb";
		}

		// A passed name always replaces the default. For DERBY_SINGLE the passed name is used even
		// when it is null.
		if (databaseName != null || database.equals(Database.DERBY_SINGLE)) {
			db_name = databaseName;
		}

		if (!derby_embedded_db) {
			// For example, PostgreSQL with address db1 and port 5432 gives getConnectString("db1",
			// "5432", "postgres").
			connection = database.getConnectString(serverName, port, db_name);
		}
		else {
			connection = serverName;
		}
		
		String dialect = database.getHibernateDialect();
		String driverClass = database.getHibernateConnectionDriverClass();

		// For a Derby server with no name, a failure caused by DisconnectException still counts as
		// success, matching startDerbyServer. A plain success falls through to return true.
		if (database.equals(Database.DERBY_SERVER) && databaseName == null) {
			try {
				DatabaseUtil.checkConnectionForDerby(connection, dialect, driverClass, user, password);
			} catch (DatabaseConnectionException e) {
				Throwable th = e.getCause();

				if (th instanceof DisconnectException) {
					return true;
				}
				POSMessageDialog.showMessage(Messages.getString("DatabaseConfigurationDialog.32")); //$NON-NLS-1$
				return false;
			}
		}
		else if (databaseName != null){
			try {
				DatabaseUtil.checkConnectionForDerby(connection, dialect, driverClass, user, password);
				return true;
			} catch (DatabaseConnectionException e) {
				POSMessageDialog.showMessage(e.getMessage());
				return false;
			}
		}
		else {
			// Every other case uses the generic check, with a fixed failure message.
			try {
				DatabaseUtil.checkConnection(connection, dialect, driverClass, user, password);
			} catch (DatabaseConnectionException e) {
				POSMessageDialog.showMessage(Messages.getString("DatabaseConfigurationDialog.32")); //$NON-NLS-1$
				return false;
			}
		}
		
		return true;
	}

	private void togglePasswordVisibility() {
		// An echo char of 0 shows the text; otherwise the look-and-feel default mask is restored.
		// The icon then shows a slashed eye while masked and an open eye while readable.
		passwordField.setEchoChar(passwordField.echoCharIsSet() ? 0 : (Character) UIManager.get("PasswordField.echoChar"));
		togglePasswordButton.setIcon(passwordField.getEchoChar() != 0
				? IconFontSwing.buildIcon(FontAwesome.EYE_SLASH, 14f)
				: IconFontSwing.buildIcon(FontAwesome.EYE, 14f));
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		// Returns false, which keeps the wizard on this page, until a connection succeeds.
		return isConnectionValid();
	}

	@Override
	public void finish() throws Exception {

	}

	public String getServerAddress() {
		return serverAddressField.getText();
	}

	public String getServerPort() {
		return serverPortField.getText();
	}

	public String getUserName() {
		return userNameField.getText();
	}

	/**
	 * Copies the field's char array into a String.
	 */
	public String getPassword() {
		return new String(passwordField.getPassword());
	}
	
	public void setStartDerbyServerVisible(boolean startDerbyServerVisible) {
		this.startDerbyServerVisible = startDerbyServerVisible;
		if (startDerbyServerButton != null) {
			startDerbyServerButton.setVisible(this.startDerbyServerVisible);
		}
	}
	
	/**
	 * Also updates the port field if initialize has already built it, so switching databases
	 * resets the port to the new default.
	 */
	public void setDatabase(Database database) {
		this.database = database;
		if (serverPortField != null) {
			serverPortField.setText(this.database.getDefaultPort());
		}
	}

}
