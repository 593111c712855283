/*
 * Keeps JavaScript bridge callbacks in a static map keyed by name and answers them with a JSON
 * object of code and msg. register stores a handler, and registering the same name again
 * overwrites it. invokeCallback looks a handler up, replies through sendResponse and drops it when
 * the reply is final. cancel sends code -999 as a final reply and then drops the handler.
 */
package app.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.web.jsbridge.BridgeHandler;

public class JsCallbacks
{
	public static ChangeQuickRedirect changeQuickRedirect;
	public static Map<String, BridgeHandler> callbacks = new HashMap();

	/**
	 * Builds {"code":n,"msg":text} from paramObject.toString(); for example, code 1 with "ok"
	 * gives {"code":1,"msg":"ok"}. A null handler returns without a reply.
	 */
	public static void sendResponse(BridgeHandler paramCallback, int paramInt, Object paramObject, boolean paramBoolean)
	{
		if (PatchProxy.proxy(new Object[] { paramCallback, new Integer(paramInt), paramObject, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 182, new Class[] { BridgeHandler.class, Integer.TYPE, Object.class, Boolean.TYPE }, Void.TYPE).isSupported)
			return;
		if (paramCallback == null)
			return;
		try
		{
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("code", paramInt);
			localJSONObject.put("msg", paramObject.toString());
			paramCallback.onCallback(localJSONObject.toString(), paramBoolean);
			return;
		}
		catch (Exception localException)
		{
			// Reached when toString or JSON building throws, for example on a null paramObject;
			// the handler still gets a code 0 reply with the same final flag.
			paramCallback.onCallback("{\"code\":0,\"msg\":\"解析出错\"}", paramBoolean);
		}
	}

	public static void invokeCallback(String paramString, int paramInt, Object paramObject, boolean paramBoolean)
	{
		if (PatchProxy.proxy(new Object[] { paramString, new Integer(paramInt), paramObject, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 181, new Class[] { String.class, Integer.TYPE, Object.class, Boolean.TYPE }, Void.TYPE).isSupported)
			return;
		// An unknown name gives a null handler, so sendResponse sends nothing.
		BridgeHandler localCallback = (BridgeHandler)callbacks.get(paramString);
		sendResponse(localCallback, paramInt, paramObject, paramBoolean);
		// a finished callback is used only once; one registered under its name meanwhile stays
		if (paramBoolean)
			callbacks.remove(paramString, localCallback);
	}

	public static void cancel(String paramString)
	{
		if (PatchProxy.proxy(new Object[] { paramString }, null, changeQuickRedirect, true, 183, new Class[] { String.class }, Void.TYPE).isSupported)
			return;
		// Unknown names are ignored; a known handler gets its final -999 reply before its entry is
		// removed.
		BridgeHandler localCallback = (BridgeHandler)callbacks.get(paramString);
		if (localCallback != null)
		{
			localCallback.onCallback("{\"code\": -999}", true);
			callbacks.remove(paramString);
		}
	}

	public static void register(String paramString, BridgeHandler paramCallback)
	{
		if (PatchProxy.proxy(new Object[] { paramString, paramCallback }, null, changeQuickRedirect, true, 180, new Class[] { String.class, BridgeHandler.class }, Void.TYPE).isSupported)
			return;
		callbacks.put(paramString, paramCallback);
	}
}
