/*
 * A variant, such as one size, belonging to an AttributeGroup. deleted hides it from
 * AttributeDAO's lookup while keeping the row; sortOrder, 0 by default, orders that lookup.
 */
package com.telvelix.model;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class Attribute extends BaseModel {
	private String name;
	private Integer sortOrder = 0;
	private boolean deleted;
	/**
	 * Many variants share one group.
	 */
	@ManyToOne
	private AttributeGroup group;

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

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public AttributeGroup getGroup() {
		return group;
	}

	public void setGroup(AttributeGroup group) {
		this.group = group;
	}
}
