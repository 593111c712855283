/*
 * Pages through the player's recharge orders four at a time. initView sets up the list and
 * adapter, wires the look-more button to loadPage and loads the first page. Each successful
 * response appends its orders to the adapter and advances pageNum. showNoMore disables the button
 * once the server reports zero pages or the last page, and in the zero-pages case swaps the list
 * for the no-data text.
 */
package app.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loading.LoadingManager;
import app.model.Order;
import app.model.OrderPage;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.net.request.HttpRequest;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.PromptView;

import java.util.List;
import java.util.WeakHashMap;

public class RechargeRecordDialog extends BaseDialog {
   public RechargeRecordAdapter adapter;
   public TextView lookMoreButton;
   public TextView noDataText;
   /**
    * Next page to request, starting at 1. Only a successful response with at least one page
    * advances it, so a failed request asks for the same page again.
    */
   public int pageNum = 1;
   public PromptView promptView;
   public RecyclerView recordList;

   public final void loadPage() {
      LoadingManager.getInstance().show(this.getContext());
      WeakHashMap params = new WeakHashMap<>();
      WeakHashMap extraParams = new WeakHashMap<>();

      // pageNum and pageSize go into params, which mergeParams combines with the empty base and
      // extra maps into the request parameters.
      params.put("pageNum", pageNum);
      params.put("pageSize", 4);

      WeakHashMap<String, Object> baseParams = new WeakHashMap<>();
      WeakHashMap requestParams = StringUtil2.mergeParams(baseParams, params, extraParams);
      ApiCallback<OrderPage> callback = new ApiCallback<OrderPage>() {
         @Override
         public void onError(Throwable throwable) {
            // Network errors show a generic message and log the throwable. Failures show the
            // server's message, and a null message appears as the text null.
            if (RechargeRecordDialog.this.promptView != null) {
               RechargeRecordDialog.this.promptView.show("网络异常");
            }

            ToolUtils.log(StringUtil2.newBuilder("分页用户查询订单: ").append(throwable.toString()).toString());
         }

         @Override
         public void onFailure(int code, String message, String data) {
            if (RechargeRecordDialog.this.promptView != null) {
               RechargeRecordDialog.this.promptView.show("" + message);
            }

         }

         @Override
         public void onSuccess(OrderPage result, int code, String message) {
            OrderPage page = (OrderPage)result;
            // A null page shows the no-data prompt but leaves pageNum and the button unchanged, so
            // the user can try again.
            if (page == null) {
               if (RechargeRecordDialog.this.promptView != null) {
                  RechargeRecordDialog.this.promptView.show("没有数据~");
               }

            } else if (page.pages == 0) {
               RechargeRecordDialog.showNoMore(RechargeRecordDialog.this, true);
            } else {
               // pageNum advances even when orders is null, so that page is not requested again.
               RechargeRecordDialog.this.pageNum = RechargeRecordDialog.this.pageNum + 1;
               RechargeRecordAdapter recordAdapter = RechargeRecordDialog.this.adapter;
               List<Order> orders = page.orders;
               if (orders != null) {
                  recordAdapter.orders.addAll(orders);
                  recordAdapter.notifyDataSetChanged();
               }
               // Scrolls toward the newly appended rows at the end of the list.
               RechargeRecordDialog.this.recordList.smoothScrollToPosition(RechargeRecordDialog.this.adapter.orders.size());
               // The response for the last page disables the button. For example, if the server
               // reports 3 pages, the third successful load sees pageNum 3 and shows the no-more
               // label.
               if (page.pages == page.pageNum) {
                  RechargeRecordDialog.showNoMore(RechargeRecordDialog.this, false);
               }

            }
         }
      };

      HttpRequest request = new HttpRequest();
      request.configure(baseParams, requestParams, null, null, null, 0, 0, true);
      request.send(HttpMethod.GET, "/api/order/page", callback);
   }

   /**
    * The empty flag hides the list in favour of the no-data text. Both cases relabel the button,
    * remove its icons and disable it so no further pages are requested. The lookMoreButton check
    * skips everything until initView has bound the views.
    */
   public static void showNoMore(RechargeRecordDialog dialog, boolean empty) {
      if (dialog.lookMoreButton != null) {
         if (empty) {
            dialog.noDataText.setVisibility(View.VISIBLE);
            dialog.recordList.setVisibility(View.GONE);
         }

         dialog.lookMoreButton.setText("没有更多了");
         dialog.lookMoreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
         dialog.lookMoreButton.setEnabled(false);
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.nog_sdk_recharge_record_dialog_layout;
   }

   @Override
   public void initView(View view, Bundle bundle) {
      this.recordList = view.findViewById(R.id.ls_sdk_recharge_record_recycler);
      this.promptView = view.findViewById(R.id.ls_sdk_recharge_record_promptview);
      this.noDataText = view.findViewById(R.id.tv_no_data);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      this.recordList.setLayoutManager(layoutManager);
      this.adapter = new RechargeRecordAdapter(this.getContext());
      this.recordList.setAdapter(this.adapter);

      this.lookMoreButton = view.findViewById(R.id.ls_sdk_recharge_record_look_more);
      // The button starts enabled and stays enabled until showNoMore runs.
      this.lookMoreButton.setEnabled(true);
      this.lookMoreButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            RechargeRecordDialog.this.loadPage();
         }
      });
      this.loadPage();
      this.toolbarLeftShow(View.VISIBLE);
      this.toolbarTitle("充值中心");

   }

   /**
    * The back key and the toolbar's left button both close the dialog.
    */
   @Override
   public void listenerBackKey() {
      this.dismissAllowingStateLoss();
   }

   @Override
   public void toolbarLeftClick(View view) {
      this.dismissAllowingStateLoss();
   }
}
