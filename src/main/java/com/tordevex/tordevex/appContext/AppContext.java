/*
 * Application subclass that, on startup, stores itself in a static field, configures the global
 * Universal Image Loader, and then initializes xUtils. Other code loads images through
 * ImageLoader.getInstance(), so initImageLoader has to run before any displayImage call. Running
 * it from onCreate puts it ahead of any activity.
 */
package com.tordevex.tordevex.appContext;

import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.utility.KJFileUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;

import org.xutils.x;

public class AppContext extends BaseApplication {

    private static AppContext instance;

    /**
     * Shared display options that fade each bitmap in over 1000 ms.
     */
    public static DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .displayer(new FadeInBitmapDisplayer(1000))
            .build();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();


        x.Ext.init(this);


    }

    private void initImageLoader() {
        // The cache folder name is an MD5 of a fixed string followed by "/imageCache"; KJFileUtil
        // decides where that folder lives.
        File file = KJFileUtil.getSaveFolder(EncryptUtility.md5Encoder("tjjytg") + "/imageCache");
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());

        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.denyCacheImageMultipleSizesInMemory();
        try {
            // 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB). Files are named by the MD5 of their
            // URL, and the least recently used ones are evicted beyond that size.
            builder.diskCache(new LruDiskCache(file, new Md5FileNameGenerator(), 100 * 1024 * 1024));
        } catch (IOException e) {
            // Without an explicit cache the builder makes its own, using the size set below.
        }
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(100 * 1024 * 1024);
        // LIFO loads the most recently requested image first, which favors rows that have just
        // scrolled into view.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);


        builder.writeDebugLogs();
        ImageLoader.getInstance().init(builder.build());
    }

}
