/*
 * The store record: name, telephone, address, default outlet id and a map of string settings
 * stored with it. A setting reads null when absent; Main opens the setup wizard unless
 * setup_complete holds the text true.
 */
package com.telvelix.model;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Transient;

@Entity
public class Store extends BaseModel {
	private String name;
	private String telephone;
	private String addressLine1;
	private String addressLine2;
	private String zipCode;
	/**
	 * Only the id of the outlet is stored, not a link to the Outlet record.
	 */
	private String defaultOutletId;
	/**
	 * Loaded eagerly, so getProperty works after the loading session has closed.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	private Map<String, String> properties = new HashMap<>();
	/**
	 * Not stored; it starts true on every new or loaded object.
	 */
	@Transient
	private boolean updateOutletWhileSaving = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getDefaultOutletId() {
		return defaultOutletId;
	}

	public void setDefaultOutletId(String defaultOutletId) {
		this.defaultOutletId = defaultOutletId;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * Replaces any value already held for the key.
	 */
	public void addProperty(String key, String value) {
		properties.put(key, value);
	}

	public boolean isUpdateOutletWhileSaving() {
		return updateOutletWhileSaving;
	}

	public void setUpdateOutletWhileSaving(boolean updateOutletWhileSaving) {
		this.updateOutletWhileSaving = updateOutletWhileSaving;
	}
}
