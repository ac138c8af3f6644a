/*
 * Seeds a new database with a sample menu through the DAOs. Each record is saved before anything
 * that refers to it: the tax group and menu groups first, then the size group and its two
 * attributes, then the items, then a combo that points at one item and one attribute. Menu pages
 * are generated last, after every item exists. Nothing is read back or checked, so calling it on a
 * database that already holds these records adds a second set.
 */
package com.telvelix.util;

import com.telvelix.bo.actions.DataImportAction;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.ComboItem;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.dao.AttributeDAO;
import com.telvelix.model.dao.AttributeGroupDAO;
import com.telvelix.model.dao.BaseDAO;

import java.util.Arrays;

/**
 * Fills a new database with a small sample menu.
 */
public class DefaultDataInserter {
	/**
	 * Shared by createMenuItem and by the later update that stores the margherita item's
	 * attributes.
	 */
	private final BaseDAO<MenuItem> menuItemDAO = new BaseDAO<>(MenuItem.class);

	/**
	 * Adds a tax group, menu groups with items, a pizza with a size variant, a combo that uses its large
	 * size, and the menu pages.
	 *
	 * @param update false on a new database, the one case there is
	 */
	public void createSampleData(boolean update) {
		// The single tax group, passed to every sample item below.
		TaxGroup taxGroup = new TaxGroup();
		taxGroup.setName("Sales Tax");
		taxGroup.setRate(5.0);
		new BaseDAO<>(TaxGroup.class).save(taxGroup);

		MenuGroup pizza = new MenuGroup("Pizza");
		MenuGroup drinks = new MenuGroup("Drinks");
		MenuGroup desserts = new MenuGroup("Desserts");
		BaseDAO<MenuGroup> menuGroupDAO = new BaseDAO<>(MenuGroup.class);
		menuGroupDAO.save(pizza);
		menuGroupDAO.save(drinks);
		menuGroupDAO.save(desserts);

		// The group is saved before createAttribute runs, because each attribute is linked to it
		// and saved immediately.
		AttributeGroup size = new AttributeGroup();
		size.setName("Size");
		size.setSortOrder(1);
		AttributeGroupDAO.getInstance().save(size);
		Attribute small = createAttribute(size, "Small", 1);
		Attribute large = createAttribute(size, "Large", 2);

		// The item is saved without attributes first; attaching both saved size attributes then
		// needs the explicit update so the link is written.
		MenuItem margherita = createMenuItem("Margherita", 8.5, pizza, taxGroup);
		margherita.setAttributes(Arrays.asList(small, large));
		menuItemDAO.update(margherita);
		createMenuItem("Pepperoni", 9.5, pizza, taxGroup);
		createMenuItem("Cola", 2.0, drinks, taxGroup);
		createMenuItem("Coffee", 2.5, drinks, taxGroup);
		createMenuItem("Ice Cream", 3.0, desserts, taxGroup);

		// The combo refers to the saved margherita and its saved Large attribute, so it must come
		// after both.
		new BaseDAO<>(ComboItem.class).save(new ComboItem("Pizza and Cola", margherita, large));

		// Runs after every item is saved so the generated pages can place all five items.
		DataImportAction.generateAutoMenuPages();
	}

	private Attribute createAttribute(AttributeGroup group, String name, int sortOrder) {
		Attribute attribute = new Attribute();
		attribute.setName(name);
		attribute.setSortOrder(sortOrder);
		attribute.setGroup(group);
		AttributeDAO.getInstance().save(attribute);
		return attribute;
	}

	/**
	 * Each item is saved as soon as it is built, so the caller gets a persisted object it can
	 * still change, as is done for margherita.
	 */
	private MenuItem createMenuItem(String name, double price, MenuGroup menuGroup, TaxGroup taxGroup) {
		MenuItem menuItem = new MenuItem();
		menuItem.setName(name);
		menuItem.setPrice(price);
		menuItem.setMenuGroup(menuGroup);
		menuItem.setTaxGroup(taxGroup);
		menuItemDAO.save(menuItem);
		return menuItem;
	}
}
