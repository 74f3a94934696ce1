/*
 * Shows a titleless, white-backed confirmation dialog for an AlipayOrderInfo. The caller sets the
 * order with setOrderInfo and then calls show. show inflates the layout, copies three values and
 * an optional fourth value with its explanation into it, and binds the OK and cancel buttons to
 * listener objects that receive this dialog. Nothing is displayed unless an order was set first.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 支付信息确认dialog
 * 
 *
 */
public class AlipayOrderDialog extends Dialog {
	private Context context;
	private AlipayOrderInfo orderInfo;
	
	public AlipayOrderDialog(Context context){
		super(context);
		
		this.context = context;

	    setCanceledOnTouchOutside(true);

	    Window window = getWindow();
	    // The title feature is requested in the constructor because a window feature must be
	    // requested before any content is set, and content is only set later in show.
	    window.requestFeature(Window.FEATURE_NO_TITLE);
	    window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
	
	public final void setOrderInfo(AlipayOrderInfo orderInfo){
		this.orderInfo = orderInfo;
	}
	
	/**
	 * Empty by default, so a subclass can override it.
	 */
	public void onConfirmClick(View v){
		
	}
	
	public void onCancelClick(View v){
		
	}

	@Override
	public void show() {
		View contentView = null;
		
		// With no order set, contentView stays null, and the check below then skips showing the
		// dialog at all.
		if (orderInfo != null) {
			contentView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ssmm_view_dialog_alipay_order_confirm"), null);
			TextView oneName = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_one_name"));
			TextView twoName = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_two_name"));
			TextView oneValue = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_one_value"));
			TextView twoValue = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_two_value"));
			TextView threeValue = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_three_value"));
			TextView fourValue = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_four_value"));
			TextView explainView = (TextView)contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_explain"));
			Button ok = (Button)contentView.findViewById(ResourceUtil.getViewId(getContext(), "btn_ok"));
			Button cancel = (Button)contentView.findViewById(ResourceUtil.getViewId(getContext(), "btn_cal"));
			
			ok.setOnClickListener(new OkClickListener(AlipayOrderDialog.this));
	        cancel.setOnClickListener(new CancelClickListener(AlipayOrderDialog.this));
	        
	        oneName.setText(orderInfo.getFirstLabel());
	        oneValue.setText(orderInfo.getFirstValue());
	        twoName.setText(orderInfo.getSecondLabel());
	        twoValue.setText(orderInfo.getSecondValue());
	        threeValue.setText(orderInfo.getThirdValue());
	        String fourText = orderInfo.getFourthValue();
	        // A null or empty fourth value hides both the fourth row and the explanation.
	        if (fourText == null || fourText.equals("")) {
	        	contentView.findViewById(ResourceUtil.getViewId(getContext(), "layout_four")).setVisibility(View.GONE);
	        	contentView.findViewById(ResourceUtil.getViewId(getContext(), "txt_explain")).setVisibility(View.GONE);
	        } else {
	        	fourValue.setText(fourText);
	        	// explain is read as a field rather than through a getter, and it only appears
	        	// together with a non-empty fourth value.
	        	explainView.setText(orderInfo.explain);
	        }
		}
		
		if (contentView != null) {
			// Width is 90% of the display in integer math; for example, 1080 px gives 1080*9/10 =
			// 972 px. The cast means the constructor's context must be an Activity.
			int width = (((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 9) / 10;
			setContentView(contentView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			super.show();
		}
	}

}
