/*
 * Single shared reader for Attribute records, adding one lookup of the membership variants.
 */
package com.telvelix.model.dao;

import com.telvelix.model.Attribute;

import java.util.List;

public class AttributeDAO extends BaseDAO<Attribute> {
	private static final AttributeDAO instance = new AttributeDAO();

	private AttributeDAO() {
		super(Attribute.class);
	}

	public static AttributeDAO getInstance() {
		return instance;
	}

	/** The attributes of the membership group that are not deleted. */
	public List<Attribute> findMembershipAttribute() {
		// The group id is fixed to membership_type; results come in ascending sortOrder.
		return find("from Attribute where group.id = ?1 and deleted = false order by sortOrder", "membership_type");
	}
}
