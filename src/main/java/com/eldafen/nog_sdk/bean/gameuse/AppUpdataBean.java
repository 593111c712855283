/*
 * Turns the update-check JSON string into an AppUpdataBean by reading seven fields in order. A
 * parse error is logged rather than thrown, and the caller gets a bean that may be only partly
 * filled or left at its default values.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import common.tools.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdataBean {
    public String packageUrl;//下载资源url
    public String packageHash;//md5校验hash
    public String packageDesc;//新版本介绍
    public int forceUpdate;//是否强制更新
    public int isTest;//是否测试版本
    public int majorVersion;//app整包大版本
    public int minorVersion;//小版本
    /**
     * Not set by transformAppUpdataBean, so it stays null after parsing.
     */
    public String deviceId;//设备ID
    /**
     * 解析版本信息json串
     * @param appUpdataBeanStr	版本信息json串
     * @return				版本信息对象
     */
    public static AppUpdataBean transformAppUpdataBean(String appUpdataBeanStr) {
        // Created before the try block, so a parse failure still returns an object.
        AppUpdataBean appUpdataBean = new AppUpdataBean();
        try
        {
            JSONObject jsonObject = new JSONObject(appUpdataBeanStr);
            // Each getter throws JSONException when its key is missing, so fields read before the
            // failing key keep their values and later ones stay at their defaults. For example, if
            // minorVersion is absent, the three ints read before it are set and all three strings
            // stay null.
            appUpdataBean.forceUpdate = jsonObject.getInt("forceUpdate");
            appUpdataBean.isTest = jsonObject.getInt("isTest");
            appUpdataBean.majorVersion = jsonObject.getInt("majorVersion");
            appUpdataBean.minorVersion = jsonObject.getInt("minorVersion");
            appUpdataBean.packageHash = jsonObject.getString("packageHash");
            appUpdataBean.packageUrl = jsonObject.getString("packageUrl");
            appUpdataBean.packageDesc = jsonObject.getString("packageDesc");

        } catch(JSONException e) {
            ToolUtils.printLog("try异常 版本更新 解析失败:  "+e.toString());
        }
        return appUpdataBean;
    }
}
