/*
 * Shows home-screen advertisement images, one per row, built from IMAGE_BASEURL_1 joined to each
 * bean's image path. Each row asks the adapter's AsyncBitmapLoader for the image: a returned
 * bitmap is shown at once, and otherwise a progress image stays until the callback supplies the
 * bitmap.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.AdvertiseBean;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.GlobalConstant;

public class HomeAdvertiseAdapter extends ArrayListAdapter<AdvertiseBean> {

	private Activity myContext;
	
	private ViewHolder holder;
	
	//上下文异步加载图片
	private AsyncBitmapLoader asyncLoader = null;

    /**
     * 构造器
     * @param mContext 上下文
     */
	public HomeAdvertiseAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
		asyncLoader = new AsyncBitmapLoader();
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		if (mRowView == null) {
			//绑定布局
			mRowView = myContext.getLayoutInflater().inflate(R.layout.home_advertise_item, null);  
			holder = new ViewHolder();
			holder.advertiseIv = (ImageView) mRowView.findViewById(R.id.advertiseIv);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}
		//设置视图数据
		AdvertiseBean bean = mList.get(position);
		// 缓存图片
		Bitmap cache = asyncLoader.loadBitmap(holder.advertiseIv, GlobalConstant.IMAGE_BASEURL_1+bean.getImagePath(),null,new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageDrawable(new BitmapDrawable());
				imageView.setImageBitmap(bitmap);
			}
		});  
		// Null means no bitmap came back for this call, so custom_progressbar01 fills the view
		// meanwhile.
		if(cache==null){
			holder.advertiseIv.setImageResource(R.drawable.custom_progressbar01);
		}else{
			holder.advertiseIv.setImageBitmap(cache);  
		}
		
		return mRowView;
	}

	static class ViewHolder {
		ImageView advertiseIv;
		TextView descriptionTv;
	}
}
