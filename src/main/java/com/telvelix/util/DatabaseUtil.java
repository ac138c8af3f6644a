package com.telvelix.util;

import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.ComboItem;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuPage;
import com.telvelix.model.Outlet;
import com.telvelix.model.Store;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.User;
import com.telvelix.model.dao.BaseDAO;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.StoreDAO;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.derby.client.am.DisconnectException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;

public class DatabaseUtil {
	/** The model classes, each after those it refers to. */
	public static final Class<?>[] MODEL_CLASSES = { Store.class, Outlet.class, User.class, TaxGroup.class, MenuGroup.class,
			AttributeGroup.class, Attribute.class, MenuItem.class, ComboItem.class, MenuPage.class };

	private static SessionFactory sessionFactory;

	/**
	 * Opens the configured database, brings its schema up to date and, on an empty database,
	 * creates the store, its default outlet and the admin user (PIN 1111).
	 */
	public static void initialize() {
		if (sessionFactory != null) {
			sessionFactory.close();
		}
		sessionFactory = buildSessionFactory(AppConfig.getCreateDbConnectString(), AppConfig.getHibernateDialect(), AppConfig.getDriverClass(),
				AppConfig.getDatabaseUser(), AppConfig.getDatabasePassword(), "update");
		if (StoreDAO.getRestaurant() != null) {
			return;
		}
		Outlet outlet = new Outlet();
		outlet.setName(Messages.getString("DatabaseUtil.0"));
		OutletDAO.getInstance().save(outlet);

		Store store = new Store();
		store.setName(Messages.getString("DatabaseUtil.0"));
		store.setDefaultOutletId(outlet.getId());
		StoreDAO.getInstance().save(store);

		User admin = new User();
		admin.setName(Messages.getString("DatabaseUtil.1"));
		admin.setPin("1111");
		admin.setAdministrator(true);
		new BaseDAO<>(User.class).save(admin);
	}

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * @param schemaAction what Hibernate does to the schema: "update", "none"
	 */
	public static SessionFactory buildSessionFactory(String url, String dialect, String driver, String user, String password, String schemaAction) {
		Configuration configuration = new Configuration();
		for (Class<?> modelClass : MODEL_CLASSES) {
			configuration.addAnnotatedClass(modelClass);
		}
		configuration.setProperty(AvailableSettings.URL, url);
		configuration.setProperty(AvailableSettings.DIALECT, dialect);
		configuration.setProperty(AvailableSettings.DRIVER, driver);
		configuration.setProperty(AvailableSettings.USER, user);
		configuration.setProperty(AvailableSettings.PASS, password);
		configuration.setProperty(AvailableSettings.HBM2DDL_AUTO, schemaAction);
		return configuration.buildSessionFactory();
	}

	/** Loads the driver, then opens and closes a connection. */
	public static void checkConnection(String url, String dialect, String driver, String user, String password) throws DatabaseConnectionException {
		try {
			Class.forName(driver);
			DriverManager.getConnection(url, user, password).close();
		} catch (Exception e) {
			throw new DatabaseConnectionException(e);
		}
	}

	/**
	 * As checkConnection; when a Derby server answered but refused the connection (SQLState 08004,
	 * such as a database it does not hold), the cause is the client's DisconnectException.
	 */
	public static void checkConnectionForDerby(String url, String dialect, String driver, String user, String password)
			throws DatabaseConnectionException {
		try {
			checkConnection(url, dialect, driver, user, password);
		} catch (DatabaseConnectionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof SQLException && "08004".equals(((SQLException) cause).getSQLState())
					&& cause.getCause() instanceof DisconnectException) {
				throw new DatabaseConnectionException(cause.getCause());
			}
			throw e;
		}
	}
}
