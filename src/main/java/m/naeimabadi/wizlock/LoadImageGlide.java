/*
 * Shows a swipe page's image in one of two ways. Mode 2 takes a file already saved. Any other mode
 * downloads the file first. The title and progress bar are hidden once the image is being loaded,
 * and the bar alone when the download fails. Progress is throttled before it reaches the
 * ProgressTarget. Glide caching is switched off, so a file replaced on disk is read afresh.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;

/**
 * Fills a swipe page's image. Mode 1 downloads the URL into dirPath (under the name after its last
 * "/"), telling the target the progress, then shows the saved file through the target; mode 2
 * shows the saved file fileName from dirPath in the ImageView.
 */
public class LoadImageGlide {

    public static void fillGlide(String url, final ProgressTarget<String, Bitmap> target, final CircularProgressBar progressBar,
                                 final TextView title, int position, int mode, String fileName, ImageView imageView,
                                 final Activity activity, String dirPath) {
        // In this mode url is unused, and fileName must name a file inside dirPath.
        if (mode == 2) {
            progressBar.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            Glide.with(activity).load(new File(dirPath, fileName)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(imageView);
            return;
        }
        // A URL ending in /ads/p3.jpg is saved as p3.jpg in dirPath, and the same File is loaded
        // on completion.
        final File file = new File(dirPath, url.substring(url.lastIndexOf("/") + 1));
        // The tag carries the page position, so each page's download has its own tag.
        AndroidNetworking.download(url, dirPath, file.getName()).setTag("swipe" + position).setPriority(Priority.MEDIUM)
                .build().setDownloadProgressListener(new DownloadProgressListener() {
            // Starting at -100 makes the first callback with a known size report, as long as the
            // granularity is at most 100.
            float reported = -100;

            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                // When the total size is unknown (0 or less), nothing is reported.
                float percent = totalBytes > 0 ? 100f * bytesDownloaded / totalBytes : 0;
                // Reports when progress has risen by the target's granularity since the last
                // report, or when the download is complete; with granularity 10, that is about
                // every 10 percent and at 100.
                if (totalBytes > 0 && (percent - reported >= target.getGranualityPercentage() || bytesDownloaded == totalBytes)) {
                    reported = percent;
                    target.onProgress(bytesDownloaded, totalBytes);
                }
            }
        }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                progressBar.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                Glide.with(activity).load(file).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(target);
            }

            @Override
            public void onError(ANError anError) {
                // On failure only the bar is hidden; the title stays and no image is loaded.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
