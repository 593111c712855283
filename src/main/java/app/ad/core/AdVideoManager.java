/*
 * Coordinates loading and playing rewarded videos across several ad platforms, keeping all state
 * in static fields shared by every caller. selectPlatform gates a request with a config-based
 * block and a 5-second throttle, picks a platform id and hands it to loadPlatform, which either
 * shows a ready-queued video or starts pendingCount loads. Each load callback, cacheVideo on
 * success or discardVideo on failure, decrements pendingCount, and the last one triggers
 * playBestVideo. playBestVideo chooses one loaded video, moves other eligible ones to readyQueue
 * and recycles the rest into reusePool. Outcomes go to NativeBridge, and finishVideo reports the
 * end of playback and releases the video.
 */
package app.ad.core;

import android.text.TextUtils;
import android.util.Log;

import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import device.info.DeviceUtils;
import app.game.sdk.ConfigStore;
import app.login2.PatchRedirects;
import app.raldetor.ChannelHelper;
import app.support.Logger;

import com.dortetix.DortetixApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 视频加载管理
 */
public class AdVideoManager {
    /**
     * Loaded videos keyed first by platform id, then by each ad's getAdKey(); cacheVideo fills it,
     * and releaseVideo and discardVideo remove entries.
     */
    public static HashMap<Integer, HashMap<String, AdBase>> loadedVideos =new HashMap<Integer, HashMap<String, AdBase>>();
    /**
     * Idle AdBase instances per platform, handed out again by obtainAvailableVideo before any new
     * instance is created.
     */
    public static HashMap<Integer, List<AdBase>> reusePool =new HashMap<Integer, List<AdBase>>();;
    /**
     * Extra eligible videos per platform kept by playBestVideo for a later request; getReadyVideo
     * treats each entry's loadTime as its expiry time.
     */
    public static HashMap<Integer, List<AdBase>> readyQueue =new HashMap<Integer, List<AdBase>>();;

    /**
     * Platform last passed to loadPlatform; playBestVideo works on it and several reports use it.
     */
    public static int currentPlatform;
    /**
     * Saved by selectPlatform so that tryNextPlatform can repeat the same request.
     */
    public static int requestPlatform;
    public static boolean enabled;
    /**
     * Load callbacks still awaited in the current round; when it drops to zero or below,
     * playBestVideo runs.
     */
    public static int pendingCount;
    /**
     * Lets playBestVideo select only once per round; loadPlatform clears it when a round starts.
     */
    public static boolean isLoadingVideo;
    /**
     * Retries since the last selectPlatform call with reset true.
     */
    public static int retryCount = 0;
    public static long lastRequestTime = 0; // 限制请求频率

    /**
     * Allows one retry per request: with retryCount 0 the call raises it to 1 and repeats
     * selectPlatform without reset; with 1 it raises it to 2 and reports failure. The retry passes
     * through selectPlatform's 5-second throttle, so a retry within 5 seconds of the previous
     * request is reported as failed. A platform locked in AdController is reported at once and
     * never retried.
     */
    public static void tryNextPlatform() {
        if (AdController.lockedPlatform != 0) {
            NativeBridge.getInstance().reportRewardVideo(AdController.lockedPlatform,1,0);
            return;
        }
        retryCount++;
        if (retryCount > 1) {
            NativeBridge.getInstance().reportRewardVideo(currentPlatform,1,0);
            return;
        } else {
          selectPlatform(requestPlatform,false);
        }
    }


    /**
     * Falls back to the platform AdController gives after currPlat, loading a single video there;
     * a result of 0 means none is left, and failure is reported for currPlat.
     */
    public static void changePlatform(int currPlat) {
        int nextPlat = AdController.nextAvailablePlatform(currPlat);
        if (nextPlat != 0) {
            loadPlatform(nextPlat, false);
        } else {
            NativeBridge.getInstance().reportRewardVideo(currPlat,1,0);
            return;
        }
    }

    public static void loadPlatform(final int plat,boolean autoLoad) {
        currentPlatform = plat;
        // A ready-queued video that has not expired is shown at once and no load starts.
        AdBase videoReady = getReadyVideo(plat);
        if (videoReady != null) {
            videoReady.showAd();
            Log.w("output","有缓存视频");
            return;
        }
        // With autoLoad the round size comes from AdController.getPlayMode; otherwise exactly one
        // video is loaded.
        int loadCount;
        if (autoLoad) {
            loadCount = AdController.getPlayMode(plat, true);
        } else {
            loadCount = 1;
        }
        pendingCount = loadCount;
        // Cleared so that the playBestVideo call at the end of this round is not skipped.
        isLoadingVideo = false;
        String idString = AdJsonConfig.getVideoIds(plat);
        String[] ids = idString.split(",");
        if (ids == null || ids.length == 0) {//无配置取消
            NativeBridge.getInstance().reportRewardVideo(plat,1,0);
            Logger.logOutput("plat:"+plat + ",no group");
            return;
        }

        Logger.logOutput("plat:"+plat + ",loadcount:"+loadCount +",loadAuto:"+autoLoad);
        // Ids are used round-robin: with ids "a,b" and loadCount 3, loads use a, b, a with indexes
        // 0, 1, 2; i is passed to loadAd as the load index.
        int i = 0, j = 0;
        while (i < loadCount) {
            AdBase adSource = obtainAvailableVideo(plat);
            if (j >= ids.length) {
                j = 0;
            }
            String currentId = ids[j];
            adSource.loadAd(currentId, i, false,false);
            j++;
            i++;
            Logger.logOutput("plat:"+plat + ",videoid:" + currentId);
        }
    }

    public static void selectPlatform(int plat, boolean reset) {
        // When config 10213 is open, its params are '|'-separated entries of the form
        // 'versionCode;channel'. An entry whose first field equals the app's version code, or
        // whose second field equals the channel name, blocks the request with a report of codes
        // 2,1. For example, params "35;abc|40" block version 35, channel abc and version 40.
        if (ConfigStore.isConfigOpen(10213)) {
            String params = ConfigStore.getConfigParams(10213);
            if (!TextUtils.isEmpty(params)) {
                String currentVersionCode = String.valueOf(DeviceUtils.getAppVersionCode(DortetixApplication.appContext));
                String[] sourceArr = params.split("\\|");

                for (int j = 0; j < sourceArr.length; j++) {
                    if (TextUtils.isEmpty(sourceArr[j])){
                        continue;
                    }
                    String[] dest = sourceArr[j].split(";");
                    if (dest.length > 0 && currentVersionCode.equals(dest[0])) {
                        NativeBridge.getInstance().reportRewardVideo(currentPlatform,2,1);
                        return;
                    } else if (dest.length > 1 && ChannelHelper.getInstance().getChannelName().equals(String.valueOf(dest[1]))) {
                        NativeBridge.getInstance().reportRewardVideo(currentPlatform,2,1);
                        return;
                    }

                }


            }
        }

        // Requests less than 5000 ms apart are reported as failed; lastRequestTime is updated only
        // when a request passes, so rejected calls do not extend the wait.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < 5000) {
            NativeBridge.getInstance().reportRewardVideo(currentPlatform,1,0);
            return; // 限制请求间隔
        }

        lastRequestTime = currentTime;
        if (reset) {
            retryCount = 0;
        }
        requestPlatform = plat;

        // The plat argument is only stored; the platform actually loaded comes from
        // AdController.getAvailablePlatformId, where 0 means none is available.
        int id = AdController.getAvailablePlatformId();

        if (id == 0) {
            NativeBridge.getInstance().reportRewardVideo(id,1,0);
            return;
        }

        loadPlatform(id,true);

    }


    public static void playBestVideo() {
        // Later calls are ignored until loadPlatform clears the flag for a new round.
        if (!isLoadingVideo) {
            isLoadingVideo = true;
            int plat = currentPlatform;
            List<AdBase> allVideos = new ArrayList<AdBase>();
            AdBase eligibleVideo;
            // If nothing has been loaded on any platform, the request moves to the next platform.
            if (loadedVideos.size() <= 0) {
                changePlatform(plat);
                return;
            }

            HashMap<String, AdBase> videoMap = loadedVideos.get(plat);
            if (videoMap != null && !videoMap.isEmpty()) {

                for(String id:videoMap.keySet()){
                    try {
                        allVideos.add(videoMap.get(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Logger.logOutput("video load end, no video");
                changePlatform(plat);
                return;
            }

            // With several loaded videos, they are sorted by AdOrderComparator, and selection goes
            // on only when the play mode is above 1 and equals the count. For example, play mode 3
            // with 3 loaded videos continues, while 2 loaded videos call tryNextPlatform.
            int vou = allVideos.size();
            if (vou > 1) {
                sortByWorthAscending(allVideos, plat);

                int pm = AdController.getPlayMode(plat, false);
                if (pm > 1 && pm == allVideos.size()) {
                    eligibleVideo = null;
                } else {
                    Logger.logOutput("no video to play, change next plat");
                    tryNextPlatform();
                    return;

                }
            } else if (vou == 1) {
                // A single loaded video is shown directly; only the local list loses it, so it
                // stays in loadedVideos until finishVideo releases it.
                NativeBridge.getInstance().reportRewardVideo(plat,1,1);
                eligibleVideo = allVideos.remove(0);
                eligibleVideo.showAd();
                Logger.logOutput("plat:"+plat + ",video play:" + eligibleVideo.posId + ",adid:" + eligibleVideo.adId + ",pckname:" + eligibleVideo.appPkg);
                return;
            } else {
                tryNextPlatform();
                Logger.logOutput("no video to play, change next plat");
                return;
            }
            if (eligibleVideo == null) {
                // Stays true only while every video has a package name; once one lacks it, later
                // names are not appended and no report is sent.
                boolean canUsePackage = true;//全部包名组匹配
                StringBuilder bannedPackages = new StringBuilder();

                // Walks the sorted list without changing it. The first video for which
                // isPackageAvailable returns 1 becomes the pick. Later allowed videos go to
                // readyQueue, with loadTime set to now plus the show interval when that is
                // positive. Disallowed videos are released to reusePool. The report string joins
                // "pkg:result" pairs, e.g. "com.a:1,com.b:0".
                for (int i = 0; i < allVideos.size() && i <= allVideos.size() - 1; i++) {
                    AdBase currentSource = allVideos.get(i);
                    if (TextUtils.isEmpty(currentSource.appPkg)) {
                        canUsePackage = false;

                    }
                    String pkgName = currentSource.appPkg;
                    int canTest = AdController.isPackageAvailable(pkgName, plat);
                    if (canUsePackage) {
                        if (TextUtils.isEmpty(bannedPackages)) {
                            bannedPackages.append(currentSource.appPkg).append(":").append(canTest);
                        } else {
                            bannedPackages.append(",").append(currentSource.appPkg).append(":").append(canTest);
                        }
                    }
                    if (canTest == 1) {
                        if (eligibleVideo == null) {
                            eligibleVideo = currentSource;
                        } else {
                            final long interval = AdController.getShowInterval(plat);
                            if (interval > 0) {
                                long startTime = System.currentTimeMillis();
                                //视频丢池
                                currentSource.loadTime = startTime + interval;
                            }
                            addReadyVideo(currentSource, plat);
                            Logger.logOutput("plat:"+plat + ",video add:" + currentSource.posId + ",adid:" + currentSource.adId + ",pckname:" + currentSource.appPkg);
                        }
                    } else {
                        releaseVideo(currentSource, plat);
                        Logger.logOutput("plat:"+plat + ",video remove:" + currentSource.posId + ",adid:" + currentSource.adId + ",pckname:" + currentSource.appPkg);
                    }
                }

                if (canUsePackage) {
                    reportBanPackage(0, plat, bannedPackages.toString());
                    Logger.logOutput("plat:" + plat+",video hit report:" + bannedPackages.toString());
                }
            }

            // Reached only when no package was allowed. One video is picked at random;
            // floor(random * size) gives 0..2 for size 3. Because the loop above already recycled
            // it, it is taken back out of reusePool so the pool does not hand it out while it
            // plays.
            if (eligibleVideo == null) {
                int eligibleIndex = (int) Math.floor(Math.random() * allVideos.size());
                eligibleVideo = allVideos.remove(eligibleIndex);
                List<AdBase> pooledVideos = reusePool.get(plat);
                if (pooledVideos != null) {
                    pooledVideos.remove(eligibleVideo);
                }
                // Releases all other videos; releaseVideo skips those the loop above already
                // removed from loadedVideos.
                for (int i = 0; allVideos.size() > 0 && allVideos.size() - 1 >= 0; ) {
                    AdBase item = allVideos.remove(0);
                    releaseVideo(item, plat);
                    Logger.logOutput("plat:"+plat + ",video remove:" + item.posId + ",adid:" + item.adId + ",pckname:" + item.appPkg);
                }
            }

            // Codes 1,1 are reported before showing; codes 1,0 are reported when nothing was
            // chosen.
            if (eligibleVideo != null) {
                NativeBridge.getInstance().reportRewardVideo(plat,1,1);
                eligibleVideo.showAd();
            }else {
                NativeBridge.getInstance().reportRewardVideo(plat,1,0);
            }
            Logger.logOutput("plat:"+plat + ",video play:" + eligibleVideo.posId + ",adid:" + eligibleVideo.adId + ",pckname:" + eligibleVideo.appPkg);
        }
    }

    /**
     * Removes source from its platform's loadedVideos map by getAdKey() and recycles it; nothing
     * happens when it is absent. Any exception from the lookup or recycling is swallowed.
     */
    public static void releaseVideo(AdBase source, int plat) {
        if (loadedVideos.size() <= 0) {
            return;
        }

        HashMap<String, AdBase> videoMap = loadedVideos.get(plat);
        if (videoMap == null || videoMap.size() <= 0) {
            return;
        }
        try {
            if (videoMap.get(source.getAdKey()) != null) {
                recycleVideo(videoMap.remove(source.getAdKey()), plat);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Loads one video from the first configured id for plat, outside selection, throttling and
     * pendingCount; every failure path reports through reportPtRewardVideo. Platform 5 is refused
     * with a toast.
     */
    public static void playVideo(int plat, int rate) {
        if (plat == 5) {
            Logger.showToastCentered("不支持该平台视频播放");
            return;
        }
        boolean b = AdController.isPlatformSupported(plat);
        if (b) {
            String videoString = AdJsonConfig.getVideoIds(plat);
            String[] videoList = videoString.split(",");
            try {
                if (videoList.length > 0) {
                    String firstAd = videoList[0];
                    if (TextUtils.isEmpty(firstAd)) {
                        NativeBridge.getInstance().reportPtRewardVideo(plat,1,0);
                        Logger.showToast("无可用视频id");
                        return;
                    }
                    AdBase video = obtainAvailableVideo(plat);
                    video.loadAd(firstAd, 0, false,true);
                }
            } catch (Exception e) {
                NativeBridge.getInstance().reportPtRewardVideo(plat,1,0);
            }
        } else {
            NativeBridge.getInstance().reportPtRewardVideo(plat,1,0);
        }


    }

    /**
     * Failure callback for a load: a silent video only reports. Otherwise the failed video is
     * removed from loadedVideos if present and recycled. Every branch decrements pendingCount, so
     * a round whose loads all fail still ends in playBestVideo.
     */
    public static void discardVideo(AdBase discardVideo, int platIndex) {
        if (discardVideo.silent) {
            NativeBridge.getInstance().reportPtRewardVideo(platIndex, 1, 0);
            return;
        }
        if (loadedVideos.size() == 0) {
            pendingCount--;
            if (pendingCount <= 0) {
                playBestVideo();
            }
            return;
        }

        HashMap<String, AdBase> videoMap = loadedVideos.get(platIndex);
        if (videoMap == null) {
            pendingCount--;
            if (pendingCount <= 0) {
                playBestVideo();
            }
            return;
        }

        if (videoMap.get(discardVideo.getAdKey()) != null) {
            recycleVideo(videoMap.remove(discardVideo.getAdKey()), platIndex);
        }

        pendingCount--;
        if (pendingCount <= 0) {
            playBestVideo();
        }
    }

    /**
     * Reuses the first pooled instance for the platform, or creates a new one when the pool has
     * none.
     */
    public static AdBase obtainAvailableVideo(int i) {
        if (reusePool.size() == 0) {
            return createNewVideo(i);
        }

        List<AdBase> videoList = reusePool.get(i);
        if (videoList == null || videoList.size() == 0) {
            return createNewVideo(i);
        }
        return videoList.remove(0);
    }

    /**
     * Maps platform ids 1, 2, 10 and 20 to their AdBase subclasses; any other id yields null.
     */
    public static AdBase createNewVideo(int i) {
        AdBase source = null;
        switch (i) {
            case 1:
                source = new RewardVideoAd();
                break;
            case 2:
                source = new GdtRewardAd();
                break;
            
            case 10:
                source = new DirectAd();
                break;
            case 20:
                source = new KsRewardVideoLoader();
                break;
            
        }
        return source;
    }

    /**
     * Adds video to its platform's reusePool list, creating and storing the list when missing; a
     * video already in an existing list is not added twice.
     */
    public static void recycleVideo(AdBase video, int i) {
        List<AdBase> videoList = null;
        if (reusePool.size() == 0) {
            videoList = new ArrayList<>();
        } else {
            videoList = reusePool.get(i);
            if (videoList == null) {
                videoList = new ArrayList<AdBase>();
            } else {
                if (!videoList.contains(video)) {
                    videoList.add(video);
                }
                return;
            }
        }
        videoList.add(video);
        reusePool.put(i, videoList);
    }


    /**
     * Success callback for a load. A silent video is shown at once and does not count toward
     * pendingCount. Otherwise it is stored under its platform and getAdKey(); if an entry with the
     * same key exists, that one is kept and the new one is not stored. The last callback of the
     * round triggers playBestVideo.
     */
    public static void cacheVideo(AdBase source, int i) {

          Logger.logOutput(i+",videoGet:" +source.posId +",adid:"+source.adId+",pckname:"+source.appPkg);
        if (source.silent) {
            source.showAd();
            return;
        }

        if (loadedVideos.size() == 0) {
            HashMap<String, AdBase> videoMap = new HashMap<String, AdBase>();
            videoMap.put(source.getAdKey(), source);
            loadedVideos.put(i, videoMap);
        } else {
            HashMap<String, AdBase> videoMap = loadedVideos.get(i);
            if (videoMap != null) {
                AdBase currentSource = videoMap.get(source.getAdKey());
                if (currentSource == null) {
                    videoMap.put(source.getAdKey(), source);
                }
            } else {
                videoMap = new HashMap<String, AdBase>();
                videoMap.put(source.getAdKey(), source);
                loadedVideos.put(i, videoMap);
            }
        }

        pendingCount--;
        if (pendingCount <= 0) {
            playBestVideo();
        }

    }

    /**
     * Called when playback ends: except on platform 5, the video is released back to reusePool.
     * Codes 2 and the completed flag go through the silent or the regular report.
     */
    public static void finishVideo(AdBase video, int platIndex, boolean completed) {
        
        if (platIndex!= 5) {
            releaseVideo(video, platIndex);
        }

        if(video.silent){
            NativeBridge.getInstance().reportPtRewardVideo(platIndex,2,completed?1:0);
        }else {
            NativeBridge.getInstance().reportRewardVideo(platIndex,2,completed?1:0);
        }

        if (!completed) {
            Logger.logOutput("video not play end");
        }
    }


    /**
     * Takes the head of the platform's ready queue and checks loadTime as an expiry. With an
     * interval of 60000 set at time t, a call at t+30000 returns the video, while a call at
     * t+70000 releases it and returns null. Each call discards at most one expired entry.
     */
    private static AdBase getReadyVideo(int platIndex) {
        AdBase readyVideo = null;
        if (readyQueue.size() != 0) {
            List<AdBase> videoList = readyQueue.get(platIndex);
            if (videoList != null) {
                long currentTime = System.currentTimeMillis();
                if (videoList.size() > 0) {
                    readyVideo = videoList.remove(0);
                    if (readyVideo.loadTime < currentTime) {
                        releaseVideo(readyVideo, platIndex);
                        readyVideo = null;
                    }
                }
            }
        }
        return readyVideo;
    }


    // 已选中视频之外的可用视频放入待播队列
    private static void addReadyVideo(AdBase video, int i) {
        // Same list handling as recycleVideo: the list is created when missing, and duplicates are
        // skipped in an existing list.
        List<AdBase> videoList = null;
        if (readyQueue.size() == 0) {
            videoList = new ArrayList<>();
        } else {
            videoList = readyQueue.get(i);
            if (videoList == null) {
                videoList = new ArrayList<AdBase>();
            } else {
                if (!videoList.contains(video)) {
                    videoList.add(video);
                }
                return;
            }
        }
        videoList.add(video);
        readyQueue.put(i, videoList);
    }


    /**
     * Sorts in place using the order AdOrderComparator defines for platformId.
     */
    private static void sortByWorthAscending(List<AdBase> videoList, int platformId) {
        Collections.sort(videoList, new AdOrderComparator(platformId));
    }


    /**
     * The package report is sent only when GameConfig.runMode is not 1.
     */
    private static void reportBanPackage(int type, int platIndex, String list) {
        if (GameConfig.runMode != 1) {
            PatchRedirects.reportBanPackage(type, platIndex, list);
        }
    }

    /**
     * Reports codes 3,1 for platCode.
     */
    public static void reportFail(int platCode) {
        NativeBridge.getInstance().reportRewardVideo(platCode,3,1);
    }


}
