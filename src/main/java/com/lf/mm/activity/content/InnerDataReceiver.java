/*
 * Refreshes the ranking screen when a load broadcast arrives: on the load-success action it hands
 * the three data sets from the activity's DataSyncManager to the pager adapter, re-selects the
 * page held as current, redraws and refreshes the user's own ranking. RankingListActivity
 * registers it and shares its package-visible fields with it.
 */
package com.lf.mm.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.ranking.DataSyncManager;

/**
 * 内部数据接收者
 *
 */
class InnerDataReceiver extends BroadcastReceiver{

    /**所在的Activity*/
    private RankingListActivity activity;

    InnerDataReceiver(RankingListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(DataSyncManager.ACTION_LOAD_SUCCESS.equals(action)){
            activity.rankingAdapter.setFirstData(activity.rankingDataManager.getExchangeData());

            activity.rankingAdapter.setThirdData(activity.rankingDataManager.getFriendData());

            activity.rankingAdapter.setSecondData(activity.rankingDataManager.getIncomeData());

            for(int i = 0; i < activity.pageViews.size(); i++){
                // Compares by identity, so the index found is the position of the very View stored
                // in currentPage.
                if(activity.pageViews.get(i) == activity.currentPage){
                    activity.viewPager.setCurrentItem(i);

                    break;
                }
            }

            activity.rankingAdapter.notifyDataSetChanged();

            //刷新自己的排行信息
            activity.refreshUserRanking();
        }else if(DataSyncManager.ACTION_LOAD_FAILED.equals(action)){

        }
        // Runs for success, failure and any other action alike, so the wait dialog shown when
        // loading began is closed in every case.
        activity.progressDialog.dismiss();
    }

}
