/*
 * Receives the avatar load result for one exchange record and stores it in UserRankAdapter under
 * the "icon" key. A loaded bitmap is scaled to 100 by 100 and masked with the screenshot mask
 * before being stored. A null result stores the default head drawable instead.
 */
package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.rank.bean.ExchangeRecord;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.mobi.tool.ResourceUtil;

final class UserIconCallback implements ImageCacheCallback {
    private final ExchangeRecord record;
    private UserRankAdapter adapter;

    UserIconCallback(UserRankAdapter adapter, ExchangeRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public final void onResult(Bitmap bitmap, Object tag) {
        if (bitmap != null) {
            // The mask is decoded again for each result and recycled right after the masked avatar
            // is stored.
            Bitmap mask = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_screenshot_mask"));
            Bitmap maskBitmap = ConfigUtil.maskBitmap(Bitmap.createScaledBitmap(bitmap, 100, 100, true), mask);
            this.adapter.setBitmap(this.record, "icon", maskBitmap);
            mask.recycle();
            // Returning here keeps the masked avatar from being overwritten by the default below.
            return;
        }
        this.adapter.setBitmap(this.record, "icon", BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_user_head")));
    }
}
