/*
 * Plain holder of four public strings that start null, with no behaviour or checks.
 */
package com.telvovia.stbemu.stbapi.mag;

class ItemData {
    public String fourth;
    public String third;
    public String second;
    public String first;

    public ItemData() {}
}
