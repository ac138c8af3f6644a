/*
 * A named tax rate; rate is a Double that may be null, and toString returns the name, null when
 * unset.
 */
package com.telvelix.model;

import javax.persistence.Entity;

@Entity
public class TaxGroup extends BaseModel {
	private String name;
	private Double rate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	@Override
	public String toString() {
		return name;
	}
}
