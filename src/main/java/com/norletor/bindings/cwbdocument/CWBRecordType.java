/*
 * Maps record format versions 1 to 3 to enum constants and back, throwing IllegalArgumentException
 * for any version outside that range.
 */
package com.norletor.bindings.cwbdocument;

public enum CWBRecordType
{
    CWBRecordTypeV1(1),
    CWBRecordTypeV2(2),
    CWBRecordTypeV3(3);

    CWBRecordType(int v)
    {
        this.version = v;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Indexes values() by v - 1, so constant order must match versions.
     */
    public static CWBRecordType fromVersion(int v)
    {
        if(v > CWBRecordTypeV3.version || v < 1)
        {
            throw new IllegalArgumentException("Invalid cwb record version");
        }
        return  CWBRecordType.values()[v - 1];
    }

    private int version;
}
