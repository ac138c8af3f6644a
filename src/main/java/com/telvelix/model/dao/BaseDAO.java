package com.telvelix.model.dao;

import com.telvelix.util.DatabaseUtil;

import java.util.List;
import java.util.function.Consumer;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * Reads and writes one model class, each call in its own session.
 */
public class BaseDAO<T> {
	private final Class<T> type;

	public BaseDAO(Class<T> type) {
		this.type = type;
	}

	public T get(String id) {
		try (Session session = DatabaseUtil.getSessionFactory().openSession()) {
			return session.get(type, id);
		}
	}

	public List<T> findAll() {
		return find("from " + type.getName());
	}

	/**
	 * Runs a query on this class; the values are bound to its parameters ?1, ?2 and so on.
	 */
	public List<T> find(String hql, Object... values) {
		try (Session session = DatabaseUtil.getSessionFactory().openSession()) {
			Query<T> query = session.createQuery(hql, type);
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i + 1, values[i]);
			}
			return query.list();
		}
	}

	/** Inserts a new record, keeping an id it already has. */
	public void save(T object) {
		inTransaction(session -> session.save(object));
	}

	public void saveOrUpdate(T object) {
		inTransaction(session -> session.saveOrUpdate(object));
	}

	public void update(T object) {
		inTransaction(session -> session.update(object));
	}

	public void delete(T object) {
		inTransaction(session -> session.delete(object));
	}

	private static void inTransaction(Consumer<Session> work) {
		try (Session session = DatabaseUtil.getSessionFactory().openSession()) {
			Transaction transaction = session.beginTransaction();
			work.accept(session);
			transaction.commit();
		}
	}
}
