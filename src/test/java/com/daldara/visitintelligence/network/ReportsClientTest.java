/*
 * Sends login and organization requests through ReportsClient to the stub server that AppDriver
 * starts, with sessions kept in a PreferenceSessionStore over the test application. The helpers
 * cast send's result to the outcome a test expects, so an unexpected Ok or Failed fails by
 * ClassCastException rather than by an assert.
 */
package com.daldara.visitintelligence.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.proto.AccessLevel;
import app.proto.LoginStateType;
import app.reports.Login;
import app.reports.LoginProtocol;
import app.reports.MessageError;
import app.reports.MessageResult;
import app.reports.MessageStrategy;
import app.reports.OrganizationsSpec;
import app.reports.PreferenceSessionStore;
import app.reports.SessionState;
import com.daldara.visitintelligence.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsClientTest {
    private ReportServer server;
    private PreferenceSessionStore store;
    private ReportsClient client;

    @Before
    public void startStub() throws Exception {
        server = AppDriver.startStub();
        // Each test gets a fresh application under Robolectric, so the store starts with no
        // session.
        store = new PreferenceSessionStore(RuntimeEnvironment.getApplication());
        client = new ReportsClient(store);
    }

    @After
    public void stopStub() {
        server.stop();
    }

    private SessionState login(String user, String password) {
        return ((MessageResult.Ok<SessionState>) client.send(new LoginProtocol(new Login(user, password)))).getValue();
    }

    private MessageError failure(MessageStrategy<?> strategy) {
        return ((MessageResult.Failed) client.send(strategy)).getError();
    }

    @Test
    public void privilegedAndPermittedUsersLogIn() {
        SessionState system = login("sysop", "orbit");
        assertTrue(system.isValid());
        assertEquals("sysop", system.getUsername());
        assertEquals(AccessLevel.System, system.getUserType());
        SessionState standard = login("anna", "tulip");
        assertTrue(standard.isValid());
        assertEquals(AccessLevel.Standard, standard.getUserType());
        // Logging in again as anna gives a new session key, not the earlier one.
        assertNotEquals(standard.getSessionKey(), login("anna", "tulip").getSessionKey());
    }

    @Test
    public void badLoginsFail() {
        assertTrue(failure(new LoginProtocol(new Login("anna", "wrong"))) instanceof MessageError.InvalidCredentials);
        // bruno's login fails with a different error than a wrong password: access denied.
        assertTrue(failure(new LoginProtocol(new Login("bruno", "cedar"))) instanceof MessageError.AccessDenied);
    }

    @Test
    public void otherRequestsNeedAKnownSession() {
        // The stored session carries a key the stub server never issued, so the organizations
        // request is refused as not logged in.
        store.setSession(new SessionState(0, 0, "anna", "stale", LoginStateType.Linked, AccessLevel.Standard));
        assertTrue(failure(new OrganizationsSpec()) instanceof MessageError.NotLoggedIn);
    }

    @Test
    public void withoutAServerNothingGetsThrough() {
        // With the server down, a login cannot connect and ends as a network error.
        server.stop();
        assertTrue(failure(new LoginProtocol(new Login("anna", "tulip"))) instanceof MessageError.NetworkError);
        // with no session key nothing is sent
        assertTrue(failure(new OrganizationsSpec()) instanceof MessageError.NotLoggedIn);
    }
}
