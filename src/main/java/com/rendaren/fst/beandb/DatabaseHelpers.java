/*
 * Opens the database that holds the user_img table and hands out one shared helper through
 * getHelper. onCreate builds the table from the User_Img annotations. onUpgrade drops the table
 * along with its rows and then rebuilds it.
 */
package com.rendaren.fst.beandb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelpers extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "fst_user.db";
	private static DatabaseHelpers instance;
	private static Context appContext;

	public DatabaseHelpers(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized DatabaseHelpers getHelper(Context context) {
		Context app = context.getApplicationContext();
		// A new helper replaces the cached one whenever the application context differs from the
		// last one seen. The method is synchronized, so concurrent callers get one instance.
		if (instance == null || appContext != app) {
			instance = new DatabaseHelpers(app);
			appContext = app;
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User_Img.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, User_Img.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
