/*
 * Full-screen dialog that pages through a list of image URLs, starting at a given index. Each page
 * is an ImageView loaded by Glide, and tapping any image closes the dialog. The save button
 * downloads the current page's image on a new thread through DownLoadImageService. That download's
 * callbacks are posted to the main looper and show the result as a toast.
 */
package com.ellefen.one_day.utile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellefen.one_day.R;
import com.hyphenate.easeui.utils.DownLoadImageService;
import com.hyphenate.easeui.utils.ImageDownLoadCallBack;

import java.util.List;

/**
 * 全屏查看图片，可保存到相册
 */
public class PhotoShowDialog extends Dialog {

    private Context context;
    private List<String> urls;
    private int position;
    private ViewPager vpPhoto;
    /**
     * Bound to the main looper, so tips from the download thread reach the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PhotoShowDialog(Context context, List<String> urls, int position) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.urls = urls;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_show);
        // Called after setContentView so the dialog window fills the screen instead of wrapping
        // its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        vpPhoto = findViewById(R.id.vp_photo);
        vpPhoto.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.display(context, urls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                // Pages are made on demand and removed in destroyItem, so only the pages the pager
                // keeps alive exist at any one time.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, since the pager can only move to a page it knows about; an index
        // past the list is clamped by the pager.
        vpPhoto.setCurrentItem(position);

        TextView tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the page currently shown, which need not be the one the dialog opened at.
                savePhoto(vpPhoto.getCurrentItem());
            }
        });
    }

    /**
     * 保存图片（子线程下载，主线程提示）
     */
    private void savePhoto(int index) {
        String url = urls.get(index);
        // The file name is the URL's last path segment, e.g. ".../a/b.png" gives "b.png"; a URL
        // with no path falls back to the current time in ms plus ".jpg".
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".jpg";
        }
        new Thread(new DownLoadImageService(context, index, url, name, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
            }

            @Override
            public void onDownLoadSuccess(final String path, int position) {
                // The callback may come on the download thread, so the tip goes through handler.
                showTip("图片已保存至" + path);
            }

            @Override
            public void onDownLoadFailed() {
                showTip("图片保存失败");
            }
        })).start();
    }

    private void showTip(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTip(context, msg);
            }
        });
    }
}
