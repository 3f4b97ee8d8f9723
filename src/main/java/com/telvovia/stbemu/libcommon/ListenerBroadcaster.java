/*
 * Keeps listeners in insertion order and runs a Receiver against each one in turn, which is how
 * the file and directory receivers deliver a selected File to every listener.
 */
package com.telvovia.stbemu.libcommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListenerBroadcaster<L> {
   private List<L> items = new ArrayList<>();

   /**
    * Duplicates are kept, so a listener added twice is called twice per dispatch.
    */
   public void add(L item) {
      this.items.add(item);
   }

   public void dispatch(ListenerBroadcaster.Receiver<L> receiver) {
      // Iterate over a copy so receivers may modify the list
      Iterator iterator = (new ArrayList<>(this.items)).iterator();

      while(iterator.hasNext()) {
         L item = (L) iterator.next();
         receiver.accept(item);
      }

   }

   public interface Receiver<L> {
      void accept(L item);
   }
}
