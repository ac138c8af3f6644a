package com.telvelix.model.dao;

import com.telvelix.model.Outlet;
import com.telvelix.model.Store;

import java.util.List;

public class StoreDAO extends BaseDAO<Store> {
	private static final StoreDAO instance = new StoreDAO();

	private StoreDAO() {
		super(Store.class);
	}

	public static StoreDAO getInstance() {
		return instance;
	}

	/** The one store this database holds, or null before it is created. */
	public static Store getRestaurant() {
		List<Store> stores = instance.findAll();
		return stores.isEmpty() ? null : stores.get(0);
	}

	/**
	 * Unless the store says otherwise, its name and address are written into its default outlet too.
	 */
	@Override
	public void update(Store store) {
		super.update(store);
		if (!store.isUpdateOutletWhileSaving()) {
			return;
		}
		Outlet outlet = OutletDAO.getInstance().get(store.getDefaultOutletId());
		outlet.setName(store.getName());
		outlet.setAddressLine1(store.getAddressLine1());
		outlet.setAddressLine2(store.getAddressLine2());
		outlet.setZipCode(store.getZipCode());
		OutletDAO.getInstance().update(outlet);
	}
}
