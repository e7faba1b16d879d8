/*
 * Holds the label and click listener for one button, which DialogUtil.showButtonDialog reads when
 * it builds its dialog.
 */
package com.belbetra.navimate.util;

import android.content.DialogInterface;

/**
 * 对话框按钮
 *
 */
public class DialogButton {
	final DialogUtil owner;
	 private String text;   
	 /**
	  * May stay null, in which case the button only closes the dialog.
	  */
	 private DialogInterface.OnClickListener listener;
	 public DialogButton(DialogUtil owner)
	 {
		 this.owner = owner;
	 }

	 public String getText() {
		 return text;
	 }

	 public void setListener(DialogInterface.OnClickListener listener)
	 {
		this.listener = listener; 
	 }

	 public void setText(String text)
	 {
		 this.text = text;
	 }

	 public DialogInterface.OnClickListener getListener() {
		 return listener;
	}
}
