package com.norletor.boardtoolid;

import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * Helper class to read ToolSense bits out of MotionEvent.PointerProperties with reflection.
 *
 */
public class DarwinStampPointerProperties
{

    MotionEvent.PointerProperties motionEventPointerProperties;

    /**
     * Each field is looked up once, at class load. A null here means this platform's
     * PointerProperties lacks the field, and the matching getter returns its fallback.
     */
    static Field extendedToolTypeField = null;
    static {
        try {
            // setAccessible lets getInt and getLong read the field even if it is not public.
            extendedToolTypeField = MotionEvent.PointerProperties.class.getDeclaredField("extendedToolType");
            extendedToolTypeField.setAccessible(true);
        } catch (NoSuchFieldException e) {

        } // on some devices this may not exist
    }

    static Field preferredToolColorIndexField = null;
    static {
        try {
            preferredToolColorIndexField = MotionEvent.PointerProperties.class.getDeclaredField("preferredToolColorIndex");
            preferredToolColorIndexField.setAccessible(true);
        } catch (NoSuchFieldException e) {

        } // on some devices this may not exist
    }

    static Field toolVendorIdField = null;
    static {
        try {
            toolVendorIdField = MotionEvent.PointerProperties.class.getDeclaredField("toolVendorId");
            toolVendorIdField.setAccessible(true);
        } catch (NoSuchFieldException e) {

        } // on some devices this may not exist
    }

    static Field toolProductIdField = null;
    static {
        try {
            toolProductIdField = MotionEvent.PointerProperties.class.getDeclaredField("toolProductId");
            toolProductIdField.setAccessible(true);
        } catch (NoSuchFieldException e) {

        } // on some devices this may not exist
    }

    static Field toolSerialNumberField = null;
    static {
        try {
            toolSerialNumberField = MotionEvent.PointerProperties.class.getDeclaredField("toolSerialNumber");
            toolSerialNumberField.setAccessible(true);
        } catch (NoSuchFieldException e) {

        } // on some devices this may not exist
    }

    /**
     * Create an new instance of the object.
     * @param motionEventPointerProperties An instance to provide the source data from.
     */
    public DarwinStampPointerProperties(MotionEvent.PointerProperties motionEventPointerProperties)
    {
        this.motionEventPointerProperties = motionEventPointerProperties;
    }

    /**
     * Get the Model Id from the underlying preferredToolColorIndex field.
     * @return model id
     */
    public int getModelId()
    {
        // Returns the raw int without parsing it, so values outside PreferredToolColorIndex pass
        // through unchanged.
        if(preferredToolColorIndexField == null)
            return PreferredToolColorIndex.Unknown.getValue();
        try {
            return preferredToolColorIndexField.getInt(motionEventPointerProperties);
        }
        catch(Exception ignore)
        {

        }
        return PreferredToolColorIndex.Unknown.getValue();
    }

    /**
     * @return vendor id or -1 if unknown
     */
    public int getToolVendorId()
    {
        if(toolVendorIdField == null)
            return -1;
        // Any reflection failure returns -1, just as a missing field does. These -1 fallbacks are
        // what DarwinStamp.isValid() treats as unknown.
        try {
            return toolVendorIdField.getInt(motionEventPointerProperties);
        }
        catch(Exception ignore)
        {

        }
        return -1;
    }

    /**
     * @return product id or -1 if unknown
     */
    public int getToolProductId()
    {
        if(toolProductIdField == null)
            return -1;

        try {
            return toolProductIdField.getInt(motionEventPointerProperties);
        }
        catch(Exception ignore)
        {

        }
        return -1;
    }

    /**
     * @return return the serial number, or -1 for none
     */
    public long getToolSerialNumber()
    {
        // A field that actually holds -1 gives the same result as a missing field.
        if(toolSerialNumberField == null)
            return -1;

        try {
            return toolSerialNumberField.getLong(motionEventPointerProperties);
        }
        catch(Exception ignore)
        {

        }
        return -1;
    }
}
