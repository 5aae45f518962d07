/*
 * Scans a code with the camera. The camera opens in onResume and closes in onPause, so it runs
 * only while the screen is visible. CameraScanner reports each read through onCode, which ends the
 * screen.
 */
package com.telnotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.stub.CameraScanner;
import com.telnotra.util.StringUtils;

/**
 * 扫描条码/二维码：打开相机，读到的内容以 "productBarcode" 返回（RESULT_OK）；
 * 返回键或读到空内容则 RESULT_CANCELED。
 */
public class ScanBarcodeActivity extends AbstractActivity implements CameraScanner.Callback {
	private TextView mResultTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		mResultTv = (TextView) findViewById(R.id.txtResult);
		mResultTv.setText(R.string.msg_default_status);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraScanner.open(this);
	}

	@Override
	protected void onPause() {
		CameraScanner.close();
		super.onPause();
	}

	@Override
	public void onCode(final String code) {
		// The result and UI work is posted to the main thread with runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				// A blank code sets no result, so the caller gets the default RESULT_CANCELED; the
				// screen finishes after the first code either way.
				if (StringUtils.isNotBlankAndEmpty(code)) {
					mResultTv.setText(code);
					Intent data = new Intent();
					data.putExtra("productBarcode", code);
					setResult(RESULT_OK, data);
				}
				finish();
			}
		});
	}
}
