// Stand-in for the MSA OAID id holder (com.bun.miitmdid.supplier.IdSupplier) handed to IIdentifierListener.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getAAID();
}
