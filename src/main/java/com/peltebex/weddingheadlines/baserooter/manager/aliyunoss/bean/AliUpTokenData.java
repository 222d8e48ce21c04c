/*
 * Serializable upload payload: the assumed role, credentials with an expiration string, a request
 * id, the target bucket and callback parameters.
 */
package com.peltebex.weddingheadlines.baserooter.manager.aliyunoss.bean;

import java.io.Serializable;
import java.util.Map;

public class AliUpTokenData implements Serializable {

  public static class AssumedRoleUserBean implements Serializable {
    public String Arn;
    public String AssumedRoleId;
  }

  public static class CredentialsBean implements Serializable {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String Expiration;
    public String SecurityToken;
  }

  public AssumedRoleUserBean AssumedRoleUser;
  public CredentialsBean Credentials;
  public String RequestId;
  public static class CallbackParamBean implements Serializable {

    public String callbackUrl;
    public String callbackBody;
    public String callbackBodyType;
  }

  public String bucket;
  /**
   * Callback settings are kept as plain string pairs, so readers look them up by key.
   */
  public Map<String, String> callback_param;
}
