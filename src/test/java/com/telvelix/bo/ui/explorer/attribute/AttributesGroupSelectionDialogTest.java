/*
 * Tests the dialog that edits a menu item's attribute groups. One test saves groups through the
 * explorer's variants button and reads them back in order. One walks the validation rules that OK
 * applies in turn. One shows that removing an attribute a combo uses is refused. One shows that a
 * service item gets a fixed, locked membership group. Dialogs opened by a click are answered by
 * handlers queued in TestSupport beforehand, and shown messages are recorded in
 * TestSupport.messages.
 */
package com.telvelix.bo.ui.explorer.attribute;

import static com.telvelix.TestSupport.click;
import static com.telvelix.TestSupport.find;
import static com.telvelix.TestSupport.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosException;
import com.telvelix.TestSupport;
import com.telvelix.bo.ui.explorer.QuickMenuItemEntryExplorer;
import com.telvelix.model.Attribute;
import com.telvelix.model.MenuItem;
import com.telvelix.model.dao.AttributeGroupDAO;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.util.DefaultDataInserter;

import java.awt.Container;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class AttributesGroupSelectionDialogTest {
	/**
	 * Reads items back after the explorer saves them.
	 */
	private final BaseDAO<MenuItem> menuItemDAO = new BaseDAO<>(MenuItem.class);

	@Before
	public void setUp() {
		// A fresh in-memory database, so no groups or items carry over between tests.
		TestSupport.newDatabase();
	}

	/**
	 * Picks the group-th QuickGroupLayout depth first and sets its name. Before typing each
	 * attribute after the first, it fires an action on the previous attribute's field, which the
	 * test relies on to add the next row. For "Small", "Large": type Small in row 0, fire on row
	 * 0, then type Large in row 1.
	 */
	private static void fill(Container dialog, int group, String name, String... attributes) {
		QuickGroupLayout groupLayout = find(dialog, QuickGroupLayout.class, group);
		groupLayout.getTfAttributeGroupName().setText(name);
		for (int i = 0; i < attributes.length; i++) {
			if (i > 0) {
				groupLayout.getQuickAttributeLayoutList().get(i - 1).getTfAttributeName().postActionEvent();
			}
			groupLayout.getQuickAttributeLayoutList().get(i).getTfAttributeName().setText(attributes[i]);
		}
	}

	@Test
	public void variantsButtonSavesGroupsAsTheItemsVariants() {
		MenuItem pizza = new MenuItem();
		pizza.setName("Pizza");
		pizza.setPrice(9.0);
		menuItemDAO.save(pizza);
		QuickMenuItemEntryExplorer explorer = new QuickMenuItemEntryExplorer();
		// Queued before the click so the variants dialog it opens is filled with Size (Small,
		// Large), a second group Crust (Thin) added by button, and then confirmed.
		TestSupport.handlers.add(dialog -> {
			fill(dialog, 0, "Size", "Small", "Large");
			click(dialog, Messages.getString("AttributesGroupSelectionDialog.1"));
			fill(dialog, 1, "Crust", "Thin");
			click(dialog, Messages.getString("OkCancelOptionDialog.0"));
		});
		click(explorer, Messages.getString("QuickMenuItemEntryView.5"));
		click(explorer, POSConstants.SAVE);

		// Reloaded from the database so the assertions see what was stored, then shown in a new
		// dialog to check group order and attribute order.
		pizza = menuItemDAO.get(pizza.getId());
		AttributesGroupSelectionDialog dialog = new AttributesGroupSelectionDialog(new ArrayList<>(pizza.getAttributes()), pizza);
		assertEquals("Size", find(dialog, QuickGroupLayout.class, 0).getTfAttributeGroupName().getText());
		assertEquals("Crust", find(dialog, QuickGroupLayout.class, 1).getTfAttributeGroupName().getText());
		assertEquals("Small Large", find(dialog, QuickGroupLayout.class, 0).getQuickAttributeLayoutList().stream()
				.map(layout -> layout.getTfAttributeName().getText()).collect(Collectors.joining(" ")));
	}

	@Test
	public void okRefusesBlankNamesMissingAttributesAndDuplicates() {
		// An empty dialog with no attributes and no item; each doOk below trips the next rule.
		AttributesGroupSelectionDialog dialog = new AttributesGroupSelectionDialog(null, null);
		// The first two refusals appear as recorded dialog messages rather than exceptions: no
		// group name, then a name with no attribute.
		dialog.doOk();
		assertEquals(Messages.getString("AttributesGroupSelectionDialog.2"), messages.get(0).trim());
		fill(dialog, 0, "Size");
		dialog.doOk();
		assertEquals(Messages.getString("AttributesGroupSelectionDialog.3"), messages.get(1).trim());
		// A repeated attribute name in one group throws, with that name followed by the message
		// text.
		fill(dialog, 0, "Size", "Small", "Small");
		assertRefused(dialog, "Small" + Messages.getString("QuickGroupLayout.6"));
		fill(dialog, 0, "Size", "Small", "Large");
		// A second group with the same name as the first throws.
		click(dialog, Messages.getString("AttributesGroupSelectionDialog.1"));
		fill(dialog, 1, "Size", "Thin");
		assertRefused(dialog, "Size" + Messages.getString("AttributesGroupSelectionDialog.5"));
		// No OK has succeeded, so the dialog still counts as canceled.
		assertTrue(dialog.isCanceled());
	}

	/**
	 * doOk must throw PosException with exactly this message; returning normally fails the test.
	 */
	private static void assertRefused(AttributesGroupSelectionDialog dialog, String message) {
		try {
			dialog.doOk();
			fail();
		} catch (PosException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void removingAVariantThatAComboUsesIsRefused() throws Exception {
		// Sample data gives Margherita the attributes Small and Large, and the Pizza and Cola
		// combo uses Large.
		new DefaultDataInserter().createSampleData(false);
		MenuItem margherita = menuItemDAO.find("from MenuItem where name = ?1", "Margherita").get(0);
		AttributesGroupSelectionDialog dialog = new AttributesGroupSelectionDialog(new ArrayList<>(margherita.getAttributes()), margherita);
		QuickGroupLayout size = find(dialog, QuickGroupLayout.class, 0);
		// Index 1 is Large, which the combo uses, so its removal is refused with a message naming
		// the combo; removing Small at index 0 then succeeds, leaving only Large.
		click(size.getQuickAttributeLayoutList().get(1), "X");
		click(size.getQuickAttributeLayoutList().get(0), "X");
		// Gives the refusal dialog time to show and be answered before the messages are counted.
		TestSupport.settle();
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).contains("Pizza and Cola"));
		assertEquals(1, size.getQuickAttributeLayoutList().size());
		assertEquals("Large", size.getQuickAttributeLayoutList().get(0).getTfAttributeName().getText());
	}

	@Test
	public void serviceItemOpensTheMembershipGroup() {
		MenuItem service = new MenuItem();
		service.setService(true);
		// A service item opened with the extra true flag is expected to create the group with id
		// membership_type and show it first, with its name field disabled.
		AttributesGroupSelectionDialog dialog = new AttributesGroupSelectionDialog(new ArrayList<Attribute>(), service, true);
		assertEquals(Messages.getString("CustomerForm.37"), AttributeGroupDAO.getInstance().get("membership_type").getName());
		assertEquals(Messages.getString("CustomerForm.37"), find(dialog, QuickGroupLayout.class, 0).getTfAttributeGroupName().getText());
		assertFalse(find(dialog, QuickGroupLayout.class, 0).getTfAttributeGroupName().isEnabled());
	}
}
