/*
 * Lists recharge orders in a RecyclerView, one row per element of the public orders list, which
 * the caller fills and must notify about. onCreateViewHolder inflates the row layout into a
 * RechargeRecordViewHolder, and onBindViewHolder writes the pay time, amount and pay type into it.
 */
package app.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Order;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RechargeRecordAdapter extends RecyclerView.Adapter {
   public Context context;
   public ArrayList<Order> orders = new ArrayList<>();

   public RechargeRecordAdapter(Context context) {
      this.context = context;
   }

   @Override
   public int getItemCount() {
      return this.orders.size();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only ever creates RechargeRecordViewHolder.
      RechargeRecordAdapter.RechargeRecordViewHolder viewHolder = (RechargeRecordAdapter.RechargeRecordViewHolder)holder;
      Order order = this.orders.get(position);
      // Time is only shown when payTime is positive, otherwise it is cleared. It is formatted in
      // the device's default time zone.
      if (order.payTime > 0L) {
         // A new formatter is built on every bind, and Date reads payTime as milliseconds since
         // the epoch.
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String time = dateFormat.format(new Date(order.payTime));
         viewHolder.timeText.setText(time);
      } else {
         viewHolder.timeText.setText("");
      }

      // The amount is the ￥ sign followed by realFee as formatted by ToolUtils.formatMoney.
      StringBuilder money = StringUtil2.newBuilder("￥");
      money.append(ToolUtils.formatMoney(order.realFee));
      viewHolder.moneyText.setText(money.toString());
      // A null or empty payType shows as a blank label.
      String type = TextUtils.isEmpty(order.payType) ? "" : order.payType;
      viewHolder.nameText.setText(type);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.nameText.getLayoutParams();
      // The first row gets a 14dp top margin and every other row 17dp. The margin is set on each
      // bind because a recycled row may have been bound at a different position.
      if (position == 0) {
         layoutParams.topMargin = ToolUtils.dp2px(this.context, 14.0F);
      } else {
         layoutParams.topMargin = ToolUtils.dp2px(this.context, 17.0F);
      }

   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflated without a parent, so the layout parameters on the item XML's root are not
      // applied.
      View itemView = View.inflate(this.context, R.layout.nog_sdk_recharge_record_recyclerview_adapter_layout, null);
      return new RechargeRecordAdapter.RechargeRecordViewHolder(itemView);
   }

   public class RechargeRecordViewHolder extends RecyclerView.ViewHolder {
      public final TextView moneyText;
      public final TextView nameText;
      public final TextView timeText;

      public RechargeRecordViewHolder(@NonNull View itemView) {
         super(itemView);
         this.nameText = itemView.findViewById(R.id.ls_sdk_adapter_name);
         this.timeText = itemView.findViewById(R.id.ls_sdk_adapter_time);
         this.moneyText = itemView.findViewById(R.id.ls_sdk_adapter_pay_money);
      }
   }
}
