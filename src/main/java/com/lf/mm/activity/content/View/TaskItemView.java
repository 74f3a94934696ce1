/*
 * Builds and runs one task card: a header with title, highlighted reward and icon, a bottom action
 * button with a progress strip, a list of subtasks grouped by type, and a goods gallery. bind()
 * inflates the card, picks the first unfinished subtask as pendingTask and styles the button for
 * it; refresh() rebuilds the same views without re-picking. A click on the bottom button queues
 * pendingTask with TaskManager together with a listener chosen by its type. Those listeners report
 * back through the package-visible fields and through the handler, which runs on the thread that
 * built the card; busy blocks a second download start until the handler clears it.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lf.mm.activity.content.adapter.GoodsAdapter;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import lf.view.tools.HorizontalDoubleGridView;
import lf.view.tools.ToastHelper;

public final class TaskItemView extends BaseItemView implements View.OnClickListener{
	
	/*--控件--*/
	private View rootView;
	/**
	 * Package-visible, like progressLayout, installText and iconImage below, because TaskHandler,
	 * TaskActionListener and IconLoadCallback write to them directly. All four are null until
	 * bind() or refresh() runs bindViews().
	 */
	RelativeLayout bottomLayout;
	View progressLayout;
    TextView installText;
	ImageView iconImage;
	
	private TextView earnText ; 
	private TextView titleText ;
	private TextView introText ;
	private HorizontalDoubleGridView galleryView;
	/**
	 * Id of pendingTask, copied in bind(). createListItem() highlights the row whose id matches
	 * it; when it is null, no row's colors or arrow are touched.
	 */
	private String taskId ;
	/**
	 * Set by startDownload() and cleared only by TaskHandler on messages 2 and 3. While it is
	 * true, further download clicks do nothing.
	 */
	boolean busy = false;
	/**
	 * First subtask in list order that is not done, chosen in bind(). It stays null when every
	 * subtask is done, and then onClick() ignores the button.
	 */
	SubTask pendingTask ;
	
	/*-----数据-----*/
	private Task taskInfo ;
	/**
	 * Raised when a download or sign subtask's parent task has one fixed channel name; stays set
	 * until clearDoubleAward().
	 */
	private boolean isDoubleAward;
	/**
	 * Six badge backgrounds loaded in bindViews(); group headers cycle through them by group
	 * index.
	 */
	private int[] taskBackgrounds;
	
	/**
	 * Built by Handler's no-argument constructor, so it binds to the Looper of the thread
	 * constructing the card. The card must be created on a Looper thread such as the main thread,
	 * or construction throws.
	 */
	Handler handler = new TaskHandler(this);
	Context context ;
	Refresher listener;
	ToastHelper toaster ;
	
	/**
	 * Only stores the inputs; no views exist until bind() or refresh().
	 */
	public TaskItemView(Context context,Task taskInfo) {
		super();
		this.context = context;
 	    this.toaster = new ToastHelper();
		this.taskInfo = taskInfo ;
	}
	
	/**
	 * Types "10" and "5" use the side layout. Other types use a sign layout. Type 0 builds a group
	 * header with an index badge and title; type 1 builds a further row in an existing group. Only
	 * the type-0 sign layout binds indexText and titleText, so the header block must stay
	 * limited to type 0.
	 */
	private View createListItem(SubTask subTask, ViewHolder holder,int type,int flag){
		
		View retView= null ;
		
		if("10".equals(subTask.getType())||"5".equals(subTask.getType())){ 
			String layoutname ="ssmm_layout_task_side";
			retView=LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,layoutname), null);
			holder.indexText= (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_text_index"));
			holder.titleText= (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_title"));
			holder.iconImage= (ImageView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_image_status"));
			holder.arrowImage= (ImageView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_image_cur"));
			holder.valueText= (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_text_value"));
			holder.incomeText = (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_text_income"));
		}else{  
			String layoutname=type==0?"ssmm_layout_task_side_sign":"ssmm_layout_task_side_sign_other";
			retView=LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,layoutname), null);
			if(type==0){
				holder.indexText= (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_sign_text_index"));
				holder.titleText= (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_sign_text_title"));
			}
			holder.iconImage= (ImageView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_sign_image_status"));
			holder.arrowImage= (ImageView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_image_cur"));
			holder.valueText= (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_sign_text_value"));
			holder.incomeText = (TextView) retView.findViewById(ResourceUtil.getId(context,"ssmm_task_side_text_income"));	
		}
		
		if(type == 0 ){
			holder.titleText.setText(subTask.getTitle());
			holder.indexText.setText(""+(flag+1));
			// Badges cycle through the six backgrounds, e.g. the group with flag 7 shows "8" on
			// background index 7 % 6 = 1.
			holder.indexText.setBackgroundResource(taskBackgrounds[flag%taskBackgrounds.length]);
		}
		
		// When taskId is null neither branch runs, so colors and arrow visibility stay as the
		// layout defines them.
		if(taskId!= null){
			if(taskId.equals(subTask.getId())){
				holder.valueText.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context,"ssmm_color_text_4")));
				holder.incomeText.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context,"ssmm_color_text_4")));
				holder.arrowImage.setVisibility(View.VISIBLE);
			}else{
				holder.valueText.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context,"ssmm_color_text_5")));
				holder.incomeText.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context,"ssmm_color_text_5")));
				holder.arrowImage.setVisibility(View.GONE);
			}
		}
		
		holder.valueText.setText(""+subTask.getCount());
		holder.incomeText.setText("¥ "+subTask.getPrice());
		
		// The status icon is shown for finished subtasks only.
		if(subTask.isDone()){
			holder.iconImage.setVisibility(View.VISIBLE);
		}else{
			holder.iconImage.setVisibility(View.GONE);
		}
		
		return retView ;
	}
	private void bindViews(View rootView){
			
		String scrollShow ="ssmm_task_scroll_show";
		String scrollLayoutShow ="ssmm_task_scroll_layout_show";
		String layout_container="ssmm_task_layut_container";
		String bottomLayoutProcessId ="ssmm_task_layout_bottom";
		String earnTextId ="ssmm_task_text_earn";
		String titleTextId ="ssmm_task_text_title";
		String introMessageTextId ="ssmm_task_text_introduce_message";
		String iconImageId = "ssmm_task_image_icon";
		String bottomProcessId ="ssmm_task_layout_bottom_process";
		String bottomInstallId ="ssmm_task_text_bottom_install";

		// createListItem() indexes this array modulo its length, so it must not be empty.
		taskBackgrounds = new int[]{
				ResourceUtil.getDrawableId(context,"ssmm_image_icon_task_bg_01"),
				ResourceUtil.getDrawableId(context,"ssmm_image_icon_task_bg_02"),
				ResourceUtil.getDrawableId(context,"ssmm_image_icon_task_bg_03"),
				ResourceUtil.getDrawableId(context,"ssmm_image_icon_task_bg_04"),
				ResourceUtil.getDrawableId(context,"ssmm_image_icon_task_bg_05"),
				ResourceUtil.getDrawableId(context,"ssmm_image_icon_task_bg_06")};

		
		
		rootView.findViewById(ResourceUtil.getId(context,scrollShow));
		rootView.findViewById(ResourceUtil.getId(context, scrollLayoutShow));
		rootView.findViewById(ResourceUtil.getId(context, layout_container));
		// The bottom bar is the click target; onClick() compares against this exact view.
		bottomLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(context,bottomLayoutProcessId));
		bottomLayout.setOnClickListener(this);
		earnText = (TextView) rootView.findViewById(ResourceUtil.getId(context,earnTextId));
		titleText=(TextView) rootView.findViewById(ResourceUtil.getId(context,titleTextId));
		introText=(TextView)rootView.findViewById(ResourceUtil.getId(context,introMessageTextId));
		iconImage=  (ImageView)rootView.findViewById(ResourceUtil.getId(context,iconImageId));
		progressLayout=rootView.findViewById(ResourceUtil.getId(context,bottomProcessId));
		installText = (TextView) rootView.findViewById(ResourceUtil.getId(context, bottomInstallId));
		galleryView = (HorizontalDoubleGridView)rootView.findViewById(ResourceUtil.getId(context,"layout_small_gallery"));
	}
	

	/**
	 * Requests the task icon into the task's cache directory, scaled to 50 dp square with the
	 * fallback icon as placeholder. A null iconView makes the callback fill iconImage and tag it
	 * for recycle(); a real view makes it fill that view only while it is visible.
	 */
	private void loadIcon(Task task, ImageView iconView) {
		ImageLoader loader = ImageLoader.getInstance(context);

		String dirPath = new CacheDirProvider(context).getCacheDir(task);

		loader.load(task.getIconUrl(), dirPath).
		resize(ConfigUtil.dpToPx(context, 50.0F), ConfigUtil.dpToPx(context, 50.0F))
				.placeHolder(task.getFallbackIcon())
		        .listener(new IconLoadCallback(this, iconView));
	}

	/**
	 * Sets the bottom label and progress strip for one subtask. Type "20" shows the step-two label
	 * and hides the strip; "90" and "102" show the step-three label and hide it. Any other type
	 * outside "10" and "5" changes nothing but still reapplies the layout params. Types "10" and
	 * "5" show the strip and choose the label from the download status.
	 */
	void updateButton(SubTask task) {
		RelativeLayout.LayoutParams layoutPrams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
		if ("20".equals(task.getType())) {
			layoutPrams.width = 0;
			installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_award_step2_switcher_undone")));
			progressLayout.setVisibility(View.GONE);
		} else if (!"10".equals(task.getType()) && !"5".equals(task.getType())) {

			if ("90".equals(task.getType()) || "102".equals(task.getType())) {
				layoutPrams.width = 0;
				installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_award_step3_switcher_undone")));
				progressLayout.setVisibility(View.GONE);
			}			
		} else {

			progressLayout.setVisibility(View.VISIBLE);

			// A status other than -1, -2 or -3 leaves both the label and the width as they were.
			switch (task.getStatus()) {
			case -3: // downloaded: install or open
				if (task.isInstalled(context)) {
					installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_status_open")));
					layoutPrams.width = 0;
				} else {
					installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_status_install")));
					layoutPrams.width = 0;				
				}
				break;
			case -1: // not downloaded yet
				installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_status_download")) +"("+ task.getProgress()+ ")");
				layoutPrams.width = 0;
				break;
			case -2: // downloading
				// The width is left alone here, so a strip already widened by progress messages
				// keeps its size.
				installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_status_downing")));
				break;
			}
		}

		progressLayout.setLayoutParams(layoutPrams);
	}
	
	/**
	 * Starts a download unless one from this card is already running. busy is set before
	 * TaskManager is touched and is cleared only by TaskHandler, so clicks in between are ignored.
	 * The subtask is queued first, then a new listener tied to this card is registered, then the
	 * manager is started.
	 */
	final void startDownload(SubTask task) {
		if (!busy) {
			// A parent task whose channel equals this fixed name marks the card for a double
			// award.
			if ("多盟".equals(task.getTask().getChannel())) {
				this.isDoubleAward = true;
			}
			busy = true;
			installText.setText(context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_status_begin")));
			TaskManager.getInstance(context).download(task);
			TaskManager.getInstance(context).setTaskListener(new TaskMessageListener(this));
			TaskManager.getInstance(context).start();
		}
	}

	/**
	 * Returns null until bind() or refresh() has inflated the card.
	 */
	@Override
	public View getView() {
		return rootView;
	}
	
	public void setListener(Refresher listener){
		this.listener = listener;
	}
	
	/**
	 * Inflates a new card and fills every part of it. It must run before onClick() or any handler
	 * message, since both use the views bound here.
	 */
	@Override
	public void bind() {
		rootView =(RelativeLayout) View.inflate(context, ResourceUtil.getLayoutId(context,"ssmm_item_task_info"), null);
		bindViews(rootView);
		
		titleText.setText(taskInfo.getTitle());
		String serTitle = context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_earn"));
		// Each "$" in the template is replaced by the reward.
		serTitle = serTitle.replace("$", taskInfo.getReward()+"");
		SpannableStringBuilder style = new SpannableStringBuilder(serTitle);
		// The red, enlarged span runs from just after 益 up to 元, exclusive; with 益 at index 2 and
		// 元 at 6 it covers indices 3 to 5. The template must contain both characters with 益 first,
		// otherwise the range is invalid and setSpan throws.
		style.setSpan(new ForegroundColorSpan(Color.RED), serTitle.indexOf("益")+1, serTitle.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色  
		int fontSize = ConfigUtil.dpToPx(context, 20.0F);
		style.setSpan(new AbsoluteSizeSpan(fontSize),serTitle.indexOf("益")+1, serTitle.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		earnText.setText(null);
		earnText.append(style);
		
		introText.setText(taskInfo.getIntroduce());
		
		// With a null target the callback fills iconImage and tags it, which lets recycle() free
		// this bitmap later.
		loadIcon(taskInfo, null);
		
		List<SubTask> tasklist = taskInfo.getSubTasks();
		// Setting i to the list size ends the loop after the first unfinished subtask, so only
		// that one drives the button.
		for (int i=0; i<tasklist.size(); i++) {
 			SubTask subtask = tasklist.get(i);
			if (!subtask.isDone()) {
				pendingTask = subtask;
				updateButton(subtask);
				i = tasklist.size();
			}
		}
		
		LinearLayout allTaskLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"ssmm_task_tasklist_layout"));
		
		// Maps each subtask type to its column. A type seen again appends a row to its existing
		// column instead of opening a new group, even when other types came in between.
		HashMap<String, LinearLayout> myGroup = new HashMap<String, LinearLayout>();
		
 		taskId = pendingTask != null ? pendingTask.getId() : null;
		// Counts groups, not rows: it grows only when a new type opens a header. For types A, A, B
		// the headers get badges "1" and "2", and the second A row gets flag 1, which is ignored.
		int item=0;
		for (SubTask task : taskInfo.getSubTasks()){
			String type = task.getType();
			
			if(myGroup.containsKey(type)){
					// Rows after the first of a type use the header-less layout; type 1 sets no
					// badge, so the passed count has no effect.
					View v = createListItem(task, new ViewHolder(this), 1,item);
					LinearLayout.LayoutParams mParam =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					LinearLayout flayout = myGroup.get(type);
					flayout.addView(v,mParam);
					allTaskLayout.invalidate();
			}else{
					LinearLayout curl = new LinearLayout(context);
					myGroup.put(type, curl);
					View v = createListItem(task, new ViewHolder(this), 0,item);
				
					LinearLayout.LayoutParams mParam =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					curl.addView(v,mParam);
					curl.setOrientation(LinearLayout.VERTICAL);
  					allTaskLayout.addView(curl,mParam);
					item ++ ;
			}
		}
		
		String dirPath = new CacheDirProvider(context).getCacheDir(taskInfo);
		// prepare() is called before the goods list is read for the adapter.
		taskInfo.prepare();
		List goods = taskInfo.getGoods();
		GoodsAdapter adapter = new GoodsAdapter(context, dirPath, goods);
		galleryView.setAdapter(adapter, ConfigUtil.dpToPx(context, 110.0F), ConfigUtil.dpToPx(context, 110.0F), 1);
		galleryView.setOnItemClickListener(new ImagePreviewLauncher(this));
	}

	@Override
	public void refresh() {
		rootView =(RelativeLayout) View.inflate(context, ResourceUtil.getLayoutId(context,"ssmm_item_task_info"), null);
		bindViews(rootView);
		// These lookups use the same ids as bindViews(), so they return the views it just stored.
		TextView title =(TextView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_text_title"));
		TextView earn = (TextView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_text_earn"));
		TextView introduce =(TextView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_text_introduce_message"));
		ImageView iconView=  (ImageView)rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_image_icon"));
		title.setText(taskInfo.getTitle());
		
		String serTitle = context.getResources().getString(ResourceUtil.getStringId(context,"ssmm_task_earn"));
		serTitle = serTitle.replace("$", taskInfo.getReward()+"");
		SpannableStringBuilder style = new SpannableStringBuilder(serTitle);
		style.setSpan(new ForegroundColorSpan(Color.RED), serTitle.indexOf("益")+1, serTitle.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色  
		int fontSize = ConfigUtil.dpToPx(context, 20.0F);
		style.setSpan(new AbsoluteSizeSpan(fontSize),serTitle.indexOf("益")+1, serTitle.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		earn.setText(null);
		earn.append(style);
		
		introduce.setText(taskInfo.getIntroduce());
		
		// Passing the view means the icon is set only while it is visible and is never tagged, so
		// recycle() leaves this bitmap alone.
		loadIcon(taskInfo, iconView);
		
		LinearLayout allTaskLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context,"ssmm_task_tasklist_layout"));
		HashMap<String, LinearLayout> myGroup = new HashMap<String, LinearLayout>();
		
		int item=0;
		// Same grouping as in bind(): one column per type, with badge numbers counting groups.
		for (SubTask task : taskInfo.getSubTasks()){
			String type = task.getType();
			
			if(myGroup.containsKey(type)){
					View v = createListItem(task, new ViewHolder(this), 1,item);
					LinearLayout.LayoutParams mParam =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					LinearLayout flayout = myGroup.get(type);
					flayout.addView(v,mParam);
					allTaskLayout.invalidate();
			}else{
					LinearLayout curl = new LinearLayout(context);
					myGroup.put(type, curl);
					View v = createListItem(task, new ViewHolder(this), 0,item);
				
					LinearLayout.LayoutParams mParam =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					curl.addView(v,mParam);
					curl.setOrientation(LinearLayout.VERTICAL);
  					allTaskLayout.addView(curl,mParam);
					item++;
			}
		}
		
	}

	@Override
	public void recycle() {
		
		if(iconImage.getTag()!= null && Boolean.valueOf(iconImage.getTag().toString())){
			Drawable d = iconImage.getDrawable();
			if(d != null) {
				Bitmap bm = ((BitmapDrawable)d).getBitmap();
				if(bm != null && !bm.isRecycled()) {
					bm.recycle();
					iconImage.setImageDrawable(null);
				}
			}
		}
	}

	public void clearDoubleAward() {
		isDoubleAward = false;
	}

	public boolean isDoubleAwardSet() {
		return isDoubleAward;
	}
	
	@Override
	public void onClick(View v) {
		if ((v == bottomLayout) && (pendingTask != null)) {
			if ("10".equals(pendingTask.getType()) || "5".equals(pendingTask.getType())) {
					MobclickAgent.onEvent(context, "task_click_downloadbtn", pendingTask.getEventId());
					startDownload(pendingTask);				
			} else if ("20".equals(pendingTask.getType())) {
				MobclickAgent.onEvent(context, "task_click_signbtn", pendingTask.getEventId());
				if ("多盟".equals(pendingTask.getTask().getChannel())) {
					this.isDoubleAward= true;
				}
				
				TaskManager.getInstance(context).download(pendingTask);
				TaskManager.getInstance(context).setTaskListener(new TaskRetryListener(this));
				TaskManager.getInstance(context).start();
			} else if ("90".equals(pendingTask.getType()) || "102".equals(pendingTask.getType())) {
				TaskManager.getInstance(context).download(pendingTask);
				TaskManager.getInstance(context).setTaskListener(new TaskActionListener(this));
				TaskManager.getInstance(context).start();
			}
		}
	}
}
