/*
 * Common string id and id-based equality for every entity subclass.
 */
package com.telvelix.model;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * A record with a global id; two records are equal when they have the same id.
 */
@MappedSuperclass
public abstract class BaseModel {
	/**
	 * Filled by GlobalIdGenerator when a record is saved without an id.
	 */
	@Id
	@GeneratedValue(generator = "globalId")
	@GenericGenerator(name = "globalId", strategy = "com.telvelix.util.GlobalIdGenerator")
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A record without an id equals only itself, and the two classes must match exactly.
		return obj != null && obj.getClass() == getClass() && id != null && id.equals(((BaseModel) obj).id);
	}

	@Override
	public int hashCode() {
		// Until an id is set the hash is per object, so it changes once the id is assigned, for
		// example on save.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
