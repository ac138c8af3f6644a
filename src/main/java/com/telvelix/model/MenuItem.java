/*
 * A sellable menu item with a name, price, service flag, menu group, tax group and its variants,
 * all read and written through plain accessors.
 */
package com.telvelix.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
public class MenuItem extends BaseModel {
	private String name;
	/**
	 * A Double, so it may be null when no price is set.
	 */
	private Double price;
	private boolean service;
	@ManyToOne
	private MenuGroup menuGroup;
	/**
	 * Many items can share one tax group; null when none is set.
	 */
	@ManyToOne
	private TaxGroup taxGroup;
	/** The item's variants. */
	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "MENUITEM_ATTRIBUTE")
	private List<Attribute> attributes = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public boolean isService() {
		return service;
	}

	public void setService(boolean service) {
		this.service = service;
	}

	public MenuGroup getMenuGroup() {
		return menuGroup;
	}

	public void setMenuGroup(MenuGroup menuGroup) {
		this.menuGroup = menuGroup;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	/**
	 * Variants are loaded eagerly with a separate select, so this list is filled even after
	 * BaseDAO's session closes; the links are kept in the MENUITEM_ATTRIBUTE table.
	 */
	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}
}
