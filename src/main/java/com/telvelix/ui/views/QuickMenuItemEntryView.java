/*
 * Grid editor for menu items: the constructor loads the menu groups and all items by name, then
 * lays out six header labels and one six-control row per item plus a blank row. Each Row keeps its
 * MenuItem and widgets; nothing is written until save, which first checks the price of every named
 * row, then copies each named row into its item and saves it. The variants button is the
 * exception: groups edited there are saved at once.
 */
package com.telvelix.ui.views;

import com.telvelix.Messages;
import com.telvelix.bo.ui.explorer.attribute.AttributesGroupSelectionDialog;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.dao.AttributeDAO;
import com.telvelix.model.dao.AttributeGroupDAO;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.RefreshableView;
import com.telvelix.ui.dialog.POSMessageDialog;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * One row a menu item: name, menu group (a new name makes a new group), price, tax group, service
 * flag and variants. The items already in the database come first, then a blank row.
 */
public class QuickMenuItemEntryView extends TransparentPanel {
	private final BaseDAO<MenuItem> menuItemDAO = new BaseDAO<>(MenuItem.class);
	private final BaseDAO<MenuGroup> menuGroupDAO = new BaseDAO<>(MenuGroup.class);
	private final RefreshableView refreshableView;
	/**
	 * A mutable copy, because getMenuGroup appends groups it creates, so a second row typing the
	 * same new name reuses that group.
	 */
	private final List<MenuGroup> menuGroups;
	private final List<Row> rows = new ArrayList<>();
	private final TransparentPanel rowPanel = new TransparentPanel();

	public QuickMenuItemEntryView(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
		menuGroups = new ArrayList<>(menuGroupDAO.find("from MenuGroup order by name"));
		setLayout(new BorderLayout());
		// Six columns match the six headers and the six controls addRow adds, so each item wraps
		// onto its own line; only name and group columns grow.
		rowPanel.setLayout(new MigLayout("wrap 6", "[grow][grow][][][][]"));
		for (int i = 0; i < 6; i++) {
			rowPanel.add(new JLabel(Messages.getString("QuickMenuItemEntryView." + i)));
		}
		for (MenuItem menuItem : menuItemDAO.find("from MenuItem order by name")) {
			addRow(menuItem);
		}
		addRow(new MenuItem());
		JButton addButton = new JButton(Messages.getString("QuickMenuItemEntryView.6"));
		addButton.addActionListener(e -> {
			addRow(new MenuItem());
			// after the new row is laid out, so that the view can scroll to it
			SwingUtilities.invokeLater(refreshableView::refresh);
		});
		TransparentPanel buttonPanel = new TransparentPanel();
		buttonPanel.add(addButton);
		add(rowPanel);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private void addRow(MenuItem menuItem) {
		Row row = new Row(menuItem);
		rows.add(row);
		rowPanel.add(row.nameField, "growx");
		rowPanel.add(row.groupComboBox, "growx");
		rowPanel.add(row.priceField);
		rowPanel.add(row.taxComboBox);
		rowPanel.add(row.serviceCheckBox);
		rowPanel.add(row.variantsButton);
		revalidate();
	}

	/**
	 * Saves the rows that have a name; shows an error and saves nothing when a price is not a number.
	 */
	public boolean save() {
		// All rows are checked before any is saved, so one bad price leaves the database
		// untouched. The pattern takes an optional minus, digits and an optional fraction: "12"
		// and "-3.5" pass, ".5", "1,5" and an empty price fail.
		for (Row row : rows) {
			if (!row.isBlank() && !row.priceField.getText().trim().matches("-?[0-9]+(\\.[0-9]+)?")) {
				POSMessageDialog.showError(String.format(Messages.getString("QuickMenuItemEntryView.7"), row.priceField.getText(),
						row.nameField.getText()));
				return false;
			}
		}
		for (Row row : rows) {
			if (row.isBlank()) {
				continue;
			}
			MenuItem menuItem = row.menuItem;
			menuItem.setName(row.nameField.getText().trim());
			// The editor's current content is read, so text typed but not yet committed still
			// counts; it can be a MenuGroup or a string, both handled by getMenuGroup.
			menuItem.setMenuGroup(getMenuGroup(row.groupComboBox.getEditor().getItem()));
			menuItem.setPrice(Double.valueOf(row.priceField.getText().trim()));
			menuItem.setTaxGroup((TaxGroup) row.taxComboBox.getSelectedItem());
			menuItem.setService(row.serviceCheckBox.isSelected());
			menuItemDAO.saveOrUpdate(menuItem);
		}
		return true;
	}

	/** The group chosen, or the one of the typed name, created when there is none; null when blank. */
	private MenuGroup getMenuGroup(Object selected) {
		if (selected instanceof MenuGroup) {
			return (MenuGroup) selected;
		}
		// Matching is after trimming and case-sensitive, so "Drinks" and "drinks" become two
		// groups.
		String name = selected == null ? "" : selected.toString().trim();
		if (name.isEmpty()) {
			return null;
		}
		for (MenuGroup menuGroup : menuGroups) {
			if (name.equals(menuGroup.getName())) {
				return menuGroup;
			}
		}
		MenuGroup menuGroup = new MenuGroup(name);
		menuGroupDAO.save(menuGroup);
		menuGroups.add(menuGroup);
		return menuGroup;
	}

	/**
	 * Opens the variant groups of the row's item, the membership group for a service item; the groups
	 * returned are saved and their kept attributes become the item's variants.
	 */
	private void editVariants(Row row) {
		MenuItem menuItem = row.menuItem;
		menuItem.setService(row.serviceCheckBox.isSelected());
		// The dialog gets a copy of the attribute list, so the item's variants change only when
		// the listener sets them.
		AttributesGroupSelectionDialog dialog = new AttributesGroupSelectionDialog(new ArrayList<>(menuItem.getAttributes()), menuItem,
				menuItem.isService());
		dialog.addItemSelectionListener(groups -> {
			List<Attribute> variants = new ArrayList<>();
			for (AttributeGroup group : groups) {
				AttributeGroupDAO.getInstance().saveOrUpdate(group);
				for (Attribute attribute : group.getAttributes()) {
					attribute.setGroup(group);
					AttributeDAO.getInstance().saveOrUpdate(attribute);
					// Deleted attributes are still saved, keeping their deleted state, but are
					// left out of the item's variants.
					if (!attribute.isDeleted()) {
						variants.add(attribute);
					}
				}
			}
			menuItem.setAttributes(variants);
		});
		dialog.setSize(PosUIManager.getSize(1000, 500));
		dialog.open();
	}

	private class Row {
		private final MenuItem menuItem;
		private final JTextField nameField = new JTextField(15);
		/**
		 * Each row takes the groups known when it is built; a group created during save appears
		 * only in rows added later.
		 */
		private final JComboBox<Object> groupComboBox = new JComboBox<>(menuGroups.toArray());
		private final JTextField priceField = new JTextField(8);
		private final JComboBox<TaxGroup> taxComboBox = new JComboBox<>(DataProvider.get().getTaxGroups().toArray(new TaxGroup[0]));
		private final JCheckBox serviceCheckBox = new JCheckBox();
		private final JButton variantsButton = new JButton(Messages.getString("QuickMenuItemEntryView.5"));

		private Row(MenuItem menuItem) {
			this.menuItem = menuItem;
			nameField.setText(menuItem.getName());
			groupComboBox.setEditable(true);
			groupComboBox.setSelectedItem(menuItem.getMenuGroup());
			priceField.setText(menuItem.getPrice() == null ? "" : String.valueOf(menuItem.getPrice()));
			// Without a tax group the box keeps its first entry, so saving assigns that first
			// group.
			if (menuItem.getTaxGroup() != null) {
				taxComboBox.setSelectedItem(menuItem.getTaxGroup());
			}
			serviceCheckBox.setSelected(menuItem.isService());
			variantsButton.addActionListener(e -> editVariants(this));
		}

		/**
		 * Only the name decides; a row with price or group filled but no name is skipped by save.
		 */
		private boolean isBlank() {
			return StringUtils.isBlank(nameField.getText());
		}
	}
}
