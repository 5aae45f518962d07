/*
 * Shows product groups on the home screen as rows with a name and an image. The image is requested
 * from the adapter's AsyncBitmapLoader using IMAGE_BASEURL plus the group's image path. Until the
 * callback delivers it, the group's own drawable resource is shown. Row views are cached in a
 * ViewHolder kept in the view tag.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.ProductGroup;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.GlobalConstant;

public class HomeGroupAdapter extends ArrayListAdapter<ProductGroup> {

	private Activity myContext;
	
	private ViewHolder holder;
	
	//上下文异步加载图片
	private AsyncBitmapLoader asyncLoader = null;

    /**
     * 构造器
     * @param mContext 上下文
     */
	public HomeGroupAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
		asyncLoader = new AsyncBitmapLoader();
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		if (mRowView == null) {
			//绑定布局
			mRowView = myContext.getLayoutInflater().inflate(R.layout.home_group_item, null);  
			holder = new ViewHolder();
			holder.groupNameTv = (TextView) mRowView.findViewById(R.id.groupNameTv);
			holder.groupIv = (ImageView) mRowView.findViewById(R.id.groupIv);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}
		//设置视图数据
		ProductGroup productGroup = mList.get(position);
		holder.groupNameTv.setText(productGroup.getGroupName());
		// 缓存图片
		Bitmap cache = asyncLoader.loadBitmap(holder.groupIv, GlobalConstant.IMAGE_BASEURL+productGroup.getImagePath(),null,new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});  
		// The fallback is chosen per group: getGroupImageId supplies a resource id from the bean,
		// so each group can show its own local picture.
		if(cache==null){
			holder.groupIv.setImageResource(productGroup.getGroupImageId());
		}else{
			holder.groupIv.setImageBitmap(cache);  
		}
		
		return mRowView;
	}

	static class ViewHolder {
		TextView groupNameTv;
		ImageView groupIv;
		ImageView nextIv;
	}
}
