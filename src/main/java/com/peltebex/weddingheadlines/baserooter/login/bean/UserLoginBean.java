/*
 * Declares no members of its own; it only gives BaseLoginBean a name in this package.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {
}
