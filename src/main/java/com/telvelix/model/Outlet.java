/*
 * A sales point's name and address, which StoreConfigurationView sets from the store; only the
 * first address line has a getter.
 */
package com.telvelix.model;

import javax.persistence.Entity;

@Entity
public class Outlet extends BaseModel {
	private String name;
	private String addressLine1;
	private String addressLine2;
	private String zipCode;

	/**
	 * The name is copied from the store's name on each save of that form.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
