/*
 * Loads a bitmap from the app assets and scales it by screen height against an 800-pixel
 * reference. For example, a 1280-pixel-tall screen gives 1.6, turning a 100×50 image into 160×80.
 */
package com.zalvafen.video.sxzg.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理
 *
 */
public class BitmapLoader {
    /**
     * 加载本地图片
     *
     * @param assetPath 本地资源路径
     * @return
     */
    public static Bitmap loadAssetBitmap(String assetPath) {
        Bitmap bitmap = null;

        AssetManager am = ViewStateHelper.getInstance().getContext().getResources().getAssets();
        float scale = ViewStateHelper.getInstance().getScreenHeight() / 800f;

        InputStream is = null;
        try {
            is = am.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            // 处理缩放比例
            bitmap = BitmapUtils.scaleBitmap(bitmap, scale, scale);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null when the asset can't be opened or decoded, since decodeStream then returns null and
        // scaleBitmap passes null through.
        return bitmap;
    }
}
