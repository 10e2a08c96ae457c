/*
 * Enumerates line end cap shapes coded 0 to 4; parseInt maps a code back and returns None for any
 * unknown code.
 */
package com.norletor.bindings.cwbdocument;

public enum LineCap
{
    None(0),
    Square(1),
    Circle(2),
    Diamond(3),
    Arrow(4);
    
    LineCap(int v)
    {
        this.v = v;
    }    
    
    public static LineCap parseInt(int i)
    {
        switch(i)
        {
            default:
            case 0: return None; 
            case 1: return Square; 
            case 2: return Circle; 
            case 3: return Diamond; 
            case 4: return Arrow; 
        }
    }
    
    int v;
};
