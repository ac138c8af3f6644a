package com.telvelix.model;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A combo's use of one menu item in one of its variants.
 */
@Entity
public class ComboItem extends BaseModel {
	private String name;
	@ManyToOne
	private MenuItem menuItem;
	@ManyToOne
	private Attribute attribute;

	public ComboItem() {
	}

	public ComboItem(String name, MenuItem menuItem, Attribute attribute) {
		this.name = name;
		this.menuItem = menuItem;
		this.attribute = attribute;
	}

	public String getName() {
		return name;
	}
}
