/*
 * Searches POIs by keyword and keeps the last five keywords in a private file. loadHistory reads
 * that file once and fills the history list. startSearch shows a progress dialog and runs
 * RCSearchLoadTask. onSearchResult then reads the reply from the static searchResult field, so
 * that field must be set before it is called; a successful reply saves the keyword and fills the
 * result list.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.belbetra.navimate.R;
import com.belbetra.navimate.util.DialogUtil;
import com.belbetra.navimate.util.FileUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POI搜索页面
 *
 */
public class RCSearchActivity extends Activity{
	
	private LinearLayout contentLayout;
	private Button 	searchButton;
	EditText searchInput;
	private ImageButton clearButton;
	private ListView resultList;
	private ListView historyList;
	private ProgressDialog progressDialog;
	String keyword;
	private RelativeLayout historyContainer;
		
	/**
	 * Raw reply read by onSearchResult. "0" or "1" means nothing was found, and anything else must
	 * be a JSON array of POI objects.
	 */
	public static String searchResult;
	/**
	 * In-memory copy of the history, with keywords joined by "@". saveHistory builds the new file
	 * text from it.
	 */
	private String historyData = "";
	/**
	 * Once showHistory clears this flag, loadHistory stops reading the file.
	 */
	private boolean needsHistoryLoad = true;
	
	Handler mainHandler = new Handler();	
	private Handler delayHandler = new Handler();
	Timer timer;
		
	int pendingCount = 0;
	InputMethodManager inputMethodManager = null;	
	int selectedIndex = 0;
	
	private OnClickListener searchClickListener = new RCSearchActionListener(this);
	
	
	private OnClickListener closeClickListener = new RCSearchCloseListener(this);
	
	private OnFocusChangeListener focusChangeListener = new RCSearchFocusListener(this);
		
	private OnTouchListener touchListener = new RCSearchTouchListener(this);
	
	private TextWatcher textWatcher = new SearchTextWatcher(this); 
	    
	private OnItemClickListener historyItemClickListener = new RCSearchSuggestClickListener(this);
	
	private OnItemClickListener resultItemClickListener = new RCSearchResultClickListener(this);
	
	void loadHistory(CharSequence value) {
		// An empty value clears the result list by giving it an empty adapter. This happens even
		// when the history is already loaded and the method returns next.
		if(("" + value).equals("")){
			this.resultList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, new ArrayList()));
		}
		if(!this.needsHistoryLoad){
			return  ;
		}
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		try {
			FileInputStream fis =  openFileInput("CarelandRTRC.txt");
			this.historyData = FileUtil.readStreamToString(fis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When the file gave no text, no history list is shown and the flag stays set.
		if(this.historyData == null || this.historyData == ""){
			return ;
		}

		// Entries are "@"-separated with the newest first, as saveHistory writes them. Only the
		// first five become rows, so "a@b@c" gives three rows.
		String[] entries = this.historyData.split("@");
		for(int i=0; i<entries.length; i++){
			if(i>=5){break;}
			HashMap<String, Object> item = new HashMap<String, Object>();					
			item.put("value", entries[i]);		
			items.add(item);			
		}
		showHistory(items);			
	}	

	private void initViews(){
		this.resultList = (ListView)this.findViewById(R.id.st_poi_list);
		this.historyList = (ListView)this.findViewById(R.id.st_empty_list);
		this.searchInput = (EditText)this.findViewById(R.id.st_input_search);
		this.clearButton = (ImageButton)this.findViewById(R.id.st_input_clear);
		this.searchButton = (Button)this.findViewById(R.id.search_action_btn);
		this.historyContainer = (RelativeLayout)this.findViewById(R.id.st_history_container); 
	}
	
	private void showHistory(ArrayList<HashMap<String, Object>> data){		
		if(data != null){
			SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.activity_rc_simple_listitem1, new String[]{"value"},
					new int[]{R.id.simple_item_val});
			this.historyList.setAdapter(adapter);						
		}

		// These lines run even when data is null, so the listener is set and the flag is cleared
		// either way.
		this.historyList.setBackgroundColor(Color.WHITE);
		this.historyList.setCacheColorHint(0);
		this.historyList.setOnItemClickListener(this.historyItemClickListener);
		this.needsHistoryLoad = false;
	}

	final void startSearch(){		
		this.keyword = this.searchInput.getText().toString();
		// An empty keyword only shows a one-second toast, and nothing is searched.
		if(this.keyword.equals("")){
			DialogUtil.showCustomToast(this, 1000, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, null, "请输入关键字");						
		}else{		
			// 隐藏历史记录
			this.hideHistory();
			// 显示等待框					
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setMessage("正在搜索...");
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setCancelable(true);
			this.progressDialog.show();

			// The dialog is cancelable, so the user may close it while the task runs.
			// onSearchResult dismisses it only if it is still set.
			RCSearchLoadTask task = new RCSearchLoadTask(this);
			task.execute();								
		}	
	}

	private void saveHistory(){
		// Called only from onSearchResult after a non-empty reply, so the keyword is the one just
		// searched.
		if(this.keyword.equals("")){
			return ;
		}		
		try{
			// Whole entries equal to the keyword are dropped and the keyword goes first; at most 5
			// entries are kept. Saving "b" into "a@b@c" gives "b@a@c", and "f" into "a@b@c@d@e"
			// gives "f@a@b@c@d". An empty history gives "f@", and split ignores the trailing empty
			// entry.
			List<String> entries = new ArrayList<String>(Arrays.asList(this.historyData.split("@")));
			entries.removeAll(Collections.singleton(this.keyword));
			entries.add(0, this.keyword);
			String text = TextUtils.join("@", entries.subList(0, Math.min(5, entries.size())));
			this.historyData = text;
			// MODE_PRIVATE replaces the file's contents with the newly joined text.
			FileOutputStream fos = this.openFileOutput("CarelandRTRC.txt", Context.MODE_PRIVATE);				
			FileUtil.writeStringToStream(fos, text);				
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void hideHistory(){
		this.historyList.setVisibility(View.GONE);
	}

	//完成搜索
	public void onSearchResult(){

		// Dismissed and then nulled so that a later call skips it.
		if(this.progressDialog != null){
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}

		if("0".equals(searchResult) || "1".equals(searchResult)){
			DialogUtil.showAlert(RCSearchActivity.this, "提示", "没有搜索到数据", "确定");
		}else{

			//处理返回值
			this.saveHistory();
			try {
				JSONArray jsonArray = new JSONArray(searchResult);
				ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
				for(int i=0; i< jsonArray.length(); i++){
					HashMap<String, Object> item = new HashMap<String, Object>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Each item gets a 1-based position. The K code, which must hold at least nine
					// characters, is split three by three into "k1" to "k3".
					item.put("index", (i+1));
					item.put("id", jsonObject.get("id"));
					item.put("name", jsonObject.get("name"));
					item.put("address", jsonObject.get("address"));
					String kCode = jsonObject.getString("k");
					item.put("k1", kCode.subSequence(0, 3));
					item.put("k2", kCode.subSequence(3, 6));
					item.put("k3", kCode.subSequence(6, 9));					
					items.add(item);
				}
				this.showResults(items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    public void showResults(ArrayList<HashMap<String, Object>> data){
		// Keys and view ids are matched by position, so "index" fills list_index and "address"
		// fills list_address_txt. Both arrays must stay in the same order.
		final SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.activity_rc_searchresult_list_item2, 
				new String[]{"index", "name", "k1","k2","k3","address"},
				new int[]{R.id.list_index,R.id.list_rc_txt,R.id.list_kcode_1,R.id.list_kcode_2,R.id.list_kcode_3,R.id.list_address_txt});
		this.resultList.setAdapter(adapter);

		this.resultList.setBackgroundColor(Color.WHITE);
		this.resultList.setCacheColorHint(0);
		this.resultList.setOnItemClickListener(this.resultItemClickListener);		
    }
	
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // 取消标题 
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.activity_rcsearch);
		WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		
		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	
		this.initViews();
		this.searchInput.addTextChangedListener(this.textWatcher);
		this.searchInput.setOnFocusChangeListener(this.focusChangeListener);
		this.searchButton.setOnClickListener(this.searchClickListener);
		this.clearButton.setOnClickListener(this.closeClickListener);		
		this.resultList.setOnTouchListener(this.touchListener);		
		// RCSearchResetTask runs 50 ms after this, once all the views and listeners are wired.
		this.delayHandler.postDelayed(new RCSearchResetTask(this), 50);
	}  
	
	

	
	
	

}
