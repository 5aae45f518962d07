/*
 * Shows recommended products as image tiles. Each image is requested from IMAGE_BASEURL plus the
 * product's image path, and the default product picture is shown until the loader's callback
 * delivers it. A type fixed at construction decides whether the description view is visible.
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
import com.telnotra.bean.ProductItemBean;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.GlobalConstant;

public class HomeRecommendAdapter extends ArrayListAdapter<ProductItemBean> {

	private Activity myContext;

	private ViewHolder holder;

	// 上下文异步加载图片
	private AsyncBitmapLoader asyncLoader = null;

	/**
	 * Defaults to 1, which shows the description; any other value passed to the two-argument
	 * constructor hides it.
	 */
	private int type = 1;

	/**
	 * 构造器
	 * 
	 * @param mContext
	 *            上下文
	 */
	public HomeRecommendAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
		asyncLoader = new AsyncBitmapLoader();
	}
	
	public HomeRecommendAdapter(Activity mContext, int type) {
		super(mContext);
		myContext = mContext;
		asyncLoader = new AsyncBitmapLoader();
		this.type = type;
	}

	public View getView(int position, View mView, ViewGroup parent) {

		// A new row is inflated only when no recycled view is passed in.
		View mRowView = mView;
		if (mRowView == null) {
			// 绑定布局
			mRowView = myContext.getLayoutInflater().inflate(
					R.layout.home_recommend_item, null);
			holder = new ViewHolder();
			holder.productIv = (ImageView) mRowView
					.findViewById(R.id.productIv);
			holder.descriptionTv = (TextView) mRowView
					.findViewById(R.id.descriptionTv);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}
		// 设置视图数据
		ProductItemBean product = mList.get(position);

		// 缓存图片
		Bitmap cache = asyncLoader.loadBitmap(holder.productIv,
				GlobalConstant.IMAGE_BASEURL + product.getProductImages(),
				null, new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						// The current drawable is replaced by an empty BitmapDrawable just before
						// the loaded bitmap is set.
						imageView.setImageDrawable(new BitmapDrawable());
						imageView.setImageBitmap(bitmap);
					}
				});
		if (cache == null) {
			holder.productIv.setImageResource(R.drawable.product_default);
		} else {
			holder.productIv.setImageBitmap(cache);
		}
		
		// Only the visibility of descriptionTv is set here; for example, type 2 gives View.GONE on
		// every row.
		if(type==1){
			holder.descriptionTv.setVisibility(View.VISIBLE);
		}else{
			holder.descriptionTv.setVisibility(View.GONE);
		}

		return mRowView;
	}

	static class ViewHolder {
		ImageView productIv;
		TextView descriptionTv;
	}
}
