/*
 * Writes files into a zip archive at a fixed path. open creates the output stream, and each
 * addEntry copies one input stream into a new entry. close finishes the archive. Calls must go
 * open, then any number of addEntry calls, then close, because out stays null until open.
 */
package com.telvovia.stbemu.c;

import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiveWriter {

	Logger logger = Logger.forClass(ArchiveBase.class);
	ZipOutputStream out = null;
	private String path;

	public ZipArchiveWriter(String path) {
		this.path = path;
	}

	public void open() throws FileNotFoundException {
		out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
	}

	public void close() throws IOException {
		out.close();
	}

	public void addEntry(String fileName, InputStream inputStream) throws IOException {
		int BUFFER = 2048;
		byte data[] = new byte[BUFFER];
		int count;
		BufferedInputStream origin = new BufferedInputStream(inputStream, BUFFER);
		// Example: "dir/sub/log.txt" becomes entry "log.txt"; a name with no slash stays whole,
		// because lastIndexOf gives -1 and the substring starts at 0.
		ZipEntry entry = new ZipEntry(fileName.substring(fileName.lastIndexOf("/")+1));

		out.putNextEntry(entry);
		while((count = origin.read(data, 0, BUFFER)) != -1) {
			out.write(data, 0, count);
		}
		// Closing the buffered wrapper also closes the caller's input stream.
		origin.close();
	}

}
