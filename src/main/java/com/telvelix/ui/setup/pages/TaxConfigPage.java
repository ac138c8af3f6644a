/*
 * Wizard page editing the name and rate of the first tax group found, or of a new one when none
 * exists. onNext checks both, saves the group with saveOrUpdate, then reloads the tax groups
 * cached in DataProvider so screens that read that cache, such as the menu item rows, list the
 * change.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.POSTextField;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import java.util.List;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * The default tax: the store's first tax group, created here when it has none.
 */
public class TaxConfigPage extends PosWizardPage {
	private final BaseDAO<TaxGroup> taxGroupDAO = new BaseDAO<>(TaxGroup.class);
	private POSTextField nameField;
	private POSTextField rateField;

	public TaxConfigPage() {
		super(Messages.getString("TaxConfigPage.0"), Messages.getString("TaxConfigPage.1"));
	}

	@Override
	public void initialize() throws Exception {
		removeAll();
		setLayout(new MigLayout("wrap 2"));
		nameField = new POSTextField();
		rateField = new POSTextField();
		TaxGroup taxGroup = getDefaultTaxGroup();
		nameField.setText(taxGroup.getName());
		// An unset rate shows as an empty field rather than "null".
		rateField.setText(taxGroup.getRate() == null ? "" : String.valueOf(taxGroup.getRate()));
		add(new JLabel(Messages.getString("TaxConfigPage.2")));
		add(nameField);
		add(new JLabel(Messages.getString("TaxConfigPage.3")));
		add(rateField);
	}

	private TaxGroup getDefaultTaxGroup() {
		List<TaxGroup> taxGroups = taxGroupDAO.findAll();
		return taxGroups.isEmpty() ? new TaxGroup() : taxGroups.get(0);
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		String name = nameField.getText().trim();
		if (StringUtils.isBlank(name)) {
			POSMessageDialog.showError(Messages.getString("TaxConfigPage.4"));
			return false;
		}
		double rate;
		try {
			// Any text Double.parseDouble accepts is taken, e.g. "8.25" gives 8.25; an empty field
			// fails and shows the error.
			rate = Double.parseDouble(rateField.getText().trim());
		} catch (NumberFormatException e) {
			POSMessageDialog.showError(Messages.getString("TaxConfigPage.5"));
			return false;
		}
		// Looked up again instead of reusing the one from initialize, so with no group yet a fresh
		// TaxGroup is made here.
		TaxGroup taxGroup = getDefaultTaxGroup();
		taxGroup.setName(name);
		taxGroup.setRate(rate);
		taxGroupDAO.saveOrUpdate(taxGroup);
		DataProvider.get().refreshTaxGroup();
		return true;
	}

	@Override
	public void finish() throws Exception {
	}
}
