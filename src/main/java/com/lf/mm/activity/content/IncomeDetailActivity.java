/*
 * Shows the user's daily income list, loading it through the money manager behind a wait dialog.
 * It wires the gallery, list and head-bar listeners to helper classes that hold this activity.
 * Loading starts in onCreate and runs again on resume only when the last attempt left the failure
 * or no-data view visible. A static helper pads a date-sorted income list so that each of the last
 * seven days has an entry.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lf.mm.activity.content.adapter.IncomeListAdapter;
import com.lf.mm.activity.tools.MenuGallery;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.money.bean.DayIncome;
import com.lf.mm.view.tools.AutoListView;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IncomeDetailActivity extends Activity
{
  Context context;
  IncomeListAdapter incomeAdapter;
  List<DayIncome> incomeList;
  int selectedIndex = -1;
  WaitDialog loadingDialog;
  AutoListView listView;
  MenuGallery gallery;
  View noDataView;
  View placeholderView;
  /**
   * Set to false in onDestroy.
   */
  boolean isActive = true;
  
  RequestFailView failView;
  private ImageView headRightImage;
  
  final void loadIncomeData()
  {
    // onResume reads whether this dialog is showing to tell that a load is still running.
    this.loadingDialog.show();
    MoneyManager.getInstance(this.context).requestDayIncomes(new IncomeDataCallback(this));
  }
  
  // 为最近7天中没有收益记录的日期补上空记录
  static List fillMissingDays(IncomeDetailActivity activity, List list)
  {
    // Expects the list ordered oldest first by getTime, inserts into it in place and returns the
    // same list. Dates are compared as "yyyy/MM/dd" strings, which sort in date order because
    // every field is zero-padded.
    int day = 0;
    while (day < 7)
    {
      // Each pass takes a fresh Calendar and moves it back by day before day is incremented, so
      // the passes cover today, then yesterday, and so on back to six days ago.
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DATE, -day);
      day++;
      long timeInMillis = calendar.getTimeInMillis();
      String dateText = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timeInMillis));
      // The scan runs from the newest entry backwards; index counts positions from the end, and
      // the scan stops after 7 entries or at the start of the list.
      int index = 0;
      int insertIndex = 0;
      while (true)
      {
        boolean found;
        DayIncome emptyDay;
        if (index < list.size() && index < 7)
        {
          String itemDateText = new SimpleDateFormat("yyyy/MM/dd")
              .format(new Date(((DayIncome) list.get(list.size() - index - 1)).getTime()));
          // The first entry older than the target date marks where the target belongs, and the
          // empty day goes right after it. Example: with one entry for two days ago, today's pass
          // inserts after it, giving [two days ago, today]. Yesterday's pass then skips today,
          // finds the older entry and inserts at position 1.
          if (itemDateText.compareTo(dateText) < 0)
          {
            emptyDay = new DayIncome();
            // Keeps only "MM/dd" by dropping the text up to and including the first slash.
            emptyDay.setDateText(dateText.substring(dateText.indexOf("/") + 1));
            emptyDay.setTime(timeInMillis);
            list.add(list.size() - index, emptyDay);
            found = false;
          }
          else
          {
            if (itemDateText.compareTo(dateText) != 0)
            {
              // The value is list.size() - (list.size() - 1) - 1, which is 0, so a date older than
              // every scanned entry is inserted at the front.
              if (insertIndex == 0 && index == list.size() - 1)
              {
                insertIndex = list.size() - index - 1;
              }
              index++;
              continue;
            }
            found = true;
            emptyDay = null;
          }
        }
        else
        {
          // Reached when the scan runs out without finding an older or equal entry. With an empty
          // list, today goes in first, then each earlier day is inserted at position 0, giving
          // oldest-first order.
          found = false;
          emptyDay = null;
        }
        if (emptyDay == null && !found)
        {
          DayIncome newDay = new DayIncome();
          newDay.setDateText(dateText.substring(dateText.indexOf("/") + 1));
          newDay.setTime(timeInMillis);
          list.add(insertIndex, newDay);
        }
        break;
      }
    }
    return list;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_income_detail"));
    this.context = this;
    this.headRightImage = (ImageView)findViewById(ResourceUtil.getViewId(this.context, "image_head_righe_view"));
    this.headRightImage.setVisibility(View.VISIBLE);
    this.headRightImage.setOnClickListener(new HeadRightClickListener(this));
    this.gallery = ((MenuGallery)findViewById(ResourceUtil.getViewId(this.context, "layout_gallery")));
    this.gallery.setUnselectedAlpha(1.0F);
    this.gallery.setSpacing(0);
    this.failView = ((RequestFailView)findViewById(ResourceUtil.getViewId(this, "ssmm_income_detail_layout_fail")));
    this.failView.setRefreshListener(new IncomeRetryListener(this));
    this.noDataView = findViewById(ResourceUtil.getViewId(this, "ssmm_income_detail_layout_nodata"));
    this.listView = ((AutoListView)findViewById(ResourceUtil.getViewId(this.context, "layout_list")));
    this.listView.setLoadEnable(false);
    this.listView.setOnRefreshListener(new IncomeRefreshListener(this));
    this.listView.setOnLoadListener(new IncomeLoadListener(this));
    this.loadingDialog = new WaitDialog(this, "数据加载中...", true, true);
    this.gallery.setOnMenuListener(new GalleryMenuListener(this));
    this.gallery.setOnItemSelectedListener(new GallerySelectedListener(this));
    findViewById(ResourceUtil.getViewId(this, "image_head_back")).setOnClickListener(new IncomeBackClickListener(this));
    loadIncomeData();
  }
  
  protected void onDestroy()
  {
    // Cleared before super.onDestroy runs.
    this.isActive = false;
    super.onDestroy();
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
    // Does nothing while a load is running. Otherwise it reloads only when the failure view or the
    // no-data view is visible.
    if (!this.loadingDialog.isShowing()) {
      if (this.failView.getVisibility() != View.VISIBLE) {
        if (this.noDataView.getVisibility() != View.VISIBLE) {
          return;
        }
      }
      loadIncomeData();
    }
  }
}
