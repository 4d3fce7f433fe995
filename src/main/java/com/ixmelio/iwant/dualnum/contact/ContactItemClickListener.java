/*
 * Handles a tap on a contact row, reading the name, number and id back from the row's
 * ContactViewHolder rather than from the adapter. When the activity was opened from the SMS
 * screen, the chosen number goes to DualNumState and the activity finishes. In every other case
 * ContactDetailActivity opens with the row's id and its full number string.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.dualnum.DualNumState;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactActivity activity;
	ContactItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		String name;

		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		name = holder.nameView.getText().toString();
		String number = holder.numberView.getText().toString();

	   // ContactQueryHandler joins several numbers with commas, so splitting recovers them. An
	   // empty number splits into a single "" entry, which then takes the single-number path.
	   String numbers[] = number.split(",");
	   if(activity.comeFrom != null && activity.comeFrom.equals("comefromsms")){
		   // only a pick for the SMS screen leaves the name there; its onResume takes it once
		   DualNumState.getInstance().setPassword(name);
		   if(numbers.length > 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// NumberChooseListener gets the same array, so the tapped index maps straight to
				// its number.
				builder.setTitle("选择号码").
				setItems(numbers, new NumberChooseListener(this, numbers)).show();
		   }else{
			   DualNumState.getInstance().setNumber(numbers[0]);
			   activity.finish();
		   }
	   }else{
			Intent intent = new Intent();
			intent.setClass(activity, ContactDetailActivity.class);
			Bundle bundle = new Bundle();
			// The id text is empty for a contact id of 0, so this extra can be an empty string.
			bundle.putString("contactId", holder.idView.getText().toString());
			bundle.putString("comefrom", "contact");
			// The whole comma-joined string is passed, not one chosen number.
			bundle.putString("recordNumber", number);
			intent.putExtras(bundle);
			activity.startActivity(intent);	   
	   }
	}
	
}
