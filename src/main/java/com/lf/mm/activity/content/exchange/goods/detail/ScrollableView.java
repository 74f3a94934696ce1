/*
 * Lays out the lower part of the detail screen in one of two modes. When the goods detail text is
 * non-empty, a TextImageView shows it below an inflated header that holds the params and rule
 * sections. Otherwise a plain ScrollView shows those sections and hides its information block.
 * Sections are filled only on the first call, guarded by initialized. Every call returns the view
 * that should scroll, and GoodsDetailCallback passes it to the ScrollableLayout helper.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.view.tools.textimage.TextImageListener;
import com.lf.view.tools.textimage.TextImageView;
import com.mobi.tool.ResourceUtil;

import java.util.List;

public class ScrollableView extends RelativeLayout implements TextImageListener{
	
	private TextImageView textImage;
	private ScrollView scrollView;
	/**
	 * Set by the first showGoodsInfo call; after that the sections keep their first contents.
	 */
	private boolean initialized = false;
	public ScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "layout_goods_detail_scrollable"), null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		textImage = (TextImageView) view.findViewById(ResourceUtil.getId(context, 
		"goods_detail_scrollable_textImage"));
		scrollView = (ScrollView) view.findViewById(ResourceUtil.getId(context,
		"goods_detail_scrollable_scroll"));
	}
	
	public final View showGoodsInfo(GoodsInfo goods){
		String content = goods.getDetail();
		// A null or empty detail selects the plain ScrollView mode.
		boolean imageTextInfo = content!=null&&!content.equals("");
		if(!initialized){
			initialized = true;
			View targetView = null;
			if(imageTextInfo){
				textImage.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View header = inflater.inflate(ResourceUtil.getLayoutId(getContext(), 
				"layout_goods_detail_message"), null);
				// In this mode the params and rule sections live in this header, not in the
				// ScrollView.
				textImage.addHeaderView(header);
				textImage.setContent(goods.getDetail(), this);
				// Later section lookups search under this view, so the ids must exist in the
				// header layout.
				targetView = header;
			}else{
				textImage.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				targetView = scrollView;
				// Without detail text the information block has nothing to show.
				targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_layout_information")).setVisibility(View.GONE);
			}
			
			List params = goods.getParams();
			// A null or empty params list hides the whole params section.
			if(params==null||params.size()==0){
				targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_layout_params")).setVisibility(View.GONE);
			}else{
				targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_layout_params")).setVisibility(View.VISIBLE);
				// Passing 0 is harmless because ParamsAdapter ignores that argument.
				ParamsAdapter adapter = new ParamsAdapter(getContext(),0,params);
				GridView gridView = (GridView) targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_gridview_params"));
				gridView.setAdapter(adapter);
			}
			String rule = goods.getRule();
			// A null or empty rule hides the rule section.
			if(rule==null||rule.equals("")){
				targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_layout_rule")).setVisibility(View.GONE);
			}else{
				targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_layout_rule")).setVisibility(View.VISIBLE);
				TextView textView = (TextView) targetView.findViewById(ResourceUtil.getId(getContext(),
						"goods_detail_message_text_rule_value"));
				textView.setText(goods.getRule());
			}
		}
		// Computed from the current goods on every call, even when the sections were filled
		// earlier.
		if(imageTextInfo){
			return textImage;
		}else{
			return scrollView;
		}
	}

}
