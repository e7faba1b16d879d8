/*
 * Shows the disclaimer layout and gives its back button a StatementClickListener built on this
 * activity.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belbetra.navimate.R;

/**
 * 免责声明页面.
 */
public class StatementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement);
		findViewById(R.id.btn_statement_back).setOnClickListener(new StatementClickListener(this));
	}
}
