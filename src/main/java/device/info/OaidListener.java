/*
 * Starts the identifier SDK through MdidSdkHelper and stores its results in ChannelHelper.
 * initOaid registers this object as the SDK's listener. OnSupport then saves the OAID and AAID, or
 * "unknown" when no supplier is given. DeviceUtils.getDeviceId reads the stored "oaid" and skips
 * it when it contains "unknown".
 */
package device.info;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.raldetor.ChannelHelper;

public class OaidListener implements IIdentifierListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void initOaid(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 961, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        long timeStart = System.currentTimeMillis();
        // A separate patch id covers just the SDK init call, so a patch can supply its return
        // code.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 962, new Class[]{Context.class}, Integer.TYPE);
        int nres;
        if (result.isSupported) {
            nres = ((Integer) result.result).intValue();
        } else {
            nres = MdidSdkHelper.InitSdk(context, true, this);
        }
        long timeGap = System.currentTimeMillis() - timeStart;
        // Any of these five return codes stores "unknown" right away. Other codes leave "oaid" to
        // be set by OnSupport.
        if (nres == 1008612 || nres == 1008613 || nres == 1008611 || nres == 1008614 || nres == 1008615) {
            ChannelHelper.getInstance().putString("oaid", "unknown");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSupport ? (byte) 1 : (byte) 0), _supplier}, this, changeQuickRedirect, false, 964, new Class[]{Boolean.TYPE, IdSupplier.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null supplier is stored as "unknown", the value DeviceUtils treats as having no OAID.
        if (_supplier == null) {
            ChannelHelper.getInstance().putString("oaid", "unknown");
            return;
        }
        String oaid = _supplier.getOAID();
        String aaid = _supplier.getAAID();
        // Both ids are stored exactly as the supplier returns them, with no check for empty
        // values.
        ChannelHelper.getInstance().putString("oaid", oaid);
        ChannelHelper.getInstance().putString("aaid", aaid);
    }
}
