package com.telvelix.util;

import java.io.Serializable;
import java.util.UUID;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * Gives each new record a globally unique id, and keeps an id that a record already has.
 */
public class GlobalIdGenerator implements IdentifierGenerator {

	public static String generateGlobalId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	@Override
	public Serializable generate(SharedSessionContractImplementor session, Object object) {
		Serializable id = session.getEntityPersister(null, object).getIdentifier(object, session);
		return id != null ? id : generateGlobalId();
	}
}
