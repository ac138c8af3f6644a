/*
 * Tests each page of SetupWizard on its own and then the wizard as a whole, against the database
 * that TestSupport.newDatabase makes before every test. A page is built through the wizard's
 * createPage with a path of a given length, its fields are filled through TestSupport.find, and
 * onNext is called: false means the page refused its input, and after true the saved value is read
 * back through StoreDAO, OutletDAO, BaseDAO or DataProvider. The last two tests drive the wizard
 * itself, by clicking its buttons and by calling onFinished directly.
 */
package com.telvelix.ui.setup;

import static com.telvelix.TestSupport.click;
import static com.telvelix.TestSupport.find;
import static com.telvelix.TestSupport.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvelix.TestSupport;
import com.telvelix.model.MenuPage;
import com.telvelix.model.Outlet;
import com.telvelix.model.Store;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.User;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.ui.setup.pages.MenuConfigPage;

import java.util.Collections;
import java.util.Currency;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class SetupWizardTest {
	private SetupWizard wizard;

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from its own newDatabase call and a new
		// wizard, and values saved by one test are not read by another.
		TestSupport.newDatabase();
		wizard = new SetupWizard();
	}

	/** The page the wizard makes after `shown` pages, as its Next does. */
	private PosWizardPage page(int shown) {
		// nCopies gives a list of `shown` nulls, so page(3) passes a path of three null entries
		// and null settings, with no real earlier pages behind it.
		return (PosWizardPage) wizard.createPage(Collections.nCopies(shown, null), null);
	}

	@Test
	public void businessNameIsSavedAndBlankRefused() {
		PosWizardPage page = page(0);
		// A single space must count as blank, not as a name.
		find(page, JTextField.class, 0).setText(" ");
		assertFalse(page.onNext(null));
		find(page, JTextField.class, 0).setText("Blue Fern");
		assertTrue(page.onNext(null));
		assertEquals("Blue Fern", StoreDAO.getRestaurant().getName());
	}

	@Test
	public void paymentTypesNeedOneAndAreSaved() {
		PosWizardPage page = page(1);
		// Clears the check boxes at indexes 0 to 3, so that no payment type is selected and onNext
		// has to refuse.
		for (int i = 0; i < 4; i++) {
			find(page, JCheckBox.class, i).setSelected(false);
		}
		assertFalse(page.onNext(null));
		find(page, JCheckBox.class, 1).setSelected(true);
		assertTrue(page.onNext(null));
		// With only the box at index 1 selected, the property holds that one type and no
		// separator.
		assertEquals("CREDIT_CARD", StoreDAO.getRestaurant().getProperty("payment_types"));
	}

	@Test
	public void storeAddressGoesToStoreAndOutletAndBlankIsRefused() {
		PosWizardPage page = page(2);
		// Nothing has been typed yet, so the page must refuse a fresh, empty form.
		assertFalse(page.onNext(null));
		find(page, JTextField.class, 2).setText("7 Elm Road");
		assertTrue(page.onNext(null));
		Store store = StoreDAO.getRestaurant();
		// The outlet is looked up by the store's default outlet id, so the test checks that the
		// address reached both records.
		Outlet outlet = OutletDAO.getInstance().get(store.getDefaultOutletId());
		assertEquals("7 Elm Road", store.getAddressLine1());
		assertEquals("7 Elm Road", outlet.getAddressLine1());
	}

	@Test
	public void businessTypeIsSaved() {
		PosWizardPage page = page(3);
		find(page, JRadioButton.class, 1).setSelected(true);
		assertTrue(page.onNext(null));
		assertEquals("CAFE", StoreDAO.getRestaurant().getProperty("business_type"));
	}

	@Test
	public void adminGetsNameAndDigitPin() {
		PosWizardPage page = page(4);
		find(page, JTextField.class, 0).setText("Maya");
		// "12a" holds a letter and is refused; the all-digit "4321" that follows is accepted.
		find(page, JPasswordField.class, 0).setText("12a");
		assertFalse(page.onNext(null));
		find(page, JPasswordField.class, 0).setText("4321");
		assertTrue(page.onNext(null));
		// Takes the first stored User as the admin that the page created.
		User admin = new BaseDAO<>(User.class).findAll().get(0);
		assertEquals("Maya", admin.getName());
		assertEquals("4321", admin.getPin());
	}

	@Test
	public void currencyIsSaved() {
		PosWizardPage page = page(5);
		// The combo holds Currency objects; the property stores the ISO code, here "EUR".
		find(page, JComboBox.class, 0).setSelectedItem(Currency.getInstance("EUR"));
		assertTrue(page.onNext(null));
		assertEquals("EUR", StoreDAO.getRestaurant().getProperty("currency"));
	}

	@Test
	public void taxIsSavedAsTaxGroupAndBadRateRefused() {
		PosWizardPage page = page(6);
		find(page, JTextField.class, 0).setText("VAT");
		find(page, JTextField.class, 1).setText("abc");
		// "abc" can't be read as a number, so the page is refused; a delta of 0 below means 7.5
		// must be stored exactly.
		assertFalse(page.onNext(null));
		find(page, JTextField.class, 1).setText("7.5");
		assertTrue(page.onNext(null));
		TaxGroup taxGroup = DataProvider.get().getTaxGroups().get(0);
		assertEquals("VAT", taxGroup.getName());
		assertEquals(7.5, taxGroup.getRate(), 0);
	}

	@Test
	public void nextAndPreviousMoveBetweenPages() {
		PosWizardPage first = wizard.pages.get(0);
		PosWizardPage second = wizard.pages.get(1);
		click(wizard, "Next >");
		// A page with a parent is the one placed in the wizard's view; after Previous the second
		// page has been taken out, so its parent is null.
		assertNotNull(second.getParent());
		click(wizard, "< Previous");
		assertNotNull(first.getParent());
		assertEquals(null, second.getParent());
	}

	@Test
	public void finishBuildsMenuPagesStoresSetupCompleteAndRestarts() throws Exception {
		// Snapshot of the restart counter, so the finish can be shown to add at least one restart.
		int restarts = TestSupport.restarts;
		assertTrue(page(7).onNext(null));
		boolean[] finished = {false};
		// The anonymous page records its finish call in a one-element array, because an inner
		// class can't assign a captured local variable.
		wizard.onFinished(Collections.singletonList(new MenuConfigPage() {
			@Override
			public void finish() {
				finished[0] = true;
			}
		}), null);
		TestSupport.settle();
		assertEquals("true", StoreDAO.getRestaurant().getProperty("setup_complete"));
		assertTrue(TestSupport.restarts > restarts);
		assertNotNull(new BaseDAO<>(MenuPage.class).findAll());
		// Finishing is expected to add exactly two entries to TestSupport.messages.
		assertEquals(2, messages.size());
		assertTrue(finished[0]);
	}
}
