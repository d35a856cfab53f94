/*
 * Reads JDBC settings from a properties file on the classpath and opens connections from them.
 * Both constructors load the file, by default jdbc.properties at the classpath root, and each
 * getConnection call reads the driver, URL, username and password keys afresh.
 */
package com.core.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class Connect {

	private Properties confPro;
	private String classPath = "jdbc.properties";

	public Connect(String classPath) {
		loadConf(classPath);
	}

	public Connect() {
		loadConf(classPath);
	}

	public Connection getConnection() {
		String driverStr = confPro.getProperty("jdbc.driverClassName");
		String urlStr = confPro.getProperty("jdbc.url");
		String userName = confPro.getProperty("jdbc.username");
		String psw = confPro.getProperty("jdbc.password");
		Connection c = null;
		try {
			Class.forName(driverStr);
			c = DriverManager.getConnection(urlStr, userName, psw);
		} catch (ClassNotFoundException ex) {
			System.out.println("ClassNotFoundException");
		} catch (SQLException ex1) {
			ex1.printStackTrace();
			System.out.println("SQLException");
		}
		// Null when the driver class is missing or the connection fails, so callers must check
		// before use.
		return c;
	}

	/**
	 * A fresh Properties replaces the previous settings before reading, so a failed load leaves
	 * the object with no settings at all.
	 */
	public boolean loadConf(String classPath) {
		boolean bl = false;
		String configDir = System.getProperty("user.dir") + "\\data\\config\\";

		confPro = new Properties();
		try {
			InputStream is = Connect.class.getResourceAsStream("/" + classPath);
			confPro.load(is);
			bl = true;
		} catch (FileNotFoundException ex) {
			System.out.println("文件没找到");
			return false;
		} catch (IOException ex1) {
			System.out.println("调输入流错误！");
			return false;
		}
		return bl;
	}

	public static void main(String[] args) {

	}
}
