package com.zenreria.baidutong.data;

/**
 * User credentials.
 */
public final class Credential {

    /**
     * The token can be set but not read back through this class; only account and password have
     * getters.
     */
    private String account;
    private String password;
    private String token;

    public final String getAccount() {
        return account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
