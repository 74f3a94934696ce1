package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.money.bean.DayIncome;
import com.mobi.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益页的基类：子类在super.onCreate之前设好布局，这里调用init()，然后取得按天的收益
 * （收益明细页已经加载过时直接用它的，否则向服务器请求），最后交给dataLoadOver
 */
public class BaseIncomeDetailActivity extends Activity
{
	/** The day list IncomeDetailActivity loaded last (7 days filled in), or null. */
	static List<DayIncome> loadedDays;

	private List<DayIncome> dayList = new ArrayList<DayIncome>();
	private boolean isNeedLoad = true;
	private boolean isActive;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isActive = true;
		init();
		if (!isNeedLoad && loadedDays != null)
		{
			dayList = loadedDays;
			dataLoadOver(dayList);
			return;
		}
		MoneyManager.getInstance(this).requestDayIncomes(new RequestCallback()
		{
			@Override
			public void onSuccess(Object result)
			{
				if (isActive)
				{
					List<DayIncome> list = result == null ? new ArrayList<DayIncome>() : (List<DayIncome>) result;
					dayList = IncomeDetailActivity.fillMissingDays(null, list);
					dataLoadOver(dayList);
				}
			}

			@Override
			public void onError(int code, String message)
			{
				if (isActive)
				{
					Toast.makeText(BaseIncomeDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void onDestroy()
	{
		isActive = false;
		super.onDestroy();
	}

	/** Called after the content view is set, before the data loads. */
	public void init()
	{
	}

	/** The view of the given id name. */
	public View $(String name)
	{
		return findViewById(ResourceUtil.getViewId(this, name));
	}

	public List<DayIncome> getDayList()
	{
		return dayList;
	}

	/** false: reuse the days the income page loaded, when there are any. */
	public void setIsNeedLoad(boolean isNeedLoad)
	{
		this.isNeedLoad = isNeedLoad;
	}

	/** The day list is there (getDayList()). */
	public void dataLoadOver(List list)
	{
	}
}
