package com.telbetro.mobile.gandongshangwu.custormer.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telbetro.mobile.gandongshangwu.custormer.util.storage.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载器: 在后台线程下载网络图片并显示到 ImageView 上，带内存缓存和文件缓存
 * （文件缓存在 {@link StorageUtils#getCacheDir(Context)} 下）.
 */
public class ImageLoader {

    /** The context. */
    private final Context context;

    /** 内存缓存, 以图片地址为键 */
    private final Map<String, SoftReference<Bitmap>> memoryCache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /** 下载线程池 */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /** 主线程的 Handler, 用于设置图片 */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Instantiates a new image loader.
     * 
     * @param context
     *            the context
     */
    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 功能描述: 显示网络图片. 地址为空时不改变 ImageView.
     * 
     * @param url
     *            图片地址
     * @param imageView
     *            显示图片的控件
     */
    public void displayImage(final String url, final ImageView imageView) {
        // An empty url leaves both the image and the tag unchanged, so a pending load for an
        // earlier url can still land on this view.
        if (url == null || url.length() == 0) {
            return;
        }
        // 记下控件当前要显示的地址, 列表项复用时旧的结果不会覆盖新的图片
        imageView.setTag(url);
        // A soft reference that has been cleared counts as a miss, and the image is loaded again.
        Bitmap bitmap = getMemoryBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // At most three downloads run at once; further requests wait in the queue.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(url);
                // On failure the view keeps whatever it already showed.
                if (loaded == null) {
                    return;
                }
                memoryCache.put(url, new SoftReference<Bitmap>(loaded));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; skipped if the view was given another url in
                        // the meantime.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * 功能描述: 停止所有下载并清空内存缓存.
     */
    public void release() {
        // Running downloads are interrupted; after this, a memory miss in displayImage makes
        // execute throw RejectedExecutionException.
        executor.shutdownNow();
        memoryCache.clear();
    }

    /**
     * 功能描述: 清空内存缓存和缓存目录下的图片文件.
     */
    public void clearCache() {
        memoryCache.clear();
        // listFiles returns null when the directory does not exist yet.
        File[] files = new File(StorageUtils.getCacheDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                // 只删文件, 保留 .nomedia 目录
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 功能描述: 从内存缓存取图片.
     * 
     * @param url
     *            图片地址
     * @return 缓存的图片, 没有时为 null
     */
    private Bitmap getMemoryBitmap(String url) {
        SoftReference<Bitmap> ref = memoryCache.get(url);
        return ref == null ? null : ref.get();
    }

    /**
     * 功能描述: 先从缓存文件读取图片, 没有时下载并存入缓存文件. 在后台线程运行.
     * 
     * @param url
     *            图片地址
     * @return 图片, 失败时为 null
     */
    private Bitmap loadBitmap(String url) {
        File cacheFile;
        try {
            // The encoded url is the file name, so "/" in the url becomes %2F and no
            // sub-directories appear. The catch covers UnsupportedEncodingException, which is an
            // IOException.
            cacheFile = new File(StorageUtils.getCacheDir(context), URLEncoder.encode(url, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
        if (cacheFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            // A cached file that fails to decode is downloaded again and overwritten.
            if (bitmap != null) {
                return bitmap;
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect, and ten seconds for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The whole body is kept in memory so it can be both decoded and written to the cache.
            byte[] data = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Responses that do not decode as an image are not cached.
            if (bitmap != null) {
                saveFile(cacheFile, data);
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 功能描述: 写入缓存文件, 失败时只是不缓存.
     * 
     * @param file
     *            缓存文件
     * @param data
     *            图片数据
     */
    private static void saveFile(File file, byte[] data) {
        // Creates the cache directory on the first write.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
