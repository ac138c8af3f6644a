/*
 * Keeps the program's settings in one static Properties set, loaded at class load from
 * telvelix.properties in the folder DataProvider gives. Getters fall back to defaults for host,
 * name, user, password, create address and cloud address. The connect address, dialect and driver
 * stay null until set. put changes only memory; save writes the whole set back to the file.
 */
package com.telvelix.config;

import com.telvelix.model.util.DataProvider;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The program's settings, a properties file in the application folder.
 */
public class AppConfig {
	public static final String DATABASE_PROVIDER = "database.provider";
	public static final String DATABASE_HOST = "database.host";
	public static final String DATABASE_PORT = "database.port";
	public static final String DATABASE_NAME = "database.name";
	public static final String DATABASE_USER = "database.user";
	public static final String DATABASE_PASSWORD = "database.password";
	public static final String CONNECTION_STRING = "database.url";
	public static final String CREATE_DB_CONNECTION_STRING = "database.create.url";
	public static final String HIBERNATE_DIALECT = "hibernate.dialect";
	public static final String DRIVER_CLASS = "database.driver";
	public static final String CLOUD_URL = "cloud.url";

	/**
	 * The folder is resolved once, when the class loads.
	 */
	private static final File CONFIG_FILE = new File(DataProvider.get().getAppConfigFileLocation(), "telvelix.properties");
	private static final Properties properties = new Properties();

	static {
		// A missing file leaves the set empty; a read error fails class loading with
		// IllegalStateException.
		if (CONFIG_FILE.exists()) {
			try (Reader reader = new FileReader(CONFIG_FILE)) {
				properties.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static String getDatabaseHost() {
		return properties.getProperty(DATABASE_HOST, "localhost");
	}

	public static String getDatabaseName() {
		return properties.getProperty(DATABASE_NAME, "posdb");
	}

	public static String getDatabaseUser() {
		return properties.getProperty(DATABASE_USER, "app");
	}

	public static String getDatabasePassword() {
		return properties.getProperty(DATABASE_PASSWORD, "sa");
	}

	/** Null until a database is configured. */
	public static String getConnectString() {
		return properties.getProperty(CONNECTION_STRING);
	}

	public static String getCreateDbConnectString() {
		// Falls back to the plain connect address, so both are null when neither is set.
		return properties.getProperty(CREATE_DB_CONNECTION_STRING, getConnectString());
	}

	public static String getHibernateDialect() {
		return properties.getProperty(HIBERNATE_DIALECT);
	}

	public static String getDriverClass() {
		return properties.getProperty(DRIVER_CLASS);
	}

	public static String getCloudUrl() {
		return properties.getProperty(CLOUD_URL, "http://localhost:8787");
	}

	/**
	 * Properties rejects a null value with NullPointerException; a new value is seen at once by
	 * every getter.
	 */
	public static void put(String key, String value) {
		properties.setProperty(key, value);
	}

	public static void save() {
		try (Writer writer = new FileWriter(CONFIG_FILE)) {
			// Rewrites the whole file with every key held, including keys that have no getter
			// here.
			properties.store(writer, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
