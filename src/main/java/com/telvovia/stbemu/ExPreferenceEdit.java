package com.telvovia.stbemu;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Text preference of the profile editor that shows its current text as the summary, so values
 * set from code (portal file, generated device ID) are visible at once.
 */
@SuppressWarnings("deprecation")
public class ExPreferenceEdit extends EditTextPreference
{
	/**
	 * The three constructors match the framework's, so the preference can be created from code or
	 * inflated from XML.
	 */
	public ExPreferenceEdit(Context context)
	{
		super(context);
	}

	public ExPreferenceEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExPreferenceEdit(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setText(String text)
	{
		// The summary is set after the stored text, so every path through setText leaves the two
		// showing the same value.
		super.setText(text);
		setSummary(text);
	}
}
