/*
 * Maps notebook identifier strings to UUIDs and back by forwarding each call to static native
 * functions, together with a handle that initialize returns during construction. That handle in
 * m_handle is the only state the class keeps, and every operation passes it as the first argument.
 * UUIDs go to native code as their two 64-bit halves, while getUuid and getOrCreateUuid get UUID
 * objects back directly. finalize hands the handle to destroy when the object is collected.
 */
package com.norletor.bindings.cwbdocument;

import java.util.UUID;

public class UuidProviderImpl implements UuidProvider
{

   /**
    * Same as the String constructor, but initialize receives an empty string.
    */
   public UuidProviderImpl()
   {
      m_handle = initialize("");
   }

   /**
    * Whatever initialize returns becomes the handle used by every later call on this object.
    */
   public UuidProviderImpl(String initialState)
   {
      m_handle = initialize(initialState);
   }

   /**
    * Runs once, when the garbage collector finalizes the object. The handle is passed to destroy
    * first and then zeroed, so the field no longer holds the released value.
    */
   @Override
   protected void finalize() throws Throwable
   {
      destroy(m_handle);
      m_handle = 0;
      super.finalize();
   }

   @Override
   public long getHandle()
   {
      return m_handle;
   }
   
   @Override
   public String saveState()
   {
      return saveState(m_handle);
   }

   @Override
   public UUID getUuid(String notebookId)
   {
      return getUuid(m_handle, notebookId);
   }
   
   @Override
   public UUID getOrCreateUuid(String notebookId)
   {
      return getOrCreateUuid(m_handle, notebookId);
   }

   @Override
   public String getNotebookId(UUID uuid)
   {
      // The UUID is split into its high and low halves because the native function takes plain
      // longs. A null uuid throws NullPointerException here, before any native call.
      return getNotebookId(m_handle, uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
   }

   @Override
   public String getOrCreateNotebookId(UUID uuid)
   {
      return getOrCreateNotebookId(m_handle, uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
   }
   
   @Override
   public String getOrCreateNotebookId(UUID uuid, String prefix)
   {
      return getOrCreateNotebookId(m_handle, uuid.getMostSignificantBits(), uuid.getLeastSignificantBits(), prefix);
   }

   @Override
   public void registerUuidAndNotebookId(UUID uuid, String notebookId)
   {
      registerUuidAndNotebookId(m_handle, uuid.getMostSignificantBits(), uuid.getLeastSignificantBits(), notebookId);
   }

   @Override
   public void removeByNotebookId(String notebookId)
   {
      removeByNotebookId(m_handle, notebookId);
   }

   /**
    * Each function is static and receives the handle explicitly rather than reading the instance
    * field.
    */
   private static native long initialize(String initialStatus);
   private static native void destroy(long handle);
   private static native String saveState(long handle);
   private static native UUID getUuid(long handle, String notebookId);
   private static native UUID getOrCreateUuid(long handle, String notebookId);
   private static native String getNotebookId(long handle, long mostSignificantBits, long leastSignificantBits);
   private static native String getOrCreateNotebookId(long handle, long mostSignificantBits, long leastSignificantBits);
   private static native String getOrCreateNotebookId(long handle, long mostSignificantBits, long leastSignificantBits, String prefix);
   private static native void registerUuidAndNotebookId(long handle, long mostSignificantBits, long leastSignificantBits, String notebookId);
   private static native void removeByNotebookId(long handle, String notebookId);

   private long m_handle;
}
