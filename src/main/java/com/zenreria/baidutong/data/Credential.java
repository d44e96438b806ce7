package com.zenreria.baidutong.data;

/**
 * User credentials.
 */
public final class Credential {

    /**
     * The password can be set but not read back through this class; only imsi and phoneNumber
     * have getters.
     */
    private String imsi;
    private String phoneNumber;
    private String password;

    public final String getImsi() {
        return imsi;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
