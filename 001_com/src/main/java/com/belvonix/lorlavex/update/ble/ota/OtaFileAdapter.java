/*
 * Shows one checkbox per entry of a map, ordered by a separate key list, with checked flags kept
 * per position in a static map. getView reuses row views through their tag, and getSelectedKey
 * scans positions in order and returns the key of the first checked one.
 */
package com.belvonix.lorlavex.update.ble.ota;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public class OtaFileAdapter extends BaseAdapter {
    private final String TAG = OtaFileAdapter.class.getSimpleName();
    private HashMap<String, OtaFileEntry> scripts = null;
    private ArrayList<String> keys = null;
    private LayoutInflater inflater;
    /**
     * Static, so every adapter shares one map and each new adapter resets all flags to false
     * through initCheckedStates.
     */
    public static HashMap<Integer, Boolean> checkedStates;

    /**
     * Positions index into keys up to the map's size, so keys needs at least as many entries as
     * the map.
     */
    public OtaFileAdapter(Context context, HashMap<String, OtaFileEntry> listdata, int selectedIndex, ArrayList<String> keys) {
        this.scripts = listdata;
        this.keys = keys;
        inflater = LayoutInflater.from(context);
        initCheckedStates();
    }

    public String getSelectedKey() {
        for (int i = 0; i < scripts.size(); i++) {
            // Returns null when no position is checked; an empty map also gives null.
            if (checkedStates.get(i) == true)
                return keys.get(i).toString();

        }
        return null;
    }

    public void initCheckedStates() {
        checkedStates = new HashMap<Integer, Boolean>();
        for (int i = 0; i < scripts.size(); i++)
            checkedStates.put(i, false);
    }

    @Override
    public int getCount() {
        return scripts.size();
    }

    @Override
    public Object getItem(int position) {
        return scripts.get(keys.get(position).toString());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = null;

        // The tag holds the row's CheckBox, so a recycled row skips findViewById and only gets its
        // text and checked state reset.
        if (convertView != null)
            checkBox = (CheckBox) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.listitem_script, null);
            checkBox = (CheckBox) convertView.findViewById(R.id.script_item);
            convertView.setTag(checkBox);
        }
        Log.i(TAG, keys.get(position));
        checkBox.setText(scripts.get(keys.get(position)).getText());
        checkBox.setChecked(checkedStates.get(position));


        return convertView;
    }

}
