/*
 * Order result given to recharge's listener: the order id plus the real and order fees, all set by
 * the constructor.
 */
package com.eldafen.nog_sdk.bean.gameuse;

public class ProductInfo {
	public String oid;
	public int realFee;
	public int orderFee;


	public ProductInfo(String oid,int realFee, int orderFee) {
		this.oid = oid;
		this.realFee = realFee;
		this.orderFee = orderFee;
	}
}
