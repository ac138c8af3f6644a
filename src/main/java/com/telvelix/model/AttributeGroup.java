/*
 * Stores only a group's name and its sort order, which defaults to 0; the attribute list is
 * carried alongside in memory.
 */
package com.telvelix.model;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * A named group of variants, such as Size; its attributes are saved one by one.
 */
@Entity
public class AttributeGroup extends BaseModel {
	private String name;
	private Integer sortOrder = 0;
	/**
	 * Not mapped, so it is null after loading until set, and saving the group stores none of it.
	 */
	@Transient
	private List<Attribute> attributes;

	public AttributeGroup() {
	}

	public AttributeGroup(String id) {
		setId(id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}
}
