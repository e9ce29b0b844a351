/*
 * Downloads a URL over HttpURLConnection and writes the response body to a target file, replacing
 * any earlier contents. Every exception is caught and printed inside downloadFile, so it never
 * throws to its caller.
 */
package com.evsaren.patient.providerCardClick;

import com.evsaren.patient.LogActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Streams a URL's response body into the given file, overwriting it. Failures are only logged, so
 * callers cannot tell whether the file is complete.
 */
public class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    public static void downloadFile(String fileUrl, File targetFile){
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(targetFile);
                int totalSize = urlConnection.getContentLength();

                // Data is copied in chunks of up to one mebibyte. The loop ends when read returns
                // -1 at the end of the stream.
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                while((bufferLength = inputStream.read(buffer))>0 ){
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
            } finally {
                LogActivity.closeQuietly(inputStream);
                urlConnection.disconnect();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
