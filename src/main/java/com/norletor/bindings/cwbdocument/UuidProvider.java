/*
 * Declares a two-way registry between UUIDs and notebook ids, with lookups, get-or-create calls,
 * registration, removal and state saving.
 */
package com.norletor.bindings.cwbdocument;

import java.util.UUID;

public interface UuidProvider
{
    long getHandle();
    String saveState();
    UUID getOrCreateUuid(String notebookId);
    String getOrCreateNotebookId(UUID uuid);
    String getOrCreateNotebookId(UUID uuid, String sessionToken);
    UUID getUuid(String notebookId);
    String getNotebookId(UUID uuid);
    void registerUuidAndNotebookId(UUID uuid, String notebookId);
    void removeByNotebookId(String notebookId);
}
