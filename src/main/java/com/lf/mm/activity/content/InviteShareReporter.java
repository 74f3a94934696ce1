/*
 * Reports share results from the invite share popup to Umeng analytics, giving the platform by its
 * Chinese name. A success sends the attempt event and then the success event, while a failure
 * sends only the attempt event.
 */
package com.lf.mm.activity.content;

import com.lf.mm.control.share.SharePlatform;
import com.lf.mm.control.share.ShareListener;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class InviteShareReporter implements ShareListener
{
  private InviteFriendActivity activity;
  
  InviteShareReporter(InviteFriendActivity inviteActivity)
  {
	  activity = inviteActivity;
  }
  
  /**
   * Known platforms get their display names; anything else, null included, falls back to "其他".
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
    MobclickAgent.onEvent(activity.context, activity.getString(ResourceUtil.getStringId(activity.context, "platform_collect")), InviteShareReporter.platformName(platform));
    MobclickAgent.onEvent(activity.context, activity.getString(ResourceUtil.getStringId(activity.context, "platform_success_collect")), InviteShareReporter.platformName(platform));
  }
  
  @Override
  public final void onShareFail(SharePlatform platform)
  {
    MobclickAgent.onEvent(activity.context, activity.getString(ResourceUtil.getStringId(activity.context, "platform_collect")), InviteShareReporter.platformName(platform));
  }
}
