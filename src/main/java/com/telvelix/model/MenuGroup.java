/*
 * A named menu group whose toString returns the name, null when unset.
 */
package com.telvelix.model;

import javax.persistence.Entity;

@Entity
public class MenuGroup extends BaseModel {
	private String name;

	public MenuGroup() {
	}

	public MenuGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
