/*
 * Starts the ad SDKs and keeps the ad settings as static state that the rest of the app reads.
 * initAds runs on the UI thread and adds a full-screen overlay layout. It then maps each platform
 * code in GameConfig.screenBreakpoints to a pair of config keys, lets applyLock pin one platform
 * for the day, and has loadAdConfig store play mode, interval and probability in adConfigs. Next
 * it gathers the per-slot platform lists, marks breakpoints that appear in none of them as -1,
 * starts the locked SDK or every remaining one, and posts SplashTask. Later callers read adConfigs
 * through getPlayMode and getShowInterval and rotate over splashIds with getAvailablePlatformId
 * and nextAvailablePlatform.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import app.bridge2.GameConfig;
import app.core.HashUtil;
import app.game.sdk.ConfigStore;
import app.game.sdk.EventBridge;
import app.game.sdk.GameListCallback;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LoginManager;
import app.login2.ActionLogger;
import app.login2.AdPlatformProviderLegacy;
import app.raldetor.ChannelHelper;
import app.update.DownloadHelper;
import app.support.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dortetix.zww.R;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

// 广告平台初始化与广告配置
public class AdController {

   /**
    * Match-parent overlay added on top of the activity's existing content in initAds; null until
    * that step runs.
    */
   public static RelativeLayout contentLayout;

   /**
    * Each slot array holds platform codes as strings, set by its load method and kept only for
    * codes present in GameConfig.screenBreakpoints; it stays null, or keeps its last value, when
    * the slot is disabled, because the load method then returns a new empty array without
    * assigning.
    */
   public static String[] splashIds; //开屏
   public static String[] interstitialIds; //插页
   public static String[] rewardIds;   //激励
   public static String[] feedIds;     //信息流
   public static String[] drawIds;    //竖屏视频
   public static String[] bannerIds;  //banner
   /**
    * Display density of the application's resources, read once in initAds.
    */
   public static float density;
   /**
    * Keyed by breakpoint platform code (1, 2, 5, 6 or 10), filled by loadAdConfig; a code whose
    * display config is disabled or empty has no entry.
    */
   public static HashMap<Integer, AdConfig> adConfigs = new HashMap<Integer, AdConfig>();
   /**
    * Set by applyLock while today's lock config is in force. When nonzero, initAds starts only
    * that platform's SDK and nextAvailablePlatform returns 0.
    */
   public static int lockedPlatform = 0;   //0无锁定，其他广告平台
   /**
    * Lock config fields after the second, joined with commas; e.g. "D:3:a:b" with D equal to
    * todayDate gives "a,b".
    */
   public static String lockedIds;
   /**
    * Objects with ad_platform, ad_flag and weight, searched by getAdWeight; null or empty makes
    * every lookup return -1.
    */
   public static JSONArray adWeights; //权重配置
   /**
    * Ad position details of TT (1) and GDT (2), stored by AdJsonConfig; the JS full-screen video
    * and interstitial handlers init their channels with them.
    */
   public static JSONObject ttConfig, gdtConfig;
   /**
    * GameConfig.lastSyncTime formatted yyyyMMdd; applyLock honours a lock only when its first
    * field equals this, so it must be set before the UI runnable runs.
    */
   public static String todayDate;
   public static ChangeQuickRedirect changeQuickRedirect;

   //初始化广告平台
   public static void initAds() {
      // When a Robust patch handles this method, isSupported is true and the original body is
      // skipped; every method here opens with the same check.
      if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 600, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      AdController.todayDate = ChannelHelper.getDateString(GameConfig.lastSyncTime, "yyyyMMdd");
      ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override // java.lang.Runnable
         public void run() {
            int platform;
            int configKey;
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 633, new Class[0], Void.TYPE).isSupported) {
               return;
            }
            // The overlay is built only when the nested hook does not take over this step; it
            // fills the activity and is added over the existing content.
            if (!PatchProxy.proxy(new Object[0], null, AdController.changeQuickRedirect, true, 613, new Class[0], Void.TYPE).isSupported) {
               AdController.density = DortetixApplication.appContext.getResources().getDisplayMetrics().density;
               RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
               AdController.contentLayout = new RelativeLayout(MainActivity.appContext.getApplicationContext());
               AdController.contentLayout.setLayoutParams(layoutParams);
               ((Activity) MainActivity.appContext).addContentView(AdController.contentLayout, layoutParams);
            }
            // Reports event 6000 with "82", through the SDK bridge or the legacy logger, chosen by
            // the same authStateCode switch that isAdEnabled uses.
            if (GameConfig.authStateCode == 1) {
               EventBridge.forwardStringEvent(6000, "82");
            } else {
               ActionLogger.logSimpleAction("6000", "82");
            }
            if (!PatchProxy.proxy(new Object[0], null, AdController.changeQuickRedirect, true, 603, new Class[0], Void.TYPE).isSupported) {
               try {
                  // platforms is the GameConfig.screenBreakpoints array itself, not a copy, so the
                  // -1 markings below change what isPlatformSupported and filterSupportedIds see
                  // afterwards.
                  int[] platforms = GameConfig.screenBreakpoints;
                  for (int platform2 : platforms) {
                     if (platform2 >= 0) {
                        // Maps a breakpoint code to its lock key and display-config key; e.g. 2
                        // gives lock key 10002 and display key 10052. Any other code gives 0 and
                        // is skipped.
                        if (platform2 == 10) {
                           platform = 10005;
                           configKey = 10055;
                        } else if (platform2 == 6) {
                           platform = 10004;
                           configKey = 10054;
                        } else if (platform2 == 5) {
                           platform = 10003;
                           configKey = 10053;
                        } else if (platform2 == 2) {
                           platform = 10002;
                           configKey = 10052;
                        } else if (platform2 == 1) {
                           platform = 10001;
                           configKey = 10051;
                        } else {
                           platform = 0;
                           configKey = 0;
                        }
                        if (platform != 0) {
                           // Only the first platform whose lock is active today takes effect; once
                           // lockedPlatform is set, later codes are not checked for a lock.
                           if (AdController.lockedPlatform == 0) {
                              try {
                                 AdController.applyLock(platform2, platform);
                              } catch (Exception e3) {
                                 e3.printStackTrace();
                              }
                           }
                           // Each call has its own guard, so a malformed config for one platform
                           // does not stop the others from loading.
                           try {
                              AdController.loadAdConfig(platform2, configKey);
                           } catch (Exception e4) {
                              e4.printStackTrace();
                           }
                        }
                     }
                  }
                  // Union of every slot's platform codes; the set drops duplicates.
                  TreeSet<String> idSet = new TreeSet<>();
                  // If one load throws, the slots after it are not added, so their platforms may
                  // be marked -1 below.
                  try {
                     idSet.addAll(Arrays.asList(AdController.loadSplashIds()));
                     idSet.addAll(Arrays.asList(AdController.loadInterstitialIds()));
                     idSet.addAll(Arrays.asList(AdController.loadRewardIds()));
                     idSet.addAll(Arrays.asList(AdController.loadFeedIds()));
                     idSet.addAll(Arrays.asList(AdController.loadDrawIds()));
                     idSet.addAll(Arrays.asList(AdController.loadBannerIds()));
                  } catch (Exception e) {
                  }
                  for (int i = 0; i < platforms.length; i++) {
                     // Code 5 survives only if its video slot value exists and it appears in some
                     // slot list; every other code only needs to appear in a slot list. Dropped
                     // entries become -1.
                     if (platforms[i] != 5 || AdSlotConfig.getSlotValue(5, "video") != null) {
                        if (!idSet.contains("" + platforms[i])) {
                           platforms[i] = -1;
                        }
                     } else {
                        platforms[i] = -1;
                     }
                  }
                  // A lock starts only that platform's SDK; otherwise each surviving code 1, 2 or
                  // 20 starts its SDK, and any other code starts nothing here.
                  if (AdController.lockedPlatform != 0) {
                     if (AdController.lockedPlatform == 1) {
                        AdController.initTTAd();
                     }
                     if (AdController.lockedPlatform == 2) {
                        AdController.initGdt();
                     }
                     if (AdController.lockedPlatform == 20) {
                        AdController.initKuaishou(MainActivity.appContext);
                     }
                  } else {
                     for (int platform3 : platforms) {
                        if (platform3 >= 0) {
                           if (platform3 == 1) {
                              AdController.initTTAd();
                           } else if (platform3 == 2) {
                              AdController.initGdt();
                           } else if (platform3 == 20) {
                              AdController.initKuaishou(MainActivity.appContext);
                           }
                        }
                     }
                  }
               } catch (Exception e2) {
                  // The splash task is posted after this catch, so it runs even when the setup
                  // above fails.
                  e2.printStackTrace();
               }
               ((Activity) MainActivity.appContext).runOnUiThread(new SplashTask());
            }
            // Afterwards asks the game SDK for universal config 49 with "1002"; GameListCallback
            // receives the answer.
            if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1026, new Class[0], Void.TYPE).isSupported) {
               GameSdkHelper.sdk.universalConifg(49, "1002", new GameListCallback());
            }
         }
      });
   }


   //腾讯广告平台初始化
   public static void initGdt() {
      if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 615, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      // Nested hook for the context-taking init step; null is passed because the context is taken
      // from DortetixApplication.
      if (!PatchProxy.proxy(new Object[]{null}, null, changeQuickRedirect, true, 616, new Class[]{Context.class}, Void.TYPE).isSupported) {
         String thirdPartyAppId = GameConfig.thirdPartyAppId;
         if (!TextUtils.isEmpty("YOUR_GDT_APP_ID")) {
            Context context = DortetixApplication.appContext;
            GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID");
         }
      }
   }

   //根据配置锁定广告平台
   public static void applyLock(int platform, int sku) {
      if (PatchProxy.proxy(new Object[]{Integer.valueOf(platform), Integer.valueOf(sku)}, null, changeQuickRedirect, true, 604, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      // sku is the lock key from initAds. The value has the form date:days[:id...], and the lock
      // holds only if date equals todayDate and the server time falls on or before the last locked
      // day.
      if (isAdEnabled(sku).booleanValue()) {
         // Platform 5 cannot be locked: while the login session is active a dialog says so, yet
         // the code below still goes on to apply the lock.
         if (platform == 5 && !PatchProxy.proxy(new Object[]{"mtg广告不能进行锁定"}, null, changeQuickRedirect, true, 630, new Class[]{String.class}, Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            ((Activity) MainActivity.appContext).runOnUiThread(new ErrorDialogTask("mtg广告不能进行锁定"));
         }
         String adConfigString = getAdConfigString(sku);
         if (!TextUtils.isEmpty(adConfigString)) {
            String[] split = adConfigString.split(":");
            if (split.length >= 2 && split[0].equals(todayDate)) {
               long j = GameConfig.lastSyncTime;
               // Days "1" keeps the end at lastSyncTime; any other number n moves it n days ahead,
               // e.g. "3" adds 259,200,000 ms. A non-numeric value throws NumberFormatException,
               // which initAds catches.
               boolean equals = split[1].equals("1");
               if (!equals) {
                   j = GameConfig.lastSyncTime + (Integer.parseInt(split[1]) * 24L * 60 * 60 * 1000);
               }
               long j2 = GameConfig.serverTimeOffset;
               PatchProxyResult dayResult = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, ChannelHelper.changeQuickRedirect, true, 1728, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
               boolean withinLock;
               if (dayResult.isSupported) {
                  withinLock = (Boolean) dayResult.result;
               } else {
                  TimeZone zone = TimeZone.getDefault();
                  // Compares local calendar days: each instant plus the default zone's offset,
                  // divided by one day in ms; the lock holds while the day of serverTimeOffset is
                  // not after the end day.
                  withinLock = (zone.getOffset(j2) + j2) / (24 * 60 * 60 * 1000) <= (zone.getOffset(j) + j) / (24 * 60 * 60 * 1000);
               }
               if (withinLock) {
                  lockedPlatform = platform;
                  StringBuilder sb2 = new StringBuilder();
                  // Fields after date and days are the locked ids, joined again with commas.
                  for (int i = 2; i < split.length; i++) {
                     if (sb2.length() > 0) {
                        sb2.append(",");
                     }
                     sb2.append(split[i]);
                  }
                  lockedIds = sb2.toString();
               }
            }
         }
      }
   }

   /**
    * True when platformId appears in GameConfig.screenBreakpoints; after initAds that array holds
    * -1 for dropped codes, so those report false. A null array gives false.
    */
   public static boolean isPlatformSupported(int platformId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(platformId)}, null, changeQuickRedirect, true, 629, new Class[]{Integer.TYPE}, Boolean.TYPE);
      if (proxyResult.isSupported) {
         return (Boolean) proxyResult.result;
      }
      int[] platforms = GameConfig.screenBreakpoints;
      if (platforms == null) {
         return false;
      }
      try {
         for (int i : platforms) {
            if (i == platformId) {
               return true;
            }
         }
         return false;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Keeps ids equal to some breakpoint code written in decimal, in input order with duplicates
    * kept; an id with spaces such as " 2" does not match.
    */
   public static String[] filterSupportedIds(String[] ids) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 606, new Class[]{String[].class}, String[].class);
      if (proxyResult.isSupported) {
         return (String[]) proxyResult.result;
      }
      ArrayList supportedIds = new ArrayList();
      for (String id : ids) {
         for (int i : GameConfig.screenBreakpoints) {
            if (id.equals("" + i)) {
               supportedIds.add(id);
               break;
            }
         }
      }
      return (String[]) supportedIds.toArray(new String[supportedIds.size()]);
   }

   /**
    * Start position of getAvailablePlatformId, which moves it, and of nextAvailablePlatform.
    */
   public static int rotationIndex = 0;

   /**
    * Config switch for a key, read from ConfigStore when authStateCode is 1, else from the legacy
    * provider.
    */
   public static Boolean isAdEnabled(int param) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(param)}, null, changeQuickRedirect, true, 631, new Class[]{Integer.TYPE}, Boolean.class);
      if (proxyResult.isSupported) {
         return (Boolean) proxyResult.result;
      }
      if (GameConfig.authStateCode == 1) {
         return Boolean.valueOf(ConfigStore.isConfigOpen(param));
      }
      return AdPlatformProviderLegacy.isConfigOpen(param);
   }

   /**
    * Raw config string for the key, from the same source isAdEnabled uses.
    */
   public static String getAdConfigString(int param) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(param)}, null, changeQuickRedirect, true, 632, new Class[]{Integer.TYPE}, String.class);
      if (proxyResult.isSupported) {
         return (String) proxyResult.result;
      }
      if (GameConfig.authStateCode == 1) {
         return ConfigStore.getConfigParams(param);
      }
      return AdPlatformProviderLegacy.getConfigParams(param);
   }

   // 子平台列表逗号分隔获取，同一广告位可以配置多个广告平台

   //获取开屏平台id
   public static String[] loadSplashIds() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 607, new Class[0], String[].class);
      if (proxyResult.isSupported) {
         return (String[]) proxyResult.result;
      }
      // When the slot key is enabled, its comma list is filtered and cached in splashIds; each
      // loader below does the same with its own key and field.
      if (isAdEnabled(10102).booleanValue()) {
         splashIds = filterSupportedIds(getAdConfigString(10102).split(","));
         return splashIds;
      }
      return new String[0];
   }

   //获取插页平台id
   public static String[] loadInterstitialIds() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 608, new Class[0], String[].class);
      if (proxyResult.isSupported) {
         return (String[]) proxyResult.result;
      }
      if (isAdEnabled(10103).booleanValue()) {
         interstitialIds = filterSupportedIds(getAdConfigString(10103).split(","));
         return interstitialIds;
      }
      return new String[0];
   }

//获取激励平台
   public static String[] loadRewardIds() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 609, new Class[0], String[].class);
      if (proxyResult.isSupported) {
         return (String[]) proxyResult.result;
      }
      if (isAdEnabled(10104).booleanValue()) {
         rewardIds = filterSupportedIds(getAdConfigString(10104).split(","));
         return rewardIds;
      }
      return new String[0];
   }

   //获取信息流平台
   public static String[] loadFeedIds() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 610, new Class[0], String[].class);
      if (proxyResult.isSupported) {
         return (String[]) proxyResult.result;
      }
      if (isAdEnabled(10105).booleanValue()) {
         feedIds = filterSupportedIds(getAdConfigString(10105).split(","));
         return feedIds;
      }
      return new String[0];
   }

    //初始化快手平台
    public static void initKuaishou(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 619, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        String str = GameConfig.appIdSecondary;
        if (TextUtils.isEmpty("YOUR_KS_APP_ID")) {
            return;
        }
        // Starts the Kuaishou SDK with notifications shown, using the passed context; initAds
        // passes MainActivity.appContext.
        KsAdSDK.init(context, new SdkConfig.Builder().appId("YOUR_KS_APP_ID").showNotification(true).build());
    }

    //获取竖屏视频平台
    public static String[] loadDrawIds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 611, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        if (isAdEnabled(10106).booleanValue()) {
            drawIds = filterSupportedIds(getAdConfigString(10106).split(","));
            return drawIds;
        }
        return new String[0];
    }

    //获取banner平台
    public static String[] loadBannerIds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 612, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        if (isAdEnabled(10107).booleanValue()) {
            bannerIds = filterSupportedIds(getAdConfigString(10107).split(","));
            return bannerIds;
        }
        return new String[0];
    }

   //初始化头条平台
   public static void initTTAd() {
      if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 617, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      // Reads the app name from resources and posts TTAdInitTask to the UI thread, which starts
      // the SDK.
      if (!PatchProxy.proxy(new Object[]{null}, null, changeQuickRedirect, true, 618, new Class[]{Context.class}, Void.TYPE).isSupported) {
         String appIDPrimaryOfNO1 = GameConfig.appIdPrimary;
         if (!TextUtils.isEmpty("YOUR_PANGLE_APP_ID")) {
            Context context = MainActivity.appContext;
            Handler handler = new Handler(Looper.getMainLooper());
            final String appName = context.getString(R.string.app_name);
            ((Activity) MainActivity.appContext).runOnUiThread(new TTAdInitTask(context, appName));
         }
      }
   }

   //读取广告展示配置：适用平台,显示方式,展示间隔(分钟),概率
   public static void loadAdConfig(int platform, int configKey) {
      if (PatchProxy.proxy(new Object[]{Integer.valueOf(platform), Integer.valueOf(configKey)}, null, changeQuickRedirect, true, 605, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      // The value has four comma fields: platform, play mode, interval in minutes, probability.
      // E.g. "2,3,5,30" gives playMode 3, intervalMs 300000 and watchProbability 30. Fewer than
      // four fields throws to the caller.
      if (isAdEnabled(configKey).booleanValue()) {
         String adConfigString = getAdConfigString(configKey);
         if (!TextUtils.isEmpty(adConfigString)) {
            String[] split = adConfigString.split(",");
            AdConfig adConfig = new AdConfig();
            Integer.parseInt(split[0]);
            adConfig.intervalMs = Integer.parseInt(split[2]) * 60000L;
            adConfig.playMode = Integer.parseInt(split[1]);
            adConfig.watchProbability = Integer.parseInt(split[3]);
            // Stored under the breakpoint code rather than the config key, so getPlayMode(2) finds
            // it.
            adConfigs.put(platform, adConfig);
         }
      }
   }

   //在开屏平台列表中轮询下一个可用平台
   public static int nextAvailablePlatform(int excludePlatform) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(excludePlatform)}, null, changeQuickRedirect, true, 622, new Class[]{Integer.TYPE}, Integer.TYPE);
      if (proxyResult.isSupported) {
         return (Integer) proxyResult.result;
      }
      // Returns 0 while a lock is in force, so no other platform is offered.
      if (lockedPlatform != 0) {
         return 0;
      }
      // Starts at rotationIndex without moving it and skips non-positive codes, excludePlatform
      // and unsupported codes; e.g. splashIds {"1","2"}, rotationIndex 0, exclude 1: index 0 is
      // skipped and index 1 gives 2.
      int index = rotationIndex;
      int nextPlatform = 0;
      while (nextPlatform == 0) {
         if (index >= splashIds.length) {
            index = 0;
         }
         int candidate = Integer.parseInt(splashIds[index]);
         if (candidate > 0 && candidate != excludePlatform && isPlatformSupported(candidate)) {
            nextPlatform = candidate;
         }
         index++;
         // 列表已全部轮询一遍
         if (index % splashIds.length == rotationIndex % splashIds.length) {
            break;
         }
      }
      return nextPlatform;
   }

   /**
    * The platform of the next reward video: the locked one, else the next positive, supported code
    * of splashIds in turn from rotationIndex, which moves past it. 0 when there is none.
    */
   public static int getAvailablePlatformId() {
      if (lockedPlatform != 0) {
         return lockedPlatform;
      }
      if (splashIds == null) {
         return 0;
      }
      for (int n = 0; n < splashIds.length; n++) {
         // E.g. length 3 and rotationIndex 2 try indexes 2, 0, 1; choosing index 0 sets
         // rotationIndex to 1. It can reach the length, which the modulo absorbs on the next call.
         int index = (rotationIndex + n) % splashIds.length;
         int candidate = Integer.parseInt(splashIds[index]);
         if (candidate > 0 && isPlatformSupported(candidate)) {
            rotationIndex = index + 1;
            return candidate;
         }
      }
      return 0;
   }

   /** 1 when the ad's app (package) is not installed here, so its video may play; 0 when it is. */
   public static int isPackageAvailable(String appPkg, int platform) {
      return DownloadHelper.isAppInstalled(appPkg) ? 0 : 1;
   }

   //获取广告位在指定平台下的权重，未配置返回-1
   public static int getAdWeight(String adFlag, int platform) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adFlag, Integer.valueOf(platform)}, null, changeQuickRedirect, true, 627, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
      if (proxyResult.isSupported) {
         return (Integer) proxyResult.result;
      }
      JSONArray weights = adWeights;
      // The first object matching both ad_platform and ad_flag wins; a malformed entry throws and
      // ends the search with -1, even if a later entry would match.
      if (weights != null && weights.length() != 0 && !TextUtils.isEmpty(adFlag)) {
         try {
            for (int i = 0; i < adWeights.length(); i++) {
               JSONObject item = (JSONObject) adWeights.get(i);
               if (item.getInt("ad_platform") == platform) {
                  String flag = item.getString("ad_flag");
                  int weight = item.getInt("weight");
                  if (flag.equals(adFlag)) {
                     Logger.logInnerDebug(adFlag + "," + weight);
                     return weight;
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return -1;
   }

   //获取显示方式，按概率可强制播放视频
   public static int getPlayMode(int platform, boolean useProbability) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(platform), Byte.valueOf(useProbability ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 623, new Class[]{Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
      if (proxyResult.isSupported) {
         return (Integer) proxyResult.result;
      }
      try {
         AdConfig adConfig = adConfigs.get(platform);
         // The roll applies only when probability is positive, the configured mode is above 1 and
         // the caller asks for it; the roll must be strictly below watchProbability, e.g.
         // probability 30 forces mode 1 for rolls under 30.
         if (adConfig.watchProbability > 0 && adConfig.playMode > 1 && useProbability) {
            int roll = HashUtil.randomBetween(100, 1);
            Logger.logInnerDebug("play videoWatchProbability:" + roll + ",t:" + adConfig.watchProbability);
            if (roll < adConfig.watchProbability) {
               Log.w("output", "必放视频");
               return 1;
            }
         }
         return adConfig.playMode;
      } catch (Exception e) {
         // A platform with no stored config makes the lookup throw, which ends here with mode 1.
         e.printStackTrace();
         return 1;
      }
   }

   //获取展示间隔
   public static long getShowInterval(int platform) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(platform)}, null, changeQuickRedirect, true, 624, new Class[]{Integer.TYPE}, Long.TYPE);
      if (proxyResult.isSupported) {
         return (Long) proxyResult.result;
      }
      try {
         return adConfigs.get(platform).intervalMs;
      } catch (Exception e) {
         // A platform with no stored config gives an interval of 0 ms.
         e.printStackTrace();
         return 0L;
      }
   }
}
