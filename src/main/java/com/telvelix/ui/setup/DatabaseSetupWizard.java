/*
 * Runs a two-step modal wizard choosing a database kind and then, for server kinds, address and
 * credentials. The dialog is its own page factory and listener: createPage returns the first page
 * for an empty path and otherwise the second, set up for the kind chosen on the first. After it
 * closes, getSelectedDatabase, getServerPage and getDbInfo read the choices back from the two
 * pages.
 */
package com.telvelix.ui.setup;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.config.ui.DatabaseConfigurationDialog.DbInfo;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.pages.ConfigureDatabasePage1;
import com.telvelix.ui.setup.pages.ConfigureDatabasePage2;
import com.telvelix.util.POSUtil;
import com.github.cjwizard.PageFactory;
import com.github.cjwizard.StackWizardSettings;
import com.github.cjwizard.WizardContainer;
import com.github.cjwizard.WizardListener;
import com.github.cjwizard.WizardPage;
import com.github.cjwizard.WizardSettings;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Picks a database: its kind on the first page, the server and credentials on the second. Finish
 * closes the wizard as not canceled; the embedded database needs no second page.
 */
public class DatabaseSetupWizard extends POSDialog implements PageFactory, WizardListener {
	/**
	 * Created once; createPage hands out these same instances, and the getters read the user's
	 * choices from them after the wizard closes.
	 */
	private final ConfigureDatabasePage1 page1 = new ConfigureDatabasePage1();
	private final ConfigureDatabasePage2 page2 = new ConfigureDatabasePage2();

	public DatabaseSetupWizard() {
		super(POSUtil.getFocusedWindow(), ModalityType.APPLICATION_MODAL);
		setTitle(Messages.getString("DatabaseSetupWizard.0"));
		// The step list shows each page through PosWizardPage.toString, that is its title, in the
		// order added here.
		DefaultListModel<PosWizardPage> model = new DefaultListModel<>();
		model.addElement(page1);
		model.addElement(page2);
		WizardContainer wizardContainer = new WizardContainer(this, new TitledPageTemplate(new JList<>(model)), new StackWizardSettings());
		wizardContainer.addWizardListener(this);
		add(wizardContainer);
		setSize(PosUIManager.getSize(750, 450));
	}

	@Override
	public WizardPage createPage(List<WizardPage> list, WizardSettings settings) {
		// An empty path means the wizard is starting, so the first page; any later request gets
		// the second page, given the chosen kind and showing the setStartDerbyServerVisible option
		// only for DERBY_SERVER.
		PosWizardPage page = page1;
		if (!list.isEmpty()) {
			Database database = page1.getSelectedOption();
			page2.setDatabase(database);
			page2.setStartDerbyServerVisible(database == Database.DERBY_SERVER);
			page = page2;
		}
		// A failing initialize is reported, yet the page is still returned and the wizard goes on
		// with whatever it built.
		try {
			page.initialize();
		} catch (Exception e) {
			POSMessageDialog.showError(e.getMessage(), e);
		}
		return page;
	}

	@Override
	public boolean isTransient(List<WizardPage> list, WizardSettings settings) {
		return false;
	}

	@Override
	public void onPageChanged(WizardPage page, List<WizardPage> list) {
		// Next is enabled only while the path holds fewer than two pages, which keeps the wizard
		// at two steps.
		page.getController().setNextEnabled(list.size() < 2);
	}

	@Override
	public void onFinished(List<WizardPage> list, WizardSettings settings) {
		// Finishing from the first page is allowed only for DERBY_SINGLE; any other kind shows an
		// error and the wizard stays open.
		if (list.size() < 2 && page1.getSelectedOption() != Database.DERBY_SINGLE) {
			POSMessageDialog.showError(Messages.getString("DatabaseSetupWizard.1"));
			return;
		}
		// Set again so the second page matches the final choice even when Finish is pressed on the
		// first page.
		page2.setDatabase(page1.getSelectedOption());
		setCanceled(false);
		dispose();
	}

	@Override
	public void onCanceled(List<WizardPage> list, WizardSettings settings) {
		dispose();
	}

	public Database getSelectedDatabase() {
		return page1.getSelectedOption();
	}

	public ConfigureDatabasePage2 getServerPage() {
		return page2;
	}

	/** The chosen database with the given database name, as the settings keep it. */
	public DbInfo getDbInfo(String databaseName) {
		Database database = getSelectedDatabase();
		DbInfo info = new DbInfo();
		info.providerName = database.getProviderName();
		info.databaseName = databaseName;
		// DERBY_SINGLE takes host, user and password from AppConfig and the kind's default port;
		// other kinds take all four from the second page.
		if (database == Database.DERBY_SINGLE) {
			info.databaseURL = AppConfig.getDatabaseHost();
			info.databasePort = database.getDefaultPort();
			info.user = AppConfig.getDatabaseUser();
			info.pass = AppConfig.getDatabasePassword();
		}
		else {
			info.databaseURL = page2.getServerAddress();
			info.databasePort = page2.getServerPort();
			info.user = page2.getUserName();
			info.pass = page2.getPassword();
		}
		// Both connection strings are built from the address and port chosen above, so they must
		// follow the branch.
		info.connectionString = database.getConnectString(info.databaseURL, info.databasePort, databaseName);
		info.createDbConnectionString = database.getCreateDbConnectString(info.databaseURL, info.databasePort, databaseName);
		info.hibernateDialect = database.getHibernateDialect();
		info.driverClass = database.getHibernateConnectionDriverClass();
		return info;
	}
}
