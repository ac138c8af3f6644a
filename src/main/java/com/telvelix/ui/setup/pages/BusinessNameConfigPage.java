/*
 * Wizard page for the business name: the field starts with the stored store's name, and onNext
 * trims it, refuses a blank one and saves it on the store. Saving goes through StoreDAO.update,
 * which also copies the name into the default outlet unless the store's flag says not to.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.swing.POSTextField;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class BusinessNameConfigPage extends PosWizardPage {
	private POSTextField nameField;

	public BusinessNameConfigPage() {
		super(Messages.getString("BusinessNameConfigPage.0"), Messages.getString("BusinessNameConfigPage.1"));
	}

	@Override
	public void initialize() throws Exception {
		removeAll();
		setLayout(new MigLayout());
		nameField = new POSTextField();
		// Assumes the store row exists; getRestaurant returns null before it is created.
		nameField.setText(StoreDAO.getRestaurant().getName());
		add(new JLabel(Messages.getString("BusinessNameConfigPage.2")));
		add(nameField);
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		String name = nameField.getText().trim();
		if (StringUtils.isBlank(name)) {
			POSMessageDialog.showError(Messages.getString("BusinessNameConfigPage.3"));
			return false;
		}
		Store store = StoreDAO.getRestaurant();
		store.setName(name);
		StoreDAO.getInstance().update(store);
		return true;
	}

	@Override
	public void finish() throws Exception {
	}
}
