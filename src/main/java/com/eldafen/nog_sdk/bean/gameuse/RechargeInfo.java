/*
 * Serializable order request passed to recharge; the caller fills its public fields directly, and
 * this class does no validation.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
	// 英文货币简写（CNY）
	public String currencyType;
	// 支付方式
	public String payType;
	public String subject;
	// 游戏区服id
	public int serverId;
	public String content;
	// 支付费用
	public int orderFee;
	// 自定义Id,商品信息
	public String productId;
	// 自定义拓展信息
	public String extra;
	// 游戏角色id
	public int roleId;
}
