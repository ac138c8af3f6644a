/*
 * Wizard page with a combo box of every currency the JVM knows, sorted by ISO code and shown as
 * code and display name. The saved code, or USD when none is saved, is preselected, and onNext
 * stores the chosen entry's code as a store property and saves the store.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Messages;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.ui.setup.PosWizardPage;
import com.github.cjwizard.WizardSettings;

import java.util.Comparator;
import java.util.Currency;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The store's currency, kept as its ISO code in the store property currency.
 */
public class CurrencyConfigPage extends PosWizardPage {
	public static final String CURRENCY = "currency";
	private JComboBox<Currency> currencyComboBox;

	public CurrencyConfigPage() {
		super(Messages.getString("CurrencyConfigPage.0"), Messages.getString("CurrencyConfigPage.1"));
	}

	@Override
	public void initialize() throws Exception {
		removeAll();
		setLayout(new MigLayout());
		// getAvailableCurrencies returns an unordered set, so sorting by code gives a stable
		// order.
		currencyComboBox = new JComboBox<>(Currency.getAvailableCurrencies().stream()
				.sorted(Comparator.comparing(Currency::getCurrencyCode)).toArray(Currency[]::new));
		currencyComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index, boolean selected, boolean focus) {
				Currency currency = (Currency) value;
				// Only the displayed text changes; the list still holds Currency objects, which
				// onNext casts back.
				return super.getListCellRendererComponent(list, currency.getCurrencyCode() + " - " + currency.getDisplayName(), index, selected, focus);
			}
		});
		String saved = StoreDAO.getRestaurant().getProperty(CURRENCY);
		// Currency.getInstance gives one instance per code, so setSelectedItem finds it in the
		// list; an unknown saved code makes getInstance throw IllegalArgumentException.
		currencyComboBox.setSelectedItem(Currency.getInstance(saved == null ? "USD" : saved));
		add(new JLabel(Messages.getString("CurrencyConfigPage.2")));
		add(currencyComboBox);
	}

	@Override
	public boolean onNext(WizardSettings settings) {
		Store store = StoreDAO.getRestaurant();
		store.addProperty(CURRENCY, ((Currency) currencyComboBox.getSelectedItem()).getCurrencyCode());
		StoreDAO.getInstance().update(store);
		return true;
	}

	@Override
	public void finish() throws Exception {
	}
}
