// Stand-in for the MSA OAID service (com.bun.miitmdid.core.MdidSdkHelper), which no registry serves.
// Answers as a device that supports OAID: the OAID and AAID are random UUIDs made on first use and
// kept in the app's SharedPreferences ("msa_ids"), so they stay the same across starts. The listener
// gets them through OnSupport before InitSdk returns.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** Result of a successful InitSdk; callers treat 1008611..1008615 as failures. */
    public static final int INIT_OK = 0;

    // The flag is accepted as callers pass it; it changes nothing here.
    public static int InitSdk(Context context, boolean flag, IIdentifierListener listener) {
        Context app = JLibrary.context != null ? JLibrary.context : context;
        SharedPreferences prefs = app.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        final String oaid = storedId(prefs, "oaid");
        final String aaid = storedId(prefs, "aaid");
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                public String getOAID() { return oaid; }
                public String getAAID() { return aaid; }
            });
        }
        return INIT_OK;
    }

    private static synchronized String storedId(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
