// Stand-in for AdWords conversion tracking (com.google.ads.conversiontracking): an ad service
// that is not rebuilt; it records each report.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {

	/** Each report: {conversionId, label, value, repeatable}. */
	public static final List<String[]> reports = Collections.synchronizedList(new ArrayList<String[]>());

	/**
	 * Only records the report; the real reporter sends the conversion ping.
	 */
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
		reports.add(new String[] { conversionId, label, value, String.valueOf(repeatable) });
	}
}
