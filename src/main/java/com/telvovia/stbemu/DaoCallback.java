package com.telvovia.stbemu;

import com.telvovia.stbemu.interfaces.DbTable;

import de.greenrobot.dao.AbstractDao;

/**
 * Per-element callback that deletes each record through the DAO that was bound when it was
 * created.
 */
final class DaoCallback implements com.b.a.a.b_2 {

    private final AbstractDao dao;

    private DaoCallback(AbstractDao dao) {
        this.dao = dao;
    }

    public static com.b.a.a.b_2 of(AbstractDao dao) {
        return new DaoCallback(dao);
    }

    @Override
    public void a(Object record) {
        // The DAO has to match the record's table. deleteRecords picks it from the first element
        // of the list.
        this.dao.f((DbTable) record);
    }
}
