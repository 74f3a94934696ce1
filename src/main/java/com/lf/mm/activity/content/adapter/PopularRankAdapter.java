/*
 * Backs the popular ranking list, where each row shows a one-based rank, an avatar, a display
 * name, a day count and a count of people. RankPagerAdapter supplies the list through setItems,
 * and getCount and getView read it. loadImage starts the avatar download, and
 * PopularTopIconCallback builds the finished icon and returns it through putBitmap. Position 0 is
 * always inflated from a separate enlarged layout and is never tagged for reuse.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.control.rank.bean.FriendRankItem;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import java.util.List;

import lf.view.tools.ImageListAdapter;

public final class PopularRankAdapter extends ImageListAdapter {
    /**
     * Application context, also read by PopularTopIconCallback to decode drawables.
     */
    Context context;
    /**
     * Rows to display; null until setItems, and held by reference, so the caller's later changes
     * to that list appear on the next getView.
     */
    List items;

    /**
     * The base class always receives 0 and null, and items starts null, so the list appears empty
     * until setItems is called.
     */
    public PopularRankAdapter(Context context, int offset, List source) {
        super(context, 0, null);
        this.context = context.getApplicationContext();
        this.items = null;
    }

    @Override
    protected final String getImageKey(Object item) {
        // The user id is the key this row's image is filed under in the base class.
        return ((FriendRankItem) item).getUserId();
    }

    public final List getItems() {
        return this.items;
    }

    public final void setItems(List list) {
        this.items = list;
    }

    @Override
    protected final void loadImage(Object item, String key) {
        FriendRankItem friendRankItem = (FriendRankItem) item;
        // The download result goes to a PopularTopIconCallback holding this adapter and item,
        // which uses the adapter's items list to choose a rank badge.
        ImageLoader.getInstance(this.context).load(friendRankItem.getIconUrl(), new CacheDirProvider(this.context).getCacheDir()).into(new PopularTopIconCallback(this, friendRankItem));
    }

    @Override
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PopularViewHolder holder;
        if (position == 0) {
            // the first place uses an enlarged layout that is never recycled
            convertView = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(this.context, "ssmm_item_rankinglist_popular_enlarge"), null);
            holder = new PopularViewHolder(this);
            holder.index = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_index"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.context, "user_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_name"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_time"));
            holder.info = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "msg_info"));
        } else if (convertView != null && convertView.getTag() != null) {
            holder = (PopularViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(this.context, "ssmm_item_rankinglist_popular"), null);
            holder = new PopularViewHolder(this);
            holder.index = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_index"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.context, "user_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_name"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_time"));
            holder.info = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "msg_info"));
            // Tagging only normal rows keeps the enlarged layout out of the reuse branch.
            convertView.setTag(holder);
        }
        FriendRankItem friendRankItem = (FriendRankItem) this.items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        if (position != 0) {
            UserInfo userInfo = UserManager.getInstance(this.context).getUserInfo();
            // Without user info the colour is not touched, so a reused row keeps its earlier
            // colour.
            if (userInfo != null) {
                // highlight the current user's own entry
                if (friendRankItem.getUserId().equals(userInfo.getUserId())) {
                    holder.index.setTextColor(this.context.getResources().getColor(ResourceUtil.getColorId(this.context, "ssmm_color_text_4")));
                } else {
                    holder.index.setTextColor(this.context.getResources().getColor(ResourceUtil.getColorId(this.context, "ssmm_color_text_5")));
                }
            }
        }
        bindImage(holder.icon, this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "ssmm_image_user_head")), friendRankItem);
        // A non-blank name is preferred; otherwise a non-blank phone is shown with its middle
        // replaced.
        if (friendRankItem.getName() != null && !"".equals(friendRankItem.getName().trim())) {
            holder.name.setText(friendRankItem.getName());
        } else if (friendRankItem.getPhone() != null && !"".equals(friendRankItem.getPhone().trim())) {
            // show the phone number with its middle digits masked
            String phone = friendRankItem.getPhone();
            // Characters 0 to 2 and 7 to 10 are kept, so "12345678901" shows as "123****8901".
            holder.name.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }
        // Elapsed milliseconds divided by 86,400,000 and truncated. For example, 1 day and 20
        // hours, which is 158,400,000 ms, gives 1.
        int days = (int) ((SaveTime.getInstance(this.context).getCurrentTime() - friendRankItem.getTime()) / 86400000L);
        // A difference under one day truncates to 0 and is shown as 1.
        if (days == 0) {
            days = 1;
        }
        holder.time.setText("使用了" + days + "天");
        // The item's count is shown followed by a unit suffix.
        holder.info.setText(String.valueOf(friendRankItem.getCount()) + "人");
        return convertView;
    }
}
