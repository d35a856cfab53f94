/*
 * Returns the connection opened by a new Connect instance, one per call.
 */
package app.base;

import com.core.util.Connect;

import java.sql.Connection;

/**
 * 宿主应用的数据库连接来源：按jdbc.properties建立连接
 */
public class SourceTemplate {

	public static Connection getConn() {
		return new Connect().getConnection();
	}
}
