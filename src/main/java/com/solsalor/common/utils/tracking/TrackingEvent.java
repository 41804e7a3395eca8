/*
 * Holds one user-interaction event, filled in through setters, and serializes it in toString to a
 * JSON string. The JSON combines the event fields with the application's session id, a fresh
 * ten-digit random id, the login token, mobile and resident id, device brand, model and IP, and
 * the app version. Fields never set are written as empty strings. The static uploading flag is
 * shared by all instances and is not touched by this class.
 */
package com.solsalor.common.utils.tracking;

import com.solsalor.common.BaseApplication;
import com.solsalor.common.data.DataProvider;
import com.solsalor.common.utils.AppUtils;
import com.solsalor.common.utils.DeviceUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingEvent {
  public static boolean uploading;
  private String className = "";
  private String action = "";

  private String viewPath = "";
  private String componentTag = "";
  private String webData = "";
  private String webDataType = "";
  private String alternateInfo = "";
  private String extraInfo = "";

  /**
   * Each digit is drawn independently, so leading zeros can appear.
   */
  private String randomDigits(int length) {                //生成指定长度的随机数字串
    String digital = "0123456789";
    Random random = new Random();

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < length; i++) {
      sb.append(digital.charAt(random.nextInt(digital.length())));
    }
    return sb.toString();
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setViewPath(String viewPath) {
    this.viewPath = viewPath;
  }

  public void setComponentTag(String componentTag) {
    this.componentTag = componentTag;
  }

  @Override
  public String toString() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("pseudo_session", BaseApplication.getInstance().getRandomId());
      // A new random id and a new timestamp are produced on each toString call, so two
      // serializations of the same event differ.
      jsonObject.put("pseudo_id", randomDigits(10));
      jsonObject.put("class_name", this.className);
      jsonObject.put("action", this.action);
      jsonObject.put("view_path", this.viewPath);
      jsonObject.put("component_tag", this.componentTag);
      jsonObject.put("web_data", this.webData);
      jsonObject.put("web_data_type", this.webDataType);
      jsonObject.put("alternate_info", this.alternateInfo);
      // extra_info is written as a fixed literal, not taken from the extraInfo field.
      jsonObject.put("extra_info", "com.acmeapp.patient");
      // created is the current epoch time in milliseconds, stored as a string.
      jsonObject.put("created", System.currentTimeMillis() + "");

      // Needs a session with a login. Only JSONException is caught, so any other exception thrown
      // while reading these values leaves toString.
      jsonObject.put("user_token", DataProvider.getSession().getLogin().getToken ());
      jsonObject.put("mobile", DataProvider.getSession().getLogin().getMobile());
      jsonObject.put("doctor_id", DataProvider.getSession().getLogin().getResidentId());

      jsonObject.put("device_brand", DeviceUtils.getDeviceBrand ());
      jsonObject.put("device_model", DeviceUtils.getDeviceModel ());

      jsonObject.put("app_version", AppUtils.getAppVersion(  BaseApplication.getInstance()));

      jsonObject.put("device_type", "2");
      jsonObject.put("device_ip", DeviceUtils.getIpAddress (BaseApplication.getInstance()));
    } catch (JSONException e) {
      e.printStackTrace();
      // On a JSONException the method returns null instead of a JSON string, so callers must
      // handle null.
      return null;
    }
    return jsonObject.toString();
  }
}
