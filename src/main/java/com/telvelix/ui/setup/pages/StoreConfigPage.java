/*
 * Lets the user edit the store address and its default outlet through a StoreConfigurationView
 * limited to address fields. initialize clears the panel and reloads both records each time it
 * runs. onNext saves the view, then writes the outlet and the store through their DAOs, and keeps
 * the wizard on the page if any step fails.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.config.ui.StoreConfigurationView;
import com.telvelix.model.Outlet;
import com.telvelix.model.Store;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class StoreConfigPage extends PosWizardPage {
	
	private StoreConfigurationView configurationView;
	
	private Outlet outlet;
	private Store store;

	public StoreConfigPage() {
		super(Messages.getString("StoreConfigPage.0"), Messages.getString("StoreConfigPage.1")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	public void initialize() throws Exception {
		removeAll();
		setLayout(new MigLayout());
		
		JLabel titleLabel = new JLabel(Messages.getString("StoreConfigPage.2")); //$NON-NLS-1$
		store = StoreDAO.getRestaurant();
		// The outlet is looked up by the default outlet id of the store that DataProvider holds.
		outlet = OutletDAO.getInstance().get(DataProvider.get().getStore().getDefaultOutletId());
		
		configurationView = new StoreConfigurationView(store, outlet);
		configurationView.setBorder(null);
		configurationView.hideNonAddressFields();
		add(titleLabel, "wrap"); //$NON-NLS-1$
		add(configurationView);
		
		configurationView.initialize();
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		try {
			// Turned off before saving; the outlet is then written separately by OutletDAO before
			// the store is updated.
			store.setUpdateOutletWhileSaving(false);
			boolean persited = configurationView.save();
			// A false from the view keeps the wizard on this page without an error dialog.
			if(!persited) {
				return false;
			}
			OutletDAO.getInstance().saveOrUpdate(outlet);
			StoreDAO.getInstance().update(store);
		} catch (Exception e) {
			// Any exception shows an error and keeps the wizard on this page.
			POSMessageDialog.showError(POSConstants.ERROR_MESSAGE, e);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void finish() throws Exception {
	}
	

}
