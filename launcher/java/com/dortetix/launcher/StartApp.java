package com.dortetix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import com.dortetix.h5game.web.JSBridge;

import stubs.server.GameServer;
import stubs.server.SdkEndpoints;
import stubs.server.StartEndpoints;
import stubs.server.NewsEndpoints;
import stubs.server.UpdateEndpoints;

/**
 * The start command (./start): not part of the app. Starts the server stand-in, then the app under
 * Robolectric as Android starts it: the Application named in the manifest, then the activity of the
 * manifest's launcher intent. It plays the host's part (the package's signing certificate, the
 * system's permission dialog, the network broadcast, the download manager, the web engine: PageHost)
 * and reads commands on standard input:
 *
 *   screen | tap <id name or text> | type <id name> <text> | back | js <handler> <json> | wait <ms> | quit
 *   wx <auth|share|subscribe|pay|show> <json>: WeChat's answer to the app (WeChatHost)
 *   wechat: the WeChat app is installed (package com.tencent.mm), as the OpenSDK accepts it; it keeps the app's requests
 *   server update <version> [force] [badmd5]: the server stand-in offers that APK version
 *   server patch <version>: the server stand-in offers that hot-fix patch
 *   server rate <KB/s>: the server stand-in sends at that speed
 *   server games <n>: the server stand-in's game list holds n games (more than one: the hall; 0: the list fails)
 *   rows <content uri>: what a content provider holds (the device's MediaStore and calendar are in memory)
 *   scroll <id name>: scrolls a list or grid to its end; tap <list id> <n>: taps its item n
 *   pull <id name>: a finger drags that view down from its top (a list's pull to refresh)
 *   screenoff: the screen goes off (ACTION_SCREEN_OFF sent; READ_PHONE_STATE as the user answered it)
 *   location <lat> <lon> [<province> <city> <address>]: a GPS fix, location allowed; the geocoder's place for it
 *   pause | resume: the top activity goes to the background and comes back
 *   net <on|off>: the network comes (wifi) or goes, with the system's connectivity broadcast
 *   config <key> <value>: sets a value of the server stand-in's app config (game/appConfig)
 *   payconfig <key> <value>: sets a value of the server stand-in's SDK pay config (getPayConfigByGameId)
 *   codes: the image captcha codes the stand-in drew and the SMS codes it sent (what the user reads)
 *   chatstop: stops the chat server stand-in
 *   restart: the app's process ends and the user starts it again (device storage, granted permissions and the
 *   "install unknown apps" allowance stay)
 *
 * An exception the app leaves uncaught on its main thread goes to its default handler (the services
 * that starts are started), then the app's process ends until restart.
 *
 * Options: --offline (no network: no server stand-in, the connectivity broadcast says down),
 * --sdk (the login-SDK build: -Dzww.authStateCode=1), --chat (the build setting showAgreement on, which
 * turns chat on: -Dzww.showAgreement=true).
 */
@RunWith(StartApp.Runner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {PageHost.class, StartApp.GeocoderHost.class})
public class StartApp {
    static boolean offline;
    /** --config=key=value: the stand-in's global config entries (StartEndpoints.config) for this start. */
    static final List<String> config = new ArrayList<>();
    /** --update=N[,bad]: the stand-in offers version code N (its APK not matching the offered hash with ",bad"). */
    static String update;
    /** --fun=type=params: an open entry of the stand-in's function list (SDK filter table 1001), in place of its own of that type, e.g. pay 10203. */
    static final List<String> funs = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            if (arg.equals("--offline")) offline = true;
            else if (arg.equals("--sdk")) System.setProperty("zww.authStateCode", "1");
            else if (arg.equals("--chat")) System.setProperty("zww.showAgreement", "true");
            else if (arg.startsWith("--config=") && arg.indexOf('=', 9) > 9) config.add(arg.substring(9));
            else if (arg.matches("--update=[0-9]+(,bad)?")) update = arg.substring(9);
            else if (arg.matches("--fun=[0-9]+=.*")) funs.add(arg.substring(6));
            else {
                System.err.println("usage: ./start [--offline] [--sdk] [--chat] [--config=key=value ...] [--update=<version code>[,bad]] [--fun=<type>=<params> ...] < commands");
                System.exit(2);
            }
        }
        if (!offline) {
            GameServer.start(0);
            if (update != null) {
                UpdateEndpoints.version = Integer.parseInt(update.split(",")[0]);
                UpdateEndpoints.corrupt = update.endsWith(",bad");
            }
            for (String fun : funs) {
                int type = Integer.parseInt(fun.substring(0, fun.indexOf('=')));
                StartEndpoints.funList.removeIf(entry -> entry.get("type").equals(type));
                StartEndpoints.funList.add(StartEndpoints.fun(type, fun.substring(fun.indexOf('=') + 1)));
            }
            for (String entry : config) StartEndpoints.config.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            System.setProperty("zww.server.all", GameServer.base());
            System.out.println("server stand-in: " + GameServer.base());
        } else {
            System.setProperty("zww.server.all", "http://127.0.0.1:9");
        }
        System.setProperty("zww.start.offline", String.valueOf(offline));
        // the stand-ins' own OkHttp (the chat server's MockWebServer, outside the sandbox) runs on this JVM:
        // it takes its platform before the VM below is named Dalvik
        okhttp3.internal.platform.Platform.get();
        // the device's VM: Retrofit then hands replies to the main thread, as on Android
        System.setProperty("java.vm.name", "Dalvik");
        Result result;
        Thread.UncaughtExceptionHandler runtime = Thread.getDefaultUncaughtExceptionHandler();
        do {
            // each start in a new sandbox: the app's classes load afresh, as in a new process (with the runtime's own crash handler)
            System.clearProperty("zww.start.restart");
            Thread.setDefaultUncaughtExceptionHandler(runtime);
            Runner.starts++;
            result = new JUnitCore().run(Request.method(StartApp.class, "run"));
        } while (Boolean.getBoolean("zww.start.restart") && result.wasSuccessful());
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println("app failed: " + failure.getTrace());
        }
        GameServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric with the server stand-in's classes shared with main(). */
    public static class Runner extends RobolectricTestRunner {
        static int starts;

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubs.server").doNotAcquireClass("start" + starts).build();
        }
    }

    private final List<Activity> stack = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();
    /** Activities started for a result: the activity that asked and its request code. */
    private final Map<Activity, Object[]> resultTo = new IdentityHashMap<>();
    /** The same for an app outside this one (settings...): the user's back returns from it, canceled. */
    private Object[] outsideAsker;
    private Intent outsideIntent;
    private final List<Object[]> forResult = new ArrayList<>();
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    private int toastsSeen;
    private final Map<String, String> codesSeen = new java.util.HashMap<>();
    private int requestsSeen;
    private Application app;
    /** The services the app started (by class name), and the start ids handed out. */
    private final Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int startIds;
    /** The app crashed: its process has ended until restart. */
    private boolean crashed;

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void run() throws Exception {
        String device = System.getProperty("zww.start.device");
        if (device != null) copy(Paths.get(device), RuntimeEnvironment.getTempDirectory().getBasePath());
        // the app's onCreate already sends requests (the SDK's config): count before it runs; an earlier process's stay unprinted
        requestsSeen = GameServer.requests.size();
        // frames come as the looper's clock reaches them, as on a device; by default Robolectric moves the clock a frame on
        // at each frame the app asks for, so a busy screen (images loading) ran seconds ahead of the commands' time
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        if (device != null) {
            System.out.println("started again: the device's storage kept");
            shadowOf(app).grantPermissions(System.getProperty("zww.start.granted", "").split(","));
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(Boolean.getBoolean("zww.start.installs"));
        }
        phoneStateChecked();
        codesSeen.putAll(codes());
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        // a device has the package's signing certificate; Robolectric installs none
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("host signing certificate".getBytes(StandardCharsets.UTF_8))};
        boolean down = Boolean.getBoolean("zww.start.offline");
        deviceProviders();
        if (down) {
            shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("the manifest has no launcher activity");
            return;
        }
        if (!launch(launch)) return;
        // The system's sticky connectivity broadcast reaches the receivers the app registered.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        report();
        String line;
        while ((line = readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            if (crashed && !parts[0].matches("restart|quit|server|config|payconfig|codes|chatstop|wait")) {
                System.out.println("the app is not running (it crashed): restart starts it again");
                continue;
            }
            try {
                switch (parts[0]) {
                    case "quit":
                        return;
                    case "restart": {
                        // the system ends the process (the user swiped the app away); what it wrote stays on the device
                        android.app.QueuedWork.waitToFinish();
                        Path kept = Files.createTempDirectory("zww-device");
                        copy(RuntimeEnvironment.getTempDirectory().getBasePath(), kept);
                        System.setProperty("zww.start.device", kept.toString());
                        System.setProperty("zww.start.restart", "true");
                        System.out.println("app process ended; starting it again");
                        return;
                    }
                    case "screen":
                        screen();
                        break;
                    case "tap":
                        tap(line.substring(4).trim());
                        break;
                    case "type":
                        type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "back":
                        back();
                        break;
                    case "js":
                        js(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "wait":
                        runFor(Long.parseLong(parts[1]));
                        break;
                    case "rows":
                        rows(parts[1]);
                        break;
                    case "scroll":
                        scroll(parts[1]);
                        break;
                    case "pull":
                        pull(parts[1]);
                        break;
                    case "screenoff":
                        screenOff();
                        break;
                    case "location":
                        location(line.substring(8).trim().split("\\s+", 5));
                        break;
                    case "pause":
                        controllers.get(top()).pause().stop();
                        break;
                    case "resume":
                        controllers.get(top()).restart().resume();
                        break;
                    case "net":
                        network(parts[1].equals("on"));
                        break;
                    case "config":
                        stubs.server.StartEndpoints.config.put(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "payconfig":
                        stubs.server.PayEndpoints.payConfig.put(parts[1], Integer.parseInt(parts[2]));
                        break;
                    case "codes":
                        System.out.println("image captchas (ticket: code drawn): " + stubs.server.LoginEndpoints.captchas);
                        System.out.println("SMS codes sent (phone: code): " + stubs.server.LoginEndpoints.smsCodes);
                        break;
                    case "chatstop":
                        stubs.server.ChatServer.shutdown();
                        break;
                    case "wechat":
                        WeChatHost.install(app);
                        break;
                    case "wx": {
                        Intent answer = WeChatHost.answer(app, parts[1], parts.length > 2 ? parts[2] : "");
                        if (answer != null) launch(answer);
                        break;
                    }
                    case "server":
                        server(line.substring(6).trim().split("\\s+"));
                        break;
                    default:
                        System.out.println("commands: screen | tap <id or text> | tap <list id> <n> | type <id> <text> | back | js <handler> <json> | wx <kind> <json> | wechat | server update|patch|lock|rate|games ... | pause | resume | net <on|off> | config <key> <value> | payconfig <key> <value> | codes | chatstop | wait <ms> | rows <content uri> | scroll <id> | pull <id> | screenoff | location <lat> <lon> [<province> <city> <address>] | restart | quit");
                }
            } catch (Throwable t) {
                if (!crash(t)) {
                    System.out.println("error: " + t);
                    t.printStackTrace(System.out);
                }
            }
            settle();
            report();
        }
    }

    /**
     * The device's MediaStore and calendar provider (in memory: stubs.device.MemoryProvider), with
     * a few images in the MediaStore as a device's gallery has them.
     */
    private void deviceProviders() throws Exception {
        stubs.device.MemoryProvider.setUpMediaStore(app);
        Robolectric.setupContentProvider(stubs.device.MemoryProvider.class, android.provider.CalendarContract.AUTHORITY);
    }

    /**
     * The user turns the screen off (the power key): the system sends ACTION_SCREEN_OFF to the
     * receivers registered for it. The permissions are those the user answered (READ_PHONE_STATE
     * in the start's dialog).
     */
    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * The device gets a location fix (GPS) and the user has allowed the app's location permission in
     * the system's settings. The host has no map data: its geocoder names the place only when the
     * command gives one (province, city, address).
     */
    private void location(String[] args) {
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(args[0]));
        fix.setLongitude(Double.parseDouble(args[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
        GeocoderHost.place = null;
        if (args.length == 5) {
            GeocoderHost.place = new android.location.Address(java.util.Locale.CHINA);
            GeocoderHost.place.setAdminArea(args[2]);
            GeocoderHost.place.setLocality(args[3]);
            GeocoderHost.place.setAddressLine(0, args[4]);
            GeocoderHost.place.setLatitude(fix.getLatitude());
            GeocoderHost.place.setLongitude(fix.getLongitude());
        }
        System.out.println("location fix " + args[0] + ", " + args[1] + (args.length == 5 ? " (" + args[4] + ")" : ""));
    }

    /** The device's geocoder: the place the last `location` named, for its fix only. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class GeocoderHost {
        static android.location.Address place;

        @org.robolectric.annotation.Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
            boolean there = place != null && place.getLatitude() == latitude && place.getLongitude() == longitude;
            return there ? java.util.Collections.singletonList(place) : new ArrayList<>();
        }
    }

    /** A finger scrolls a list or grid to its end. */
    private void scroll(String id) {
        View view = find(id);
        if (!(view instanceof android.widget.AbsListView)) {
            System.out.println("no list " + id);
            return;
        }
        android.widget.AbsListView list = (android.widget.AbsListView) view;
        // each row that comes into view is asked of the adapter, as the list does while it scrolls
        int count = list.getCount();
        for (int i = list.getLastVisiblePosition() + 1; i < count; i++) list.getAdapter().getView(i, null, list);
        list.setSelection(count - 1);
        System.out.println("scrolled " + name(list) + " through its " + count + " items");
    }

    /**
     * A finger on that view's top drags it down over 220 ms and lifts: down, moves, up through its
     * window, as a list is pulled to refresh; the user then watches its refresh spinner until it goes.
     */
    private void pull(String id) throws Exception {
        View view = find(id);
        if (view == null) {
            System.out.println("nothing to pull: " + id);
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 1, distance = 200 * view.getResources().getDisplayMetrics().density;
        View window = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            runFor(20);
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y + distance * step / 10, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y + distance, 0));
        System.out.println("pulled " + name(view) + " down " + (int) distance + " px");
        // at most 5 s
        android.view.ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) parent = parent.getParent();
        for (int waited = 0; parent != null && ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) parent).isRefreshing() && waited < 5000; waited += 10) {
            runFor(10);
        }
    }

    /** The rows a content provider answers for uri (as `adb shell content query` prints them). */
    private void rows(String uri) {
        try (android.database.Cursor cursor = app.getContentResolver().query(android.net.Uri.parse(uri), null, null, null, null)) {
            if (cursor == null) {
                System.out.println("no provider for " + uri);
                return;
            }
            System.out.println(cursor.getCount() + " rows");
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("  ");
                for (int i = 0; i < cursor.getColumnCount(); i++) row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? ", " : "");
                System.out.println(row);
            }
        }
    }

    /** The download manager's requests taken, and those fetched: id to its size, -1 if it failed. */
    private final java.util.Set<Long> downloadsTaken = new java.util.HashSet<>();
    private final Map<Long, Long> downloaded = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The system's download manager, a service apart from the app: it fetches each request the app
     * enqueued (Robolectric's ShadowDownloadManager keeps them) from its URL to its destination, on
     * a thread of its own; when it is done, the request's status reads successful (or failed) in the
     * app's queries and DOWNLOAD_COMPLETE goes to the app with its id.
     */
    private void downloadManager() {
        DownloadManager service = (DownloadManager) app.getSystemService(DownloadManager.class);
        ShadowDownloadManager manager = shadowOf(service);
        try (android.database.Cursor all = service.query(new DownloadManager.Query())) {
            while (all.moveToNext()) {
                long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
                if (!downloadsTaken.add(id)) continue;
                ShadowDownloadManager.ShadowRequest taken = shadowOf(manager.getRequest(id));
                taken.setStatus(DownloadManager.STATUS_RUNNING);
                String url = taken.getUri().toString();
                java.io.File file = new java.io.File(taken.getDestination().getPath());
                new Thread(() -> {
                    long size = -1;
                    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                        file.getParentFile().mkdirs();
                        size = Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    } catch (java.io.IOException e) {
                        System.out.println("download manager: " + url + ": " + e);
                    }
                    downloaded.put(id, size);
                }, "download manager").start();
            }
        }
        for (Long id : downloaded.keySet()) {
            long size = downloaded.remove(id);
            ShadowDownloadManager.ShadowRequest done = shadowOf(manager.getRequest(id));
            done.setStatus(size < 0 ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
            done.setTotalSize(size);
            done.setBytesSoFar(Math.max(size, 0));
            System.out.println("download manager: " + done.getUri() + (size < 0 ? " failed" : " -> " + done.getDestination().getPath() + " (" + size + " bytes)") + "; DOWNLOAD_COMPLETE " + id);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id).setPackage(app.getPackageName()));
        }
    }

    private boolean launch(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("activity " + component.getClassName() + " is not in the build yet");
            return false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller.get());
        controllers.put(controller.get(), controller);
        controller.setup();
        System.out.println("started " + type.getName());
        return true;
    }

    /** The network comes or goes as the system tells it: the active network, then its sticky broadcast. */
    private void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        if (on) shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        else shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                returnResult(activity);
                // as Android does once the activity below is back: the finished one stops and is destroyed, its window removed
                controllers.remove(activity).close();
            } else return activity;
        }
        return null;
    }

    // ---- running the app's loopers ----

    private void settle() throws Exception {
        runFor(100);
    }

    /** Runs the main looper with the clock, and lets background threads run, for ms milliseconds. */
    private void runFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            if (crashed) continue;
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                PageHost.run();
                downloadManager();
                for (View root : roots()) animationsEnded(root);
                top(); // an activity that finished returns its result to the one that asked
                startedActivities();
                startedServices();
            } catch (Throwable e) {
                if (!crash(e)) throw e;
            }
        }
    }

    /** As the system does: a service the app starts is created once, and each start reaches its onStartCommand. */
    private void startedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
                System.out.println("started service " + name);
            }
            services.get(name).withIntent(next).startCommand(0, ++startIds);
        }
    }

    /**
     * As Android's runtime does with an exception the app's code left uncaught on its main thread:
     * the app's default handler gets it, then the app's process ends (restart starts it again). A
     * service the handler started runs on in a process of its own until it ends itself (the SDK's
     * CrashService sends the crash report), at most 15 s. False when the exception is the
     * launcher's own (a bad command): the app's code is not in its trace before the launcher's.
     */
    private boolean crash(Throwable t) throws Exception {
        StackTraceElement at = null;
        for (StackTraceElement frame : t.getStackTrace()) {
            if (!frame.getClassName().matches("(java|javax|jdk|sun|android|com\\.android|dalvik|libcore|org\\.robolectric)\\..*")) {
                at = frame;
                break;
            }
        }
        if (at == null || at.getClassName().startsWith("com.dortetix.launcher.")) return false;
        System.out.println("app crashed: " + t + " at " + at);
        crashed = true;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != null) handler.uncaughtException(Thread.currentThread(), t);
        startedServices();
        for (int i = 0; i < 1500 && !services.isEmpty() && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(10);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            } catch (Throwable after) {
                // the crashed app's own work: its process has ended
            }
        }
        System.out.println("app process ended (restart starts it again)");
        return true;
    }

    /** Per view, how many of its animations (android.view.animation) had begun when it was last told one ended. */
    private final Map<View, Integer> animationsTold = new java.util.WeakHashMap<>();

    /**
     * The view system's drawing: a view whose animation has ended hears onAnimationEnd(), as the
     * frame drawn after its end tells it (the pull-to-refresh spinner refreshes then). Robolectric
     * runs view animations without drawing, so the host tells the view.
     */
    private void animationsEnded(View view) throws ReflectiveOperationException {
        List<android.view.animation.Animation> animations = ((org.robolectric.shadows.ShadowView) org.robolectric.shadow.api.Shadow.extract(view)).getAnimations();
        if (!animations.isEmpty() && animations.get(animations.size() - 1).hasEnded() && animationsTold.getOrDefault(view, 0) < animations.size()) {
            animationsTold.put(view, animations.size());
            java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            ended.invoke(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) animationsEnded(((ViewGroup) view).getChildAt(i));
        }
    }

    private void startedActivities() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity caller = top();
            Object[] asker = caller == null ? null : askedForResult(caller, next);
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                if (launch(next) && asker != null) resultTo.put(stack.get(stack.size() - 1), asker);
            } else if (!WeChatHost.sent(app, next) && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                System.out.println("app starts (outside the app, not opened): " + next + (asker != null ? "  (back: returns to the app)" : ""));
                outsideAsker = asker;
                outsideIntent = next;
            }
        }
    }

    /** The activity and request code, when caller started intent for a result. */
    private Object[] askedForResult(Activity caller, Intent intent) {
        ShadowActivity.IntentForResult asked;
        while ((asked = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (asked.requestCode >= 0) forResult.add(new Object[]{caller, asked.requestCode, asked.intent});
        }
        for (Object[] entry : forResult) {
            if (entry[0] == caller && ((Intent) entry[2]).filterEquals(intent)) {
                forResult.remove(entry);
                return new Object[]{caller, entry[1]};
            }
        }
        return null;
    }

    /** As Android does: the result of an activity started for one goes back to the activity that asked. */
    private void returnResult(Activity done) {
        Object[] to = resultTo.remove(done);
        if (to != null) {
            shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    // ---- what the app shows and sends ----

    private void report() {
        List<String> requests = GameServer.requests;
        synchronized (requests) {
            for (; requestsSeen < requests.size(); requestsSeen++) System.out.println("server <- " + requests.get(requestsSeen));
        }
        // what the user reads off the picture code the app shows, and the SMS the phone gets
        for (Map.Entry<String, String> code : codes().entrySet()) {
            if (!code.getValue().equals(codesSeen.put(code.getKey(), code.getValue()))) {
                System.out.println(code.getKey().startsWith("picture ") ? "picture code shown: " + code.getValue() : "SMS to " + code.getKey().substring(4) + ": " + code.getValue());
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) System.out.println("toast: " + toastText(toasts.get(toastsSeen)));
    }

    /** One line of standard input, read byte by byte: no buffer holds back the commands after a restart. */
    private static String readLine() throws java.io.IOException {
        java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
        int b;
        while ((b = System.in.read()) != -1 && b != '\n') line.write(b);
        return b == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The stand-in's picture codes ("picture <uuid>") and SMS codes ("sms <phone>"). */
    private static Map<String, String> codes() {
        Map<String, String> codes = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, String> code : SdkEndpoints.imageCodes.entrySet()) codes.put("picture " + code.getKey(), code.getValue());
        for (Map.Entry<String, String> code : SdkEndpoints.smsCodes.entrySet()) codes.put("sms " + code.getKey(), code.getValue());
        return codes;
    }

    /** Copies the files under from into to, keeping their paths. */
    private static void copy(Path from, Path to) throws java.io.IOException {
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void screen() {
        Activity activity = top();
        System.out.println("activity: " + (activity == null ? "none" : activity.getClass().getName()));
        ShadowActivity.PermissionsRequest request = pendingPermissions();
        if (request != null) {
            System.out.println("system dialog: permission request " + request.requestCode + ": " + String.join(", ", request.requestedPermissions) + "  [允许] [拒绝]");
        }
        for (Dialog dialog : openDialogs()) {
            System.out.println("dialog " + dialog.getClass().getName() + ":");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        for (View window : otherWindows()) {
            System.out.println("window " + window.getClass().getName() + ":");
            dump(window, "  ");
        }
        if (activity != null) dump(activity.getWindow().getDecorView(), "  ");
    }

    private void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (id != null) line.append('#').append(id).append(' ');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append('"').append(((TextView) view).getText()).append("\" ");
        }
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? "[checked] " : "[unchecked] ");
        if (!view.isEnabled()) line.append("[disabled] ");
        if (view.isFocused()) line.append("[focused] ");
        if (view instanceof android.webkit.WebView) {
            line.append("url=").append(PageHost.url((android.webkit.WebView) view)).append(' ');
            for (String link : PageHost.links((android.webkit.WebView) view)) line.append("link \"").append(link).append("\" ");
        }
        boolean taps = view.hasOnClickListeners() || touchable(view);
        boolean shown = line.length() > 0 || taps;
        if (shown) System.out.println(indent + view.getClass().getSimpleName() + " " + line + (taps ? "(tap)" : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), shown ? indent + "  " : indent);
        }
    }

    // ---- input ----

    private void tap(String target) throws Exception {
        ShadowActivity.PermissionsRequest request = pendingPermissions();
        if (request != null && (target.equals("允许") || target.equals("拒绝"))) {
            answerPermissions(request, target.equals("允许"));
            return;
        }
        if (outsideAsker != null && target.equals("允许") && android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(outsideIntent.getAction())) {
            // the system's settings screen: the user allows installs from this app, then goes back
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            System.setProperty("zww.start.installs", "true"); // a setting of the device: it stays across restarts
            System.out.println("settings: installing unknown apps allowed for this app; back to the app");
            returnFromOutside(Activity.RESULT_OK, null);
            return;
        }
        if (outsideAsker != null && (target.equals("允许") || target.equals("拒绝"))) {
            // the system's own screen the app opened for a result (the screen capture's dialog)
            boolean allow = target.equals("允许");
            System.out.println((allow ? "allowed" : "refused") + " in the system's screen");
            returnFromOutside(allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, allow ? new Intent() : null);
            return;
        }
        View view = find(target);
        java.util.regex.Matcher item = java.util.regex.Pattern.compile("(.+) (\\d+)").matcher(target);
        View group = view == null && item.matches() ? find(item.group(1)) : null;
        if (group instanceof android.widget.AdapterView) {
            // an item of a list or grid, by its position, as a finger taps it
            tapItem((android.widget.AdapterView<?>) group, Integer.parseInt(item.group(2)));
            return;
        }
        if (view == null && item.matches()) {
            // a view with neither id nor text (an ad's close image): the n-th clickable one of that class
            java.util.List<View> same = new java.util.ArrayList<>();
            for (View root : roots()) byClass(root, item.group(1), same);
            int n = Integer.parseInt(item.group(2));
            if (n < same.size()) view = same.get(n);
        }
        if (view == null && PageHost.follow(target)) return;
        if (view == null) {
            System.out.println("nothing to tap: " + target);
            return;
        }
        // as a finger does: a touch on a view that takes no clicks goes to the clickable view around it
        while (!view.isClickable() && !touchable(view) && view.getParent() instanceof View && ((View) view.getParent()).getId() != android.R.id.content) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a label in an item of a list or grid: the finger taps that item
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                tapItem(list, list.getPositionForView(view));
                return;
            }
            view = (View) view.getParent();
        }
        if (touchable(view)) {
            // a view that reads the touch itself gets the finger's down and up
            System.out.println("tap " + name(view) + " (touch)");
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            return;
        }
        System.out.println("tap " + name(view));
        if (!view.performClick()) System.out.println("(" + name(view) + " has no click action)");
    }

    private void tapItem(android.widget.AdapterView<?> list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        System.out.println("tap item " + position + " of " + name(list));
        if (!list.performItemClick(child, position, list.getItemIdAtPosition(position))) System.out.println("(" + name(list) + " has no item click action)");
    }

    /** The view has an OnTouchListener of the app's. */
    private static boolean touchable(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            if (listeners == null) return false;
            Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            System.out.println("no text field " + id);
            return;
        }
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    /** The user leaves the app outside this one (or the system's screen) that the app started for a result: the result goes to the activity that asked. */
    private void returnFromOutside(int resultCode, Intent data) {
        Object[] to = outsideAsker;
        outsideAsker = null;
        shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1], resultCode, data);
    }

    private void back() {
        if (outsideAsker != null) {
            System.out.println("back from the outside app");
            returnFromOutside(Activity.RESULT_CANCELED, null);
            return;
        }
        List<Dialog> dialogs = openDialogs();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (!dialogs.isEmpty()) {
            Dialog dialog = dialogs.get(dialogs.size() - 1);
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
            return;
        }
        Activity activity = top();
        if (activity != null) {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
    }

    /**
     * The page in the game web view (JSBridge.mWebView) calls WebJSBridge.callHandler(handler, data,
     * callback): PageHost sends it through the view's client as WebJSBridge.js does and prints each
     * reply that reaches the page's callback.
     */
    private void js(String handler, String json) throws Exception {
        if (JSBridge.mWebView == null) {
            System.out.println("no game web view yet (JSBridge.mWebView is null)");
            return;
        }
        PageHost.call((android.webkit.WebView) JSBridge.mWebView.getView(), handler, json);
    }

    /**
     * The server stand-in's state: "update <version> [force] [badmd5]" makes it offer that APK
     * version (0: none), forced (level 1) with force, its file not matching the MD5 offered with badmd5;
     * "patch <version>" offers that hot-fix patch (own server's patch check); "rate <KB/s>" sends bodies at that speed, as a slow network does (0: at once).
     */
    private void server(String[] args) {
        if (args.length == 2 && args[0].equals("rate")) {
            GameServer.rate = Integer.parseInt(args[1]) * 1024;
            System.out.println("server stand-in sends at " + args[1] + " KB/s");
            return;
        }
        if (args.length == 2 && args[0].equals("patch")) {
            StartEndpoints.patchMode = 1;
            StartEndpoints.patchVer = args[1];
            StartEndpoints.patchUrl = "{base}/app/patch/patch_" + args[1] + ".jar";
            System.out.println("server stand-in offers hot-fix patch " + args[1]);
            return;
        }
        if (args.length == 3 && args[0].equals("lock")) {
            // the lock-screen window the stand-in hands out at the start, in minutes from now
            long now = System.currentTimeMillis() / 1000;
            NewsEndpoints.showTimes = java.util.Arrays.asList(String.valueOf(now + Long.parseLong(args[1]) * 60), String.valueOf(now + Long.parseLong(args[2]) * 60));
            System.out.println("server stand-in's lock-screen window: " + args[1] + " to " + args[2] + " minutes from now");
            return;
        }
        if (args.length == 2 && args[0].equals("games")) {
            // the game list: game 1 the main game, then games 2..n
            StartEndpoints.games.clear();
            for (int id = 1; id <= Integer.parseInt(args[1]); id++) StartEndpoints.games.add(new StartEndpoints.Game(id, "game " + id, id == 1 ? 1 : 0));
            System.out.println("server stand-in's game list: " + args[1] + " games");
            return;
        }
        if (args.length < 2 || !args[0].equals("update")) {
            System.out.println("server: update <version> [force] [badmd5] | patch <version> | rate <KB/s> | lock <from min> <to min> | games <n>");
            return;
        }
        UpdateEndpoints.version = Integer.parseInt(args[1]);
        List<String> options = java.util.Arrays.asList(args).subList(2, args.length);
        UpdateEndpoints.forceUpdate = options.contains("force") ? 1 : 0;
        UpdateEndpoints.corrupt = options.contains("badmd5");
        System.out.println("server stand-in offers version " + UpdateEndpoints.version + ", force " + UpdateEndpoints.forceUpdate
                + (UpdateEndpoints.corrupt ? ", its file not matching the MD5" : ""));
    }

    // ---- the host's part ----

    private ShadowActivity.PermissionsRequest pendingPermissions() {
        Activity activity = top();
        if (activity == null) return null;
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null || answered.containsKey(request) ? null : request;
    }

    private void answerPermissions(ShadowActivity.PermissionsRequest request, boolean grant) throws Exception {
        answered.put(request, true);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) grant(request.requestedPermissions);
        System.out.println((grant ? "granted " : "denied ") + String.join(", ", request.requestedPermissions));
        // as the system's answer does, the activity may ask again (else Android answers a new request at once, empty)
        Field inFlight = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        inFlight.setAccessible(true);
        inFlight.setBoolean(top(), false);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user allows these permissions: a device setting, kept across restarts. */
    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        String before = System.getProperty("zww.start.granted", "");
        System.setProperty("zww.start.granted", before + (before.isEmpty() ? "" : ",") + String.join(",", permissions));
        phoneStateChecked();
    }

    /** The system checks READ_PHONE_STATE (TelephonyManager.getCallState...) as the user answered it; Robolectric's lets every app through. */
    private void phoneStateChecked() {
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(app.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    // ---- views ----

    private List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !open.contains(dialog)) open.add(dialog);
        }
        return open;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = openDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        roots.addAll(otherWindows());
        Activity activity = top();
        if (activity != null) roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** Windows the app added itself (a popup, the SDK's floating button), newest first: neither a dialog nor an activity. */
    private List<View> otherWindows() {
        List<View> windows = new ArrayList<>();
        try {
            Field views = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(android.view.WindowManagerGlobal.getInstance()));
            for (Dialog dialog : openDialogs()) all.remove(dialog.getWindow().getDecorView());
            for (Activity activity : stack) all.remove(activity.getWindow().getDecorView());
            for (View view : all) if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) windows.add(0, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return windows;
    }

    /** The first visible view (top dialog first) whose id name or text is target. */
    private View find(String target) {
        for (View root : roots()) {
            View view = find(root, target);
            if (view != null) return view;
        }
        return null;
    }

    private View find(View view, String target) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (target.equals(idName(view)) || (view instanceof TextView && target.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void byClass(View view, String simpleName, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if ((view.isClickable() || touchable(view)) && view.getClass().getSimpleName().equals(simpleName)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) byClass(((ViewGroup) view).getChildAt(i), simpleName, found);
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private String name(View view) {
        String id = idName(view);
        if (id != null) return "#" + id;
        if (view instanceof TextView) return "\"" + ((TextView) view).getText() + "\"";
        return view.getClass().getSimpleName();
    }

    private static String toastText(Toast toast) {
        try {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
            Field field = shadow.getClass().getDeclaredField("text");
            field.setAccessible(true);
            return String.valueOf(field.get(shadow));
        } catch (Exception e) {
            return "?";
        }
    }
}
