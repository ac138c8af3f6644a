package com.telvelix.model.util;

import com.telvelix.model.Store;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.dao.StoreDAO;

import java.io.File;
import java.util.List;

/**
 * Holds the store and its tax groups as last read from the database.
 */
public class DataProvider {
	private static final DataProvider instance = new DataProvider();

	private Store store;
	private List<TaxGroup> taxGroups;

	public static DataProvider get() {
		return instance;
	}

	public void initialize() {
		refreshStore();
		refreshTaxGroup();
	}

	public void refreshStore() {
		store = StoreDAO.getRestaurant();
	}

	public Store getStore() {
		return store;
	}

	public void refreshTaxGroup() {
		taxGroups = new BaseDAO<>(TaxGroup.class).findAll();
	}

	public List<TaxGroup> getTaxGroups() {
		return taxGroups;
	}

	/** The application folder: the folder the program is started in. */
	public File getAppConfigFileLocation() {
		return new File(System.getProperty("user.dir"));
	}
}
