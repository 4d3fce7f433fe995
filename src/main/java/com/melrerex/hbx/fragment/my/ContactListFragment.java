package com.melrerex.hbx.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerex.hbx.activity.my.second.ContactDetailActivity;
import com.melrerex.hbx.activity.my.second.SecondNumActivity;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.SecondNum;
import com.melrerex.hbx.entity.game.Contacts;
import com.melrerex.hbx.fragment.BaseFragment;
import com.melrerex.hbx.util.ContactsUtil;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 副号：联系人
 * The phone's contacts by name. A tap opens the contact's page, which calls or texts through the
 * main number or a second number; the calls and messages tabs open it the same way.
 */
public class ContactListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_second_num_list, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /** Read again each time the screen comes back: the phone's contacts may have changed. */
    @Override
    public void onResume() {
        super.onResume();
        List<String[]> rows = new ArrayList<>();
        for (Contacts c : ContactsUtil.getContacts(getActivity())) {
            rows.add(new String[] {c.getName(), c.getMobile(), c.getName(), c.getMobile()});
        }
        show(this, rows, "没有联系人");
    }

    /**
     * Lists rows of {title, second line, contact's name, number}, or the empty text; a tap opens
     * that contact's page with the user's second numbers ("2nd"), the main number left out.
     */
    static void show(final BaseFragment fragment, final List<String[]> rows, String empty) {
        ListView list = (ListView) fragment.view.findViewById(R.id.list);
        TextView tvNoData = (TextView) fragment.view.findViewById(R.id.tvNoData);
        tvNoData.setText(empty);
        list.setEmptyView(tvNoData);
        list.setAdapter(new BaseListAdapter<String[]>(fragment.getActivity(), rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView : View.inflate(context, android.R.layout.simple_list_item_2, null);
                ((TextView) item.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
                ((TextView) item.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
                return item;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String mobile = AppApplication.getInstance().getLoginUser().getHbx().getMobile();
                ArrayList<SecondNum> seconds = new ArrayList<>();
                for (SecondNum num : ((SecondNumActivity) fragment.getActivity()).getM2ndEntities()) {
                    if (!mobile.equals(num.getSubphone())) {
                        seconds.add(num);
                    }
                }
                Intent intent = new Intent(fragment.getActivity(), ContactDetailActivity.class);
                intent.putExtra("name", rows.get(position)[2]);
                intent.putExtra("phone", rows.get(position)[3]);
                intent.putExtra("2nd", seconds);
                fragment.startActivity(intent);
            }
        });
    }
}
