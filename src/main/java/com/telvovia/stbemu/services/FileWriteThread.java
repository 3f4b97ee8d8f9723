package com.telvovia.stbemu.services;

import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Copies the stream at url into fileName until the stream ends. On failure it marks the owning
 * task as failed, with state 3.
 */
class FileWriteThread extends Thread {

    private static final Logger logger = Logger.forClass(FileWriteThread.class);

    String fileName;
    String url;
    RecordTask task;
    BufferedInputStream input;
    FileOutputStream output;
    private volatile boolean stopped;


    public FileWriteThread(RecordTask task, String url, String fileName) {
        super();
        setName("FileWriteThread");
        this.task = task;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            logger.verbose("Writing file from stream...");
            URL fileUrl = new URL(url);
            input = new BufferedInputStream(fileUrl.openStream());
            output = new FileOutputStream(fileName);
            // Runs for the whole length of the recording, until the stream ends or the task stops.
            byte[] buffer = new byte[8192];
            int count;
            while (!stopped && (count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // -11 is the same code startRecording sets when the file cannot be created.
            task.errorCode = -11;
            task.state = 3;
        } catch (IOException e) {
            // A stop closes the streams, which ends a waiting read with an exception.
            if (stopped) {
                return;
            }
            // -8 covers any other read or write failure.
            task.errorCode = -8;
            task.state = 3;
            e.printStackTrace();
        } finally {
            closeStreams();
        }
    }

    /** Stops the copy: a read that is waiting for data ends as its stream closes. */
    @Override
    public void interrupt() {
        stopped = true;
        super.interrupt();
        closeStreams();
    }

    private synchronized void closeStreams() {
        try {
            if (input != null) input.close();
            if (output != null) output.close();
        } catch (IOException ignored) {
        }
    }
}
