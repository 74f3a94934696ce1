/*
 * Reports the outcome of an invite share to Umeng analytics, naming the platform in Chinese. A
 * success logs both the attempt event and the success event, while a failure logs only the
 * attempt. Together the two events give attempts and successes per platform.
 */
package com.lf.mm.activity.content;

import com.lf.mm.control.share.SharePlatform;
import com.lf.mm.control.share.ShareListener;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class InviteShareListener implements ShareListener
{
  private InviteFriendActivity activity;
  
  InviteShareListener(InviteFriendActivity inviteActivity)
  {
	  activity = inviteActivity;
  }
  
  /**
   * Maps each known platform to its display name; any other value, including null, yields "其他".
   */
  private static String platformName(SharePlatform platform)
  {
	String s = "其他";
    if (platform == SharePlatform.QQ) {
      s = "QQ";
    }else if (platform == SharePlatform.QQ_ZONE) {
    	s =  "QQ空间";
	}
    else if (platform == SharePlatform.SINA) {
      s = "新浪微博";
    }
    else if (platform == SharePlatform.SMS) {
      s = "短信";
    }
    else if (platform == SharePlatform.TENCENT) {
      s = "腾讯微博";
    }
    else if (platform == SharePlatform.WEIXIN) {
      s = "微信";
    }
    else if (platform == SharePlatform.WEIXIN_FRIEND) {
      s = "朋友圈";
    }
    return s;
  }
  
  @Override
  public final void onShareSuccess(SharePlatform platform)
  {
    MobclickAgent.onEvent(activity.context, activity.getString(ResourceUtil.getStringId(activity.context, "platform_collect")), InviteShareListener.platformName(platform));
    MobclickAgent.onEvent(activity.context, activity.getString(ResourceUtil.getStringId(activity.context, "platform_success_collect")), InviteShareListener.platformName(platform));
  }
  
  @Override
  public final void onShareFail(SharePlatform platform)
  {
    MobclickAgent.onEvent(activity.context, activity.getString(ResourceUtil.getStringId(activity.context, "platform_collect")), InviteShareListener.platformName(platform));
  }
}
