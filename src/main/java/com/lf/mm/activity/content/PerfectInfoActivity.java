/*
 * Lets the user edit name, sex, birthday, head image and optionally an invitation code, then
 * submits them. onCreate reads the stored UserInfo from UserManager to pre-fill the form and
 * starts an asynchronous head-image load. onClick keeps isMale and the check images in step,
 * toggles the invitation-code section and opens a photo picker. On submit it writes the form into
 * a UserInfo and passes it, with headBitmap and the code text, to UserManager.updateUserInfo.
 * Results come back through listener objects built with this activity, which is why several fields
 * are package-visible.
 */
package com.lf.mm.activity.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.activity.login.editText.NameCheckEditText;
import com.lf.mm.activity.login.editText.NumberEditText;
import com.lf.mm.activity.tools.PhotoPicker;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.imagecache.ImageLoader;
import com.lf.view.tools.wheel.view.TimePickerView;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import lf.view.tools.ToastHelper;

/**
 * 完善个人资料
 *
 */
public class PerfectInfoActivity extends QuickActivity implements View.OnClickListener{

    /** 上下文 */
    Context context;

    /** 是否是男的 */
    private boolean isMale = false;

    /** 是否激活 */
    boolean isActive = true;

    /** 提示工具 */
    ToastHelper toastHelper;

    /** 菊花资源 */
    WaitDialog progressDialog;

    /** 屏幕截图遮罩 */
    Bitmap screenshotMask;

    /** 用户头像 */
    ImageView userHeadImage;

    /** 头像旁的文字 */
    private TextView userNameText;

    /** 男的勾选 */
    private ImageView manCheckImage;

    /** 女的勾选 */
    private ImageView womanCheckImage;

    /** 邀请码勾选 */
    private ImageView codeCheckImage;

    /** 男的勾选文本 */
    private TextView manCheckText;

    /** 女的勾选文本 */
    private TextView womanCheckText;

    /** 邀请码描述 */
    private TextView codeCheckText;

    /** 用户名输入框 */
    private NameCheckEditText usernameEdit;

    /** 邀请码输入框 */
    private NumberEditText invitationCodeEdit;

    /** 邀请码布局 */
    private RelativeLayout invitationCodeLayout;

    /** 完成按钮 */
    private Button sureButton;

    /** 返回 */
    private ImageView backImage;

    /** 用户选择的头像 */
    Bitmap headBitmap;

    /** 生日选择 */
    private TimePickerView timePickerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_perfect_info"));
        context = this;
        
        toastHelper = new ToastHelper();

        userHeadImage = (ImageView) $("image_user_head");
        userNameText = (TextView) $("image_user_text");
        manCheckImage = (ImageView) $("image_check_man");
        womanCheckImage = (ImageView) $("image_check_woman");
        codeCheckImage = (ImageView) $("image_check_code");
        manCheckText = (TextView) $("text_check_man");
        womanCheckText = (TextView) $("text_check_woman");
        codeCheckText = (TextView) $("text_check_code");
        usernameEdit = (NameCheckEditText) $("edittext_username_code");
        invitationCodeEdit = (NumberEditText) $("edittext_invitation_code");
        invitationCodeLayout = (RelativeLayout) $("layout_invitation_code");
		sureButton = (Button) $("layout_btn_sure");
		timePickerView = ((TimePickerView) $("time_pick_view"));
		backImage = (ImageView) $("image_head_back");
        TextView headTitle = ((TextView) $("text_head_title"));
        headTitle.setText("完善资料");

        //如果是从个人中心过来的、用户无需填写邀请码
        boolean fromMySelf = getIntent().getBooleanExtra("fromMySlef", false);
        // The extra is read under the key "fromMySlef" exactly; a caller using any other spelling
        // gets false and the invitation-code section stays visible.
        if(fromMySelf){
            $("perfect_info_layout_code_title").setVisibility(View.GONE);
            invitationCodeLayout.setVisibility(View.GONE);
        }

        //设置邀请码输入框的提示
        invitationCodeEdit.setHint("填写邀请人的邀请码");

        progressDialog = new WaitDialog(PerfectInfoActivity.this, "正在提交", true , true);
        // Decodes the raw mask drawable once per creation and then closes the stream; a failure on
        // close is only logged, because the bitmap is already decoded by then.
        InputStream inputStream = context.getResources().openRawResource(ResourceUtil.getDrawableId(context, "ssmm_image_screenshot_mask"));
        screenshotMask = BitmapFactory.decodeStream(inputStream); // 设置遮罩图片
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        //读取当前用户的信息
        UserManager userManager = UserManager.getInstance(context);
        UserInfo userInfo = userManager.getUserInfo();

        //如果用户的名字不为空
        if(userInfo.getName() != null && !userInfo.getName().equals("")){
            usernameEdit.setText(userInfo.getName());
        }
        //之前男的还是女的
        int sex = userInfo.getSex();

        // Sex is an int where 0 means male and any other value selects female; the submit path
        // writes back only 0 or 1.
        if(sex == 0){
            //选中男的
            manCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_on")));
            womanCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_off")));
            isMale = true;
        }else {
            //选中女的
            womanCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_on")));
            manCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_off")));
            isMale = false;
        }

        // 之前输入的日期
        String birth = userInfo.getBirthday();

        // A stored birthday may carry a time part after a space, e.g. "1990-05-20 00:00:00"
        // becomes "1990-05-20" and splits into 1990, 5, 20. A null or empty value falls back to
        // "1996-1-1". parseInt throws on a part that is not a number, and a value with fewer than
        // three dash-separated parts throws on the array index.
        int index = birth == null ? -1 : birth.indexOf(" ");
        if(index != -1){
            birth = birth.substring(0, index);
        }
        if(birth == null || birth.equals("")){
            birth = "1996-1-1";
        }
        String[] birthParts = birth.split("-");

        timePickerView.setDate(Integer.parseInt(birthParts[0]), Integer.parseInt(birthParts[1]), Integer.parseInt(birthParts[2]));

        //头像缓存目录
        CacheDirProvider cacheDir = new CacheDirProvider(context);

        //设置头像
        ImageLoader il = ImageLoader.getInstance(context);
        // The head image loads asynchronously into the head cache directory;
        // PerfectInfoHeadLoadListener is built with this activity to receive the result.
        il.load(userInfo.getHeadUrl(), cacheDir.getHeadCacheDir()).setListener(new PerfectInfoHeadLoadListener(this));

        // Each check image and its label go to the same onClick branch, so tapping either one
        // changes the same choice.
        userHeadImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        manCheckImage.setOnClickListener(this);
        womanCheckImage.setOnClickListener(this);
        codeCheckImage.setOnClickListener(this);
        manCheckText.setOnClickListener(this);
        womanCheckText.setOnClickListener(this);
        codeCheckText.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Marks the activity inactive before teardown; nothing in this class reads isActive.
        isActive = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // 男的勾选
        if(view == manCheckImage || view == manCheckText){
            // isMale is the only value the submit branch reads for sex, so the two check images
            // and the flag must always change together.
            manCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_on")));
            womanCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_off")));
            isMale = true;
        }else if(view == womanCheckImage || view == womanCheckText){
            //女的勾选
            womanCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_on")));
            manCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_off")));
            isMale = false;
        }else if(view == codeCheckImage || view == codeCheckText){
            //有邀请码
            if(invitationCodeLayout.getVisibility() == View.VISIBLE){
                invitationCodeLayout.setVisibility(View.GONE);
                codeCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_on")));
            }else {
                invitationCodeLayout.setVisibility(View.VISIBLE);
                codeCheckImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_choose_off")));
            }
        }else if(view == userHeadImage || view == userNameText){
            // Picking is asynchronous; PerfectInfoPhotoListener is built with this activity to
            // handle the chosen photo.
            PhotoPicker.getInstance(context).pickPhoto(new PerfectInfoPhotoListener(this));
        }else if(view == backImage){
            finish();
		}else if(view == sureButton){
            // The dialog is shown before the request starts, and nothing in this class dismisses
            // it.
            progressDialog.show();

            //得到用户当前的信息
            UserInfo uInfo = UserManager.getInstance(context).getUserInfo();

            //设置用户的信息 、包括名字、性别、生日
            uInfo.setName(usernameEdit.getEditableText().toString());

            if(isMale){
                uInfo.setSex(0);
            }else {
                uInfo.setSex(1);
            }

            uInfo.setBirthday(timePickerView.getDate());

            // headBitmap is passed as it stands, null when no image has been assigned, and the
            // invitation code is sent exactly as typed, possibly empty.
            UserManager.getInstance(context).updateUserInfo(uInfo, headBitmap, invitationCodeEdit.getText().toString(), new PerfectInfoSubmitCallback(this));
        }
    }
}
