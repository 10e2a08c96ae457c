/*
 * Enumerates line join styles coded 0 to 3; parseInt turns unknown codes into Miter.
 */
package com.norletor.bindings.cwbdocument;

public enum LineJoin 
{
	Miter(0),
	Bevel(1),
	Round(2),
	MiterClipped(3);
	
	LineJoin(int v)
	{
		this.v = v;
	}
	
	public static LineJoin parseInt(int i)
	{
		switch(i)
		{
		default:
		case 0: return Miter; 
		case 1: return Bevel; 
		case 2: return Round; 
		case 3: return MiterClipped; 
		}
	}
	
	int v;

}
