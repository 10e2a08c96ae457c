package com.norletor.boardtoolid;

import android.view.MotionEvent;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Reads extended tool data from MotionEvent.PointerProperties through reflection. Every accessor
 * returns a fallback instead of throwing when a field is absent or unreadable.
 */
public class PointerProperties {

        MotionEvent.PointerProperties motionEventPointerProperties;
        ToolSense toolSense;

        /**
         * Looked up once per class load. A null value means the field does not exist on this
         * platform.
         */
        static Field extendedToolTypeField = null;
        static {
                try {
                        extendedToolTypeField = MotionEvent.PointerProperties.class.getDeclaredField("extendedToolType");
                        extendedToolTypeField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {

                } // on some devices this may not exist
        }

        static Field preferredToolColorIndexField = null;
        static {
                try {
                        preferredToolColorIndexField = MotionEvent.PointerProperties.class.getDeclaredField("preferredToolColorIndex");
                        preferredToolColorIndexField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {

                } // on some devices this may not exist
        }

        static Field toolVendorIdField = null;
        static {
                try {
                        toolVendorIdField = MotionEvent.PointerProperties.class.getDeclaredField("toolVendorId");
                        toolVendorIdField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {

                } // on some devices this may not exist
        }

        static Field toolProductIdField = null;
        static {
                try {
                        toolProductIdField = MotionEvent.PointerProperties.class.getDeclaredField("toolProductId");
                        toolProductIdField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {

                } // on some devices this may not exist
        }

        static Field toolBlobField = null;
        static {
                try {
                        toolBlobField = MotionEvent.PointerProperties.class.getDeclaredField("toolBlob");
                        // toolBlob is kept only when it is declared as byte[]. Any other type is
                        // treated like a missing field, so the blob helpers can rely on a byte
                        // array.
                        if(toolBlobField.getType() == byte[].class)
                        {
                                toolBlobField.setAccessible(true);
                        }
                        else {
                                toolBlobField = null;
                        }
                } catch (NoSuchFieldException ignored) {

                } // on some devices this may not exist
        }

        /**
         * Create an new instance of the object.
         * @param motionEventPointerProperties An instance to provide the source data from.
         */
        public PointerProperties(MotionEvent.PointerProperties motionEventPointerProperties) {
                this.motionEventPointerProperties = motionEventPointerProperties;
                // One ToolSense per instance, reused. Each getToolSense() call re-initialises and
                // returns this same object, so an earlier result changes under its holder.
                this.toolSense = new ToolSense();
        }

        /**
         * Get the extended tool type from the underlying field.
         * @return extended tool type, or ToolType.Unknown if unavailable
         */
        public ToolType getExtendedToolType()
        {
                if (extendedToolTypeField == null)
                        return ToolType.Unknown;
                try {
                        // Raw values are mapped through ToolType.parseInt. Any reflection failure
                        // maps to Unknown.
                        return ToolType.parseInt(extendedToolTypeField.getInt(motionEventPointerProperties));
                }
                catch (Exception ignore)
                {

                }
                return ToolType.Unknown;
        }

   /**
    * @return the preferred tool color index of the "extended" tool.
    */
   public PreferredToolColorIndex getPreferredToolColorIndex() {
           if (preferredToolColorIndexField == null) {
                   return PreferredToolColorIndex.Unknown;
           }

           try {
                   return PreferredToolColorIndex
                           .parseInt(preferredToolColorIndexField.getInt(motionEventPointerProperties));
           } catch (Exception e) {
                   return PreferredToolColorIndex.Unknown;
           }
   }

        /**
         * @return length of the tracked tool's available serial number
         */
        public int getSerialNumberLength()
        {
                return 0;
        }

        /**
         * @return the tracked tool's available serial number
         */
        public byte[] getSerialNumber()
        {
                return null;
        }

        /**
         * Copy the tracked tool's available serial number
         *
         * @param out_serialNumber buffer for the serial number to be filled in
         *
         * @return number of bytes returned/populated in out_serialNumber
         */
        public int copySerialNumber(byte[] out_serialNumber)
        {
                return 0;
        }

        /**
         * Get the ToolSense data from the underlying field. Can return null if any of the relevant fields are missing.
         * @return ToolSense data.
         */
        public ToolSense getToolSense()
        {
                // All three fields are required. If any one is missing, no partial ToolSense is
                // produced.
                if((toolVendorIdField == null) || (toolProductIdField == null) || (toolBlobField == null))
                        return null;

                byte[] blob = getToolBlob();
                // A null or empty blob also yields null, so a returned ToolSense always holds a
                // blob of at least one byte. The ids are not checked here, so callers still need
                // ToolSense.isValid().
                if(blob == null)
                        return null;
                try {
                        toolSense.init(toolVendorIdField.getInt(motionEventPointerProperties),
                                toolProductIdField.getInt(motionEventPointerProperties),
                                blob);
                        return toolSense;
                }
                catch (Exception ignore)
                {

                }
                return null;
        }

        /**
         * Get the length of the underlying array.
         * @return length of toolBlobField array or 0 if the relevant fields are missing.
         */
        private int getToolBlobLength()
        {
                if(toolBlobField == null)
                        return 0;
                try{
                        // The value is read as a plain Object so Array.getLength can size it. A
                        // null blob counts as length 0.
                        Object objBlob = toolBlobField.get(motionEventPointerProperties);
                        if(objBlob == null)
                                return 0;
                        return Array.getLength(objBlob);
                }
                catch (Exception ignored)
                {

                }
                return 0;
        }

        /**
         * Get the contents of the underlying array. Can return null if any of the relevant fields are missing.
         * @return return the contents of toolBlobField or null if the relevant fields are missing.
         */
        private byte[] getToolBlob()
        {
                // Length and contents come from two separate field reads. If they disagree,
                // copyToolBlob copies nothing and the new buffer is returned uncopied.
                int len = getToolBlobLength();
                if(len <= 0)
                        return null;
                // A fresh array, so the caller never holds the field's own array.
                byte[] outToolBlob = new byte[len];
                copyToolBlob(outToolBlob);
                return outToolBlob;
        }

        /**
         * Copy the contents of the underlying array to the supplied array.
         * @param outToolBlob An existing, allocated buffer to place the contents of toolBlobField into. Must be toolBlobField length in size.
         * @return Number of bytes copied or 0 if the relevant fields are missing.
         */
        private int copyToolBlob(byte[] outToolBlob)
        {
                if(toolBlobField == null)
                        return 0;
                try{
                        Object objBlob = toolBlobField.get(motionEventPointerProperties);
                        if(objBlob == null)
                                return 0;
                        int arrayLen = Array.getLength(objBlob);
                        // Nothing is copied unless the buffer length matches exactly. A larger
                        // buffer is not partially filled.
                        if(arrayLen != outToolBlob.length)
                                return 0;
                        for(int i = 0; i < arrayLen; i++)
                        {
                                // Copies element by element through Array.getByte.
                                outToolBlob[i] = Array.getByte(objBlob, i);
                        }
                        return arrayLen;
                }
                catch (Exception ignored)
                {

                }
                return 0;
        }
}
