/*
 * A user with a name, a PIN and an administrator flag, kept in the table USERS.
 */
package com.telvelix.model;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * USER is a reserved word in several SQL dialects, hence the table name.
 */
@Entity
@Table(name = "USERS")
public class User extends BaseModel {
	private String name;
	private String pin;
	private boolean administrator;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public boolean isAdministrator() {
		return administrator;
	}

	public void setAdministrator(boolean administrator) {
		this.administrator = administrator;
	}
}
