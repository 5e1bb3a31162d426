/*
 * Shows a welcome dialog built on the generic dialog layout, with a title, a header, the three
 * game rules and a footer. The rules and the footer are assembled as HTML strings and passed
 * through Util.fromHtml. Back presses and taps outside do not close it, so the user closes it with
 * the OK button, which calls dismiss.
 */
package com.Pelridor.MrBinairo.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.Pelridor.MrBinairo.app.R;
import com.Pelridor.MrBinairo.app.Util;

public class WelcomeDialog extends Dialog {

	public WelcomeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
    	// avoid the black square behind
    	if (getWindow() != null) 
    		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	setCancelable(false);
    	setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.dialog_generic);
		
		Button bOk=findViewById(R.id.button_ok);
		bOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				buttonClick();
			}
		});
		
		//Title
		TextView tTitle=findViewById(R.id.dialog_title);
		tTitle.setText(getContext().getResources().getText(R.string.dialog_welcome_title));
		
		//Header content
		TextView tContent1=findViewById(R.id.dialog_content_1);
		tContent1.setText(getContext().getResources().getText(R.string.dialog_welcome_content_header));
		
		//1-3 Rules
		TextView tContent2=findViewById(R.id.dialog_content_2);
		// Each rule starts with its number in bold and color, and the three rules are joined with
		// <br/> line breaks.
		String content=	"<b><font color='#5ccaab'>#1</font></b> "+getContext().getResources().getText(R.string.about_tab2_rule1_desc)+"<br/>"+
						"<b><font color='#5ccaab'>#2</font></b> "+getContext().getResources().getText(R.string.about_tab2_rule2_desc)+"<br/>"+
						"<b><font color='#5ccaab'>#3</font></b> "+getContext().getResources().getText(R.string.about_tab2_rule3_desc);
		
		tContent2.setText(Util.fromHtml(content));
		
		//Footer content
		TextView tContent3=findViewById(R.id.dialog_content_3);
		// The whole footer is bold, with the colored about label placed between its two parts and
		// set off by spaces.
		String footer="<b>"+
					getContext().getResources().getText(R.string.dialog_welcome_content_footer_1)+
					" <font color='#ff5800'>"+
					getContext().getResources().getText(R.string.about_label)+
					"</font> "+
					getContext().getResources().getText(R.string.dialog_welcome_content_footer_2)+
				"</b>";
		tContent3.setText(Util.fromHtml(footer));
	}
	
	private void buttonClick() {
		dismiss();
	}
}
