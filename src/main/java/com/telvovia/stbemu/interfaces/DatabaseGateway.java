package com.telvovia.stbemu.interfaces;

import android.database.sqlite.SQLiteDatabase;

import com.telvovia.stbemu.database.DBProfile;

import java.util.List;

/**
 * Profile lookups by id plus full and name-ordered listings, and the underlying SQLiteDatabase for
 * direct queries.
 */
public interface DatabaseGateway {
    DBProfile findById(Long id);

    boolean contains(Long profileId);

    List<DBProfile> listAll();

    List<DBProfile> listSortedByName();

    SQLiteDatabase getDatabase();

    DBProfile getProfile(long profileId);

    List<DBProfile> getProfiles();
}
