package com.telnotra.stub;

/**
 * Stand-in for the phone camera and its barcode / QR decoder, which ScanBarcodeActivity reads.
 * Nothing is captured or decoded: a test or the start hands over the code that is "in front of the
 * camera" with setNextCode, and the screen that has the camera open receives it through its
 * Callback (at once when it opens, if a code is already waiting).
 */
public class CameraScanner {

	public interface Callback {
		void onCode(String code);
	}

	private static String sCode;
	private static Callback sCallback;

	/** The next code the camera sees; delivered to the open screen, or kept until one opens. */
	public static void setNextCode(String code) {
		Callback cb;
		synchronized (CameraScanner.class) {
			cb = sCallback;
			if (cb == null) {
				sCode = code;
				return;
			}
			sCallback = null;
		}
		cb.onCode(code);
	}

	/** Opens the camera for one code. */
	public static void open(Callback cb) {
		String code;
		synchronized (CameraScanner.class) {
			code = sCode;
			sCode = null;
			sCallback = code == null ? cb : null;
		}
		if (code != null) {
			cb.onCode(code);
		}
	}

	public static synchronized void close() {
		sCallback = null;
	}
}
