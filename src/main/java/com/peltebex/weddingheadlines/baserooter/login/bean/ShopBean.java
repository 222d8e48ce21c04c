/*
 * Entry of UserLoginData.shop: string id, name, role and sub_domain, integer province, city and
 * district, plus the members of BaseSelectBean.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import com.peltebex.weddingheadlines.baserooter.bean.BaseSelectBean;

public class ShopBean extends BaseSelectBean {

	public String id;
	public String name;
	public String role;
	public String sub_domain;
	public int province;
	public int city;
	public int district;

}
