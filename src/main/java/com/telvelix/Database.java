package com.telvelix;

/**
 * The databases the program runs on, with their JDBC form and Hibernate settings.
 */
public enum Database {
	//@formatter:off
	DERBY_SINGLE("Derby Single (embedded)", "51527", "jdbc:derby:database/derby-single/%3$s", ";create=true",
			"org.hibernate.dialect.DerbyTenSevenDialect", "org.apache.derby.jdbc.EmbeddedDriver"),
	DERBY_SERVER("Derby Server", "1527", "jdbc:derby://%s:%s/%s", ";create=true",
			"org.hibernate.dialect.DerbyTenSevenDialect", "org.apache.derby.jdbc.ClientDriver"),
	POSTGRES("PostgreSQL", "5432", "jdbc:postgresql://%s:%s/%s", "",
			"org.hibernate.dialect.PostgreSQL10Dialect", "org.postgresql.Driver"),
	MYSQL("MySQL", "3306", "jdbc:mysql://%s:%s/%s", "?createDatabaseIfNotExist=true",
			"org.hibernate.dialect.MySQL8Dialect", "com.mysql.cj.jdbc.Driver"),
	MS_SQL("MS SQL Server", "1433", "jdbc:sqlserver://%s:%s;databaseName=%s", "",
			"org.hibernate.dialect.SQLServer2012Dialect", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
	//@formatter:on

	private final String providerName;
	private final String defaultPort;
	private final String urlFormat;
	private final String createSuffix;
	private final String hibernateDialect;
	private final String driverClass;

	Database(String providerName, String defaultPort, String urlFormat, String createSuffix, String hibernateDialect, String driverClass) {
		this.providerName = providerName;
		this.defaultPort = defaultPort;
		this.urlFormat = urlFormat;
		this.createSuffix = createSuffix;
		this.hibernateDialect = hibernateDialect;
		this.driverClass = driverClass;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getDefaultPort() {
		return defaultPort;
	}

	/**
	 * A null name becomes an empty string. DERBY_SINGLE's pattern uses only the third argument
	 * (%3$s), so host and port are ignored and the database goes under database/derby-single.
	 */
	public String getConnectString(String host, String port, String databaseName) {
		return String.format(urlFormat, host, port, databaseName == null ? "" : databaseName);
	}

	public String getCreateDbConnectString(String host, String port, String databaseName) {
		return getConnectString(host, port, databaseName) + createSuffix;
	}

	public String getHibernateDialect() {
		return hibernateDialect;
	}

	public String getHibernateConnectionDriverClass() {
		return driverClass;
	}
}
