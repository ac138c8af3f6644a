/*
 * Tests the buttons of the setup's last step, named by the message keys DatabaseSetupLastStep.1 to
 * 5. 1 is the online account, 2 imports another database, 3 adds sample data, 4 opens the setup
 * wizard and 5 restarts. A restart is detected through the TestSupport counter. The refused exec
 * raises a SecurityException that stops the button's action and is caught in press. Each test
 * starts from a fresh in-memory database.
 */
package com.telvelix.ui.setup;

import static com.telvelix.TestSupport.click;
import static com.telvelix.TestSupport.find;
import static com.telvelix.TestSupport.handlers;
import static com.telvelix.TestSupport.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvelix.Messages;
import com.telvelix.TestSupport;
import com.telvelix.config.AppConfig;
import com.telvelix.model.ComboItem;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuPage;
import com.telvelix.model.Store;
import com.telvelix.model.User;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.util.DefaultDataInserter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import cloudstub.CloudAccountServer;

public class DatabaseSetupLastStepTest {
	private DatabaseSetupLastStep lastStep;

	@Before
	public void setUp() {
		TestSupport.newDatabase();
		lastStep = new DatabaseSetupLastStep();
	}

	/** Presses the button; true when it ended in a restart. */
	private boolean press(int button) {
		// The counter is read before the click; any growth afterwards means the action reached a
		// restart.
		int restarts = TestSupport.restarts;
		try {
			click(lastStep, Messages.getString("DatabaseSetupLastStep." + button));
		} catch (SecurityException e) {
		}
		return TestSupport.restarts > restarts;
	}

	/**
	 * Row count for any model class.
	 */
	private static int count(Class<?> type) {
		return new BaseDAO<>(type).findAll().size();
	}

	@Test
	public void sampleDataIsAddedOnYesOnly() {
		// Answering No to the confirmation adds nothing and does not restart; message 0 is that
		// question.
		TestSupport.answer = JOptionPane.NO_OPTION;
		assertFalse(press(3));
		assertEquals(0, count(MenuItem.class));
		TestSupport.answer = JOptionPane.YES_OPTION;
		// Yes adds the sample data and restarts: 5 items, 1 combo and 3 pages; message 1 is the
		// question and message 2 shows the admin PIN.
		assertTrue(press(3));
		assertEquals(5, count(MenuItem.class));
		assertEquals(1, count(ComboItem.class));
		assertEquals(3, count(MenuPage.class));
		assertTrue(messages.get(2).contains("1111"));
	}

	/**
	 * Fills the first text field with the email and the second, the password field, with the
	 * password, then presses OK on the option pane.
	 */
	private static void signIn(String password) {
		handlers.add(dialog -> {
			find(dialog, JTextField.class, 0).setText("owner@example.com");
			find(dialog, JTextField.class, 1).setText(password);
			find(dialog, JOptionPane.class, 0).setValue(JOptionPane.OK_OPTION);
		});
	}

	@Test
	public void onlineAccountSavesTheAccountsStoreAndRefusesAWrongPasswordOrNoServer() throws Exception {
		// Port 0 lets the operating system choose a free port, which is then written into the
		// cloud URL setting.
		HttpServer server = CloudAccountServer.start(new File(System.getProperty("basedir"), "stubs/cloud-account.properties").getPath(), 0);
		AppConfig.put(AppConfig.CLOUD_URL, "http://localhost:" + server.getAddress().getPort());
		// A wrong password gives a 401, shown as CloudSyncAction.4, with no restart.
		signIn("wrong");
		assertFalse(press(1));
		assertEquals(Messages.getString("CloudSyncAction.4"), messages.get(0).trim());
		signIn("harbour-2026");
		// The right password saves the account's store fields and restarts.
		assertTrue(press(1));
		Store store = StoreDAO.getRestaurant();
		assertEquals("Harbour Cafe, 12 Quay Street", store.getName() + ", " + store.getAddressLine1());
		// With the server stopped the connection fails; message 2 starts with the error text
		// formatted with an empty exception part, since the exception's own text varies.
		server.stop(0);
		signIn("harbour-2026");
		assertFalse(press(1));
		assertTrue(messages.get(2).startsWith(String.format(Messages.getString("CloudSyncAction.3"), AppConfig.getCloudUrl(), "")));
	}

	@Test
	public void anotherDatabasesRecordsReplaceTheSeededOnes() {
		// A unique name, so every run imports from a new on-disk Derby database.
		String name = "source" + System.nanoTime();
		// The source database is filled with sample data, then a fresh in-memory database becomes
		// the import target.
		TestSupport.newDatabase("jdbc:derby:database/derby-single/" + name + ";create=true");
		new DefaultDataInserter().createSampleData(false);
		TestSupport.newDatabase();
		// The first handler picks the fifth radio button in the wizard and finishes it; the second
		// types the source database name into the input dialog that follows.
		handlers.add(wizard -> {
			find(wizard, JRadioButton.class, 4).setSelected(true);
			click(wizard, "Finish");
		});
		handlers.add(dialog -> {
			JOptionPane pane = find(dialog, JOptionPane.class, 0);
			pane.setInputValue(name);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		assertTrue(press(2));
		// After the import the target holds the source's 5 items and exactly one store and one
		// user, so the seeded records were replaced, not added to.
		assertEquals(5, count(MenuItem.class));
		assertEquals(1, count(Store.class));
		assertEquals(1, count(User.class));
	}

	@Test
	public void configureManuallyOpensTheSetupWizard() {
		// A one-element array lets the handler lambda hand back the dialog it received.
		JDialog[] opened = new JDialog[1];
		handlers.add(dialog -> {
			opened[0] = dialog;
			dialog.dispose();
		});
		// Configure manually opens the setup wizard and does not restart.
		assertFalse(press(4));
		assertTrue(opened[0] instanceof SetupWizard);
	}

	@Test
	public void restartShowsTheAdminPin() {
		// Restart shows a message with the admin PIN, then restarts.
		assertTrue(press(5));
		assertTrue(messages.get(0).contains("1111"));
	}
}
