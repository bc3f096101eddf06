// Stand-in for the image-progress Glide module library (ir.vasfa.mylibraryimageprogressbar),
// written from this app's callers. They register it and attach no progress listener, so Glide
// keeps its own loader: registering changes nothing.
package ir.vasfa.mylibraryimageprogressbar;

import android.content.Context;

import com.bumptech.glide.Glide;

public class OkHttpProgressGlideModule {

    public void registerComponents(Context context, Glide glide) {
    }
}
