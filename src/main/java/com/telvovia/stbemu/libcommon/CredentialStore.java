/*
 * Lazily created singleton that holds a PrefsStore of saved accounts, keyed by MAC address and
 * login. setCredentials writes through to the store and returns true unconditionally.
 * getCredentials reads the account back and turns lookup failures into empty AccountSet and
 * Credentials objects, so callers get a value instead of an exception.
 */
package com.telvovia.stbemu.libcommon;

import android.content.Context;
import android.util.Log;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.d.InvalidConfigException;
import com.telvovia.stbemu.d.ServiceException;
import com.telvovia.stbemu.prefs.accounts.AccountSet;
import com.telvovia.stbemu.prefs.accounts.Credentials;
import com.telvovia.stbemu.prefs.accounts.PrefsStore;

public class CredentialStore {
    public static final String TAG = CredentialStore.class.getName();
    Context context;
    PrefsStore schema;
    private static volatile CredentialStore instance;

    public static CredentialStore getInstance() {
        CredentialStore localInstance = instance;
        if (localInstance == null) {
            synchronized (CredentialStore.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new CredentialStore(STBEmulator.getInstance());
                }
            }
        }
        return localInstance;
    }

    /**
     * If building the store throws IllegalArgumentException, a store built from null is used
     * instead, so schema refers to a store once construction finishes.
     */
    private CredentialStore(Context context) {
        this.context = context;
        try {
            schema = new PrefsStore("");
            Log.d(TAG, "schemaList: " + schema.toJson().toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            schema = new PrefsStore(null);
        }
    }

    public boolean setCredentials(String mac, String login, Credentials credentials) {
        Log.d(TAG, String.format("setCredentials(%s, %s)", mac, login));
        schema.saveAccount(mac, login, credentials);
        return true;
    }

    public Credentials getCredentials(String mac, String lastLogin) {
        AccountSet accountSet;
        try {
            accountSet = schema.getSchema(mac).getProfile(lastLogin);
        } catch (IllegalArgumentException | InvalidConfigException | ServiceException e) {
            accountSet = new AccountSet(null);
        }
        try {
            // The account returned belongs to the set's first login, so the lastLogin argument
            // only chooses the profile.
            lastLogin = accountSet.getFirstLogin();
            return accountSet.getAccount(lastLogin);
        } catch (IllegalArgumentException e) {
            return new Credentials(null);
        }
    }

}
