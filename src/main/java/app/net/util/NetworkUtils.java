/*
 * Helpers for a networking layer: cache file paths, MIME type guessing, tagging ANError objects
 * with a code and a label, writing a response stream to disk, posting download progress, and
 * decoding image bytes. The decode path reads the whole body. It then either decodes at full size,
 * or measures the bounds, computes a target for the scale type, subsamples by a power of two and
 * scales away any excess. Finally it wraps the bitmap, or a parse error, in a b_2.
 */
package app.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import b.b.c.b_2;

import com.androidnetworking.error.ANError;

import d.c0;
import d.c_2;

import e.l;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class NetworkUtils {

    public static File cacheFile(Context context,String path) {
        // The path is resolved under the app cache directory; newDownloadRequest passes its url
        // here as that relative path.
        return new File(context.getCacheDir(),path);
    }

    public static ANError markParseError(ANError anError) {
        // Sets 0 through a and the label parseError through b; the decoder uses this when no
        // bitmap results.
        anError.a(0);
        anError.b("parseError");
        return anError;
    }

    public static c_2 newDownloadRequest(Context context, int id,String url) {
        return new c_2(cacheFile(context, url), id);
    }

    public static String guessMimeType(String url) {

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The lookup matches by file name extension against the JDK's built-in table, and no match
        // falls back to the generic binary type.
        String contentTypeFor = fileNameMap.getContentTypeFor(url);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public static b_2<Bitmap> decodeBitmap(c0 response,int reqWidth,
                                           int reqHeight,
                                           Bitmap.Config decodeConfig,
                                           ImageView.ScaleType scaleType) {
        return decodeBitmapWithOptions(response,reqWidth,reqHeight,decodeConfig,new BitmapFactory.Options(),scaleType);
    }


    public static b_2<Bitmap> decodeBitmapWithOptions(c0 response,
                                                      int reqWidth,
                                                      int reqHeight,
                                                      Bitmap.Config decodeConfig,
                                                      BitmapFactory.Options options,
                                                      ImageView.ScaleType scaleType)  {
        Bitmap bitmap = null;
        // Because the array starts empty, a read failure decodes zero bytes, which gives null and
        // so a parse error.
        byte[] responseContents = new byte[0];
        try {
            responseContents = l.a(response.a().e()).u();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both sizes 0 means there is no target, so the image decodes at full size; this is the
        // only path that applies decodeConfig.
        if (reqWidth == 0 && reqHeight == 0) {
            options.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(responseContents, 0,
                    responseContents.length, options);
        } else {

            // This pass only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(responseContents, 0, responseContents.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;


            // Example: a 1000x500 image, a 200x200 request, CENTER_INSIDE. The width call has
            // ratio 0.5, and 200*0.5=100 fits, so width is 200. The height call swaps the
            // arguments, so the ratio is 2, and 400 exceeds 200, so height is 200/2=100. The
            // target is 200x100.
            int desiredWidth = computeTargetSize(reqWidth, reqHeight, actualWidth,
                    actualHeight, scaleType);
            int desiredHeight = computeTargetSize(reqHeight, reqWidth, actualHeight,
                    actualWidth, scaleType);

            options.inJustDecodeBounds = false;
            // In the example, ratios of 5 and 5 give inSampleSize 4, which decodes at 250x125.
            options.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth,
                    desiredHeight);
            Bitmap tempBitmap =
                    BitmapFactory.decodeByteArray(responseContents, 0, responseContents.length, options);

            // Power-of-two sampling can overshoot the target, as 250x125 does for 200x100, so the
            // excess is scaled away exactly and the sampled copy is recycled.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth ||
                    tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        if (bitmap == null) {
            ANError anError = new ANError(response);
            markParseError(anError);
            return b_2.a(anError);
        } else {
            return b_2.a(bitmap);
        }
    }

    /**
     * Solves one target dimension. The decoder calls it twice with the arguments swapped, so the
     * width parameters name the dimension being solved and the height parameters the other one.
     */
    private static int computeTargetSize(int optimalWidth,
                                         int optimalHeight,
                                         int actualWidth,
                                         int actualHeight,
                                         ImageView.ScaleType scaleType) {
        int desiredSize;
        if (optimalWidth == 0 && optimalHeight == 0) {
            desiredSize = actualWidth;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            // FIT_XY stretches, so each dimension takes its own request, or the actual size when
            // that request is 0.
            if (optimalWidth == 0) {
                desiredSize = actualWidth;
            } else {
                desiredSize = optimalWidth;
            }
        } else if (optimalWidth == 0) {

            // Only the other dimension is requested, so the aspect ratio is kept: for example, 100
            // of an actual 500 gives 0.2, and 1000*0.2=200.
            double ratio = (double) optimalHeight / (double) actualHeight;
            desiredSize = (int) (actualWidth * ratio);
        } else if (optimalHeight == 0) {

            desiredSize = optimalWidth;
        } else {

            double ratio = (double) actualHeight / (double) actualWidth;

            // With both dimensions requested, CENTER_CROP takes the larger size, which covers the
            // box, and other types take the smaller size, which fits inside it.
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {

                if ((optimalWidth * ratio) < optimalHeight) {
                    desiredSize = (int) (optimalHeight / ratio);
                } else {

                    desiredSize = optimalWidth;
                }
            } else {

                if ((optimalWidth * ratio) > optimalHeight) {
                    desiredSize = (int) (optimalHeight / ratio);
                } else {

                    desiredSize = optimalWidth;
                }
            }
        }
        return desiredSize;
    }

    public static int computeSampleSize(int actualWidth, int actualHeight,
                                        int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        // Finds the largest power of two not above the smaller ratio, so the sampled image stays
        // at least the target size in both dimensions; for example, a ratio of 3.9 gives 2.
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    public static void saveResponseToFile(c0 response, String dest, String fileName) throws IOException {
        InputStream input = null;
        FileOutputStream output = null;

        try {

            input =  response.a().a();
            byte data[] = new byte[2048];
            int count;
            File path = new File(dest);
            // Missing folders are created, and an existing file of the same name is overwritten.
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, fileName);
            output = new FileOutputStream(file);
            while ((count = input.read(data)) != -1) {

                output.write(data, 0, count);
            }
            output.flush();
        } finally {
            // Close failures are only printed, so an IOException from the copy itself is the one
            // that propagates.
            if (input != null) {

                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {

                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void postProgress(final b.b.f.a_2 progressfmCallback, final long bytesDownloaded,
                                    final long totalBytes,final long speed,final boolean fromBytes) {

        // The callback runs on an executor obtained from b.b.d.b_2, not on the calling thread.
        b.b.d.b_2.b().a().a().execute(new Runnable() {
            @Override
            public void run() {
                if (progressfmCallback != null) {
                    progressfmCallback.a(bytesDownloaded, totalBytes,speed,fromBytes);
                }
            }
        });
    }


    public static ANError markConnectionError(ANError anError) {
        anError.b("connectionError");
        anError.a(0);
        return anError;
    }

    public static ANError markServerError(ANError anError,b.b.c.a_2 request,int code) {
        // Passes the error to the request through b, then records the given code and the label
        // responseFromServerError.
        request.b(anError);
        anError.a(code);
        anError.b("responseFromServerError");
        return anError;
    }

}
