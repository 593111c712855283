/*
 * Builds an Order from one order JSON object by reading keys in a fixed sequence with org.json's
 * strict getters and copying six of them into public fields. A JSONException is logged, not
 * thrown, so parse always returns an Order, possibly only partly filled.
 */
package app.model;

import common.tools.ToolUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {
    public String orderId; // 订单号
    public int orderFee;
    public int realFee;
    public long payTime;
    public int status;
    public String payType;

    public static Order parse(String jsonStr) {
        Order order = new Order();
        try {
            JSONObject Entity = new JSONObject(jsonStr);
            order.orderId = Entity.getString("oid");
            // Values read without assignment are not kept, but a missing or mistyped key still
            // throws and ends parsing at that point.
            Entity.getString("billId");
            Entity.getInt("channelId");
            Entity.getInt("gameId");
            Entity.getInt("serverId");
            Entity.getInt("uid");
            Entity.getInt("roleId");
            Entity.getString("productId");
            Entity.getString("subject");
            Entity.getString("content");
            Entity.getString("extra");
            order.orderFee = Entity.getInt("orderFee");
            order.realFee = Entity.getInt("realFee");
            Entity.getLong("createTime");
            order.payTime = Entity.getLong("payTime");
            order.status = Entity.getInt("status");
            Entity.getInt("delTag");
            order.payType = Entity.getString("payType");
        } catch (JSONException e) {
           // Fields set before the failing key keep their values. For example, if payTime is
           // absent, orderId and both fees are set, while payTime, status and payType stay 0, 0
           // and null.
           ToolUtils.log("try 查询订单状态解析失败:  " + e.toString());
        }
        return order;
    }
}
