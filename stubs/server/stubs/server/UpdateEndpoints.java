package stubs.server;

import static stubs.server.GameServer.handle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints of the self-update: the version answer that offers a new APK and
 * the APK downloads (self-update and the page's downFile / downOwnerAPk).
 *
 * POST /api/game/version (the SDK's app update check, which the start's version check reads into
 * GameConfig): while {@link #version} is set, the offer with the keys of AppUpdataBean:
 * majorVersion (the new version code), forceUpdate, packageUrl, packageHash (the APK's MD5 in
 * uppercase hex, as app.core.HashUtil writes it, which ApkUpdateHelper compares as it is) and
 * packageDesc; with no offer it is StartEndpoints.version's answer (no update). PUT to the same
 * path is the SDK's install report (updataVersionInstallCount), counted in {@link #installs}.
 * GET /app/apk/&lt;name&gt;.apk: an APK-like file (a zip naming the version, 256 KB of filler),
 * "Range: bytes=N-" answered with 206 and the rest. While {@link #corrupt} is set, the file served
 * differs from the one whose MD5 the offer gives. Tests change the static fields to steer the app.
 * GET /app/patch/&lt;name&gt;.jar: the hot-fix patch StartEndpoints offers (a zip naming it; the
 * Robust stand-in installs no patch).
 */
public final class UpdateEndpoints {

    /** The offered version code; 0 offers nothing. */
    public static volatile int version;
    /** The force level of the offer (GameConfig.forceUpdateLevel: 1 and above forces). */
    public static volatile int forceUpdate;
    public static volatile String desc = "";
    /** Serve a file that does not match the advertised MD5. */
    public static volatile boolean corrupt;
    /** The devices that reported installing each version ("major.minor"). */
    public static final Map<String, Set<String>> installs = new ConcurrentHashMap<>();

    private UpdateEndpoints() {
    }

    static void register() {
        handle("/api/game/version", UpdateEndpoints::version);
        handle("/app/apk/*", UpdateEndpoints::apkFile);
        handle("/app/patch/*", UpdateEndpoints::patchFile);
    }

    /** The file name of the offered APK. */
    public static String apkName() {
        return "zww_" + version + ".apk";
    }

    /** The APK of the offered version: a zip with a manifest line that names it. */
    public static byte[] apk(String name) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            ZipEntry entry = new ZipEntry("AndroidManifest.xml");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("stand-in APK " + name + " version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            entry = new ZipEntry("classes.dex");
            entry.setTime(0);
            zip.putNextEntry(entry);
            byte[] filler = new byte[256 * 1024];
            new Random(name.hashCode()).nextBytes(filler);
            zip.write(filler);
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uppercase hex MD5 (as app.core.HashUtil.computeMd5 gives it). */
    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply version(Request r) {
        if (r.method.equals("PUT")) return installed(r);
        if (version == 0) return StartEndpoints.version(r);
        if (!StartEndpoints.sdkSigned(r)) return StartEndpoints.signError();
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("forceUpdate", forceUpdate);
        offer.put("isTest", 0);
        offer.put("majorVersion", version);
        offer.put("minorVersion", 0);
        offer.put("packageHash", md5(apk(apkName())));
        offer.put("packageUrl", r.base + "/app/apk/" + apkName());
        offer.put("packageDesc", desc);
        return GameServer.ok(offer);
    }

    /** PUT /api/game/version (gameId, deviceId, majorVersion, minorVersion): an install of that version, counted once a device; data is its count. */
    static Reply installed(Request r) {
        if (!StartEndpoints.sdkSigned(r)) return StartEndpoints.signError();
        Set<String> devices = installs.computeIfAbsent(r.param("majorVersion") + "." + r.param("minorVersion"), v -> ConcurrentHashMap.newKeySet());
        devices.add(r.param("deviceId"));
        return GameServer.ok(String.valueOf(devices.size()));
    }

    static Reply patchFile(Request r) {
        String name = r.path.substring("/app/patch/".length());
        if (!name.endsWith(".jar")) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            ZipEntry entry = new ZipEntry("META-INF/MANIFEST.MF");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("Manifest-Version: 1.0\nPatch: stand-in patch " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.close();
            return new Reply(200, "application/java-archive", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply apkFile(Request r) {
        String name = r.path.substring("/app/apk/".length());
        if (!name.endsWith(".apk")) return null;
        byte[] data = apk(name);
        if (corrupt) data[data.length / 2] ^= 1;
        String range = r.header("range");
        if (range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < data.length) {
                return new Reply(206, "application/vnd.android.package-archive", Arrays.copyOfRange(data, from, data.length));
            }
        }
        return new Reply(200, "application/vnd.android.package-archive", data);
    }
}
