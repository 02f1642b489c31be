// Stand-in for the Luban image compression library (not served): scales pictures down and re-encodes them as JPEG files.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each loaded file on a background thread; the results come on the main thread. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            File dir = context.getCacheDir();
            List<String> todo = new ArrayList<>(paths);
            if (listener != null) {
                // This stub calls onStart at once on the thread that called launch, unlike Luban,
                // which posts it to the main thread through its handler.
                listener.onStart();
            }
            new Thread(() -> {
                for (int i = 0; i < todo.size(); i++) {
                    String raw = todo.get(i);
                    MessageBody body;
                    try {
                        body = new MessageBody(i, raw, compress(new File(raw), dir, i));
                    } catch (Throwable t) {
                        body = new MessageBody(i, raw, t);
                    }
                    MessageBody result = body;
                    main.post(() -> {
                        if (listener != null && result.getThrowable() == null) {
                            listener.onSuccess(result);
                        } else if (listener != null) {
                            listener.onError(result);
                        }
                    });
                }
            }).start();
        }

        /** Small files are copied as they are; others decoded with the long side at most 1280 and saved as JPEG 60. */
        private File compress(File src, File dir, int index) throws IOException {
            dir.mkdirs();
            String name = "luban_" + System.currentTimeMillis() + "_" + index;
            // Files smaller than ignoreKb are copied into the cache directory under a new name in
            // this stub, unlike Luban, which hands back the source file itself for such files.
            if (src.length() < ignoreKb * 1024L) {
                String ext = src.getName().contains(".") ? src.getName().substring(src.getName().lastIndexOf('.')) : "";
                File out = new File(dir, name + ext);
                try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
                return out;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (side / options.inSampleSize > 1280) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("not a picture: " + src);
            }
            File out = new File(dir, name + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            bitmap.recycle();
            return out;
        }
    }
}
