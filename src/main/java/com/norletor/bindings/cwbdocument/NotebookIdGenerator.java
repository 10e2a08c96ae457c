/*
 * Declares classic and base36 notebook id builders, each taking a session token.
 */
package com.norletor.bindings.cwbdocument;

public interface NotebookIdGenerator
{
    String classic(String sessionToken);
    String base36(String sessionToken);
}
