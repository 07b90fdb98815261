/*
 * Opens the media picker or the camera screen for a result. Callers must match 101 and 102 in
 * onActivityResult to tell the two apart. maxSize, maxCount and selectMode are handed to the
 * picker under its own config keys.
 */
package com.ellefen.one_day.utile;

import android.app.Activity;
import android.content.Intent;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PickerConfig;
import com.dmcbig.mediapicker.TakePhotoActivity;

/**
 * 选择图片：相册（请求码101）、拍照（请求码102）
 */
public class ImagePrickerUtil {

    public static void AlbumSelection(Activity activity, int maxCount, long maxSize, int selectMode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerConfig.SELECT_MODE, selectMode);
        intent.putExtra(PickerConfig.MAX_SELECT_SIZE, maxSize);
        intent.putExtra(PickerConfig.MAX_SELECT_COUNT, maxCount);
        activity.startActivityForResult(intent, 101);
    }

    public static void Photograph(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TakePhotoActivity.class), 102);
    }
}
