/*
 * Fetches an image at its original size through Glide, writes it as a JPEG into a folder under the
 * public Pictures directory, and reports the outcome through ImageDownLoadCallBack. It is a
 * Runnable because Glide's get() blocks, so run() belongs off the main thread. run() loads the
 * bitmap and saveImageToGallery writes the file and sets currentFile. The finally block then uses
 * both results to choose between the bitmap success callback and the failure callback.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载图片的工具类
 */

public class DownLoadImageService implements Runnable{

    private String url;

    private ImageDownLoadCallBack callBack;

    /**
     * Assigned in saveImageToGallery and read in run()'s finally block to confirm the file is on
     * disk.
     */
    private File currentFile;
    private Context context;
    private int position;
    private String name;

    /**
     *
     * @param url 图片链接
     * @param name 图片保存后名字
     * @param callBack  下载完成的回调
     */
    public DownLoadImageService(Context context, int position, String url, String name, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.name = name;
        this.callBack = callBack;
        this.context = context;
        this.position = position;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            //通过Glide获取到将要下载的Bitmap
            bitmap = Glide.with(context).asBitmap().load(url).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
            if (bitmap!=null){
                saveImageToGallery(context,bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            // Success needs both a bitmap and an existing file. On that path saveImageToGallery
            // has already fired the path-based success callback, so a listener receives both
            // success overloads, path first.
            if (bitmap!=null&&currentFile.exists()){
                //下载成功
                callBack.onDownLoadSuccess(bitmap);
            }else {
                //下载失败
                callBack.onDownLoadFailed();
            }
        }
    }

    /**
     * 保存下载成功的图片
     * @param context
     * @param bmp
     */

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(),
                "一天图片记录");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        currentFile = new File(appDir,name);
        // An existing file with the same name is reported as success without being rewritten, so
        // the new bitmap is not written and no media scan is sent.
        if (new File(currentFile.getAbsolutePath()).exists()) {
            //文件已存在，直接回调成功
            callBack.onDownLoadSuccess(currentFile.getAbsolutePath(),position);
        } else {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(currentFile);
                // The bitmap is always encoded as JPEG at the highest quality setting, whatever
                // extension the given name carries.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                try {
                    if (fos!=null){
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Write errors above are only printed, so this existence check decides whether the
            // path callback fires.
            if(new File(currentFile.getAbsolutePath()).exists()){
                callBack.onDownLoadSuccess(currentFile.getAbsolutePath(),position);
            }
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
        }

    }
}
