/*
 * Serves read-only file descriptors for URIs that openFile routes by prefix. It handles app
 * assets, string resources looked up by name, raw resources looked up by numeric ID, and pages
 * fetched from the main web view's base URL. Anything else has the URI's path opened as a local
 * file. Every branch except the local file one copies a stream into a temporary file through
 * copyToDescriptor, opens it and deletes the file, so the reader gets a snapshot. Caught failures
 * are logged and yield null, and every other provider operation throws.
 */
package com.telvovia.stbemu.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class LocalFileContentProvider extends ContentProvider {
    protected static final Logger logger = Logger.forTag(LocalFileContentProvider.class.getSimpleName());

    @Override
    public boolean onCreate() {
        // Nothing to set up; returning true tells the system the provider loaded.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete Not supported by this provider");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI; callers that ask get this exception.
        throw new UnsupportedOperationException("getType Not supported by this provider");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert Not supported by this provider");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        logger.verbose("fetching: " + uri);

        String filePath = "";
        ParcelFileDescriptor parcel = null;

        InputStream inputStream = null;
        String path = uri.getPath();
        // Routing compares the full URI string, so scheme and authority together pick the branch.
        // The path alone is used only by the localhttp and local file branches.
        String uriString = uri.toString();

        // inner_asset handle
        if (uriString.startsWith("file:///inner_asset/")) {

            Context context = getContext();
            String file_name = uriString.replace("file:///inner_asset/", "");

            String prex = "file:///inner_asset/";
            logger.verbose("Opening asset:" + file_name);
            try {
                inputStream = context.getResources().getAssets().open(file_name);
                parcel = copyToDescriptor(inputStream, prex.replace("file:///", "").replace("/", ""));
            } catch (MalformedURLException mal) {
                logger.error(mal.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return parcel;
        }

        // string resource handle
        if (uriString.startsWith("content://com.example.player.string")) {
            Context context = getContext();
            String file_name = uriString.replace("content://com.example.player.string/", "");
            // The trailing segment is a resource name; for example,
            // ".../com.example.player.string/greeting" looks up the string resource "greeting" in
            // this package.
            Integer resource_id = context.getResources().getIdentifier(file_name, "string", context.getPackageName());
            logger.verbose("Opening RAW string: " + resource_id + " -> " + file_name);
            String prex = "content://com.example.player.string";

            String content = context.getResources().getString(resource_id);
            // The text is encoded with the platform default charset, which is UTF-8 on Android.
            ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
            try {
                parcel = copyToDescriptor(bis, prex.replace("content://", ""));
            } catch (NumberFormatException e) {
                logger.error("Invalid ID in resource: " + uriString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return parcel;
        }

        // raw resource handle
        if (uriString.startsWith("content://com.example.player.raw")) {
            Context context = getContext();
            String resource_id_string = uriString.replace("content://com.example.player.raw/", "");
            // Here the trailing segment must be a numeric resource ID, not a name. The entry name
            // is looked up only for the log line.
            Integer resource_id = Integer.parseInt(resource_id_string);
            String file_name = context.getResources().getResourceEntryName(resource_id);
            logger.verbose("Opening RAW resource: " + resource_id + " -> " + file_name);
            String prex = "content://com.example.player.raw";

            try {
                inputStream = context.getResources().openRawResource(resource_id);
                parcel = copyToDescriptor(inputStream, prex.replace("content://", ""));
            } catch (Resources.NotFoundException exc) {
                exc.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return parcel;
        }

        String prefix = "content://com.example.player.localhttp";

        if (uriString.startsWith(prefix)) {

            filePath = WebViewManager.getInstance().getMainWebView().baseUrl + path;
            logger.verbose("filePath: " + filePath);

            try {

                URL url = new URL(filePath);
                URLConnection connection = url.openConnection();
                inputStream = new BufferedInputStream(connection.getInputStream());
                parcel = copyToDescriptor(inputStream, prefix.replace("content://", ""));

            } catch (MalformedURLException mal) {
                mal.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            File file = new File(path);
            logger.verbose("Opening local file:" + file.toString());
            try {
                parcel = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (FileNotFoundException e) {
                logger.error(e.toString());
            }
        }

        return parcel;
    }

    /**
     * Copies the whole stream into a new temp file and returns a read-only descriptor to it, or
     * null if any step throws. Both streams are closed here, so callers must not read from the
     * input afterwards.
     */
    public ParcelFileDescriptor copyToDescriptor(InputStream in, String prefix) {
        ParcelFileDescriptor parcel = null;
        OutputStream outputStream = null;
        try {
            logger.verbose("prefix: " + prefix);
            // createTempFile needs a prefix of at least three characters, and with a null suffix
            // the file gets ".tmp".
            File tempFile = File.createTempFile(prefix, null);
            outputStream = new FileOutputStream(tempFile);
            org.apache.commons.io.IOUtils.copy(in, outputStream);
            parcel = ParcelFileDescriptor.open(tempFile,
                    ParcelFileDescriptor.MODE_READ_ONLY);
            // The open descriptor keeps the data readable; the file itself is not kept.
            tempFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return parcel;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("query Not supported by this provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update Not supported by this provider");
    }
}
