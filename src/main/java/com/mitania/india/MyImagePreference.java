/*
 * A preference that adds nothing to Preference beyond the constructor that XML inflation calls.
 */
package com.mitania.india;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class MyImagePreference extends Preference {

	public MyImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
