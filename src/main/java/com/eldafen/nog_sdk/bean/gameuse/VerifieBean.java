/*
 * Verification result type for the verification listeners; the three-argument constructor takes
 * code, guestTag and verifyStatus in that order, which differs from the field order.
 */
package com.eldafen.nog_sdk.bean.gameuse;

public class VerifieBean {
    public int verifyStatus;
    public String code;
    public int guestTag;

    public VerifieBean() {
    }

    public VerifieBean(String code,int guestTag, int verifyStatus) {
        this.verifyStatus = verifyStatus;
        this.code = code;
        this.guestTag = guestTag;
    }
}
