/*
 * Copies all model records from a database the user picks into the one the program is configured
 * for, then restarts. execute runs the setup wizard for the source, asks for its database name,
 * tests it, optionally checks the destination, and calls copyFrom. copyFrom reads every model
 * class from the source into memory and closes that factory. It then, in one destination
 * transaction, deletes the existing records and replicates the copies.
 */
package com.telvelix.bo.actions;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.config.ui.DatabaseConfigurationDialog.DbInfo;
import com.telvelix.main.ProcessUtil;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.DatabaseSetupWizard;
import com.telvelix.util.DatabaseConnectionException;
import com.telvelix.util.DatabaseUtil;
import com.telvelix.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.hibernate.ReplicationMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Copies every record of another database into the configured one, in place of what it holds.
 */
public class MigrateDatabaseAction {
	/**
	 * When set, execute checks the configured destination connection before copying; false by
	 * default.
	 */
	private boolean checkDestinationDB;

	public void setCheckDestinationDB(boolean checkDestinationDB) {
		this.checkDestinationDB = checkDestinationDB;
	}

	public void execute() {
		DatabaseSetupWizard wizard = new DatabaseSetupWizard();
		wizard.open();
		if (wizard.isCanceled()) {
			return;
		}
		String databaseName = JOptionPane.showInputDialog(POSUtil.getFocusedWindow(), Messages.getString("MigrateDatabaseAction.0"),
				AppConfig.getDatabaseName());
		// A blank name or a failed source test ends without a message.
		if (StringUtils.isBlank(databaseName)
				|| !wizard.getServerPage().doTestConnection(databaseName, wizard.getSelectedDatabase() == Database.DERBY_SINGLE)) {
			return;
		}
		try {
			if (checkDestinationDB) {
				DatabaseUtil.checkConnection(AppConfig.getConnectString(), AppConfig.getHibernateDialect(), AppConfig.getDriverClass(),
						AppConfig.getDatabaseUser(), AppConfig.getDatabasePassword());
			}
			copyFrom(wizard.getDbInfo(databaseName));
		} catch (DatabaseConnectionException | RuntimeException e) {
			POSMessageDialog.showError(Messages.getString("MigrateDatabaseAction.1") + "\n" + e.getMessage(), e);
			return;
		}
		POSMessageDialog.showMessage(Messages.getString("MigrateDatabaseAction.2"));
		ProcessUtil.restart();
	}

	static void copyFrom(DbInfo source) {
		List<List<?>> records = new ArrayList<>();
		SessionFactory sourceFactory = DatabaseUtil.buildSessionFactory(source.connectionString, source.hibernateDialect, source.driverClass,
				source.user, source.pass, "none");
		try (Session session = sourceFactory.openSession()) {
			for (Class<?> modelClass : DatabaseUtil.MODEL_CLASSES) {
				records.add(session.createQuery("from " + modelClass.getName()).list());
			}
		} finally {
			// Closed before the destination is touched; the records already read stay in memory.
			sourceFactory.close();
		}
		try (Session session = DatabaseUtil.getSessionFactory().openSession()) {
			Transaction transaction = session.beginTransaction();
			// Classes are emptied in reverse MODEL_CLASSES order, and each class's deletes are
			// flushed before the next class is read.
			for (int i = DatabaseUtil.MODEL_CLASSES.length - 1; i >= 0; i--) {
				for (Object record : session.createQuery("from " + DatabaseUtil.MODEL_CLASSES[i].getName()).list()) {
					session.delete(record);
				}
				session.flush();
			}
			for (List<?> list : records) {
				for (Object record : list) {
					// OVERWRITE keeps the source ids and replaces any row with the same id.
					session.replicate(record, ReplicationMode.OVERWRITE);
				}
			}
			transaction.commit();
		}
	}
}
