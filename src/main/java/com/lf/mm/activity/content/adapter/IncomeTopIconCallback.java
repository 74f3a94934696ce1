/*
 * Builds the avatar for one income-ranking row once its image load finishes. A loaded bitmap is
 * scaled to 100 by 100 and masked with the screenshot mask. A null result falls back to the
 * default head drawable. If the row's item is the first, second or third object in the adapter's
 * items list, the matching rank badge is painted over the top-right corner. The result is handed
 * back through putBitmap.
 */
package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.rank.bean.IncomeRankItem;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.mobi.tool.ResourceUtil;

final class IncomeTopIconCallback implements ImageCacheCallback {
    private final IncomeRankItem item;
    private IncomeRankAdapter adapter;

    IncomeTopIconCallback(IncomeRankAdapter adapter, IncomeRankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onResult(Bitmap bitmap, Object tag) {
        Bitmap avatar;
        Bitmap badge;
        if (bitmap != null) {
            Bitmap mask = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_screenshot_mask"));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            avatar = ConfigUtil.maskBitmap(scaled, mask);
            // The scaled copy and the mask are recycled once maskBitmap has produced the avatar.
            scaled.recycle();
            mask.recycle();
        } else {
            avatar = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_user_head"));
        }
        // the first three places get a ranking badge
        if (this.adapter.items.get(0) == this.item) {
            badge = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_toplist_one"));
        } else if (this.adapter.items.get(1) == this.item) {
            badge = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_toplist_two"));
        } else {
            badge = this.adapter.items.get(2) == this.item ? BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_toplist_three")) : null;
        }
        if (badge != null) {
            // The avatar can still be null here, since a resource decode can return null, and the
            // badge needs a base image to sit on.
            if (avatar == null) {
                avatar = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_user_head"));
            }
            int width = avatar.getWidth();
            int height = avatar.getHeight();
            // The badge side is a quarter of the avatar width. For a 100-pixel-wide avatar it is
            // 25, and the badge is scaled into Rect(75, 0, 100, 25), the top-right corner.
            int badgeSize = width / 4;
            // The combined image is a new bitmap the size of the avatar. The avatar is drawn first
            // so the badge lands on top of it.
            Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(avatar, 0.0f, 0.0f, null);
            canvas.drawBitmap(badge, null, new Rect(width - badgeSize, 0, width, badgeSize), null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            this.adapter.putBitmap(this.item, combined);
            return;
        }
        // Items outside the first three places get the avatar with no badge.
        this.adapter.putBitmap(this.item, avatar);
    }
}
