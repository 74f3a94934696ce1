/*
 * Image-load callback that TaskListPage uses for the avatar and ranking icons. A loaded bitmap is
 * passed through ConfigUtil.applyMask with the screenshot mask resource before it is shown. A
 * failed load shows the default user head resource instead.
 */
package com.lf.mm.activity.content.View;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.mobi.tool.ResourceUtil;

final class ToplistIconCallback implements ImageCacheCallback{
    private final ImageView icon;

    private TaskListPage owner;

    ToplistIconCallback(TaskListPage owner, ImageView icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void onResult(Bitmap result, Object locator) {
        if (result != null) {
            // The mask is decoded fresh for each result and recycled once the masked bitmap has
            // been set on the icon.
            Bitmap mask = BitmapFactory.decodeResource(owner.context.getResources(),
                    ResourceUtil.getDrawableId(owner.context, "ssmm_image_screenshot_mask"));

            result = ConfigUtil.applyMask(result, mask);

            icon.setImageBitmap(result);
            mask.recycle();
        } else {
            // A null result means the load failed, so the unmasked default head image is shown.
            icon.setImageBitmap(BitmapFactory.decodeResource(owner.context.getResources(),
                    ResourceUtil.getDrawableId(owner.context, "ssmm_image_user_head")));
        }
    }
}
