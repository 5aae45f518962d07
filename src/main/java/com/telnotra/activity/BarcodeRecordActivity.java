/*
 * Lets the user scan a barcode or a two-dimensional code, looks the product up through
 * SearchService and lists the matches. A scan button stores which kind of scan was asked for in
 * flag and starts ScanBarcodeActivity. onActivityResult reads the scanned text and, by that flag,
 * either parses a two-dimensional code into a dialog or sends a barcode search at once. Searches
 * run in SearchTask, which reuses the shared postParams map, fills recordList and the row list
 * from the reply, and opens ProductInfoActivity directly when there is exactly one match. Row
 * clicks then map a position back into recordList.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.BarcodeAdapter;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.bean.ScanRecordBean;
import com.telnotra.service.SearchService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BarcodeRecordActivity extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Products from the last successful search, replaced as a whole in onPostExecute; it must stay
	 * in step with scanRecordList because row positions index it.
	 */
	private List<ProductItemBean> recordList = new ArrayList<ProductItemBean>();

	private ListView lv;

	/**
	 * Row data handed to the adapter, rebuilt from recordList on each successful search with one
	 * row per product.
	 */
	private List<ScanRecordBean> scanRecordList = new ArrayList<ScanRecordBean>();

	private BarcodeAdapter barcodeAdapter;

	private SearchService service;

	private TextView tv;

	private Button scanBt;

	private RelativeLayout rl;

	private Button dimensionBt;

	private View view;

	private int currentPage = 1;

	private static final int BARCODE_SCAN_SUCCESS = 10005;
	/**
	 * Request parameters shared by every search: init fills the fixed keys, and
	 * searchProductByBarcode overwrites productBarcode and type before each request, so page stays
	 * at "1" from init.
	 */
	private Map<String, String> postParams;
	private static final int BARCODE_SCAN_FLAG = 1;// 条码扫描

	private static final int DIMENSION_SCAN_FLAG = 2;// 二维码扫描

	private int flag;// 标识条码或二维码标识

	private String productBarcode = "";// 商品编码

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_activity);
		init();

	}

	/**
	 * Must run after setContentView, since it looks up views in barcode_activity.
	 */
	protected void init() {

		service = new SearchService();
		rl = (RelativeLayout) this.findViewById(R.id.barcode_welcome);
		scanBt = (Button) this.findViewById(R.id.barcode_scan_button);
		dimensionBt = (Button) this.findViewById(R.id.dimension_scan_button);

		scanBt.setOnClickListener(this);
		dimensionBt.setOnClickListener(this);
		lv = (ListView) this.findViewById(R.id.barcode_history);
		lv.setAdapter(barcodeAdapter = new BarcodeAdapter(mContext));
		lv.setOnItemClickListener(this);
		postParams = new HashMap<String, String>();
		postParams.put("page", currentPage + "");
		postParams.put("action", "getProductByBarcode");
		postParams.put("url", GlobalConstant.GET_PRODUCT_BY_BARCODE.URL);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dimension_scan_button:
			scanBarcode(DIMENSION_SCAN_FLAG);
			break;
		case R.id.barcode_scan_button:
			scanBarcode(BARCODE_SCAN_FLAG);
			break;
		default:
			break;
		}

	}

	/**
	 * 扫描开始
	 * 
	 * @param flag
	 */
	public void scanBarcode(int flag) {
		// The kind of scan is remembered here because the scanner's result carries only the text;
		// both onActivityResult and searchProductByBarcode branch on it.
		this.flag = flag;
		Intent intent = new Intent(mContext, ScanBarcodeActivity.class);
		// BARCODE_SCAN_SUCCESS is the request code that onActivityResult matches to handle the
		// scanned text.
		startActivityForResult(intent, BARCODE_SCAN_SUCCESS);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case BARCODE_SCAN_SUCCESS:
				// The field is first set to the raw scan. parseResult may replace it with a
				// product id, and the dialog's button later searches with whatever it holds then.
				// If flag is neither constant, nothing further happens.
				productBarcode = data.getStringExtra("productBarcode");
				if (flag == DIMENSION_SCAN_FLAG) {
					parseResult(productBarcode);
				} else if (flag == BARCODE_SCAN_FLAG) {
					searchProductByBarcode(productBarcode);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 解析扫描二维码内容
	 * 
	 * @param code
	 */
	public void parseResult(String code) {
		String productId = "";
		String productName = "";
		String productPrice = "";
		String productIns = "";
		boolean isCode = true;
		String toastVal = "";
		if (StringUtils.isNotBlankAndEmpty(code)) {
			// Fields are separated by the literal sequence |=|, with the pipes escaped for the
			// regex. For example "SZNC|=|123|=|Tea|=|9.90" gives four fields: id 123, name Tea,
			// price 9.90, and no description.
			String[] val = code.split("\\|=\\|");
			String dimenssionCode = val[0];

			// Only codes whose first field starts with sznc, ignoring case after trimming, are
			// treated as product codes. Each later field is taken only if present, so a short code
			// leaves the rest blank.
			if (dimenssionCode.toLowerCase().trim().startsWith("sznc")) {
				if (val.length >= 2) {
					productId = val[1];
					// Switches the search key from the whole scanned text to the product id; with
					// a single field the whole text remains the key.
					productBarcode = productId;
				}
				if (val.length >= 3) {
					productName = val[2];
				}
				if (val.length >= 4) {
					productPrice = val[3];
				}
				if (val.length >= 5) {
					productIns = val[4];
				}
			} else {
				int index = code.toLowerCase().trim().indexOf("http://");
				if (index != -1) {
					toastVal = code;
				} else {
					toastVal = "二维码:" + code;
				}
				isCode = false;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			LayoutInflater li = mContext.getLayoutInflater();
			View view = li.inflate(R.layout.dimenssion_info, null);
			builder.setView(view);

			LinearLayout ll = (LinearLayout) view.findViewById(R.id.lllId);
			TextView tv = (TextView) view.findViewById(R.id.dimenssionTv);
			tv.setText("特推商品");
			TextView tv3 = (TextView) view.findViewById(R.id.productNumberTv);
			tv3.setText(productId);
			TextView tv4 = (TextView) view.findViewById(R.id.nameTv);
			tv4.setText(productName);
			TextView tv5 = (TextView) view.findViewById(R.id.prickleTv);
			tv5.setText(productPrice);
			TextView tv6 = (TextView) view.findViewById(R.id.productInfoTv);
			tv6.setText(productIns);
			Button bt = (Button) view.findViewById(R.id.shoppingId);
			// The button reads the productBarcode field at click time rather than a copy taken
			// now.
			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchProductByBarcode(productBarcode);

				}
			});

			final TextView tv2 = (TextView) view.findViewById(R.id.noValTv);
			tv2.setText(toastVal);
			// isCode picks the layout: the product fields and the search button for product codes,
			// or only the text line otherwise.
			if (isCode) {
				tv.setVisibility(View.VISIBLE);
				ll.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				bt.setVisibility(View.VISIBLE);

			} else {
				tv.setVisibility(View.GONE);
				tv2.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
				bt.setVisibility(View.GONE);
			}

			Dialog noticeDialog = builder.create();

			noticeDialog.setCancelable(true);
			noticeDialog.show();

		} else {
			// When StringUtils.isNotBlankAndEmpty rejects the code, the same dialog layout shows
			// only a cannot-recognise message.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			LayoutInflater li = mContext.getLayoutInflater();
			View view = li.inflate(R.layout.dimenssion_info, null);
			builder.setView(view);
			TextView tv = (TextView) view.findViewById(R.id.dimenssionTv);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.lllId);
			Button bt = (Button) view.findViewById(R.id.shoppingId);
			final TextView tv2 = (TextView) view.findViewById(R.id.noValTv);
			tv2.setText("识别不了二维码");
			tv2.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			bt.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			Dialog noticeDialog = builder.create();
			noticeDialog.setCancelable(true);
			noticeDialog.show();
		}

	}

	/**
	 * Runs one product search with a progress dialog. hasException tells onPostExecute whether a
	 * null result came from a failure or from having no network.
	 */
	class SearchTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public SearchTask(boolean needProgressDialog, Activity context) {
			super(needProgressDialog, context);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// Without a connection no request is made, and null is returned with hasException
			// still false, which onPostExecute reports as no data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getProductBeanMap(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError goes to onProgressUpdate, which here only calls the superclass.
					publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// CODE_2201 carries the product list under productSearchMap, and CODE_2202 carries
				// a message to show. Any other code shows nothing.
				if (result.get("code").equals(GlobalConstant.GET_PRODUCT_BY_BARCODE.CODE_2201)) {
					recordList = (List<ProductItemBean>) result.get("productSearchMap");
					// 列出找到的商品（行与 recordList 一一对应）；只有一个时直接打开
					scanRecordList.clear();
					for (ProductItemBean p : recordList) {
						ScanRecordBean r = new ScanRecordBean();
						// Every row shows the same scanned code, paired with each product's name.
						r.setCodeNumber(productBarcode);
						r.setProductName(p.getProductName());
						scanRecordList.add(r);
					}
					barcodeAdapter.setList(scanRecordList);
					// With one match the list is still filled first, so the row is there when the
					// user comes back from the product page.
					if (recordList.size() == 1) {
						ProductItemBean bean = recordList.get(0);// 已知只有一个值，所以取第一个元素
						Intent intent = new Intent();
						intent.setClass(mContext, ProductInfoActivity.class);
						intent.putExtra("productId", bean.getProductId());
						intent.putExtra("fromBarcode", "true");
						startActivity(intent);
						overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
					}

				} else if (result.get("code").equals(GlobalConstant.GET_PRODUCT_BY_BARCODE.CODE_2202)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}

			} else {
				if (hasException)
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				else
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name, and the callers pass that field. type
	 * follows flag; if flag is neither constant, whatever type the map already held stays.
	 */
	public void searchProductByBarcode(String productBarcode) {
		postParams.put("productBarcode", productBarcode);
		if (flag == DIMENSION_SCAN_FLAG) {
			postParams.put("type", "2DbarCode");
		} else if (flag == BARCODE_SCAN_FLAG) {
			postParams.put("type", "barCode");
		}
		// The same postParams instance is passed on every search, carrying the keys set above.
		new SearchTask(true, mContext).execute(postParams);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(mContext, ProductInfoActivity.class);
		// The position indexes recordList, the last search result, which the rows list.
		intent.putExtra("productId", recordList.get(position).getProductId());
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}

}
