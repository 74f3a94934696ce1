/*
 * Produces the avatar for one popular-ranking row when its image load finishes. A loaded bitmap is
 * scaled to 100 by 100 and masked with the screenshot mask; a null result uses the default head
 * drawable. The item's identity in the adapter's items list decides whether a first, second or
 * third place badge is painted on the top-right corner. The finished bitmap is handed back through
 * putBitmap.
 */
package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.rank.bean.FriendRankItem;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.mobi.tool.ResourceUtil;

final class PopularTopIconCallback implements ImageCacheCallback {
    private final FriendRankItem item;
    private PopularRankAdapter adapter;

    PopularTopIconCallback(PopularRankAdapter adapter, FriendRankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onResult(Bitmap bitmap, Object tag) {
        Bitmap avatar;
        Bitmap badge;
        if (bitmap != null) {
            Bitmap mask = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_screenshot_mask"));
            // The image is scaled to a fixed 100 by 100 before masking; the mask is recycled once
            // the avatar exists.
            avatar = ConfigUtil.maskBitmap(Bitmap.createScaledBitmap(bitmap, 100, 100, true), mask);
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
            // A null avatar, from a failed decode, is replaced by the default head so the badge
            // has something to be drawn over.
            if (avatar == null) {
                avatar = BitmapFactory.decodeResource(this.adapter.context.getResources(), ResourceUtil.getDrawableId(this.adapter.context, "ssmm_image_user_head"));
            }
            int width = avatar.getWidth();
            int height = avatar.getHeight();
            // The badge is a quarter of the avatar width. At 100 pixels that is 25, placed in
            // Rect(75, 0, 100, 25) at the top-right.
            int badgeSize = width / 4;
            // A new ARGB_8888 bitmap receives the avatar and then the badge, so the badge is drawn
            // above the avatar.
            Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(avatar, 0.0f, 0.0f, null);
            canvas.drawBitmap(badge, null, new Rect(width - badgeSize, 0, width, badgeSize), null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            this.adapter.putBitmap(this.item, combined);
            return;
        }
        // Items outside the first three places are stored without a badge.
        this.adapter.putBitmap(this.item, avatar);
    }
}
