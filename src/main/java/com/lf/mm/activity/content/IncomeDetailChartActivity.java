/*
 * Draws two charts from the day incomes held by the base activity, with the base's own loading
 * turned off. The bar chart shows the last seven calendar days with the oldest on the left. Its
 * two newest bars are labelled today and yesterday, and a day with no entry shows as zero. The pie
 * chart sums item money by type name over every day in the list, not just the last seven.
 */
package com.lf.mm.activity.content;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lf.mm.control.charts.BarChart;
import com.lf.mm.control.charts.ChartItem;
import com.lf.mm.control.charts.PieChart;
import com.lf.mm.control.money.bean.DayIncome;
import com.lf.mm.control.money.bean.IncomeItem;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IncomeDetailChartActivity
  extends BaseIncomeDetailActivity
  implements View.OnClickListener
{
  private BarChart barChart;
  private PieChart pieChart;
  private View backButton;
  
  public void dataLoadOver(List list)
  {
    // The list argument is not read; the data comes from getDayList().
    List<ChartItem> barItems = new ArrayList();
    Calendar calendar = Calendar.getInstance();
    List<DayIncome> dayList = getDayList();
    // There are seven passes, from today backwards, and each new bar is inserted at index 0, so
    // the finished list runs oldest to newest.
    while (barItems.size() < 7)
    {
      String dateText = new SimpleDateFormat("yyyy/MM/dd").format(new Date(calendar.getTimeInMillis()));
      double income = 0.0D;
      // The day list is in ascending order, so its last 7 entries hold the week shown.
      for (int k = Math.max(0, dayList.size() - 7); k < dayList.size(); k++)
      {
        long time = dayList.get(k).getTime();
        String itemDateText = new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
        // Dates match on their "yyyy/MM/dd" text, so any time within the same day counts, and the
        // first match wins.
        if (itemDateText.equals(dateText))
        {
          income = dayList.get(k).getTotal();
          break;
        }
      }
      String label;
      // The labels are today (今天), yesterday (昨天), and otherwise the "MM/dd" text after the first
      // slash.
      if (barItems.size() == 0) {
        label = "今天";
      } else if (barItems.size() == 1) {
        label = "昨天";
      } else {
        label = dateText.substring(dateText.indexOf("/") + 1);
      }
      // One day further back for the next bar.
      calendar.add(Calendar.DATE, -1);
      ChartItem barItem = new ChartItem();
      barItem.setName(label);
      barItem.setValue((float)income);
      barItems.add(0, barItem);
    }
    // An ARGB value whose top byte FF makes the colour fully opaque.
    this.barChart.setColor(0xFFFF7D01);
    this.barChart.setData(barItems);
    HashMap<String, Double> incomeMap = new HashMap();
    IncomeItem item;
    for (Iterator dayIterator = getDayList().iterator(); dayIterator.hasNext();)
    {
      DayIncome dayIncome = (DayIncome)dayIterator.next();
      for (Iterator itemIterator = dayIncome.getItems().iterator(); itemIterator.hasNext(); )
      {
        item = (IncomeItem)itemIterator.next();
        String typeName = item.getTypeName();
        // The first amount of a type starts its sum and later ones add to it. Example: items of
        // 0.5 and 1.2 with the same type name give one slice of 1.7.
        if (incomeMap.containsKey(typeName))
        {
          double sum = incomeMap.get(typeName).doubleValue();
          incomeMap.put(typeName, Double.valueOf(item.getMoney() + sum));
        }
        else
        {
          incomeMap.put(typeName, item.getMoney());
        }
      }
    }
    List<ChartItem> pieItems = new ArrayList();
    // HashMap iteration order is unspecified, so the slice order is not fixed.
    for (Iterator keyIterator = incomeMap.keySet().iterator(); keyIterator.hasNext();)
    {
      String typeName = (String)keyIterator.next();
      ChartItem pieItem = new ChartItem();
      pieItem.setName(typeName);
      pieItem.setValue((float)incomeMap.get(typeName).doubleValue());
      pieItems.add(pieItem);
    }
    this.pieChart.setData(pieItems);
  }
  
  public void init()
  {
    super.init();
    TextView titleText = (TextView)$("text_head_title");
    titleText.setText("收益分析");
    this.backButton = $("image_head_back");
    this.backButton.setOnClickListener(this);
    this.barChart = ((BarChart)$("layout_bar_chart"));
    this.pieChart = ((PieChart)$("layout_pei_chart"));
    findViewById(ResourceUtil.getViewId(this, "image_head_back")).setOnClickListener(new ChartBackClickListener(this));
  }
  
  public void onClick(View view)
  {
    if (view == this.backButton) {
      finish();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // Both are set before super.onCreate, so the layout and the load flag are already in place
    // whenever the base class's onCreate runs.
    setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_income_detail_chart"));
    setIsNeedLoad(false);
    super.onCreate(savedInstanceState);
  }
  
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
