package com.soltalia.loginmodule.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltalia.loginmodule.R;

import java.util.List;

/**
 * The VIP page's list of rights: one line of text a row.
 */
public class RightsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> rights;

    public RightsAdapter(Context context, List<String> rights) {
        this.context = context;
        this.rights = rights;
    }

    @Override
    public int getCount() {
        return rights.size();
    }

    @Override
    public Object getItem(int position) {
        return rights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_vip_rights, parent, false);
        ((TextView) view.findViewById(R.id.vip_rights_text)).setText(rights.get(position));
        return view;
    }
}
