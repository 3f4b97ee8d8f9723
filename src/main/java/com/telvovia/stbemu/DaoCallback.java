/*
 * Adapts a greenDAO DAO to a stream Consumer: each record passed to accept is cast to DbTable and
 * deleted through the DAO chosen at construction.
 */
package com.telvovia.stbemu;

import com.annimon.stream.function.Consumer;
import com.telvovia.stbemu.interfaces.DbTable;

import de.greenrobot.dao.AbstractDao;

final class DaoCallback implements Consumer<Object> {

    private final AbstractDao dao;

    private DaoCallback(AbstractDao dao) {
        this.dao = dao;
    }

    public static Consumer<Object> of(AbstractDao dao) {
        return new DaoCallback(dao);
    }

    @Override
    public void accept(Object record) {
        this.dao.delete((DbTable) record);
    }
}
