/*
 * Base for the vendor banners. It holds the channel number and the ad ids parsed from JSON, and
 * turns clicks, errors and shows into showBanner callbacks to the JS side: code 1 for a click or
 * show, 0 for an error. Each payload is a JSON string tagged with the channel.
 */
package app.ads.banner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.JsCallbacks;

public abstract class BaseBanner {

    public int channel;
    public ArrayList<String> banners;
    public String position = "bottom";

    public BaseBanner(int channel) {
        this.channel = channel;
    }

    abstract public void loadBanner(String banner, String position);

    abstract public void destroy();

    public void parseBanners(JSONObject json) {

        // The list is replaced on each call and holds at most one id. It stays empty when "banner"
        // is missing, because getString throws.
        banners = new ArrayList<>();

        try {
            String banner = json.getString("banner");
            if (banner != null) {
                banners.add(banner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClicked() {
        JsCallbacks.invokeCallback("showBanner", 1,
                "{\"msg\":\"clicked\",\"channel\":" + channel + "}", false);
    }

    public void onError2(String errMsg) {
        JsCallbacks.invokeCallback("showBanner", 0,
                "{\"errMsg\":" + JSONObject.quote(errMsg) + ",\"channel\":" + channel + "}", false);
    }

    public void onShow(float yRate) {
        JsCallbacks.invokeCallback("showBanner", 1,
                "{\"msg\":\"show\",\"channel\":" + channel + ",\"yRate\":" + yRate + "}", false);
    }
}
