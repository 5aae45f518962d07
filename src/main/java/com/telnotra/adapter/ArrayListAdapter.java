/*
 * Base list adapter over mList. setList swaps the list and refreshes. getCount treats a null list
 * as empty; getItem indexes directly, so the position must be in range, and each item's id is its
 * position.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.telnotra.db.DatabaseManagerImpl;

import java.util.List;

/**
 * 以List为数据的适配器基类，子类实现getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected List<T> mList;
	protected Activity mContext;
	// 需要本地数据库的子类自己创建
	protected DatabaseManagerImpl dmi;

	public ArrayListAdapter(Activity context) {
		mContext = context;
	}

	/** 设置数据并刷新列表 **/
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
