/*
 * Form for the store's name, telephone, two address lines and zip code. initialize copies the
 * store into the fields. save checks the first address line, then copies the fields back into the
 * store and the outlet; neither method persists anything. hideNonAddressFields takes the name and
 * telephone rows out of view.
 */
package com.telvelix.config.ui;

import com.telvelix.Messages;
import com.telvelix.model.Outlet;
import com.telvelix.model.Store;
import com.telvelix.swing.POSTextField;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.POSMessageDialog;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * Edits the store's name, telephone and address; the address is written into the outlet too.
 */
public class StoreConfigurationView extends TransparentPanel {
	private final Store store;
	private final Outlet outlet;
	private final JLabel nameLabel = new JLabel(Messages.getString("StoreConfigurationView.0"));
	private final JLabel telephoneLabel = new JLabel(Messages.getString("StoreConfigurationView.1"));
	private final POSTextField nameField = new POSTextField();
	private final POSTextField telephoneField = new POSTextField();
	private final POSTextField addressLine1Field = new POSTextField();
	private final POSTextField addressLine2Field = new POSTextField();
	private final POSTextField zipCodeField = new POSTextField();

	public StoreConfigurationView(Store store, Outlet outlet) {
		this.store = store;
		this.outlet = outlet;
		// wrap 2 puts each label and its field on one row; hidemode 3 lets hidden components take
		// no space, so hiding collapses their rows.
		setLayout(new MigLayout("hidemode 3, wrap 2"));
		add(nameLabel);
		add(nameField);
		add(telephoneLabel);
		add(telephoneField);
		add(new JLabel(Messages.getString("StoreConfigurationView.2")));
		add(addressLine1Field);
		add(new JLabel(Messages.getString("StoreConfigurationView.3")));
		add(addressLine2Field);
		add(new JLabel(Messages.getString("StoreConfigurationView.4")));
		add(zipCodeField);
	}

	public void hideNonAddressFields() {
		nameLabel.setVisible(false);
		nameField.setVisible(false);
		telephoneLabel.setVisible(false);
		telephoneField.setVisible(false);
	}

	/**
	 * Reads only from the store; the outlet's current values are not shown.
	 */
	public void initialize() {
		nameField.setText(store.getName());
		telephoneField.setText(store.getTelephone());
		addressLine1Field.setText(store.getAddressLine1());
		addressLine2Field.setText(store.getAddressLine2());
		zipCodeField.setText(store.getZipCode());
	}

	/** Writes the fields into the store and the outlet; false, after an error, when the address is blank. */
	public boolean save() {
		// Only the first address line is required; whitespace alone counts as blank.
		if (StringUtils.isBlank(addressLine1Field.getText())) {
			POSMessageDialog.showError(Messages.getString("StoreConfigurationView.5"));
			return false;
		}
		// Hidden fields are still saved, so a name and telephone hidden after initialize write
		// back the store's own values, trimmed.
		store.setName(nameField.getText().trim());
		store.setTelephone(telephoneField.getText().trim());
		store.setAddressLine1(addressLine1Field.getText().trim());
		store.setAddressLine2(addressLine2Field.getText().trim());
		store.setZipCode(zipCodeField.getText().trim());
		// The outlet takes the store's name and address but not its telephone.
		outlet.setName(store.getName());
		outlet.setAddressLine1(store.getAddressLine1());
		outlet.setAddressLine2(store.getAddressLine2());
		outlet.setZipCode(store.getZipCode());
		return true;
	}
}
