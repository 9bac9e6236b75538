/*
 * Resolves and creates app folders under external storage or the public Downloads folder, lists a
 * folder's files in a caller-chosen order, and turns a URL's last segment into a decoded file
 * name. FileDto wraps one File and derives the display values a list row needs: its name, a
 * 16-character modification timestamp and its media length as hh:mm:ss.
 */
package com.valsanex.util;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;

/**
 * Utility class for handling storage nuances of the Android system.
 *
 */
public class StorageUtils {

    /**
     * Returns storage directory, if not exist create and return it.
     */
    public static File getStorageDirectory(String assetDirectoryName) {
        File storageDirectory = Environment.getExternalStorageDirectory();
        File assetDirectory = new File(storageDirectory, assetDirectoryName);
        // Only one level is created with mkdir, so assetDirectoryName must name a direct child of
        // the storage root; the File is returned whether or not creation succeeded.
        if ( !assetDirectory.exists() )
            assetDirectory.mkdir();
        return assetDirectory;
    }

    /**
     * Returns download storage directory, if not exist create and return it.
     */
    public static File getDownloadStorageDirectory(String assetDirectoryName) {
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File assetDirectory = new File(storageDirectory, assetDirectoryName);
        if ( !assetDirectory.exists() )
            assetDirectory.mkdir();
        return assetDirectory;
    }

    public static File[] getFileList(File directory, Comparator<File> comparator){
        // Non-recursive listing with no extension filter, so every file directly inside the
        // directory is included and subfolders are not searched.
        Collection<File> fileCollection = FileUtils.listFiles(directory, null, false);
        File[] list = fileCollection.toArray(new File[0]);
        Arrays.sort(list, comparator);
        return list;
    }

    public static String getNameFromUrl(String url){
        // Takes everything after the last slash, or the whole string when there is none
        // (lastIndexOf gives -1, so substring starts at 0), e.g. ".../my%20song.mp3" becomes "my
        // song.mp3".
        return URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
    }

    public static class FileDto implements Serializable {

        public File file;
        public FileDto(File file) {
            this.file = file;
        }

        public String getName() {
            return this.file.getName();
        }

        public String getDate(){
            return DateUtils.getTimeStamp(this.file.lastModified()).substring(0,16);
        }

        public String getDuration(){
            String duration = "";
            try{
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(file.getAbsolutePath());
                // extractMetadata can return null for a non-media file; parseLong then throws
                // NumberFormatException, caught below, so the result stays an empty string.
                long milliseconds = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                int second = (int) (milliseconds / 1000 % 60);
                int minute = (int) (milliseconds / (1000 * 60) % 60);
                int hour = (int) (milliseconds / (1000 * 60 * 60));
                duration = String.format("%02d:%02d:%02d", hour, minute, second);
            }catch (RuntimeException e){
                e.printStackTrace();
            }
            return duration;
        }
    }
}
