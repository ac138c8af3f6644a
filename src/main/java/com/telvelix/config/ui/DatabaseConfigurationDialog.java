/*
 * Copies each field of a DbInfo under its AppConfig key and writes the settings file.
 */
package com.telvelix.config.ui;

import com.telvelix.config.AppConfig;

/**
 * Writes a chosen database into the program's settings.
 */
public class DatabaseConfigurationDialog {

	/**
	 * Every field must be non-null, since AppConfig.put stores into Properties, which rejects null
	 * values.
	 */
	public static void saveConfig(DbInfo info) {
		AppConfig.put(AppConfig.DATABASE_PROVIDER, info.providerName);
		// databaseURL is stored under the host key; the full JDBC address comes from
		// connectionString.
		AppConfig.put(AppConfig.DATABASE_HOST, info.databaseURL);
		AppConfig.put(AppConfig.DATABASE_PORT, info.databasePort);
		AppConfig.put(AppConfig.DATABASE_NAME, info.databaseName);
		AppConfig.put(AppConfig.DATABASE_USER, info.user);
		AppConfig.put(AppConfig.DATABASE_PASSWORD, info.pass);
		AppConfig.put(AppConfig.CONNECTION_STRING, info.connectionString);
		AppConfig.put(AppConfig.CREATE_DB_CONNECTION_STRING, info.createDbConnectionString);
		AppConfig.put(AppConfig.HIBERNATE_DIALECT, info.hibernateDialect);
		AppConfig.put(AppConfig.DRIVER_CLASS, info.driverClass);
		AppConfig.save();
	}

	/**
	 * Plain holder of one database choice; its fields start null.
	 */
	public static class DbInfo {
		public String providerName;
		public String databaseURL;
		public String databasePort;
		public String databaseName;
		public String user;
		public String pass;
		public String connectionString;
		public String createDbConnectionString;
		public String hibernateDialect;
		public String driverClass;
	}
}
