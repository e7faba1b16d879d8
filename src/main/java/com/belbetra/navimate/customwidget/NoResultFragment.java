/*
 * Shows the no-results screen of a search: a colored message naming the region and keyword, an
 * optional suggested area, and a link to pick a region. newInstance stores region and keyword as
 * arguments, and onCreate reads them back. onCreateView then builds the views and fills in the
 * message when both values are present. showTip and showNoResult write into views created in
 * onCreateView, so they can only run after it. Taps on the suggestion and the region link go to
 * NoResultClickListener, which reads the stored tip.
 */
package com.belbetra.navimate.customwidget;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.entity.AreaNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoResultFragment extends Fragment {
	private TextView noResultText = null;
	private TextView tipText = null;
	private TextView regionLink = null;
	private TextView tipLabel = null;
	private String region = null;
	private String keyword = null;
	/**
	 * Last area passed to showTip. It is null until then, which makes a tap on the suggestion do
	 * nothing.
	 */
	AreaNode tip;
	
	public static NoResultFragment newInstance(String region, String keyword){
		NoResultFragment noResult = new NoResultFragment();
		Bundle args = new Bundle();
		args.putString("curRegion", region);
		args.putString("keyword", keyword);
		noResult.setArguments(args);
		
		return noResult;
	}
	
	/**
	 * Swaps CJK punctuation for ASCII: lenticular brackets become [ and ], and fullwidth ! and :
	 * become their ASCII forms. White corner brackets are removed before trimming.
	 */
	public static String normalizeText(String str) {
		str = str.replaceAll("\u3010", "[").replaceAll("\u3011", "]");
		str = str.replaceAll("\uFF01", "!");
		str = str.replaceAll("\uFF1A", ":");
		Pattern pattern = Pattern.compile("[\u300e\u300f]");
		Matcher matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		
		return str.trim();
	}
	
	/**
	 * Maps printable ASCII 33..126 into the fullwidth block by adding 65248, and maps space to the
	 * ideographic space 12288; for example 'A' (65) becomes 65313.
	 */
	public static String toFullWidth(String src) {
		char[] chArray= src.toCharArray();
		
		for (int i = 0; i < chArray.length; ++i) {
			if (chArray[i] == ' ')
				chArray[i] = 12288;
			else {
				if (chArray[i] < 127 && chArray[i] > 32) {
					chArray[i] = (char)(chArray[i] + 65248);
				}
			}
		}
		
		return new String(chArray);
	}
	
	public static String toHalfWidth(String src) {
		char[] chArray= src.toCharArray();
		
		for (int i = 0; i < chArray.length; ++i) {
			if (chArray[i] == 12288)
				chArray[i] = ' ';
			else if (chArray[i] > 65280 && chArray[i] < 65375) {
				chArray[i] = (char)(chArray[i] - 65248);
			}
		}
		
		return new String(chArray);
	}
	
	public void showTip(AreaNode tip) {
		this.tip = tip;
		String fullName = tip.getFullName();
		if (fullName == null) {
			tipLabel.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
		} else {
			tipLabel.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(fullName);
		}
	}
	
	public void showNoResult(String region, String keyword) {
		
		StringBuffer sb = new StringBuffer();
		// Font tags color the region and keyword. normalizeText then runs over the whole markup
		// before Html.fromHtml parses it.
		sb.append("在").append("<font color='#EF530E'>").append("\" ").append(region).append(" \"").append("</font>").append("搜索");
		sb.append("<font color='#EF530E'>").append("\" ").append(keyword).append(" \"").append("</font>").append("无结果");

		String str = normalizeText(sb.toString());
		noResultText.setText(Html.fromHtml(str));
		noResultText.invalidate();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		region = args != null ? args.getString("curRegion") : null;
		keyword = args != null ? args.getString("keyword") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.noresult_fragment, container, false);
		noResultText = (TextView)rootView.findViewById(R.id.clickHint);
		tipText = (TextView)rootView.findViewById(R.id.tv_rd_tipSurround);
		regionLink = (TextView)rootView.findViewById(R.id.tv_rd_pr_select);
		tipLabel = (TextView)rootView.findViewById(R.id.tipLabel);
		
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// switched back on by the next line.
		tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   
		tipText.getPaint().setAntiAlias(true);
		regionLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   
		regionLink.getPaint().setAntiAlias(true);

		tipText.setOnClickListener(new NoResultClickListener(this));
		regionLink.setOnClickListener(new NoResultClickListener(this));
		
		if (region != null && keyword !=null)
			showNoResult(region, keyword);
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
