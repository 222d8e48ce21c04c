/*
 * Response wrapper whose data is a UserBean.
 */
package com.peltebex.weddingheadlines.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserBean;

public class UserInfoBean extends BaseHaloBean {
    public UserBean data;
}
