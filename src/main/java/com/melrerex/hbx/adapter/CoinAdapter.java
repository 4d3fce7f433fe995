/*
 * ListView adapter for coin exchange options that shows each Entity.Inner's number, unit plus
 * type, the gold it costs, an optional limit, and a style chosen by status. getView reuses rows
 * through a Holder stored in each row's tag. Holder field initialisers read the adapter's view
 * field, so view must point at the freshly inflated row before a Holder is built.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.game.CoinActivity.Entity;

import java.util.ArrayList;
import java.util.List;

public class CoinAdapter extends android.widget.BaseAdapter{
	List<Entity.Inner> coinList = new ArrayList<Entity.Inner>();
	
	Context context =null;
	
	View view = null ;
	
	private Holder holder = null ;
	
	public CoinAdapter(Context context, List<Entity.Inner> coinList) {
		super();
		// The caller's list is held directly rather than copied, so changes to it show after
		// notifyDataSetChanged.
		this.coinList = coinList;
		this.context = context ;
	}

	@Override
	public int getCount() {
		return coinList.size();
	}

	@Override
	public Object getItem(int position) {
		return coinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView==null){
			convertView = View.inflate(context, R.layout.item_coin_exchange, null);
			// Assigned before new Holder(), whose initialisers look up child views in this row.
			view = convertView ;
			holder = new Holder();
			view.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag() ;
		}

		holder.value.setText(String.valueOf(coinList.get(position).getNumber()));

		// Unit and type are joined with no separator.
		String unit = coinList.get(position).getUnit()+coinList.get(position).getType();
		holder.unit.setText(unit);

		// The gold cost is shown with "金币" appended to the number.
		String need = coinList.get(position).getCashGold()+"金币";
		holder.coinNeed.setText(need);


		// A limit is shown only when getCashRull is positive, e.g. 2 gives "限兑2次"; zero or a
		// negative value hides the label.
		if ( coinList.get(position).getCashRull()>0){
			holder.limit.setVisibility(View.VISIBLE);
			String limit = "限兑"+coinList.get(position).getCashRull()+"次";
			holder.limit.setText(limit);
		}else{
			holder.limit.setVisibility(View.GONE);
		}

		// Status 1 gets the enabled background and theme colours; any other status gets the
		// disabled background with all text white.
		if ( 1==coinList.get(position).getStatus() ){
			convertView.setBackgroundResource(R.drawable.shape_coin_exchange_enable_bg);

			holder.unit.setTextColor(context.getResources().getColor(R.color.theme_color));
			holder.value.setTextColor(context.getResources().getColor(R.color.theme_color));
			holder.coinNeed.setTextColor(context.getResources().getColor(R.color.theme_color));
			holder.limit.setTextColor(context.getResources().getColor(R.color.highlight_text_color));
		}else{
			convertView.setBackgroundResource(R.drawable.shape_coin_exchange_disable_bg);

			holder.unit.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.value.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.coinNeed.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.limit.setTextColor(context.getResources().getColor(android.R.color.white));
		}

		return convertView;
	}

	/**
	 * Each field calls findViewById on the adapter's view field at construction time.
	 */
	private class Holder{
		TextView value = (TextView) view.findViewById(R.id.value);
		TextView unit = (TextView) view.findViewById(R.id.unit);
		TextView coinNeed = (TextView) view.findViewById(R.id.coinNeed);
		TextView limit = (TextView) view.findViewById(R.id.limit);
	}

}
