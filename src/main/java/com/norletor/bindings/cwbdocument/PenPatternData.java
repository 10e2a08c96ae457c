/*
 * Pairs a pattern bitmap, its id and density with a handle to native pattern data that this object
 * frees. A handle of 0 means none held: setNativePatternData frees any held handle before storing
 * the new one, and dispose frees it and resets it to 0.
 */
package com.norletor.bindings.cwbdocument;

import android.graphics.Bitmap;

import java.util.UUID;

public class PenPatternData
{
	UUID _pattern_id;
	Bitmap _pattern;
	float _pattern_density;
	long _native_pattern_data;

	public PenPatternData(UUID pattern_id, Bitmap pattern, float pattern_density)
	{
		_pattern_id = pattern_id;
		_pattern = pattern;
		_pattern_density = pattern_density;
		_native_pattern_data = 0;
	}
	
	/**
	 * Frees the native data at garbage collection if dispose was not called first; the reset to 0
	 * in dispose stops a second free.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		dispose();
	}

	public void dispose()
	{
		if(_native_pattern_data != 0)
		{
			freeNativePatternData(_native_pattern_data);
		}
		_native_pattern_data = 0;
    }
	
	public UUID getPatternId()
	{
		return _pattern_id;
	}
	
	/**
	 * Throws NullPointerException when the pattern id is null.
	 */
	public String getPatternIdString()
	{
	    return _pattern_id.toString();
	}
	
	public Bitmap getPattern()
	{
		return _pattern;
	}

	public float getPatternDensity()
	{
		return _pattern_density;
	}
	
	public void setNativePatternData(long native_pattern_data)
	{
		if(_native_pattern_data != 0)
		{
		    freeNativePatternData(_native_pattern_data);
		}
		_native_pattern_data = native_pattern_data;
	}

	public long getNativePatternData()
	{
		return _native_pattern_data;
	}
	
	private static native void freeNativePatternData(long handle);
}
