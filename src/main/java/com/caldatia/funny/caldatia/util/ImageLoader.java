/*
 * Loads an image from a URL into an ImageView through ImageRequestManager, with a loading
 * placeholder and a failure image. The three overloads differ only in whether the request is bound
 * to an Activity, a Context or a Fragment. A null or empty URL returns at once and leaves the view
 * untouched.
 */
package com.caldatia.funny.caldatia.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.caldatia.funny.caldatia.ImageRequestManager;
import com.shinelive.echat.R;

import java.lang.ref.SoftReference;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public final void loadImage(Activity activity, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        // TextUtils.isEmpty covers both null and "", so no placeholder is set and the view keeps
        // whatever it already shows.
        if (TextUtils.isEmpty(url))
            return;
        // The parameter still holds the activity strongly and was checked non-null, so get()
        // returns that same object and the throwNpe branch is not reached.
        SoftReference reference = new SoftReference(activity);
        Object referent = reference.get();
        if (referent == null) {
            Intrinsics.throwNpe();
        }
        // The cast restores the parameter's static type so the matching with overload is chosen.
        ImageRequestManager.with((Activity) referent).load(url)
                .placeholder(R.mipmap.icon_image_load)
                .error(R.mipmap.icon_image_load_fail)
                .into(imageView);
    }

    public final void loadImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        if (TextUtils.isEmpty(url))
            return;
        SoftReference reference = new SoftReference(context);
        Object referent = reference.get();
        if (referent == null) {
            Intrinsics.throwNpe();
        }
        ImageRequestManager.with((Context) referent).load(url)
                .placeholder(R.mipmap.icon_image_load)
                .error(R.mipmap.icon_image_load_fail)
                .into(imageView);
    }

    public final void loadImage(Fragment fragment, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        if (TextUtils.isEmpty(url))
            return;
        SoftReference reference = new SoftReference(fragment);
        Object referent = reference.get();
        if (referent == null) {
            Intrinsics.throwNpe();
        }
        ImageRequestManager.with((Fragment) referent).load(url)
                .placeholder(R.mipmap.icon_image_load)
                .error(R.mipmap.icon_image_load_fail)
                .into(imageView);
    }

}
