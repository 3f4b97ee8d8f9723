/*
 * Base type of keymap rows, holding a database id; a null id throws NullPointerException when it
 * is unboxed into the long field.
 */
package com.telvovia.stbemu.gui.activities;

public abstract class KeymapListItem {
  public KeymapListItem(Long id) {
    this.itemId = id;
  }

  public long getItemId() {
    return itemId;
  }

  protected long itemId;

  private Object tag = null;
}
