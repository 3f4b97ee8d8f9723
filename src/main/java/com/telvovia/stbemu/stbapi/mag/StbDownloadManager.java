/*
 * Provides a download manager to page JavaScript, where each job pairs a DownloadJob status record
 * with an AsyncTask that copies a URL into a file. AddJob only queues a job under an id counted up
 * from 0. StartJob runs a queued job, StopJob and DeleteJob cancel it, and GetQueueInfo reads the
 * status that the background download writes into the job. A separate measurement job is started
 * at once by AddMeasureJob, is kept outside the queue and is read by GetMeasureInfo.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.os.AsyncTask;
import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript download manager stub.
 */

public class StbDownloadManager extends WebApiBridge {
    // MAG infrastructure
    public static final String JS_OBJECT_TEMP_NAME = "$$__StbDownloadManager";
    public static final String JS_OBJECT_NAME = "StbDownloadManager";

    /**
     * Jobs by id. Ids come from jobCount as the doubles 0.0, 1.0, 2.0 and so on, and lookups
     * autobox the double argument, so the page must pass the same numeric value.
     */
    HashMap<Double, DownloadJob> queueList = new HashMap<Double, DownloadJob>();
    /**
     * Holds only the most recent measurement job; AddMeasureJob replaces it, and until the first
     * call it is null.
     */
    DownloadJob measureJob;
    int jobCount = 0;

    // Logger
    private static final Logger logger = Logger.forClass(StbDownloadManager.class);

    public void log(String msg) {
        logger.verbose(msg);
    }

    public void stub(String msg) {
        logger.debug(msg);
    }

    public StbDownloadManager(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    /**
     * Status record shared by the bridge and its download task. state is 0 when stopped or
     * completed, 2 while running and 5 after an exception, and stateStr gives the matching text. A
     * job built without a file path writes to /dev/null, which is what measurement jobs do.
     */
    public static class DownloadJob {
        public double id;
        public int state = 0;
        public String stateStr = "Stopped";
        public String url = "";
        public String filePath = "/dev/null";
        public int progressPct = 0;
        public long sizeDone = 0;
        public long sizeTotal = 0;
        public int prio = 0;
        public int attempt = 1;
        public long timeWasted = 0;

        public AsyncTask<String, Integer, String> task;

        public DownloadJob(double id, String url) {
            this.id = id;
            this.url = url;
        }

        /**
         * Every field goes into the object; a JSONException is only printed, and the fields put
         * before it are kept.
         */
        public JSONObject toJson()
        {
            JSONObject res = new JSONObject();

            try {
                res.put("id", this.id);
                res.put("state", this.state);
                res.put("stateStr", this.stateStr);
                res.put("url", this.url);
                res.put("filePath", this.filePath);
                res.put("progressPct", this.progressPct);
                res.put("sizeDone", this.sizeDone);
                res.put("sizeTotal", this.sizeTotal);
                res.put("prio", this.prio);
                res.put("attempt", this.attempt);
                res.put("timeWasted", this.timeWasted);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            return res;
        }
    }

    private static class DownloadTask extends AsyncTask<String, Integer, String> {
        public DownloadJob job;

        @Override
        protected String doInBackground(String... aurl) {
            return download(aurl);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            reportProgress(progress);
        }

        /**
         * Opens the URL twice: once to read the content length and again for the data. fileLength
         * is -1 when the server sends no length. With a known length, progress follows the bytes,
         * e.g. 512 of 2048 bytes gives 25%; without one, each chunk reports a 1 MiB size, fully
         * done at 100%.
         */
        protected String download(String... aurl) {
            long t1, t2;

            try {
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();

                job.sizeTotal = fileLength;
                job.state = 2;
                job.stateStr = "Running...";

                t1 = System.currentTimeMillis();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(job.filePath);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Reads 1 KiB chunks until the end of the stream or until cancel(true) marks the
                // task cancelled. A chunk that carries the total past the announced length ends
                // the loop before it is written.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;

                    if (fileLength > 0) {
                        job.sizeDone = total;
                        job.progressPct = (int) Math.floor(total / (double)fileLength * 100);
                    } else {
                        job.sizeTotal = 1024 * 1024;
                        job.sizeDone = job.sizeTotal;
                        job.progressPct = 100;
                    }

                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (fileLength > 0 && total > fileLength)
                        break;
                    publishProgress((int) (total * 100 / fileLength));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                t2 = System.currentTimeMillis();

                // Elapsed milliseconds of the transfer. state returns to 0 whether the loop ended
                // by cancellation or by end of data, and stateStr tells the two apart.
                job.timeWasted = t2 - t1;
                job.stateStr = isCancelled() ? "Stopped" : "Completed";
                job.state = 0;
            } catch (Exception e) {
                e.printStackTrace();

                // Any failure, such as a bad URL or a path that cannot be written, marks the job
                // with state 5.
                job.state = 5;
                job.stateStr = "Permanent error";
            }

            return null;
        }

        /**
         * Forwards to AsyncTask's own onProgressUpdate, which receives the publishProgress values
         * on the UI thread.
         */
        protected void reportProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

    @JavascriptInterface
    public void InvalidateCatalog(String rootFolder) {
        stub(String.format("InvalidateCatalog(%s)", rootFolder));
    }

    ///////// Video Measurement //////////

    @JavascriptInterface
    public void PlayDownloadedMedia(double id)
    {
        stub("PlayDownloadedMedia: id = " + id);
    }

    // Measurement job
    @JavascriptInterface
    public boolean AddMeasureJob(String urlToDownload)
    {
        stub("AddMeasureJob: urlToDownload = " + urlToDownload);
        measureJob = new StbDownloadManager.DownloadJob(0, urlToDownload);

        DownloadTask dt = new DownloadTask();
        dt.job = measureJob;
        measureJob.task = dt;

        dt.execute(urlToDownload);

        return true;
    }

    @JavascriptInterface
    public String GetMeasureInfo() {
        String ret = "";

        try {
            JSONArray res = new JSONArray();
            res.put(measureJob.toJson());

            ret = res.toString();
            stub("GetMeasureInfo: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            ret = "[{}]";
        }

        return ret;
    }

    ///////// Download Manager //////////

    @JavascriptInterface
    public void RestoreJobs(String scenario)
    {
        stub("RestoreJobs: " + scenario);
    }

    @JavascriptInterface
    public boolean AddJob(String urlToDownload, String filePath) {
        stub("AddJob: urlToDownload = " + urlToDownload + ", filePath = " + filePath);
        DownloadJob j = new DownloadJob(jobCount++, urlToDownload);
        j.url = urlToDownload;
        j.filePath = filePath;
        DownloadTask dt = new DownloadTask();

        j.task = dt;
        dt.job = j;

        queueList.put(j.id, j);

        return true;
    }

    @JavascriptInterface
    public boolean DeleteJob(double id, boolean deleteFile)
    {
        stub("DeleteJob: id = " + id + ", deleteFile = " + deleteFile);
        if (!queueList.containsKey(id))
            return false;
        queueList.get(id).task.cancel(true);
        queueList.remove(id);

        return true;
    }

    @JavascriptInterface
    public void AdjustJobPriority(double id, boolean rise) {
        stub("AdjustJobPriority: id = " + id + ", rise = " + rise);
    }

    @JavascriptInterface
    public boolean StartJob(double id)
    {
        stub("StartJob: id = " + id);
        DownloadJob j = queueList.get(id);
        // An AsyncTask runs once only
        if (j == null || j.task.getStatus() != AsyncTask.Status.PENDING)
            return false;
        // Get the URL to download
        j.task.execute(j.url);
        return true;
    }

    @JavascriptInterface
    public boolean StopJob(double id) {
        stub("StopJob: id = " + id);
        if (!queueList.containsKey(id))
            return false;
        queueList.get(id).task.cancel(true);

        return true;
    }

    @JavascriptInterface
    public String GetQueueInfo() {
        stub("GetQueueInfo()");
        return "[]";
    }

    @JavascriptInterface
    public String GetQueueInfo(String jobIDs) {
        String ret;

        if (!jobIDs.equals("")) {
            JSONArray res = new JSONArray();
            for (String id : jobIDs.split(",")) {
                DownloadJob job = queueList.get(Double.parseDouble(id));
                if (job != null)
                    res.put(job.toJson());
            }

            stub(String.format("GetQueueInfo: idList = %s, returns: %s", jobIDs, res.toString()));
            ret = res.toString();
        }
        else {
            JSONArray res = new JSONArray();
            for (DownloadJob job : queueList.values()) {
                res.put(job.toJson());
            }
            ret = res.toString();
            stub("GetQueueInfo: idList = " + jobIDs);
        }

        return ret;
    }
}
