/*
 * Lists one directory at a time in an AlertDialog and reports the user's choice to registered
 * listeners. navigateTo rebuilds the items array for currentDir, with acceptEntry as the filename
 * filter. createDialog shows those names, and FileBrowserItemListener routes taps to
 * onItemClicked, which either descends into a directory and reopens the dialog or announces the
 * file. In directory mode a positive button reports currentDir instead. Notifications go through
 * two ListenerBroadcaster instances, one for each listener type.
 */
package com.telvovia.stbemu.libcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBrowserDialog {
    private final String TAG = this.getClass().getName();

    private ListenerBroadcaster<FileListener> fileListeners = new ListenerBroadcaster<>();
    private ListenerBroadcaster<DirectoryListener> directoryListeners = new ListenerBroadcaster<>();

    private final Activity activity;
    private File currentDir;
    /**
     * Names shown as dialog rows; a tapped index points into this array, so the array must match
     * the one the open dialog was built from.
     */
    private String[] items;
    private boolean directoriesOnly;
    private String extensionFilter;

   /**
     * @param activity Activity
     * @param initialDir Start path
     */
    public FileBrowserDialog(Activity activity, File initialDir) {
        this.activity = activity;

        // A missing start directory is replaced by the external storage root before the first
        // listing is built.
        if (!initialDir.exists()) {
            initialDir = Environment.getExternalStorageDirectory();
        }

        navigateTo(initialDir);
    }

    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(currentDir.getPath());

        if (directoriesOnly) {
            builder.setPositiveButton("Select directory",
                    DirectoryConfirmListener.create(this));
        }

        builder.setItems(items, FileBrowserItemListener.create(this));

        // builder.show() creates the dialog and displays it before returning it.
        return builder.show();
    }

    void onPositiveClicked(DialogInterface dialog, int item) {
        Log.d(TAG, currentDir.getPath());
        notifyDirectorySelected(currentDir);
    }

    void onItemClicked(DialogInterface dialog, int item) {
        // The tapped position indexes the same array that was given to setItems; the ".." row
        // resolves to the parent directory.
        File file = resolveChild(items[item]);

        // A directory replaces the listing, closes this dialog and opens a new one built from the
        // new items. A file only notifies the file listeners and leaves the dialog open.
        if (file.isDirectory()) {
            navigateTo(file);
            dialog.cancel();
            dialog.dismiss();
            show();
        } else {
            notifyFileSelected(file);
        }
    }

    public void show() {
        createDialog().show();
    }

    private void notifyFileSelected(File file) {
        fileListeners.dispatch(FileSelectedReceiver.create(file));
    }

    static void dispatchFile(File file, FileBrowserDialog.FileListener listener) {
        listener.onFileSelected(file);
    }

    private void notifyDirectorySelected(File directory) {
        directoryListeners.dispatch(DirectorySelectedReceiver.create(directory));
    }

    static void dispatchDirectory(File directory, FileBrowserDialog.DirectoryListener listener) {
        listener.onDirectorySelected(directory);
    }

    private void navigateTo(File file) {
        this.currentDir = file;

        List<String> newItems = new ArrayList<>();

        if (file.exists()) {
            // ".." is offered only when a parent exists, so the filesystem root shows no way up.
            if (file.getParentFile() != null) {
                newItems.add("..");
            }
            String[] files = file.list(DirectoryFilenameFilter.create(this));

            // File.list returns null when the path cannot be listed; the listing then holds at
            // most "..".
            if (files != null) {
                Collections.addAll(newItems, files);
            }
        }

        // items is replaced even when the directory no longer exists, which leaves an empty list.
        items = newItems.toArray(new String[0]);
    }

    /**
     * Unreadable entries are rejected first. In directory mode only directories pass; otherwise a
     * name ending in the filter passes, and anything else passes only if it is a directory. With
     * filter ".m3u": "List.M3U" passes after lower-casing, a folder "movies" passes as a
     * directory, and the file "a.txt" is dropped.
     */
    boolean acceptEntry(File file, String name) {
        File tmp = new File(file, name);

        if (!tmp.canRead()) {
            return false;
        }

        if (directoriesOnly) {
            return tmp.isDirectory();
        }

        boolean ok = true;

        if (extensionFilter != null) {
            ok = name.toLowerCase().endsWith(extensionFilter);
        }

        if (ok) {
            return true;
        }

        return tmp.isDirectory();
    }

    private File resolveChild(String name) {
        // ".." is listed only when getParentFile is non-null, so this branch yields a real
        // directory.
        return name.equals("..") ? currentDir.getParentFile() : new File(currentDir, name);
    }

    /**
     * Lower-cased once here so that acceptEntry only needs to lower-case the file name. The
     * current directory is listed again with the new filter.
     */
    public void setExtensionFilter(String extension) {
        if (extension != null) {
            extension = extension.toLowerCase();
        }

        this.extensionFilter = extension;
        navigateTo(currentDir);
    }

    public void addFileListener(FileListener fileListener) {
        fileListeners.add(fileListener);
    }

    public interface DirectoryListener {
        void onDirectorySelected(File file);
    }

    public interface FileListener {
        void onFileSelected(File file);
    }
}
