/*
 * Runs a share-type sub-task. execute() reads url, params, title, friends title, content and
 * platform from the task entry's intent. It loads them into the ShareManager singleton, registers
 * itself as share listener and starts the share. The outcome arrives through onShareFail or
 * onShareSuccess. Success logs an event and asks MoneyManager to complete the task, and
 * ShareResultCallback forwards that reply to the listener. Failures reach the listener only after
 * setListener has given one.
 */
package com.lf.mm.control.task;

import android.app.Activity;
import android.content.Context;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.share.ShareImage;
import com.lf.mm.control.share.ShareListener;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.share.SharePlatform;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.user.UserManager;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

public final class ShareTask extends BaseTask implements ShareListener {
  /** 当分享成功后回调任务的成功，失败 */
  TaskListener listener;

  public ShareTask(Context context) {
    super(context);
  }

  /**
   * Only type "40" tasks can pass. The trimmed platform extra must be "qzone", which needs either
   * of two client packages, or "firends", which needs one client package plus
   * ShareManager.isWeixinAvailable. Any other type, a null platform or any other value gives
   * false.
   */
  public static boolean isShareAppInstalled(Context c, SubTask task) {
    boolean available = false;
    if (task.getType().equals("40")) {
      String platform = task.getEntry().getIntent().getStringExtra("platform");
      if (platform != null) {
        platform = platform.trim();
        if ("qzone".equals(platform)) {
          // 检测QQ空间或QQ客户端
          if (ConfigUtil.isAppInstalled(c, "com.qzone")
              || ConfigUtil.isAppInstalled(c, "com.tencent.mobileqq")) {
            available = true;
          }
        } else if ("firends".equals(platform)) {
          // 检测微信客户端
          if (ConfigUtil.isAppInstalled(c, "com.tencent.mm")
              && ShareManager.isWeixinAvailable(c)) {
            available = true;
          }
        }
      }
    }
    return available;
  }

  /**
   * Maps a platform to the label sent with analytics events. Null and any unlisted platform fall
   * to the catch-all label, which is what execute logs when no platform is pinned.
   */
  private static String platformName(SharePlatform platform) {
    String name;
    if (platform == SharePlatform.QQ) {
      name = "QQ";
    } else if (platform == SharePlatform.QQ_ZONE) {
      name = "QQ空间";
    } else if (platform == SharePlatform.SINA) {
      name = "新浪微博";
    } else if (platform == SharePlatform.SMS) {
      name = "短信";
    } else if (platform == SharePlatform.TENCENT) {
      name = "腾讯微博";
    } else if (platform == SharePlatform.WEIXIN) {
      name = "微信";
    } else if (platform == SharePlatform.WEIXIN_FRIEND) {
      name = "朋友圈";
    } else {
      name = "其他";
    }
    return name;
  }

  @Override
  public final void execute() {
    // Without a connection nothing is shared, and the listener, if any, gets a network failure.
    // With a connection but a null task, nothing happens at all.
    if (NetWorkManager.getInstance(this.context).isConnected()) {

      if (this.task != null) {
        // The context must be an Activity, or the cast throws ClassCastException.
        ShareManager shareManager = ShareManager.getInstance((Activity) this.context);

        String url = this.task.getEntry().getIntent().getStringExtra("url");
        String params = this.task.getEntry().getIntent().getStringExtra("params");
        // Appends the user's invite code as a num query parameter only when params is exactly
        // "invite_code"; a url of /share becomes /share?num= followed by the code.
        if (url != null && params != null && !params.equals("") && params.equals("invite_code")) {
          url += ("?num=" + UserManager.getInstance(this.context).getUser().getInviteCode());
        }
        if (url != null) {
          shareManager.setUrl(url);
        }

        String imageURL = this.task.getImageUrl();
        if (imageURL != null) {
          shareManager.setImage(new ShareImage(this.context, imageURL));
        }

        String title = this.task.getEntry().getIntent().getStringExtra("title");
        String friendsTitle = this.task.getEntry().getIntent().getStringExtra("firends_title");
        shareManager.setTitle(title);
        // The friends title falls back to the plain title when the entry gives none.
        if (friendsTitle == null) {
          shareManager.setFriendsTitle(title);
        } else {
          shareManager.setFriendsTitle(friendsTitle);
        }

        String content = this.task.getEntry().getIntent().getStringExtra("content");
        if (url != null) {
          // The url is appended to the content after a space, or becomes the whole content when
          // content is missing. With no url, content passes unchanged and may be null.
          content = content == null ? url : content + " " + url;
        }
        shareManager.setContent(content);
        shareManager.setShareListener(this);

        // 从分享任务获取要分享的平台代号，转到通用组件的代号，组件分享此页就停留在此平台上
        String platformStr = this.task.getEntry().getIntent().getStringExtra("platform");
        SharePlatform platform = null;
        if (platformStr != null) {
          platformStr = platformStr.trim();
        }
        // Only the two platform strings are mapped; any other value leaves platform null, and
        // share() receives it as is.
        if ("qzone".equals(platformStr)) {
          platform = SharePlatform.QQ_ZONE;
        } else if ("firends".equals(platformStr)) {
          platform = SharePlatform.WEIXIN_FRIEND;
        }

        shareManager.share(this.context, platform);
        // The collect event is logged right after share() returns, before any result is known.
        Context c = this.context;
        MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "sharetask_platform_collect")),
            platformName(platform));
      }
    } else {
      if (this.listener != null) {
        this.listener.onTaskFailed(this.task, "请检查网络");
      }
    }
  }

  @Override
  public final void onResume() {
  }

  @Override
  public final void onShareFail(SharePlatform platform) {
    if (this.listener != null) {
      this.listener.onTaskFailed(this.task, "分享失败");
    }
  }

  @Override
  public final void onShareSuccess(SharePlatform platform) {
    Context c = this.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "sharetask_platform_success_collect")),
        platformName(platform));

    // Only the server's reply, through ShareResultCallback, decides whether the listener hears
    // success or failure.
    MoneyManager.getInstance(this.context).completeTask(this.task, new ShareResultCallback(this));
  }

  @Override
  public final void setListener(TaskListener listener) {
    this.listener = listener;
  }

}
