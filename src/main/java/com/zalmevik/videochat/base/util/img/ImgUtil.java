/*
 * Loads images into ImageViews through Glide, after null checks that return silently. The circle
 * loaders center-crop, then clip, and show resId both while loading and on failure. loadImg and
 * loadImgNoCache parse the string as a Uri. When given an Activity they tie the request to it and
 * deliver the result through a SimpleTarget; other contexts load straight into the view.
 * loadLocalImage passes the path to Glide without parsing it.
 */
package com.zalmevik.videochat.base.util.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * ImgUtil
 */

public class ImgUtil {

    public static void loadCircleImg(Fragment fragment, ImageView imageView, String url, int resId) {

        // Skips the load when the fragment has no activity or that activity is finishing, so no
        // request starts for a screen that is being torn down.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || imageView == null) {

            return;

        }

        // The transformations run in array order, so CircleTransform works on the bitmap that
        // CenterCrop has already cropped.
        Glide.with(fragment).load(url).transform(new BitmapTransformation[]{new CenterCrop(fragment.getActivity()), new CircleTransform(fragment.getActivity())}).placeholder(resId).error(resId).into(imageView);

    }

    public static void loadCircleImg(Activity activity, ImageView imageView, String url, int resId) {

        if (activity == null || activity.isFinishing() || imageView == null) {

            return;

        }

        // Same pipeline as the Fragment overload, but the request follows the activity's lifecycle
        // and the finishing check is made on the activity directly.
        Glide.with(activity).load(url).transform(new BitmapTransformation[]{new CenterCrop(activity), new CircleTransform(activity)}).placeholder(resId).error(resId).into(imageView);

    }

    public static void loadImg(Context context, String url, final ImageView imageView, int resId) {

        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if(context instanceof Activity){
            // In this branch the view changes only in onResourceReady; onLoadFailed just defers to
            // SimpleTarget, so failure handling does not touch imageView here.
            Glide.with((Activity)context).load(Uri.parse(url)).error(resId).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        }else {
            // A non-Activity context loads directly into the view, so Glide itself places the
            // resId error drawable there on failure.
            Glide.with(context).load(Uri.parse(url)).error(resId).into(imageView);
        }

    }

    public static void loadImgNoCache(Context context, String url, final ImageView imageView, int resId) {

        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            // The disk cache is bypassed in both branches. As in loadImg, the view is
            // written only on success.
            Glide.with((Activity) context).load(Uri.parse(url)).error(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        } else {
            // DiskCacheStrategy.NONE makes each call fetch the source again instead of reusing a
            // disk-cached copy.
            Glide.with(context).load(Uri.parse(url)).error(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }

    }

    public static void loadLocalImage(Context context, String absolutePath, final ImageView imageView, int resId) {

        if (context == null) {
            return;
        }
        if (absolutePath == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // The path string goes to Glide as is, not through Uri.parse, so a plain filesystem path
        // is accepted.
        Glide.with(context).load(absolutePath).error(resId).into(imageView);
    }
}
