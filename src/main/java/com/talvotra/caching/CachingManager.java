/*
 * Keeps Serializable objects in two tiers: an in-memory LruCache of up to 20 entries, backed by a
 * DiskLruCache of up to 10 MB in the app's internal cache directory. put writes to both tiers. get
 * reads memory first, then disk, and a disk hit is not copied back into memory. One instance is
 * created lazily by the synchronized getInstance; initializeCache can trigger that creation on a
 * background thread, because the constructor opens the disk cache. Every disk open, read, write
 * and delete holds mDiskCacheLock.
 */
package com.talvotra.caching;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.LruCache;

import com.talvotra.core.CarrotApplication;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class is responsible for caching objects
 */
public class CachingManager {

    /**
     * LruCache counts entries here, since its default sizeOf is 1 per entry, so the 21st distinct
     * put evicts the least recently used entry.
     */
    private final int MEM_CACHE_ENTRIES_SIZE = 20;
    private final String DISK_CACHE_FILE = "com.talvotra.cache";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes. It is both the disk cache limit and the free space
     * initDiskCache requires before it opens the cache.
     */
    private final int DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    /**
     * Holds the very objects passed to put. An entry evicted here can still be read back from
     * disk.
     */
    private LruCache<String, Serializable> mMemoryCache;
    /**
     * Stays null when space is short or opening fails. Every disk path checks for null and then
     * skips the disk, so the cache runs memory-only.
     */
    private DiskLruCache mDiskCache;

    /**
     * Guarded by the class lock that the synchronized getInstance takes.
     */
    private static CachingManager sCachingManager = null;
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Serializes all disk cache access. The memory cache is not under this lock, because LruCache
     * synchronizes its own operations.
     */
    private final Object mDiskCacheLock = new Object();

    /**
     * create private constructor
     */
    private CachingManager() {
        // create the memory cache
        mMemoryCache = new LruCache<>(MEM_CACHE_ENTRIES_SIZE);
        // Disk setup runs inside construction, so the first getInstance call may block on file
        // I/O.
        initDiskCache();
    }

    public static void initializeCache(){
            // The thread exists only to build the singleton early. A get on another thread
            // meanwhile waits in getInstance until construction finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CachingManager.getInstance();
                }
            }).start();
    }

        /**
         * Get the current existed instance of the CachingManager class
         */
        public static synchronized CachingManager getInstance() {
            // The check runs inside a synchronized method, so concurrent first callers still get
            // one shared instance.
            if (sCachingManager == null) {
                sCachingManager = new CachingManager();
            }

            return sCachingManager;

        }

        /**
         * Create a path where we will place our disk cache
         */
        private static File getDiskCacheDir(Context context, String uniqueName) {
            // Use the internal cache dir, which is private to the application
            String cachePath = context.getCacheDir().getPath();

            // For example <cache dir>/com.talvotra.cache inside the app's internal cache directory.
            return new File(cachePath + File.separator + uniqueName);

        }

        /**
         * Check whether the primary external storage is removable.
         */
        private static boolean isExternalStorageRemovable() {
            return Environment.isExternalStorageRemovable();
        }

        /**
         * Get the app's external cache dir.
         */
        private static File getExternalCacheDir(Context context) {
            return context.getExternalCacheDir();
        }

        /**
         * Initialize the disk cache if needed
         */
        private void initDiskCache() {
            synchronized (mDiskCacheLock) {

                // Also reopens a cache that was closed, for example by the delete in clearCache.
                if (mDiskCache == null || mDiskCache.isClosed()) {
                    // Needs the application context to be available before the first getInstance
                    // call.
                    File diskCacheDir = getDiskCacheDir(CarrotApplication.getContext(), DISK_CACHE_FILE);

                    if (diskCacheDir != null) {

                        // The mkdirs result is unchecked. If the directory is still missing,
                        // getUsableSpace returns 0 and the disk tier is skipped.
                        if (!diskCacheDir.exists()) {
                            diskCacheDir.mkdirs();
                        }

                        // check if we have enough space on the device to write our storage
                        long usableSpace = diskCacheDir.getUsableSpace();

                        // Example: with 8 MB free, 8388608 is not greater than 10485760, so no
                        // disk cache is opened.
                        if (usableSpace > DISK_CACHE_SIZE) {
                            try {

                                // app version 1, one value per entry
                                mDiskCache = DiskLruCache.open(diskCacheDir, 1, 1, DISK_CACHE_SIZE);

                            } catch (IOException e) {
                                // mDiskCache stays null after a failure.
                                Log.e(TAG, "initDiskCache - " + e);
                            }
                        }
                    }
                }
            }
        }

        public void put(String key, Serializable value) {

            // A null key or value is ignored silently here, whereas get throws on a null key.
            if(key != null && value != null){
                saveInMemCache(key, value);
                saveInDiskCache(key, value);
            }

        }

        private void saveInMemCache(String key, Serializable value) {

            if (mMemoryCache != null) {
                mMemoryCache.put(key, value);
            }

        }

        private void saveInDiskCache(String key, Serializable value) {

            synchronized (mDiskCacheLock) {
                if (mDiskCache != null) {
                    OutputStream out = null;
                    DiskLruCache.Editor editor = null;
                    try {
                        // same disk key as used by getFromDiskCache
                        String diskKey = String.valueOf(key.hashCode());
                        // Reusing an existing entry edits through its snapshot. Either edit call
                        // can return null, for example while another edit is open, and then
                        // nothing is written.
                        DiskLruCache.Snapshot snapshot = mDiskCache.get(diskKey);
                        if (snapshot == null) {
                            editor = mDiskCache.edit( diskKey );
                        }
                        else {
                            editor = snapshot.edit();
                            // Closes the snapshot's streams once the editor has been obtained.
                            snapshot.close();
                        }

                        if ( editor != null ) {
                            int idx = 0; // There can be multiple values for a key, we only have one
                            out = editor.newOutputStream(idx);
                            ObjectOutputStream oos = new ObjectOutputStream(out);
                            oos.writeObject(value);
                            // Publishes the serialized value at value index 0, the only index this
                            // cache was opened with.
                            editor.commit();
                        }
                    } catch (Exception ex) {
                        // Failures, such as an object graph that is not serializable, abort the
                        // edit so no partial entry remains; the memory tier still keeps the value.
                        Log.e(TAG, "put - " + ex);
                        if (editor != null) {
                            try { editor.abort(); }
                            catch (Exception ex3) { /* Ignore here */ }
                        }
                    } finally {
                        if (out != null) {
                            try { out.close(); }
                            catch (IOException ex2) { /* Ignore here */ }
                        }
                    }
                }
            }

        }

        /**
         * if object with given key exist in the memory cache, return it.
         *
         * @param key - the object key to be fetched
         * @return the cached object if we have it, or null, otherwise.
         */
        private Serializable getFromMemCache(String key) {

            Serializable memValue = null;

            if (mMemoryCache != null) {
                memValue = mMemoryCache.get(key);
            }

            return memValue;

        }

        /**
         * The value comes from memory when present. Otherwise it is deserialized from disk, so
         * each disk hit yields a new object.
         */
        public Serializable get(String key) throws IllegalArgumentException {

            if (key == null) {
                throw new IllegalArgumentException();
            }

            Serializable value = getFromMemCache(key);

            if (value == null) {
                value = getFromDiskCache(key);
            }

            return value;

        }

        private Serializable getFromDiskCache(String key) {
            Serializable value = null;
            synchronized (mDiskCacheLock) {
                if (mDiskCache != null) {
                    InputStream stream = null;
                    try {
                        // Looks the entry up by the same hashCode-derived key that saveInDiskCache
                        // writes, so keys with equal hashCode share one disk entry.
                        DiskLruCache.Snapshot snapshot = mDiskCache.get(String.valueOf(key.hashCode()));
                        if ( snapshot != null ) {
                            stream = snapshot.getInputStream(0);
                            if ( stream != null ) {
                                ObjectInputStream ois = new ObjectInputStream(stream);
                                // A read or class mismatch is logged, and the method returns null,
                                // as for a miss.
                                value = (Serializable) ois.readObject();
                            }
                        }
                    } catch (Exception ex){
                        Log.e(TAG, "getFromDiskCache - " + ex);
                    } finally {
                        if ( stream != null ) {
                            try { stream.close(); }
                            catch ( IOException ex2 ) { Log.e(TAG, "getFromDiskCache - " + ex2); }
                        }
                    }
                }
            }

            return value;
        }

        /**
         * Empties memory, deletes the disk cache directory, then opens a fresh empty disk cache.
         */
        public void clearCache() {
            try {
                mMemoryCache.evictAll();
                synchronized (mDiskCacheLock) {
                    if (mDiskCache != null) {
                        // DiskLruCache.delete closes the cache and removes its files. If it
                        // throws, the failure is only logged.
                        mDiskCache.delete();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "clearCache: ", e);
            }
            // Runs even after a failed delete; a cache that is still open is left unchanged.
            initDiskCache();
        }
    }
