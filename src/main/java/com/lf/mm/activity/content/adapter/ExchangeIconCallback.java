/*
 * Receives the result of one exchange record's image load and stores it in UserRankAdapter under
 * the "exchange" key. A loaded bitmap is passed on as it is. A null result is replaced by the
 * default exchange drawable decoded from resources, so the record's slot is filled in both cases.
 */
package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lf.mm.control.rank.bean.ExchangeRecord;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.mobi.tool.ResourceUtil;

final class ExchangeIconCallback implements ImageCacheCallback {
    private final ExchangeRecord record;
    private UserRankAdapter adapter;

    ExchangeIconCallback(UserRankAdapter adapter, ExchangeRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public final void onResult(Bitmap bitmap, Object tag) {
        if (bitmap != null) {
            this.adapter.setBitmap(this.record, "exchange", bitmap);
        } else {
            this.adapter.setBitmap(this.record, "exchange", BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_exchange_default")));
        }
    }
}
