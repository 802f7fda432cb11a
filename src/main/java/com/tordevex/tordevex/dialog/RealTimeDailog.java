/*
 * Shows a settings dialog styled Custom_Progress from R.layout.real_time_dialog, with a toggle and
 * a two-option radio group whose starting states come from the builder flags. Closing it with the
 * cancel image reports the toggle state and a mode number to the Context, which must implement
 * RealTimeListener, and then dismisses it.
 */
package com.tordevex.tordevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;

public class RealTimeDailog extends Dialog {
	public RealTimeDailog(Context mContext, int style) {
		super(mContext, style);
	}

	public static class Builder {
		private String message;
		private String title;
		private Context context;
		private ImageView cancel;
		private boolean isNightTheme;
		boolean isImport;
		public Builder(Context context,String title,String msg) {
			this.context = context;
			this.message =msg;
			this.title=title;
		}

		public Builder setIsNightTheme(boolean isnightTheme) {
			this.isNightTheme=isnightTheme;
			return this;
		}
		public Builder setIsImport(boolean isImport) {
			this.isImport = isImport;
			return this;
		}
		/**
		 * These view fields live on the Builder, and the click handler reads them, so each Builder
		 * should create only one dialog; a second create would repoint them at the newer dialog's
		 * views.
		 */
		RadioGroup rg ;
		RadioButton real_time_radio_2;
		ToggleButton toggleButton;
		public  RealTimeDailog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final   RealTimeDailog dialog = new   RealTimeDailog(context,R.style.Custom_Progress);
			View layout = inflater.inflate(R.layout.real_time_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cancel=(ImageView) layout.findViewById(R.id.real_time_dialog_cancle);
			rg=(RadioGroup) layout.findViewById(R.id.real_time_dialog_group);
			real_time_radio_2=(RadioButton) layout.findViewById(R.id.real_time_radio_2);
			toggleButton=(ToggleButton) layout.findViewById(R.id.real_time_dialog_group_toggle);
			toggleButton.setChecked(isNightTheme);
			// When isImport is false, nothing here checks a button, so the group keeps whatever
			// the layout declares.
			if(isImport)
			{
				real_time_radio_2.setChecked(true);
			}
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					RealTimeListener lisenner=(RealTimeListener) context;
					boolean isCheck=toggleButton.isChecked();
					int chenageId=rg.getCheckedRadioButtonId();
					// radio_1 gives 0 and radio_2 gives 1; any other id, including -1 when none is
					// checked, keeps the default of 0.
					int truemode=0;
					switch(chenageId)
					{
					case R.id.real_time_radio_1:
						truemode=0;
						break;
					case R.id.real_time_radio_2:
						truemode=1;
						break;
					default:
					}
					// onModleSelect always runs before onDataSelect, and both run before dismiss.
					lisenner.onModleSelect(isCheck);
					lisenner.onDataSelect(truemode);
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
