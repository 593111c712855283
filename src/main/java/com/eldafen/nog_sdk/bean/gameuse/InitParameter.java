/*
 * Plain holder for the settings passed to initSDK; the nested PlatformParameter starts with
 * autoLoginByYSDK set to true.
 */
package com.eldafen.nog_sdk.bean.gameuse;

public class InitParameter {

	public String baseUrl;
	public int channelId;
	public String wxAppid;
	public String keGameId;
	public String apiSecret;
	public boolean isDebug;
	public boolean isLog;
	public boolean isLoginWx;
	public boolean isPlatform;
	public static class PlatformParameter{
		public int sdkType;
		public boolean autoLoginByYSDK = true;
	}
}
