package com.zenreria.baidutong.call;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.stub.PhoneData;

import org.junit.Before;

/** The logged-in user with money to call, and the phone's call log and address book. */
public abstract class CallTestBase extends AppTestBase {
    static final long HOUR = 3600000L;

    @Before
    public void setUpPhone() {
        user.balance = 10;
        PhoneData.install();
    }
}
