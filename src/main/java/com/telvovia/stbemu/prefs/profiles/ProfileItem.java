/*
 * Wraps a database profile entity for the list adapter; entity must be set before either getter is
 * called.
 */
package com.telvovia.stbemu.prefs.profiles;

import com.telvovia.stbemu.database.DBProfile;

public class ProfileItem
{
  public DBProfile entity;

  public ProfileItem()
  {
  }

  public ProfileItem(DBProfile entity)
  {
    this.entity = entity;
  }

  public String getName()
  {
    return entity.getName();
  }

  public Long getId()
  {
    return entity.getId();
  }
}
