/*
 * Parses one page of an order list. It keeps pageNum and pages from the paging counters and turns
 * each element of the "list" array into an Order through Order.parse. JSON errors are logged and
 * the partly filled page is still returned.
 */
package app.model;

import common.tools.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPage {
   public List<Order> orders = new ArrayList<>();
   public int pages;
   public int pageNum;
   public static OrderPage parse(String jsonStr) {
       OrderPage orderPage = new OrderPage();
       try {
           orderPage.orders.clear();
           JSONObject callback = new JSONObject(jsonStr);
           // size, pageSize, prePage, nextPage and total are not kept, yet each must be present. A
           // missing one aborts before "list" is read, leaving orders empty.
           int size=callback.getInt("size");
           int pageNum=callback.getInt("pageNum");
           orderPage.pageNum =pageNum;
           int pages=callback.getInt("pages");
           orderPage.pages=pages;
           int pageSize=callback.getInt("pageSize");
           int prePage=callback.getInt("prePage");
           int nextPage=callback.getInt("nextPage");
           int total=callback.getInt("total");
           JSONArray orderList = callback.getJSONArray("list");
           for(int i=0;i<orderList.length();i++){
               JSONObject appEntity = orderList.getJSONObject(i);
                   // Each element is turned back into text because Order.parse takes a string. An
                   // element that fails inside Order.parse is still added, partly filled, because
                   // Order.parse handles its own error.
                   Order entity = Order.parse(appEntity.toString());
                   orderPage.orders.add(entity);
           }
       } catch (JSONException e) {
           ToolUtils.log("try 分页用户查询订单解析失败:  " + e.toString());
       }
      return orderPage ;
   }
}
