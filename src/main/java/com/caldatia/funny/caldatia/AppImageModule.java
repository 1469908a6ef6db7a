package com.caldatia.funny.caldatia;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide generate the app's image request API, ImageRequestManager, that ImageLoader uses.
 */
@GlideModule(glideName = "ImageRequestManager")
public final class AppImageModule extends AppGlideModule {
}
