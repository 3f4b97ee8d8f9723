/*
 * A stateless shared Consumer that casts each record to DbTable and passes it to
 * DatabaseManager.logDeletion; deleteRecords uses it in a peek before each delete.
 */
package com.telvovia.stbemu;

import com.annimon.stream.function.Consumer;
import com.telvovia.stbemu.interfaces.DbTable;

final class DeletionLogger implements Consumer<Object> {

    private static final DeletionLogger INSTANCE = new DeletionLogger();

    private DeletionLogger() {
    }

    public static Consumer<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object record) {
        DatabaseManager.logDeletion((DbTable) record);
    }
}
