/*
 * Lists TableInfo rows for TablesActivity. Each row is a TableView on an alternating background.
 * Its click listener calls selectTable with that row's tblId, whether the view is new or recycled
 * through resetView.
 */
package com.k2.vmg.trachanh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.views.TableView;

import java.util.List;

import k2.bem.R;

public class TableAdapter extends BaseAdapter{
	

	public List<TableInfo> myArray;
	/**
	 * Kept as TablesActivity rather than Context because the row clicks call its selectTable.
	 */
	TablesActivity context;
	public TableAdapter(TablesActivity context){
		this.context=context;
	}
	@Override
	public int getCount() {
		return myArray==null?0:myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tableview=convertView;
		if (tableview==null){
			final TableInfo table=myArray.get(position);
			if (table!=null){
				// Even positions get bg_view_room1 and odd ones bg_view_room. Position 0 gets
				// room1 and position 1 gets room.
				int background= R.drawable.bg_view_room;
				if (position%2==0){
					background=R.drawable.bg_view_room1;
				}
					TableView mTableview=new TableView(context, table, background);
					mTableview.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							context.selectTable(table.tblId);
						}
					});
					tableview=mTableview;
				}
		}else{
			final TableInfo table=myArray.get(position);
			if (table!=null &&(tableview instanceof TableView)){
				int background= R.drawable.bg_view_room;
				if (position%2==0){
					background=R.drawable.bg_view_room1;
				}
					TableView mTableview = (TableView)tableview;
					mTableview.resetView(table, background);
					// The listener is replaced on reuse, so a recycled view selects the table of
					// its current row, not the one it was first built for.
					mTableview.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							context.selectTable(table.tblId);
						}
					});
					
				}
				
		}
		return tableview;
	}

}
