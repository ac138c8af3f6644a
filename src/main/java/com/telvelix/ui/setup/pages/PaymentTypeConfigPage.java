/*
 * Wizard page with one checkbox per payment type; initialize ticks those listed in the saved
 * property, and onNext joins the ticked codes in TYPES order, refuses an empty choice and stores
 * them.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;

/**
 * The payment types the store takes, kept in the store property payment_types as a comma list.
 */
public class PaymentTypeConfigPage extends PosWizardPage {
	public static final String PAYMENT_TYPES = "payment_types";
	private static final String[] TYPES = { "CASH", "CREDIT_CARD", "DEBIT_CARD", "GIFT_CERTIFICATE" };
	/**
	 * Refilled along with the boxes in initialize, so onNext reads only the latest build.
	 */
	private final List<JCheckBox> checkBoxes = new ArrayList<>();

	public PaymentTypeConfigPage() {
		super(Messages.getString("PaymentTypeConfigPage.0"), Messages.getString("PaymentTypeConfigPage.1"));
	}

	@Override
	public void initialize() throws Exception {
		removeAll();
		checkBoxes.clear();
		setLayout(new MigLayout("wrap 1"));
		String saved = StoreDAO.getRestaurant().getProperty(PAYMENT_TYPES);
		// With nothing saved every type is ticked; a saved "CASH,DEBIT_CARD" splits into two codes
		// and ticks just those. Codes are compared exactly, so a space after a comma would not
		// match.
		List<String> selected = Arrays.asList(saved == null ? TYPES : saved.split(","));
		for (String type : TYPES) {
			JCheckBox checkBox = new JCheckBox(Messages.getString("PaymentType." + type), selected.contains(type));
			checkBox.setActionCommand(type);
			checkBoxes.add(checkBox);
			add(checkBox);
		}
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		List<String> selected = new ArrayList<>();
		for (JCheckBox checkBox : checkBoxes) {
			if (checkBox.isSelected()) {
				selected.add(checkBox.getActionCommand());
			}
		}
		if (selected.isEmpty()) {
			POSMessageDialog.showError(Messages.getString("PaymentTypeConfigPage.2"));
			return false;
		}
		Store store = StoreDAO.getRestaurant();
		// Joined without spaces to match the split in initialize, e.g. CASH and GIFT_CERTIFICATE
		// become "CASH,GIFT_CERTIFICATE".
		store.addProperty(PAYMENT_TYPES, String.join(",", selected));
		StoreDAO.getInstance().update(store);
		return true;
	}

	@Override
	public void finish() throws Exception {
	}
}
