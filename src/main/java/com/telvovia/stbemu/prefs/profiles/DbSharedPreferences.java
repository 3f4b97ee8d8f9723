/*
 * Exposes the fields of one database record through the SharedPreferences interface, so preference
 * screens can edit it. Each key is matched against the property names of the record's DAO from the
 * shared DatabaseManager session, then read or written by reflection on the field of the same
 * name. Puts change the in-memory record at once and notify listeners; the database is written
 * only on commit or apply.
 */
package com.telvovia.stbemu.prefs.profiles;

import android.content.SharedPreferences;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DaoSession;
import com.telvovia.stbemu.interfaces.DbTable;
import com.telvovia.stbemu.libcommon.logging.Logger;

import de.greenrobot.dao.Property;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences implementation that reads and writes the fields of a database record
 * @param <T> - Data class that's going to have table in database.
 */
public class DbSharedPreferences<T extends DbTable> implements SharedPreferences {

  private static final Logger LOG = Logger.forClass(DbSharedPreferences.class);

  /***
   *    Editor class. Writes values into the data object and saves it to the database on commit
   */
  public class DbEditor implements Editor {
    /**
     * Writes value into the field whose name equals a DAO property matching key and returns this
     * editor for chaining. An unknown key, or a reflection failure, leaves the record unchanged
     * and notifies nobody.
     */
    protected <T2> Editor putValue(String key, T2 value) {
      LOG.verbose("putValue(" + key + " -> " + value +")");
      DaoSession session = DatabaseManager.getInstance().getSession();
      for (Property cp : session.getDao(dataObject.getClass()).getProperties()) {
        if (cp.name.equals(key)) {
          try {
            Field f = dataObject.getClass().getDeclaredField(cp.name);
            f.setAccessible(true);
             // Null is written as is, which is how remove clears a field; a boxed value matches
             // only a field of that exact wrapper type.
             if (value == null || f.getType().isInstance(value)) {
              f.set(dataObject, value);
            } else {
              LOG.warn("Incorrect value type. Expecting " + f.getType().getName() + ", got " + String.valueOf(value.getClass()));
              // Most probably a string stored into an Integer field
              if(f.getType() == Integer.class ) {
                int tmpInt = 0;
                try {
                  tmpInt = Integer.parseInt(String.valueOf(value));
                } catch ( NumberFormatException e) {
                  tmpInt = 0;
                }
                f.set(dataObject, tmpInt);
                LOG.verbose("    -> value converted to " + tmpInt);
              }

            }
            // Fires for every matched key, even when a mismatch left the field unchanged, and
            // before anything is saved.
            for (SharedPreferences.OnSharedPreferenceChangeListener l : listeners) {
              l.onSharedPreferenceChanged(DbSharedPreferences.this, key);
            }
            return this;
          } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
          }
        }
      }

      return this;
    }

    @Override
    public Editor putString(String key, String value) {
      return putValue(key, value);
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
      LOG.verbose("putStringSet(" + key + ", " + values +")");
      // Stored as one string joined with ':', so {"a","b"} becomes "a:b" in the set's iteration
      // order; getStringSet splits it back.
      return putString(key, StringUtils.join(values, ":"));
    }

    @Override
    public Editor putInt(String key, int value) {
      return putValue(key, value);
    }

    @Override
    public Editor putLong(String key, long value) {
      return putValue(key, value);
    }

    @Override
    public Editor putFloat(String key, float value) {
      return putValue(key, value);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
      return putValue(key, value);
    }

    @Override
    public Editor remove(String key) {
      // A null field is later read as unset, so getters return the caller's default.
      return putValue(key, null);
    }

    @Override
    public Editor clear() {
      throw new NotImplementedException("SqlPreferences::Editor::clear()");
    }

    @Override
    public boolean commit() {
      // A record without an id has never been saved, so it is inserted; otherwise it is updated.
      // Success means the DatabaseManager call returned non-null.
      if (dataObject.getId() == null) {
        return DatabaseManager.insertRecord(dataObject) != null;
      }
      return DatabaseManager.updateRecord(dataObject) != null;
    }

    @Override
    public void apply() {
      // Performs the same synchronous database write as commit and discards its result.
      commit();
    }
  }

  T dataObject = null;
  /**
   * Notified on each put in registration order; duplicates are kept, and unregister removes one
   * occurrence.
   */
  ArrayList<SharedPreferences.OnSharedPreferenceChangeListener> listeners =
      new ArrayList<>();

  /**
   * One editor per store, returned by every edit() call, so all callers write into the same
   * record.
   */
  DbEditor editor;

  public DbSharedPreferences(T dataObject) {
    this.dataObject = dataObject;
    LOG.verbose("data field " + dataObject);
    assert (this.dataObject != null);
    editor = new DbEditor();
  }

  /**
   * The record this store reads and writes.
   */
  public T getDataObject() {
    return dataObject;
  }

  @Override
  public Map<String, ?> getAll() {
    LOG.verbose("getAll()");
    DaoSession session = DatabaseManager.getInstance().getSession();
    Map<String, Object> values = new HashMap<>();
    // Every DAO property appears, including fields holding null; a property with no declared field
    // of that name is logged and left out.
    for(Property cp : session.getDao(dataObject.getClass()).getProperties()){
      try {

        Field f = dataObject.getClass().getDeclaredField(cp.name);
        f.setAccessible(true);
        values.put(cp.name, f.get(dataObject));
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    for(Map.Entry e: values.entrySet()) {
      LOG.verbose(e.getKey() + " -> " + e.getValue());
    }
    return values;
  }

  /**
   * Returns the field value for key cast to the caller's type, or def when no DAO property
   * matches, the field is missing, or it holds null. The primitive getters unbox this result, so
   * their fields must hold the matching wrapper type.
   */
  protected <T2> T2 getValue(String key, T2 def)
  {
    LOG.verbose("getValue(" + key + ", " + def + ")");
    DaoSession session = DatabaseManager.getInstance().getSession();
    for (Property cp : session.getDao(dataObject.getClass()).getProperties()) {
      if (cp.name.equals(key)) {
        try {
          Field f = dataObject.getClass().getDeclaredField(cp.name);
          f.setAccessible(true);
          Object value = f.get(dataObject);
          // Caught just below, so a null field falls through the loop to the default.
          if (value == null) {
            throw new IllegalStateException("Value " + key + " is not set");
          }
          LOG.verbose("    -> " + value);
           return (T2) value;
        } catch (IllegalStateException e) {
          LOG.verbose(String.valueOf(e));
        } catch (NoSuchFieldException | IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    return def;
  }

  @Override
  public String getString(String key, String def)
  {
    Object value = this.<Object>getValue(key, def);
    // Any non-null value is rendered as text, so an Integer 5 reads as "5"; null comes back only
    // when both field and def are null.
    return value == null ? null : String.valueOf(value);
  }


  @Override
  public Set<String> getStringSet(String key, Set<String> defValue)
  {
    LOG.verbose("getStringSet(" + key + ", " + defValue + ")");
    String joined = getValue(key, null);
    if (joined == null) {
      return defValue;
    }
    // "a:b" yields {"a","b"}; a set round-trips only when no element contains ':'.
    String[] splitted = joined.split(":");
    return new HashSet<>(Arrays.asList(splitted));
  }

  @Override
  public int getInt(String key, int def)
  {
    return getValue(key, def );
  }

  @Override
  public long getLong(String key, long def)
  {
    return getValue(key, def);
  }

  @Override
  public float getFloat(String key, float def)
  {
    return getValue(key, def);
  }

  @Override
  public boolean getBoolean(String key, boolean def)
  {
    return getValue(key, def);
  }

  @Override
  public boolean contains(String key) {
    LOG.verbose("contains(" + key +")");
    DaoSession session = DatabaseManager.getInstance().getSession();
    for (Property cp : session.getDao(dataObject.getClass()).getProperties()) {
      // True once the key names a DAO property with a declared field, whether or not that field
      // holds a value.
      if (cp.name.equals(key)) {
        try {
          Field f = dataObject.getClass().getDeclaredField(cp.name);
          if(f != null) {
            LOG.verbose("    -> true");
            return true;
          }
        } catch (NoSuchFieldException e) {
          e.printStackTrace();
        }
      }
    }
    LOG.verbose("    -> false");
    return false;
  }

  @Override
  public Editor edit()
  {
    return editor;
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
  {
    listeners.add(listener);
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
  {
    listeners.remove(listener);
  }

}
