/*
 * Stores the current location and address as strings in one private SharedPreferences file,
 * "addressCookie", and rebuilds an AddressBean from it. saveAddress and loadAddress move a fixed
 * set of bean fields, while getSavedValue and putSavedValue reach any single key in the same file.
 * Each write ends with commit(), which writes synchronously on the calling thread. clearAddress
 * empties the whole file, including keys set through putSavedValue and setDefaultCity.
 */
package com.peltebex.weddingheadlines.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.haloutil.context.AppContextHolder;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.baserooter.bean.AddressBean;

import app.json.number.NumberUtils;

public class AddressCookie {
    /**
     * Every method opens this one file, so renaming it would leave previously stored values
     * unread.
     */
    private static final String PREFS_NAME = "addressCookie";
    public static final String DEFAULT_CITY_CODE = "110000";

    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_CITY_CODE = "cityCode";
    public static final String KEY_DESC = "desc";

    public static final String KEY_PROVINCE_NAME = "province_name";
    public static final String KEY_PROVINCE_ID = "province_id";

    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_ID = "city_id";

    public static final String KEY_DISTRICT_NAME = "district_name";
    public static final String KEY_DISTRICT_ID = "district_id";

    /**
     * saveAddress and loadAddress do not touch these choose-city keys, nor the later halo, shop
     * and has_checked keys; in this class only setDefaultCity writes any of them.
     */
    public static final String KEY_CHOOSE_CITY = "choose_city";
    public static final String KEY_CHOOSE_CITY_ID = "choose_city_id";
    public static final String KEY_CHOOSE_PROVINCE_ID = "choose_province_id";

    public static final String KEY_AD_CODE = "adCode";

    public static final String DEFAULT_CITY_NAME = "上海";
    public static final String DEFAULT_CITY_ID = "793";

    public static final String KEY_HL_AD_CODE = "hladcode";
    public static final String KEY_HALO_NAME="halo_name";

    public static final String KEY_HALO_SHOP_HOTEL = "halo_shop_hotel";
    public static final String KEY_SHOP_ID = "shop_id";//店铺的id

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_HAS_CHECKED = "has_checked";

    /**
     * All fields go through one editor and one commit, so they are saved together. Coordinates
     * become text with String.valueOf since only strings are stored. A null field removes its key,
     * as putString with null does, and loadAddress then returns that key's default.
     */
    public static void saveAddress(AddressBean addressBean) {
        SharedPreferences settings = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LONGITUDE, String.valueOf(addressBean.lng));
        editor.putString(KEY_LATITUDE, String.valueOf(addressBean.lat));
        editor.putString(KEY_CITY_CODE, addressBean.citycode);
        editor.putString(KEY_DESC, addressBean.desc);

        editor.putString(KEY_PROVINCE_NAME, addressBean.province_name);
        editor.putString(KEY_PROVINCE_ID, addressBean.province_id);

        editor.putString(KEY_CITY_NAME, addressBean.city_name);
        editor.putString(KEY_CITY_ID, addressBean.city_id);

        editor.putString(KEY_DISTRICT_NAME, addressBean.district_name);
        editor.putString(KEY_DISTRICT_ID, addressBean.district_id);

        editor.putString(KEY_AD_CODE, addressBean.adCode);
        editor.putString(KEY_ADDRESS, addressBean.address);
        editor.commit();
    }

    /**
     * Builds a new bean on each call. Absent citycode, province and district fields come back
     * null, while desc, city name and id, adCode and address come back as empty strings; after
     * clearAddress, for example, province_name is null but city_name is "". Missing coordinates
     * reach NumberUtils.parseNumber as an empty string.
     */
    public static AddressBean loadAddress() {
        AddressBean addressBean = new AddressBean();
        SharedPreferences settings = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        addressBean.lng = NumberUtils.parseNumber(settings.getString(KEY_LONGITUDE, ""));
        addressBean.lat = NumberUtils.parseNumber(settings.getString(KEY_LATITUDE, ""));
        addressBean.citycode = settings.getString(KEY_CITY_CODE, null);
        addressBean.desc = settings.getString(KEY_DESC, "");

        addressBean.province_name = settings.getString(KEY_PROVINCE_NAME, null);
        addressBean.province_id = settings.getString(KEY_PROVINCE_ID, null);

        addressBean.city_name = settings.getString(KEY_CITY_NAME, "");
        addressBean.city_id = settings.getString(KEY_CITY_ID, "");

        addressBean.district_name = settings.getString(KEY_DISTRICT_NAME, null);
        addressBean.district_id = settings.getString(KEY_DISTRICT_ID, null);

        addressBean.adCode = settings.getString(KEY_AD_CODE, "");
        addressBean.address = settings.getString(KEY_ADDRESS, "");
        return addressBean;
    }

    /**
     * Returns "" for an absent key, and opens the same file through
     * PelteBexApplication.getInstance() instead of AppContextHolder.
     */
    public static String getSavedValue(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Stores one string under any key and commits at once; a null value removes the key.
     */
    public static void putSavedValue(String key, String value) {
        SharedPreferences settings = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Clears every key in the file, not only the ones saveAddress writes.
     */
    public static void clearAddress() {
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Overwrites just KEY_HALO_NAME and KEY_HL_AD_CODE, in two separate commits, and leaves the
     * saved bean fields as they were.
     */
    public static void setDefaultCity(Context context) {
        putSavedValue(KEY_HALO_NAME, "上海市");
        putSavedValue(KEY_HL_AD_CODE, "310100");
    }
}
