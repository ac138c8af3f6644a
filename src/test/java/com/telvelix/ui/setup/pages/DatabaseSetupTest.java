/*
 * Tests the database setup pages and DatabaseSetupWizard: saving an embedded Derby database, the
 * wizard's Finish result for embedded and server choices, the connection test against a live Derby
 * network server, an embedded database and a blank address, the local server search and the
 * start-server button. Pages are built directly and filled through TestSupport.find, and buttons
 * are pressed with TestSupport.click by their caption. Real sockets, a Derby network server and
 * Derby databases on disk are used, so the tests that wait on a server or a script poll for up to
 * five seconds.
 */
package com.telvelix.ui.setup.pages;

import static com.telvelix.TestSupport.click;
import static com.telvelix.TestSupport.find;
import static com.telvelix.TestSupport.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.TestSupport;
import com.telvelix.config.AppConfig;
import com.telvelix.model.Store;
import com.telvelix.model.User;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.ui.setup.DatabaseSetupWizard;
import com.telvelix.util.DatabaseUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Before;
import org.junit.Test;

public class DatabaseSetupTest {

	@Before
	public void setUp() {
		TestSupport.newDatabase();
	}

	/**
	 * Builds a server page with the start-server button shown, then fills its text fields 0 to 3
	 * with the given address and port and with "app" and "sa".
	 */
	private static ConfigureDatabasePage2 serverPage(Database database, String address, String port) throws Exception {
		ConfigureDatabasePage2 page = new ConfigureDatabasePage2();
		page.setDatabase(database);
		page.setStartDerbyServerVisible(true);
		page.initialize();
		find(page, JTextField.class, 0).setText(address);
		find(page, JTextField.class, 1).setText(port);
		find(page, JTextField.class, 2).setText("app");
		find(page, JTextField.class, 3).setText("sa");
		return page;
	}

	@Test
	public void configureButtonSavesTheEmbeddedDatabaseWhichStartsWithStoreAndAdmin() throws Exception {
		// nanoTime makes a name that no earlier run has used, since Derby keeps its databases on
		// disk.
		String name = "posdb" + System.nanoTime();
		AppConfig.put(AppConfig.DATABASE_NAME, name);
		ConfigureDatabasePage1 page = new ConfigureDatabasePage1();
		page.initialize();
		int restarts = TestSupport.restarts;
		try {
			// The click must end in a SecurityException rather than return; fail() catches a
			// normal return, and the restart counter must rise by exactly one.
			click(page, Messages.getString("ConfigureDatabasePage1.1"));
			fail();
		} catch (SecurityException e) {
			assertEquals(restarts + 1, TestSupport.restarts);
		}
		assertEquals("jdbc:derby:database/derby-single/" + name, AppConfig.getConnectString());
		// After initialize the new database must already hold a store with its default outlet and
		// an administrator with PIN "1111".
		DatabaseUtil.initialize();
		Store store = StoreDAO.getRestaurant();
		assertNotNull(OutletDAO.getInstance().get(store.getDefaultOutletId()));
		List<User> users = new BaseDAO<>(User.class).findAll();
		assertEquals("1111", users.get(0).getPin());
		assertTrue(users.get(0).isAdministrator());
	}

	@Test
	public void wizardFinishGivesTheChosenDatabaseAndNeedsTheServerPageForAServer() {
		DatabaseSetupWizard wizard = new DatabaseSetupWizard();
		// Finish with the default choice cancels the wizard and shows message
		// DatabaseSetupWizard.1; Next then shows the server page with the PostgreSQL default port.
		click(wizard, "Finish");
		assertTrue(wizard.isCanceled());
		assertEquals(Messages.getString("DatabaseSetupWizard.1"), messages.get(0).trim());
		click(wizard, "Next >");
		assertEquals(Database.POSTGRES.getDefaultPort(), find(wizard, JTextField.class, 1).getText());
		click(wizard, "< Previous");
		// Choosing radio button 4 makes Finish succeed with an embedded Derby connect string built
		// from the name passed to getDbInfo.
		find(wizard, JRadioButton.class, 4).setSelected(true);
		click(wizard, "Finish");
		assertFalse(wizard.isCanceled());
		assertEquals("jdbc:derby:database/derby-single/posdb", wizard.getDbInfo("posdb").connectionString);
	}

	@Test
	public void testConnectionTellsADerbyServerThatAnswersFromNoneAndRefusesABlankAddress() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket closes at the end of the block, so
		// nothing listens there and the first test has to fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ConfigureDatabasePage2 page = serverPage(Database.DERBY_SERVER, "localhost", String.valueOf(port));
		assertFalse(page.doTestConnection(null, false));
		NetworkServerControl server = new NetworkServerControl(InetAddress.getLoopbackAddress(), port);
		server.start(null);
		// NetworkServerControl.start returns before the server accepts connections, so this polls
		// up to 50 times at 100 ms, about five seconds.
		for (int i = 0; i < 50 && !page.doTestConnection(null, false); i++) {
			Thread.sleep(100);
		}
		assertTrue(page.doTestConnection(null, false));
		server.shutdown();
		// A blank address is refused before any connection is tried, and the last message shown
		// must be ConfigurePostgresQLPage1.4.
		assertFalse(serverPage(Database.POSTGRES, " ", "5432").doTestConnection(null, false));
		assertEquals(Messages.getString("ConfigurePostgresQLPage1.4"), messages.get(messages.size() - 1).trim());
	}

	@Test
	public void embeddedTestConnectionFindsOnlyAnExistingDatabase() throws Exception {
		String name = "copy" + System.nanoTime();
		// create=true makes an embedded database under that name, so the test finds it and the
		// same name with "x" added is not found.
		DriverManager.getConnection("jdbc:derby:database/derby-single/" + name + ";create=true").close();
		ConfigureDatabasePage2 page = serverPage(Database.DERBY_SINGLE, "", "");
		assertTrue(page.doTestConnection(name, true));
		assertFalse(page.doTestConnection(name + "x", true));
	}

	@Test
	public void serverListShowsLocalhostWhereAServerListens() throws Exception {
		// Binds on loopback with a backlog of 5; the search on that port must report exactly one
		// server, named localhost.
		try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			List<DatabaseServerListDialog.DatabaseServer> servers = DatabaseServerListDialog.findServers(socket.getLocalPort());
			assertEquals(1, servers.size());
			assertEquals("localhost", servers.get(0).getServerName());
		}
	}

	@Test
	public void startDerbyServerRunsTheScriptOfTheApplicationFolder() throws Exception {
		File folder = new File("database/derby-server");
		folder.mkdirs();
		File started = new File(folder, "started");
		// Deletes a marker left by an earlier run, so only this run's script can make the test
		// pass.
		started.delete();
		// The script touches "started" by a relative name and the test looks for it inside the
		// folder, so the button must run the script with this folder as its working directory.
		Files.writeString(new File(folder, "start-server.sh").toPath(), "touch started\n");
		click(serverPage(Database.DERBY_SERVER, "localhost", "1527"), Messages.getString("ConfigureDatabasePage2.0"));
		for (int i = 0; i < 50 && !started.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(started.exists());
	}
}
