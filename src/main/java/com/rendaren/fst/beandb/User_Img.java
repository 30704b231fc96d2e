/*
 * ORMLite row of user_img; the empty constructor lets ORMLite build instances when reading rows.
 */
package com.rendaren.fst.beandb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 最后登录的手机号和头像(网址或Base64图片)
 */
@DatabaseTable(tableName = "user_img")
public class User_Img {

	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(columnName = "phone")
	private String phone;
	/**
	 * LONG_STRING gives img a text column able to hold long Base64 image data.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String img;

	public User_Img() {
	}

	public User_Img(String phone, String img) {
		this.phone = phone;
		this.img = img;
	}

	public String getPhone() {
		return phone;
	}

	public String getImg() {
		return img;
	}
}
