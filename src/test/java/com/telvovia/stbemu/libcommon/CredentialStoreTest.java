/*
 * Checks that CredentialStore keys each login by both MAC address and host name. Two hosts under
 * one MAC keep separate logins. An unknown host, or a known host under another MAC, yields
 * Credentials with an empty login rather than null.
 */
package com.telvovia.stbemu.libcommon;

import static org.junit.Assert.assertEquals;

import com.telvovia.stbemu.prefs.accounts.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network-share logins kept per MAC address and host. */
@RunWith(RobolectricTestRunner.class)
public class CredentialStoreTest {

    /**
     * Builds a Credentials value by setting its public fields.
     */
    private static Credentials login(String login, String password) {
        Credentials c = new Credentials();
        c.login = login;
        c.password = password;
        return c;
    }

    @Test
    public void loginsAreKeptPerMacAndHost() {
        CredentialStore store = CredentialStore.getInstance();
        store.setCredentials("00:1A:79:00:00:01", "nas", login("ann", "secret"));
        store.setCredentials("00:1A:79:00:00:01", "media", login("bob", "pw"));

        Credentials nas = store.getCredentials("00:1A:79:00:00:01", "nas");
        assertEquals("ann", nas.login);
        assertEquals("secret", nas.password);
        assertEquals("bob", store.getCredentials("00:1A:79:00:00:01", "media").login);
        assertEquals("", store.getCredentials("00:1A:79:00:00:01", "other").login);
        // The same host under a different MAC is a separate key.
        assertEquals("", store.getCredentials("00:1A:79:00:00:02", "nas").login);
    }
}
