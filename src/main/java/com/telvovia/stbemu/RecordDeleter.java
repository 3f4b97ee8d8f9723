package com.telvovia.stbemu;

import com.telvovia.stbemu.interfaces.DbTable;

/**
 * Stateless per-element callback shared by every deleteRecords call. It only logs the record and
 * does not delete anything.
 */
final class RecordDeleter implements com.b.a.a.b_2 {

    private static final RecordDeleter INSTANCE = new RecordDeleter();

    private RecordDeleter() {
    }

    public static com.b.a.a.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object record) {
        // Throws ClassCastException if an element is not a DbTable.
        DatabaseManager.logDeletion((DbTable) record);
    }
}
