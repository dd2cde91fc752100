package com.mivorio.dev795507.app923551;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void a(GlideBuilder builder) {
        // Images decode in full 32-bit colour instead of the smaller default format.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
