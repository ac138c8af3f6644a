/*
 * Tests the quick menu item entry explorer against a fresh in-memory database holding one tax
 * group, VAT, and one menu group, Coffee. Rows are typed into the last row's cells, Add row
 * appends another row, and Save persists them. The tests check three things. Saved items get their
 * group, price and VAT, and an unknown group name becomes a new group. A non-numeric price shows
 * an error and saves no row. Generating menu pages twice places each item exactly once.
 */
package com.telvelix.bo.ui.explorer;

import static com.telvelix.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvelix.POSConstants;
import com.telvelix.TestSupport;
import com.telvelix.bo.actions.DataImportAction;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuPage;
import com.telvelix.model.MenuPage.MenuPageItem;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.ui.views.QuickMenuItemEntryView;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class QuickMenuItemEntryExplorerTest {
	/**
	 * Used to read back what the explorer saved.
	 */
	private final BaseDAO<MenuItem> menuItemDAO = new BaseDAO<>(MenuItem.class);
	private QuickMenuItemEntryExplorer explorer;

	@Before
	public void setUp() {
		// A new empty database per test, so every count starts from zero.
		TestSupport.newDatabase();
		TaxGroup taxGroup = new TaxGroup();
		taxGroup.setName("VAT");
		new BaseDAO<>(TaxGroup.class).save(taxGroup);
		new BaseDAO<>(MenuGroup.class).save(new MenuGroup("Coffee"));
		// Reloads the tax groups in DataProvider before the explorer is built, so it has VAT to
		// assign.
		DataProvider.get().refreshTaxGroup();
		explorer = new QuickMenuItemEntryExplorer();
	}

	/** Types into the last row, then adds a row as the Add row button does. */
	private void enterRow(String name, String group, String price) {
		// The view's first child holds the cells, six per row, so the newest row starts six from
		// the end; with 12 cells, first is 6. Only its first three cells are filled: name, group
		// combo editor, price.
		Container rows = (Container) TestSupport.find(explorer, QuickMenuItemEntryView.class, 0).getComponent(0);
		Component[] cells = rows.getComponents();
		int first = cells.length - 6;
		((JTextField) cells[first]).setText(name);
		((JComboBox<?>) cells[first + 1]).getEditor().setItem(group);
		((JTextField) cells[first + 2]).setText(price);
		click(explorer, "Add row");
	}

	@Test
	public void savesItemsWithGroupsPriceAndTax() {
		enterRow("Latte", "Coffee", "3.5");
		enterRow("Espresso", "Coffee", "2.5");
		// Bakery does not exist yet and is expected to be created on save.
		enterRow("Bagel", "Bakery", "2");
		click(explorer, POSConstants.SAVE);
		// Ordered by name so the joined text below has a fixed order.
		List<MenuItem> items = menuItemDAO.find("from MenuItem order by name");
		// Relies on the menu group and tax group printing as their names.
		assertEquals("Bagel Bakery 2.0 VAT, Espresso Coffee 2.5 VAT, Latte Coffee 3.5 VAT", items.stream()
				.map(i -> i.getName() + " " + i.getMenuGroup() + " " + i.getPrice() + " " + i.getTaxGroup()).collect(Collectors.joining(", ")));
		// Coffee is reused by Latte and Espresso, and Bakery is added once, giving two groups.
		assertEquals(2, new BaseDAO<>(MenuGroup.class).findAll().size());
	}

	@Test
	public void priceThatIsNotANumberSavesNothing() {
		enterRow("Latte", "Coffee", "3.5");
		// One bad price is expected to block the whole save, including the valid Latte row.
		enterRow("Bagel", "Bakery", "abc");
		click(explorer, POSConstants.SAVE);
		// The first dialog text recorded by TestSupport must name the rejected value.
		assertTrue(TestSupport.messages.get(0).contains("abc"));
		assertEquals(0, menuItemDAO.findAll().size());
	}

	@Test
	public void menuPagesHoldEveryItemOnceInGridCells() {
		MenuGroup coffee = new BaseDAO<>(MenuGroup.class).findAll().get(0);
		// One more item than a page's grid holds, so with a 4 × 3 grid, 13 items are saved and one
		// must spill onto a second page.
		for (int i = 0; i < DataImportAction.GRID_COLUMNS * DataImportAction.GRID_ROWS + 1; i++) {
			MenuItem menuItem = new MenuItem();
			menuItem.setName("Item " + i);
			menuItem.setMenuGroup(coffee);
			menuItemDAO.save(menuItem);
		}
		// Called twice to show that a second run replaces the pages rather than adding more: there
		// are still two pages.
		DataImportAction.generateAutoMenuPages();
		DataImportAction.generateAutoMenuPages();
		List<MenuPage> pages = new BaseDAO<>(MenuPage.class).findAll();
		assertEquals(2, pages.size());
		// Every placed item name across all pages, sorted and compared with all saved names, so a
		// missing or duplicated item changes the list.
		List<String> placed = pages.stream().flatMap(p -> p.getItems().stream()).map(MenuPageItem::getMenuItem).map(MenuItem::getName)
				.sorted().collect(Collectors.toList());
		assertEquals(menuItemDAO.find("from MenuItem order by name").stream().map(MenuItem::getName).collect(Collectors.toList()), placed);
	}
}
