/*
 * Presents a login sheet offering QQ and WeChat sign-in behind an agreement check box. onCreate
 * binds the views, starts in the agreed state and builds loginCallback. onClick ignores both login
 * buttons while isAgreed is false. QQ login goes through LoginHelper with a QQLoginListener.
 * WeChat login registers a UMWXHandler built from manifest meta-data and then starts OAuth with a
 * WeixinAuthListener.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;
import com.mobi.tool.login.qq.LoginHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class QQWXLoginActivity extends Activity implements View.OnClickListener {


    private View qqLoginView, weixinLoginView;
    private ImageView closeImage;

    //同意协议的勾选
    private ImageView checkImage;

    //是否同意
    private boolean isAgreed;


    //菊花
    WaitDialog progressDialog;


    @Override
    public void finish() {
        // The exit animation is applied right after super.finish, so every way of closing,
        // including the close image, slides out with "activity_close_down".
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(this, "activity_close_down"));
    }


    @Override
    public void onClick(View v) {

        //qq登录
        if (v == qqLoginView) {
            if (isAgreed) {
                //qq登录
                LoginHelper loginHelper = LoginHelper.getInstance(this);
                loginHelper.login(new QQLoginListener(this), QQWXLoginActivity.this);
            }
        } else if (v == weixinLoginView) {
            if (isAgreed) {
                final UMSocialService umShareAPI = UMServiceFactory.getUMSocialService("com.umeng.login");

                String appId = "";
                String secret = "";
                try {
                    // The id and secret come from the application's manifest meta-data under
                    // "wxappid" and "wxsecret". String.valueOf turns a missing entry into the text
                    // "null", and if the package lookup fails both stay empty strings.
                    ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    appId = String.valueOf(info.metaData.getString("wxappid"));
                    secret = String.valueOf(info.metaData.getString("wxsecret"));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The handler is added to the social SDK before doOauthVerify, so the WEIXIN
                // platform is registered by the time authorization starts.
                UMWXHandler wxHandler = new UMWXHandler(this, appId, secret);
                wxHandler.addToSocialSDK();

                umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this, umShareAPI));
            }
        } else if (closeImage == v) {

            finish();

        } else if (checkImage == v) {

            // The agreed state shows "ssmm_image_qqwx_user_0" and the not-agreed state shows
            // "ssmm_image_qqwx_user_1"; onCreate starts agreed, with the first drawable.
            if (isAgreed) {
                isAgreed = false;
                checkImage.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "ssmm_image_qqwx_user_1")));
            } else {
                isAgreed = true;
                checkImage.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "ssmm_image_qqwx_user_0")));
            }

        }
    }

    /**
     * 登录的回调
     */
    RequestCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_login_tenxu"));

        qqLoginView = findViewById(ResourceUtil.getId(this, "login_tenxun_linear_qq"));
        qqLoginView.setOnClickListener(this);
        weixinLoginView = findViewById(ResourceUtil.getId(this, "login_tenxun_linear_weixin"));
        weixinLoginView.setOnClickListener(this);

        closeImage = (ImageView) findViewById(ResourceUtil.getId(this, "login_tenxun_image_close"));
        closeImage.setOnClickListener(this);


        checkImage = (ImageView) findViewById(ResourceUtil.getId(this, "login_tenxun_check"));
        checkImage.setOnClickListener(this);
        isAgreed = true;
        checkImage.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "ssmm_image_qqwx_user_0")));

        // loginCallback is package-visible and assigned here; nothing in this class calls it.
        loginCallback = new QQWXLoginCallback(this);

    }
}
