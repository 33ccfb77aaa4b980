/*
 * Makes sure a category's audio folder exists on the device, and downloads and unpacks it when it
 * is missing. downloadIfMissing checks for the folder on an io thread. Back on the main thread it
 * either reports completion at once or, when a connection is available, passes a URL to
 * startDownload. startDownload fetches the zip with AndroidNetworking, unzip extracts it on an io
 * thread, and onDownloadComplete then deletes either the zip or the partial folder. All of them
 * build paths through getAudioPath, and they share the listener field, which setListener must fill
 * before downloadIfMissing runs.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui._dialog.DownloadFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AudioDownloader {
    private Context context;
    private static String TAG = "AudioDownloader";

    /**
     * Optional; each callback checks it for null, so leaving it unset only suppresses progress and
     * completion reports.
     */
    private DownloadListener listener;

    /**
     * Asks StorageHelper for a .cudu.conversation folder on a volume with more than 1024 * 1024 *
     * 5 bytes free, with internal storage allowed as a last resort. If that yields null, it falls
     * back to the package's databases path on external storage. Both branches end with a
     * separator, so callers can append names directly.
     */
    private static String getBaseDir(Context context) {
        File dir = StorageHelper.getStorageDir(context, ".cudu.conversation", 1024 * 1024 *5, true);
        if (dir == null) {
            return getExternalDatabasePath(context);
        } else {
            return dir.getAbsolutePath() + File.separator;
        }
    }

    private static String getExternalDatabasePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/"
                + context.getPackageName()
                + "/databases/";
    }

    public interface DownloadListener {
        void onProgress(int progress, long downloadedbytes);

        void onComplete(Category category);
    }

    public AudioDownloader(Context context) {
        this.context = context;
    }

    public AudioDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The returned Disposable lets the caller drop the pending check. Every branch below dismisses
     * the dialog, except a started download, where startDownload's callbacks dismiss it instead.
     */
    public Disposable downloadIfMissing(String url, Category category, DownloadFragment dialog) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            try {
                String audioFolderPath = getAudioPath(url, context);

                // For url "en" and link "lesson1.zip" this is <base>audio/en/lesson1, the same
                // folder that onDownloadComplete unzips into, so the two paths must stay in step.
                File audioFolder = new File(audioFolderPath + category.getLink().replace(".zip", ""));

                // Only existence is checked, not contents, which is why a failed unzip must remove
                // the folder it created.
                if (audioFolder.exists()) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                }

            } catch (Exception e) {
                // A failure while building the path counts as not downloaded, so it leads to a
                // download attempt rather than to the error handler.
                if (!emitter.isDisposed()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isDownloaded -> {
            if (isDownloaded) {
                if (listener != null) {
                    listener.onComplete(category);
                }
                dialog.dismiss();
            } else {
                if(NetworkUtils.isConnected(context)) {
                    // An empty url joins the link straight onto the Nav base URL, while "en" gives
                    // <Nav url>en/lesson1.zip. The last argument passes url again as the local
                    // subfolder, so the remote and local layouts mirror each other.
                    startDownload(
                            url.equalsIgnoreCase("") ? new Nav().getUrl() + url + category.getLink() : new Nav().getUrl() + url + File.separator + category.getLink(),
                            category.getLink().replace(".zip", ""),
                            category,
                            dialog,
                            url);
                }else{
                    dialog.dismiss();
                    Toast.makeText(context,"Internet Problem",Toast.LENGTH_LONG).show();
                }
            }
        }, error -> {
            dialog.dismiss();
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * An empty url maps to <base>audio/ and any other value to <base>audio/<url>/. It goes through
     * getBaseDir, so it may create the storage folder as a side effect.
     */
    public static String getAudioPath(String url, Context context) {
        if(url.equalsIgnoreCase("")){
            return getBaseDir(context) + "audio" + File.separator;
        }
        return getBaseDir(context) + "audio" + File.separator + url + File.separator;
    }

    /**
     * destPath is the original url value, reused as the local subfolder for both the zip (fileName
     * + ".zip") and the extraction folder (fileName).
     */
    private void startDownload(String url, final String fileName, final Category category, final DownloadFragment fragment, String destPath) {
        Toast.makeText(context, "T\u1ea3i D\u1eef Li\u1ec7u", Toast.LENGTH_LONG).show();

        ANRequest.DownloadBuilder builder = AndroidNetworking.download(url, getAudioPath(destPath, context), fileName + ".zip");
        builder.setTag("downdatabase");
        builder.setPriority(Priority.HIGH);
        ANRequest request = builder.build();

        request.setDownloadProgressListener((bytesDownloaded, totalBytes) -> { // report progress as a percentage
            if (listener != null) {
                // For example, 512 of 2048 bytes gives 512f / 2048 * 100 = 25; the second argument
                // is always 100.
                listener.onProgress((int) ((float) bytesDownloaded / totalBytes * 100), 100);
            }
        });

        request.startDownload(new com.androidnetworking.interfaces.DownloadListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onDownloadComplete() {

                Observable unzipping = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    try {
                        String filePath = getAudioPath(destPath, context) + fileName + ".zip";

                        String unzipLocation = getAudioPath(destPath, context) + fileName;

                        File dir = new File(unzipLocation);

                        // unzip reports IO problems as false rather than throwing, so they reach
                        // onDownloadComplete's cleanup branch; only other exceptions reach the
                        // error handler below.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(unzip(filePath, dir.getAbsolutePath()));
                            emitter.onComplete();
                        }
                    } catch (Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                            emitter.onComplete();
                        }
                    }
                });

                unzipping.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(unzipped -> AudioDownloader.this.onDownloadComplete(unzipped,fileName,category,fragment,destPath), e -> {
                    fragment.dismiss();
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                });
            }


            @Override
            public void onError(ANError error) {
                // Unzipping never started, so there is no extraction folder to remove; only the
                // dialog closes and the error is shown.
                fragment.dismiss();
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only a successful unzip deletes the zip and notifies the listener. A failed one removes the
     * partly filled folder, which downloadIfMissing would take for a download, and reports the
     * error. Either way the dialog closes. The value arrives as Object because the observable is
     * raw, hence equals(true).
     */
    private void onDownloadComplete(Object unzipped,  String fileName,final Category category,final DownloadFragment fragment,String destPath) {

        if(unzipped.equals(true)) {
            File fileZip = new File(getAudioPath(destPath, context) + fileName + ".zip");
            fileZip.delete();
            if (listener != null) {
                listener.onComplete(category);
            }
            fragment.dismiss();
        } else {
            // Only the folder's direct children are deleted before the folder itself.
            File dir = new File(getAudioPath(destPath, context) + fileName);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            dir.delete();
            fragment.dismiss();
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * For example, category 3 and conversation 7 give record_testing_category_3_conversation_7.
     */
    public static String buildRecordKey(Conversation conversation){
        return "record_testing_category_"
                + conversation.getCatId()
                + "_conversation_"
                + conversation.getId();
    }

    /**
     * Returns true once every entry is extracted, and false on any IOException, including a
     * missing zip or a rejected entry path. Existing files at a target path are overwritten.
     */
    public static Boolean unzip(String zipFile, String location) {
        int size;
        int BUFFER_SIZE = 8192;


        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze = null;
            String basePath = new File(location).getCanonicalPath();

            while ((ze = zin.getNextEntry()) != null) {
                String path = ze.getName();

                // drop the top-level folder of the entry path
                String filename = path.substring(path.indexOf("/") + 1);
                // With the first segment stripped, "lesson1/a.mp3" becomes location/a.mp3. A name
                // with no slash stays whole because indexOf returns -1, and the top folder entry
                // "lesson1/" maps to location itself.
                File unzipFile = new File(location, filename);
                String targetPath = unzipFile.getCanonicalPath();
                // Rejects any entry that resolves outside location, such as one with ../ segments.
                // The base itself is accepted, so the stripped top folder entry passes.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    throw new FileNotFoundException("Invalid path: " + unzipFile.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    // A plain file already holding the name makes mkdirs fail, and the whole unzip
                    // then returns false.
                    if (!unzipFile.isDirectory() || !unzipFile.exists()) {
                        if (!unzipFile.mkdirs()) {
                            throw new FileNotFoundException("Invalid path: " + unzipFile.getAbsolutePath());
                        }
                    }

                } else {
                    // Parents are created on demand because an archive may list files without
                    // separate directory entries.
                    File parent = unzipFile.getParentFile();
                    if (!parent.isDirectory() || !parent.exists()) {
                        if (!parent.mkdirs()) {
                            throw new FileNotFoundException("Invalid path: " + parent.getAbsolutePath());
                        }
                    }

                    FileOutputStream fout = new FileOutputStream(unzipFile);
                    byte[] buffer = new byte[BUFFER_SIZE];

                    try {
                        // Copies in 8192-byte chunks; read returns -1 at the end of the current
                        // entry, not of the whole archive.
                        while ((size = zin.read(buffer, 0, buffer.length)) != -1) {

                            fout.write(buffer, 0, size);
                        }
                    }
                    finally {
                        fout.close();
                    }
                }
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            return false;
        }
        finally {
            // The stream closes on success and on failure alike; a close error is only printed.
            if(zin != null)
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

}
