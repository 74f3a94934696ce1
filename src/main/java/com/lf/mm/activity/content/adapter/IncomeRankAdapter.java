/*
 * Backs the income ranking list, where each row shows a one-based rank, an avatar, a display name,
 * a day count and an amount. RankPagerAdapter hands it a list through setItems, and getCount and
 * getView read that list. When the base class asks for an avatar, loadImage starts a download.
 * IncomeTopIconCallback turns the result into the finished icon and returns it through putBitmap.
 * The first row always gets a freshly inflated enlarged layout and never takes part in view reuse.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.control.rank.bean.IncomeRankItem;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import java.util.List;

import lf.view.tools.ImageListAdapter;

public final class IncomeRankAdapter extends ImageListAdapter {
    /**
     * Application context, also read directly by IncomeTopIconCallback to decode drawables.
     */
    Context context;
    /**
     * Rows to display; null until setItems is called. The list is held by reference, so changes
     * the caller makes to it show up on the next getView.
     */
    List items;

    /**
     * The base class is always built with 0 and null, and items starts null, so getCount reports 0
     * until setItems supplies a list.
     */
    public IncomeRankAdapter(Context context, int offset, List source) {
        super(context, 0, null);
        this.context = context.getApplicationContext();
        this.items = null;
    }

    @Override
    protected final String getImageKey(Object item) {
        // The user id is the key this row's image is filed under in the base class.
        return ((IncomeRankItem) item).getUserId();
    }

    public final List getItems() {
        return this.items;
    }

    public final void setItems(List list) {
        this.items = list;
    }

    @Override
    protected final void loadImage(Object item, String key) {
        IncomeRankItem incomeRankItem = (IncomeRankItem) item;
        // The icon URL is fetched into the directory given by CacheDirProvider. The callback gets
        // this adapter and the item because it looks the item up in items to choose a rank badge.
        ImageLoader.getInstance(this.context).load(incomeRankItem.getIconUrl(), new CacheDirProvider(this.context).getCacheDir()).into(new IncomeTopIconCallback(this, incomeRankItem));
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
        IncomeViewHolder holder;
        if (position == 0) {
            // the first place uses an enlarged layout that is never recycled
            convertView = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "ssmm_item_rankinglist_income_enlarge"), null);
            holder = new IncomeViewHolder(this);
            holder.index = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_index"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.context, "user_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_name"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_time"));
            holder.info = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "msg_info"));
        } else if (convertView != null && convertView.getTag() != null) {
            holder = (IncomeViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "ssmm_item_rankinglist_income"), null);
            holder = new IncomeViewHolder(this);
            holder.index = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_index"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.context, "user_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_name"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "user_time"));
            holder.info = (TextView) convertView.findViewById(ResourceUtil.getId(this.context, "msg_info"));
            // Only normal rows are tagged, which keeps the enlarged view out of the reuse branch
            // above.
            convertView.setTag(holder);
        }
        IncomeRankItem incomeRankItem = (IncomeRankItem) this.items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        // The first row's rank colour is left as its enlarged layout defines it.
        if (position != 0) {
            UserInfo userInfo = UserManager.getInstance(this.context).getUserInfo();
            // Without user info no colour is set, so a reused row keeps whatever colour it had
            // before.
            if (userInfo != null) {
                // highlight the current user's own entry
                if (incomeRankItem.getUserId().equals(userInfo.getUserId())) {
                    holder.index.setTextColor(this.context.getResources().getColor(ResourceUtil.getColorId(this.context, "ssmm_color_text_4")));
                } else {
                    holder.index.setTextColor(this.context.getResources().getColor(ResourceUtil.getColorId(this.context, "ssmm_color_text_5")));
                }
            }
        }
        bindImage(holder.icon, this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "ssmm_image_user_head")), incomeRankItem);
        // A non-blank name wins. Otherwise a non-blank phone is shown masked, for example
        // "12345678901" becomes "123****8901". Otherwise the text is cleared, so a reused row
        // shows nothing left over from its previous item.
        if (incomeRankItem.getName() != null && !"".equals(incomeRankItem.getName().trim())) {
            holder.name.setText(incomeRankItem.getName());
        } else if (incomeRankItem.getPhone() != null && !"".equals(incomeRankItem.getPhone().trim())) {
            // show the phone number with its middle digits masked
            String phone = incomeRankItem.getPhone();
            // With at least 11 characters, characters 0-2 and 7-10 are kept and characters 3-6
            // become "****". A shorter one is shown as it is.
            holder.name.setText(phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7, 11));
        } else {
            holder.name.setText("");
        }
        // Elapsed milliseconds are divided by 86,400,000, one day, and truncated. A difference of
        // 3 days and 5 hours, which is 277,200,000 ms, gives 3.
        int days = (int) ((SaveTime.getInstance(this.context).getCurrentTime() - incomeRankItem.getTime()) / 86400000L);
        // Any difference under a full day truncates to 0 and is shown as 1, so the label never
        // reads zero days.
        if (days == 0) {
            days = 1;
        }
        holder.time.setText("使用了" + days + "天");
        holder.info.setText("￥" + incomeRankItem.getAmount());
        return convertView;
    }
}
