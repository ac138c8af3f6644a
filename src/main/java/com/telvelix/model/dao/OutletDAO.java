/*
 * Single shared DAO for outlets; all persistence comes from BaseDAO with the Outlet class.
 */
package com.telvelix.model.dao;

import com.telvelix.model.Outlet;

public class OutletDAO extends BaseDAO<Outlet> {
	private static final OutletDAO instance = new OutletDAO();

	private OutletDAO() {
		super(Outlet.class);
	}

	public static OutletDAO getInstance() {
		return instance;
	}
}
