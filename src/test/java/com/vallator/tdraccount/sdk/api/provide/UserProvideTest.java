/*
 * Runs UserProvide.getInstance() against an AccountStandIn server whose base URL is handed to
 * TdrNetClient before each test. call gives a request a RequestCallback and blocks until one of
 * its three methods fires, so each test reads as a sequence: register, login, info, token refresh
 * and logout; an anonymous login; and saving a focus then listing it. Besides the callbacks, the
 * tests check what UserProvide keeps locally: token, user id, common user id and the stored user.
 */
package com.vallator.tdraccount.sdk.api.provide;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.vallator.dvr.gomoto.standin.AccountStandIn;
import com.vallator.dvr.gomoto.ui.device.BrowserTests;
import com.vallator.tdraccount.sdk.RequestCallback;
import com.vallator.tdraccount.sdk.database2.UserDao;
import com.vallator.tdraccount.sdk.entity.CurrentLoginUser;
import com.vallator.tdraccount.sdk.entity.User;
import com.vallator.tdraccount.sdk.net.TdrNetClient;
import com.vallator.tdraccount.sdk.net.responsemodel.ListFocusRsqModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/** UserProvide's account jobs against the account stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProvideTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The singleton is shared by all tests; only the server is replaced in start and stopped in
     * stop.
     */
    private final UserProvide provide = UserProvide.getInstance();
    private AccountStandIn server;

    @Before
    public void start() throws Exception {
        server = new AccountStandIn();
        TdrNetClient.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs one call and returns {"success"|"failure"|"network", result or errmsg}. */
    private Object[] call(Consumer<RequestCallback> request) throws InterruptedException {
        // got[0] is the outcome tag and got[1] the result or message; each callback writes got[1]
        // before got[0], so once waitUntil sees the tag the payload is in place, and a network
        // error leaves got[1] null.
        final Object[] got = new Object[2];
        request.accept(new RequestCallback() {
            public void onSuccess(Object result) { got[1] = result; got[0] = "success"; }
            public void onFailure(Object msg, Object code) { got[1] = msg; got[0] = "failure"; }
            public void onNetWorkError() { got[0] = "network"; }
        });
        BrowserTests.waitUntil(() -> got[0] != null);
        return got;
    }

    @Test
    public void registerLoginUserInfoRefreshAndLogout() throws Exception {
        assertEquals("success", call(cb -> provide.register(ctx, "ann", "pw", "0", null, "cpu", "", cb))[0]);
        // Registering the same name again fails, with the server's message passed as the
        // callback's first argument.
        assertArrayEquals(new Object[]{"failure", "user name taken"},
                call(cb -> provide.register(ctx, "ann", "pw", "0", null, "cpu", "", cb)));
        assertArrayEquals(new Object[]{"failure", "wrong user name or password"},
                call(cb -> provide.login(ctx, "ann", "bad", null, null, null, null, cb)));

        // A successful login yields a CurrentLoginUser whose token and id UserProvide also keeps
        // for getToken and getUserId.
        CurrentLoginUser user = (CurrentLoginUser) call(cb -> provide.login(ctx, "ann", "pw", null, null, null, null, cb))[1];
        assertEquals(user.token, provide.getToken(ctx));
        assertEquals(user.userId, provide.getUserId(ctx));

        User info = (User) call(cb -> provide.getUserInfo(ctx, user.userId, user.token, cb))[1];
        assertEquals("ann", info.username);
        // Fetching the info also stores the user locally, with its phone field equal to the user
        // name.
        assertEquals("ann", UserDao.getInstance().getUserByName("ann", ctx).phone);

        assertEquals("success", call(cb -> provide.refreshUserToken(ctx, user.token, cb))[0]);
        // The refreshed token replaces the stored one, and the next call shows the old token is
        // refused.
        String newToken = provide.getToken(ctx);
        assertNotEquals(user.token, newToken);
        assertEquals("failure", call(cb -> provide.getUserInfo(ctx, user.userId, user.token, cb))[0]);

        assertEquals("success", call(cb -> provide.logout(ctx, user.userId, newToken, cb))[0]);
        // Logout with the new token clears the stored user.
        assertNull(provide.getUser(ctx));
    }

    @Test
    public void anonymousLoginStoresAnAnonymousUser() throws Exception {
        assertEquals("success", call(cb -> provide.anonLogin(ctx, "555", "dev", null, null, null, cb))[0]);
        // An anonymous login sets only the common user id; no regular user id appears.
        assertNotNull(provide.getCommonUserId(ctx));
        assertNull(provide.getUserId(ctx));
    }

    @Test
    public void focusListArrivesInTwoStages() throws Exception {
        call(cb -> provide.register(ctx, "bob", "pw", "0", null, "cpu", "", cb));
        CurrentLoginUser user = (CurrentLoginUser) call(cb -> provide.login(ctx, "bob", "pw", null, null, null, null, cb))[1];
        call(cb -> provide.saveFocus(ctx, user.userId, "42", user.token, cb));
        // The register, login and saveFocus results aren't checked; only the listing of focus 42
        // is, with a total of 1 and one item.
        ListFocusRsqModel list = (ListFocusRsqModel) call(cb -> provide.listFocus(ctx, user.userId, user.token, 0, 0, 10, cb))[1];
        assertEquals(1, list.getTotal());
        assertEquals(1, list.getItems().size());
    }
}
