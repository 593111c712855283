// Stand-in for the MSA OAID callback interface (com.bun.miitmdid.core.IIdentifierListener).
// MdidSdkHelper.InitSdk calls OnSupport with whether the device supports OAID and the ids.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
