/*
 * Wizard page with one radio button per business type; on Next the chosen type's code, not its
 * translated label, is stored as a store property and the store saved.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * The kind of business, kept in the store property business_type.
 */
public class BusinessTypeConfigPage extends PosWizardPage {
	public static final String BUSINESS_TYPE = "business_type";
	private static final String[] TYPES = { "RESTAURANT", "CAFE", "BAR", "RETAIL" };
	private ButtonGroup buttonGroup;

	public BusinessTypeConfigPage() {
		super(Messages.getString("BusinessTypeConfigPage.0"), Messages.getString("BusinessTypeConfigPage.1"));
	}

	@Override
	public void initialize() throws Exception {
		removeAll();
		setLayout(new MigLayout("wrap 1"));
		buttonGroup = new ButtonGroup();
		String saved = StoreDAO.getRestaurant().getProperty(BUSINESS_TYPE);
		for (String type : TYPES) {
			JRadioButton button = new JRadioButton(Messages.getString("BusinessType." + type));
			// The action command carries the code that onNext stores.
			button.setActionCommand(type);
			// With nothing saved the first type, RESTAURANT, is preselected; a saved value
			// matching none of TYPES leaves no button selected.
			button.setSelected(type.equals(saved == null ? TYPES[0] : saved));
			buttonGroup.add(button);
			add(button);
		}
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		Store store = StoreDAO.getRestaurant();
		store.addProperty(BUSINESS_TYPE, buttonGroup.getSelection().getActionCommand());
		StoreDAO.getInstance().update(store);
		return true;
	}

	@Override
	public void finish() throws Exception {
	}
}
