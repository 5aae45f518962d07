/*
 * Tests the Scan tab. Each scan presses a button on BarcodeRecordActivity, queues a code with
 * CameraScanner.setNextCode, launches the scanner screen that was started and returns its result
 * to the tab. The tab then opens a product for a single barcode hit, lists the hits when there are
 * several, or shows a dialog for a QR code. A QR code split by |=| carries a product id and name,
 * and any other text is shown as it is.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotra.activity.BarcodeRecordActivity;
import com.telnotra.activity.ProductInfoActivity;
import com.telnotra.activity.ScanBarcodeActivity;
import com.telnotra.stub.CameraScanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Scan a barcode or QR code to find a product. */
public class ScanTest extends AppTest {

	/** Presses a scan button on the Scan tab and hands the camera's code back to it. */
	private static BarcodeRecordActivity scan(BarcodeRecordActivity a, int button, String code) {
		click(a, button);
		// The code is queued before the scanner screen is launched, so it is already waiting when
		// that screen opens the camera.
		CameraScanner.setNextCode(code);
		Intent i = shadowOf(a).getNextStartedActivity();
		Activity s = launch(ScanBarcodeActivity.class, i);
		shadowOf(a).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		settle();
		return a;
	}

	private static String opened(Activity a) {
		return follow(a, ProductInfoActivity.class).getIntent().getStringExtra("productId");
	}

	@Test
	public void barcodeWithOneHitOpensProduct() {
		BarcodeRecordActivity a = launch(BarcodeRecordActivity.class, null);
		assertEquals("1", opened(scan(a, R.id.barcode_scan_button, "6901234567892")));
	}

	@Test
	public void barcodeWithSeveralHitsListsThemAndRowOpensProduct() {
		BarcodeRecordActivity a = scan(launch(BarcodeRecordActivity.class, null), R.id.barcode_scan_button, "6903456789012");
		ListView lv = (ListView) a.findViewById(R.id.barcode_history);
		assertEquals(2, lv.getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("米酒 1L", ((TextView) row.findViewById(R.id.noticeDateTv)).getText().toString());
		// With two hits nothing is started until a row is chosen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Clicking row 1, 米酒 1L, opens product 6.
		lv.performItemClick(row, 1, 1);
		assertEquals("6", opened(a));
	}

	@Test
	public void qrCodeShowsProductDialogThatSearchesItOrShowsText() {
		BarcodeRecordActivity a = scan(launch(BarcodeRecordActivity.class, null), R.id.dimension_scan_button,
				"sznc|=|7|=|赣南脐橙 5kg|=|45.00|=|产地直发");
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("赣南脐橙 5kg", ((TextView) d.findViewById(R.id.nameTv)).getText().toString());
		// shoppingId in the dialog searches the scanned product, and product 7 is opened.
		d.findViewById(R.id.shoppingId).performClick();
		settle();
		assertEquals("7", opened(a));
		// A QR text without the |=| fields shows 二维码: followed by the raw text in noValTv.
		scan(a, R.id.dimension_scan_button, "hello");
		d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("二维码:hello", ((TextView) d.findViewById(R.id.noValTv)).getText().toString());
	}
}
