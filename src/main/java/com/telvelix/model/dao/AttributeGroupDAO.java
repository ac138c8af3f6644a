/*
 * Single shared instance of the generic reader and writer for AttributeGroup records.
 */
package com.telvelix.model.dao;

import com.telvelix.model.AttributeGroup;

public class AttributeGroupDAO extends BaseDAO<AttributeGroup> {
	private static final AttributeGroupDAO instance = new AttributeGroupDAO();

	private AttributeGroupDAO() {
		super(AttributeGroup.class);
	}

	public static AttributeGroupDAO getInstance() {
		return instance;
	}
}
