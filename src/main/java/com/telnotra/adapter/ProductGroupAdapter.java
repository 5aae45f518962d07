/*
 * Lists product groups, each row showing the group's name and an image taken from a drawable
 * resource id carried by the group. Each row is inflated once and then reused through the holder
 * stored in its tag. These rows get no alternating background.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.ProductGroup;

public class ProductGroupAdapter extends ArrayListAdapter<ProductGroup> {

	private Activity myContext;

	private ViewHolder holder;

	public ProductGroupAdapter(Activity context) {
		super(context);
		myContext = context;
	}

	static class ViewHolder {
		TextView groupNameTv;
		ImageView nextIv;
		ImageView groupIv;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.group_item,
					null);
			holder = new ViewHolder();

			holder.groupNameTv = (TextView) row.findViewById(R.id.groupNameTv);

			holder.nextIv = (ImageView) row.findViewById(R.id.nextIv);

			holder.groupIv = (ImageView) row.findViewById(R.id.groupIv);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ProductGroup bean = mList.get(position);
		holder.groupNameTv.setText(bean.getGroupName());
		// getGroupImageId must return a valid drawable resource id, since it is passed straight to
		// setImageResource.
		holder.groupIv.setImageResource(bean.getGroupImageId());

		return row;
	}
}
