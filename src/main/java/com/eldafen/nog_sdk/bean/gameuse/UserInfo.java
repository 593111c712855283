/*
 * Public user profile given to login listeners. The userInfo method builds it from the internal
 * UserInfo2 by copying each field one to one, except the phone number, which it reads from the
 * SdkSession singleton.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import app.model.UserInfo2;
import app.pay.SdkSession;

public class UserInfo {
	public String username;//账户名：用户账号
	public String nickname;//用户昵称
	public String phone;//手机号
	public String avatarUrl;//用户头像
	public long regTime;//注册时间(时间戳)
	public long loginTime;//登录时间(时间戳)
	public int guestTag;// 游客标识
	public int verifyStatus;//实名信息标识
	public String code;// 实名信息标识code
	public boolean bindWeixin;// 是否绑定微信
	public String wxNickname;// 微信nickname
	public String wxHeadimageurl;// 微信头像
	public int userTag;
	public int channelId; //   #渠道ID

	public int userGameId;//角色id
	/**
	 *
	 * @param userInfo	用户信息
	 * @return			返回UserInfo
	 */
	public static UserInfo userInfo(UserInfo2 userInfo){
		// A null source yields a UserInfo with only default values (null strings, zero numbers,
		// false), and the session phone is not read.
		if(userInfo == null) return new UserInfo();
		UserInfo mUserInfo = new UserInfo();
		mUserInfo.username = userInfo.username;
		mUserInfo.nickname = userInfo.nickname;
		// Phone comes from the current SdkSession rather than the source object, so it reflects
		// session state at the moment of conversion.
		mUserInfo.phone = SdkSession.getInstance().getPhone();
		mUserInfo.avatarUrl = userInfo.avatarUrl;
		mUserInfo.regTime = userInfo.regTime;
		mUserInfo.loginTime = userInfo.loginTime;
		mUserInfo.guestTag = userInfo.guestTag;
		mUserInfo.verifyStatus = userInfo.verifyStatus;
		mUserInfo.code = userInfo.code;
		mUserInfo.bindWeixin = userInfo.bindWeixin;
		mUserInfo.wxNickname = userInfo.wxNickname;
		mUserInfo.wxHeadimageurl = userInfo.wxHeadimageurl;
		mUserInfo.userTag = userInfo.userTag;
		mUserInfo.channelId = userInfo.channelId;
		mUserInfo.userGameId = userInfo.userGameId;

		return mUserInfo;
	}

}
