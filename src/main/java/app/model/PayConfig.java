/*
 * Reads five integer payment settings from a JSON object into public fields. A missing or
 * non-integer key ends parsing, leaving that field and the ones after it at 0, and the error is
 * only logged.
 */
package app.model;

import common.tools.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfig {
    public int aliScanWithdrawal;
    public int aliWithdrawal;
    public int wxScanWithdrawal;
    public int wxWithdrawal;
    public int unAuth;
    /**
     * Returns a PayConfig even when the input does not parse.
     */
    public static PayConfig parse(String jsonStr) {
        PayConfig channelItem = new PayConfig();
        try {
            JSONObject appConfig = new JSONObject(jsonStr);
            channelItem.aliScanWithdrawal = appConfig.getInt("aliScanWithdrawal");
            channelItem.aliWithdrawal = appConfig.getInt("aliWithdrawal");
            channelItem.wxScanWithdrawal = appConfig.getInt("wxScanWithdrawal");
            channelItem.wxWithdrawal = appConfig.getInt("wxWithdrawal");
            channelItem.unAuth=appConfig.getInt("unAuth");
        } catch (JSONException e) {
            ToolUtils.log("try 支付配置解析失败:  " + e.toString());
        }
        return channelItem;
    }
}
