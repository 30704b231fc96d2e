/*
 * ORMLite row of system_screen holding a screen width and height in pixels, as AppContext fills it
 * from the display metrics at startup.
 */
package com.rendaren.fst.framework.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "system_screen")
public class SystemScreen {

	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private int width;
	@DatabaseField
	private int high;

	public SystemScreen() {
	}

	public SystemScreen(int width, int high) {
		this.width = width;
		this.high = high;
	}

	public int getWidth() {
		return width;
	}

	public int getHigh() {
		return high;
	}
}
