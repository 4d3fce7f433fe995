/*
 * Sets up Universal Image Loader once, on first use, and then displays images with options built
 * for each call. getInstance stores the first caller's application context in a static field
 * before constructing, because the constructor reads that field to build the cache directory, the
 * downloader and the configuration, and then initializes the shared ImageLoader. displayImage uses
 * one placeholder resource for loading, for an empty URI and for failure, and one flag that turns
 * memory and disk caching on or off together.
 */
package com.melrerex.hbx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderManager {
    /**
     * Static state shared by all callers and set once, by the first getInstance call.
     */
    private static ImageLoaderManager instance;
    private static ImageLoader imageLoader;
    private static ImageLoaderConfiguration config;
    private static Context context;
    private static ImageLoaderConfiguration.Builder configBuilder;

    private ImageLoaderManager(){
        imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getCacheDirectory(context);
        configBuilder = new ImageLoaderConfiguration.Builder(context);
        // Three download threads run at priority NORM_PRIORITY - 2, that is 5 - 2 = 3, and tasks
        // are served first in, first out; the LRU memory cache holds 2 * 1024 * 1024 = 2,097,152
        // bytes.
        config = configBuilder.memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // init is called only inside the constructor, which runs once, so the configuration stays
        // fixed after the first getInstance call.
        imageLoader.init(config);
    }

    /**
     * Only the application context of the first caller's context is kept; the context passed on
     * later calls is ignored.
     */
    public static ImageLoaderManager getInstance(Context context){
        if(instance==null){
            ImageLoaderManager.context=context.getApplicationContext();
            return instance=new ImageLoaderManager();
        }
        return instance;
    }

    public void displayImage(String uri,ImageView imageView,int defaultResId,boolean cache){
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and IN_SAMPLE_POWER_OF_2
        // scales decoded images down by powers of two; both reduce memory use.
        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .resetViewBeforeLoading(false)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        imageLoader.displayImage(uri,imageView,options);
    }

}
