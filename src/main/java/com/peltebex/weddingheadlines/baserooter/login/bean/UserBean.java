/*
 * Serializable user record inside UserLoginData, holding only public string fields such as id,
 * phone, name, role, avatar and push_tag.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	public String id;
	public String username;
	public String phone;
	public String name;
	public String role;
	public String avatar;
	public String uuid;
	public String avatar_url;
	public String push_tag;

}
