package app.pay;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Receives the device's OAID from the MSA service and keeps it in the session (SdkSession.setOaid),
 * from where the login requests send it.
 */
public class OaidHelper implements IIdentifierListener {
    public SessionListener callback;

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport || supplier == null) {
            return;
        }
        SdkSession.getInstance().setOaid(supplier.getOAID());
    }
}
