/*
 * Plain mutable record describing one storage location: server, credentials, path, port and on/off
 * flags. The constructor gives every field a non-null default, so a fresh instance needs no null
 * checks.
 */
package com.telvovia.stbemu.libcommon;

public class StorageSettings {
   public String server;
   public String username;
   public String password;
   public Boolean enabled;
   public Boolean autostart;
   public String path;
   public String storage_type;
   public String description;
   public String storage_name;
   public int port;
   public String label;

   public StorageSettings() {
      this.server = "";
      this.username = "";
      this.password = "";
      this.enabled = false;
      this.autostart = false;
      this.path = "";
      // A new instance is an "Internal" storage named "storage" on port 0, neither enabled nor set
      // to autostart.
      this.storage_type = "Internal";
      this.description = "";
      this.storage_name = "storage";
      this.port = 0;
      this.label = "";
   }
}
