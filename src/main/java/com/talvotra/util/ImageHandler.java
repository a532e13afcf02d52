/*
 * Picks the image URL variant that matches the device screen density. A lazily created single
 * instance holds the Context used to read display metrics, so setContext must run before
 * getImageByScreenSize.
 */
package com.talvotra.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.talvotra.models.ImageResource;

public class ImageHandler {

    private Context mContext;

    public void setContext(Context context){
        mContext = context;
    }

    /**
     * Created on the first getInstance call and reused after that; every caller shares the Context
     * set on it.
     */
    private static ImageHandler sInstance = null;

    protected ImageHandler(){
    }

    public static ImageHandler getInstance(){
        if (sInstance == null){
            sInstance = new ImageHandler();
        }
        return sInstance;
    }

    public String getImageByScreenSize(ImageResource image){
        // Define urls
        String url = null;

        // Handle null images
        if (image!=null){
            // Get the actual screen density
            int screenDpi = mContext.getResources().getDisplayMetrics().densityDpi;

            // Return the right image
            switch (screenDpi){
                // Example: 160 dpi returns the mdpi URL, 280 and 320 dpi return xhdpi, and 360,
                // 400, 420 and 480 dpi return xxhdpi.
                case DisplayMetrics.DENSITY_MEDIUM:
                    url = image.getMdpi();
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    url = image.getHdpi();
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    url = image.getXhdpi();
                    break;
                case DisplayMetrics.DENSITY_280:
                    url = image.getXhdpi();
                    break;
                case DisplayMetrics.DENSITY_400:
                    url = image.getXxhdpi();
                    break;
                case DisplayMetrics.DENSITY_420:
                    url = image.getXxhdpi();
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    url = image.getXxhdpi();
                    break;
                case DisplayMetrics.DENSITY_360:
                    url = image.getXxhdpi();
                    break;
                // Any density not listed, such as 560 or 640 dpi, gets the xxxhdpi URL.
                default:
                    url = image.getXxxhdpi();
                    break;
            }
        }
        // Null when the image is null; otherwise whatever the chosen getter returns, which may
        // itself be null.
        return url;
    }

}
