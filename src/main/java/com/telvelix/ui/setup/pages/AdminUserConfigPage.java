/*
 * Wizard page for the administrator user: initialize rebuilds a name field filled from the
 * database and an empty PIN field, and onNext validates both and writes them back. The admin is
 * looked up anew each time instead of being held, so the page writes to whichever administrator
 * the query returns first.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.model.User;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.swing.POSPasswordField;
import com.telvelix.swing.POSTextField;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * The name and a new PIN of the admin user that the database was created with.
 */
public class AdminUserConfigPage extends PosWizardPage {
	private final BaseDAO<User> userDAO = new BaseDAO<>(User.class);
	private POSTextField nameField;
	private POSPasswordField pinField;

	public AdminUserConfigPage() {
		super(Messages.getString("AdminUserConfigPage.0"), Messages.getString("AdminUserConfigPage.1"));
	}

	@Override
	public void initialize() throws Exception {
		removeAll();
		setLayout(new MigLayout("wrap 2"));
		nameField = new POSTextField();
		nameField.setText(getAdmin().getName());
		pinField = new POSPasswordField();
		add(new JLabel(Messages.getString("AdminUserConfigPage.2")));
		add(nameField);
		add(new JLabel(Messages.getString("AdminUserConfigPage.3")));
		add(pinField);
	}

	private User getAdmin() {
		// Expects at least one administrator; with none the list is empty and get(0) throws, with
		// several only the first returned is edited.
		return userDAO.find("from User where administrator = true").get(0);
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		String name = nameField.getText().trim();
		String pin = new String(pinField.getPassword());
		if (StringUtils.isBlank(name)) {
			POSMessageDialog.showError(Messages.getString("AdminUserConfigPage.4"));
			return false;
		}
		// Digits only and at least one, so an empty PIN is refused; "0420" passes, "12a" does not.
		if (!pin.matches("[0-9]+")) {
			POSMessageDialog.showError(Messages.getString("AdminUserConfigPage.5"));
			return false;
		}
		User admin = getAdmin();
		admin.setName(name);
		admin.setPin(pin);
		userDAO.update(admin);
		return true;
	}

	@Override
	public void finish() throws Exception {
	}
}
