/*
 * Shows one road-condition record that arrives in the launching intent as JSON text under "data".
 * onCreate fills the text views from the record's keys and picks a type icon from its "t" value.
 * onCreate must run first, because it sets the context and data fields that showShareDialog later
 * reads to build the share text. It also wires the map and share buttons to listener objects built
 * with this activity.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.IconTitleAdapter;
import com.belbetra.navimate.share.weibo.ShareManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RCDetailActivity extends Activity {
	
	private ImageView typeIcon;
	private TextView enterpriseName;
	private TextView regionName;
	private TextView roadName;
	private TextView townName;
	
	private TextView startPoint;
	private TextView endPoint;
	private TextView distanceText;
	
	private TextView kCodePart1;
	private TextView kCodePart2;
	private TextView kCodePart3;
	
	private Button mapButton;
	private Button shareButton;
		
	/**
	 * Record parsed from the "data" extra. It is null until onCreate parses it, and
	 * showShareDialog reads it.
	 */
	JSONObject data;	
	Dialog dialog;
	Context context;
	ShareManager shareHelper;
	IconTitleAdapter shareAdapter;
	
	/**
	 * Time in milliseconds of the last accepted click. Its start value of 0 lets the first check
	 * pass.
	 */
	private long lastClickTime = 0;
	
	private OnClickListener closeClickListener = new RcBackClickListener(this);
	
	private OnClickListener shareClickListener = new ShareClickListener(this);
				
	private void initViews(){
				
		mapButton = (Button)this.findViewById(R.id.rcdetail_show_map_btn);		
		shareButton = (Button)this.findViewById(R.id.rcdetail_share_btn);		
		typeIcon = (ImageView)this.findViewById(R.id.rcdetail_tr_type_icon);		
		enterpriseName = (TextView)this.findViewById(R.id.rcdetail_tr_enterprise_name);		
		regionName = (TextView)this.findViewById(R.id.rcdetail_city_district_text);		
		roadName = (TextView)this.findViewById(R.id.rcdetail_road_name_text);	
		townName = (TextView)this.findViewById(R.id.rcdetail_town_name_text);
		
		startPoint = (TextView)this.findViewById(R.id.rcdetail_start_point_text);
		endPoint = (TextView)this.findViewById(R.id.rcdetail_end_point_text);
		distanceText = (TextView)this.findViewById(R.id.rcdetail_surround_dest_text);
		
		kCodePart1 = (TextView)this.findViewById(R.id.rcdetail_kcode_1_text);
		kCodePart2 = (TextView)this.findViewById(R.id.rcdetail_kcode_2_text);
		kCodePart3 = (TextView)this.findViewById(R.id.rcdetail_kcode_3_text);
		
	}
	/**
	 * 检测是否允许点击
	 * @return true:允许点击
	 */
	final boolean isClickAllowed(int type){
		// Type 0 needs more than 2000 ms since the last accepted click, and any other type needs
		// more than 3500 ms. The timestamp moves only when a click is accepted, and all types
		// share it. For example, after an accepted click at t, a type-0 click at t+2100 is
		// accepted, but a type-1 click at t+2100 is still refused.
		if(type == 0){
			if ( System.currentTimeMillis() - lastClickTime > 2000 ) {
				lastClickTime = System.currentTimeMillis();
			}else{
				return false;
			}
		}else{
			if ( System.currentTimeMillis() - lastClickTime > 3500 ) {
				lastClickTime = System.currentTimeMillis();
			}else{
				return false;
			}
		}
		
		
		return true;
	}
	
	/**
	 * 显示分享对话框
	 */
	final void showShareDialog(){
		// Builds the share text from the record in this order: a fixed tag, the "rdn" and "tn"
		// values, "ls" only when non-empty, the "k" code in three groups, "le" only when
		// non-empty, and then a link. A JSONException stops the build, and the dialog shows
		// whatever was appended before it.
		String kCode = "";
		StringBuffer smsContent = new StringBuffer();
		try {
			kCode = data.getString("k");
			smsContent.append("#示例路况#");
			smsContent.append(data.getString("rdn"));
			smsContent.append(data.getString("tn"));
			if(!"".equals(data.getString("ls"))){
				smsContent.append("。起点：");
				smsContent.append(data.getString("ls"));	
			}
			smsContent.append(",K码：");
			// The K code must hold at least nine characters. For example, "123456789" is written
			// as "123 456 789".
			smsContent.append(kCode.subSequence(0, 3));	
			smsContent.append(" ");
			smsContent.append(kCode.subSequence(3, 6));	
			smsContent.append(" ");
			smsContent.append(kCode.subSequence(6, 9));
			if(!"".equals(data.getString("le"))){
				smsContent.append(",终点：");
				smsContent.append(data.getString("le"));		
			}
			smsContent.append("。");
			smsContent.append("http://www.roadinfo.example/");
			smsContent.append(" ");
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Uses the context field set in onCreate. The positive button hands the same buffer to
		// ShareLocationListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("分享到微博");
		builder.setMessage(smsContent.toString());
		builder.setPositiveButton("分享", new ShareLocationListener(this, smsContent));
		builder.setNegativeButton("取消",null);
		builder.show();		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // 取消标题
		super.onCreate(savedInstanceState);		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = this;
		
		this.setContentView(R.layout.activity_rcdetailtab);
		WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
						
		this.initViews();
				
		Intent intent = this.getIntent();
		String dataText = intent.getStringExtra("data");
		String scanLocExtra = intent.getStringExtra("rcScanLoc");
		
		// JavaScriptObj.ShowRoadConditions sends exactly this value, so only a launch from the map
		// page changes the button text.
		if(scanLocExtra != null && scanLocExtra.equals("rcScanLoc")){
			mapButton.setText("图上浏览");
		}
		
		try {
			
			data = new JSONObject(dataText);			
			this.enterpriseName.setText(data.getString("en"));
			this.regionName.setText(data.getString("rgn"));
			this.roadName.setText(data.getString("rdn"));
			this.townName.setText(data.getString("tn"));
			
			// An empty "ls" or "le" value shows "--" instead of a blank field.
			if(!"".equals(data.getString("ls"))){
				this.startPoint.setText(data.getString("ls"));
			}else{
				this.startPoint.setText("--");
			}		
			if(!"".equals(data.getString("le"))){
				this.endPoint.setText(data.getString("le"));
			}else{
				this.endPoint.setText("--");
			}		
			
			this.distanceText.setText(data.getString("m"));	
			
			// The same three-by-three split used in the share text fills the three K code views.
			String kCode = data.getString("k");
			this.kCodePart1.setText(kCode.subSequence(0, 3));	
			this.kCodePart2.setText(kCode.subSequence(3, 6));	
			this.kCodePart3.setText(kCode.subSequence(6, 9));
			
			// The "t" value is trimmed before parsing. Value 10 reuses type 3's icon, and a value
			// with no case leaves the icon as the layout set it.
			switch(Integer.parseInt(data.getString("t").trim())){
			
			case 1:typeIcon.setImageResource(R.drawable.trc_type1);break;		
			case 2:typeIcon.setImageResource(R.drawable.trc_type2);break;		
			case 3:typeIcon.setImageResource(R.drawable.trc_type3);break;			
			case 7:typeIcon.setImageResource(R.drawable.trc_type7);break;		
			case 8:typeIcon.setImageResource(R.drawable.trc_type8);break;		
			case 9:typeIcon.setImageResource(R.drawable.trc_type9);break;		
			case 10:typeIcon.setImageResource(R.drawable.trc_type3);break;		
			case 11:typeIcon.setImageResource(R.drawable.trc_type11);break;
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The share manager reports back through RCDetailCreateCallback, which is constructed with
		// this activity.
		this.shareHelper = new ShareManager(this);
		RCDetailCreateCallback shareCallback = new RCDetailCreateCallback(this, this);
		shareHelper.setShareListener(shareCallback);
		
		// Builds two share choices, weibo and SMS. Each is a map with "picID" and "title" keys,
		// and the list is passed to IconTitleAdapter.
		List<HashMap<String, Object>> shareItems = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> weiboItem = new HashMap<String, Object>();
        weiboItem.put("picID", R.drawable.sharetype_wb);
        weiboItem.put("title", "微博");        
        shareItems.add(weiboItem);
        
        HashMap<String, Object> smsItem = new HashMap<String, Object>();
        smsItem.put("picID", R.drawable.sharetype_sms);
        smsItem.put("title", "短信");        
        shareItems.add(smsItem);
		
		this.shareAdapter = new IconTitleAdapter(this, shareItems);	
		
		this.mapButton.setOnClickListener(this.closeClickListener);
		this.shareButton.setOnClickListener(this.shareClickListener);
		
		
	} 
	
	

}
