package com.tormevex.ytool.read;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite read articles kept on this device; swipe a row and tap its right part to remove
 * it, tap a row to read it.
 */
public class ReadFavorListActivity extends YToolActivity {

    final List<ReadActicle> items = new ArrayList<ReadActicle>();
    ReadFavorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_favor_list);
        SwipeListView listView = (SwipeListView) findViewById(R.id.xListView);
        adapter = new ReadFavorListAdapter(this, items, listView);
        // the adapter has already removed the row from items: keep what is left
        adapter.setOnRightItemClickListener(new ReadFavorListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                ReadDataMan.getReadDataMan().saveFavorites(items);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadActicle item = adapter.getItem(position);
                if (item != null) {
                    ReadBrowserActivity.open(item, ReadFavorListActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        items.clear();
        items.addAll(ReadDataMan.getReadDataMan().loadFavorites());
        adapter.notifyDataSetChanged();
    }
}
