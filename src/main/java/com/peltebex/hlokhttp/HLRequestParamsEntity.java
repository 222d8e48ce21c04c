package com.peltebex.hlokhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The params of one request: form fields (query string for GET, form body otherwise), path parts
 * appended to the url, and optional extra headers. Fields may still be added after build(); the
 * body is made from the fields present when the request is sent.
 */
public class HLRequestParamsEntity {

    /**
     * The form fields in the order they were added. Read back from a response's
     * requestParamsEntity, e.g. paramsMap.get("page").
     */
    public Map<String, String> paramsMap = new LinkedHashMap<>();

    private final Map<String, String> paramsNeedSignMap = new LinkedHashMap<>();

    private final Map<String, String> paramsHead = new LinkedHashMap<>();

    private final StringBuilder urlPart = new StringBuilder();

    private String token;

    /**
     * Adds a form field; adding a name again replaces its value.
     */
    public HLRequestParamsEntity add(String key, String value) {
        paramsMap.put(key, value);
        return this;
    }

    /**
     * Appends "/" + part to the url, e.g. ARTICLE_API with parts "12" and "comment" gives
     * ARTICLE_API + "/12/comment".
     */
    public HLRequestParamsEntity addUrlPart(String part) {
        urlPart.append('/').append(part);
        return this;
    }

    public HLRequestParamsEntity build() {
        return this;
    }

    public String getUrlPart() {
        return urlPart.toString();
    }

    /**
     * The form fields as a url-encoded form body; a null value is sent as an empty one.
     */
    public FormBody transmitParams() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }

    /**
     * Values signed in addition to the form fields; they are not sent.
     */
    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSignMap;
    }

    /**
     * Extra headers of this request; they override the common ones.
     */
    public Map<String, String> getParamsHead() {
        return paramsHead;
    }

    /**
     * A token for this request only; when set it replaces the session token.
     */
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "HLRequestParamsEntity{urlPart=" + urlPart + ", params=" + paramsMap + "}";
    }
}
