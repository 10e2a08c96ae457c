/*
 * Describes an image fill as a Brush: image identifier, width and height, fill style, target
 * rectangle and a BGRA pixel order flag. The three shorter constructors delegate to the full one,
 * defaulting the rectangle to an empty RectF and the flag to false.
 */
package com.norletor.bindings.cwbdocument;

import android.graphics.RectF;

public class ImageBrush implements Brush
{
    String _identifier;
    float _width;
    float _height;
    ImageFillStyle _fillStyle;
    RectF _fillRect;
    /**
     * Boxed Boolean, so a null passed to a constructor is kept and isBGRAFormat then returns null.
     */
    Boolean _BGRAFormat;

    public ImageBrush(String id, float w, float h, ImageFillStyle style)
    {
        // new RectF() has all four coordinates at 0.
        this(id, w, h, style, new RectF(), false);
    }

    public ImageBrush(String id, float w, float h, ImageFillStyle style, RectF fillRect)
    {
        this(id, w, h, style, fillRect, false);
    }

    public ImageBrush(String id, float w, float h, ImageFillStyle style, Boolean BGRAFormat)
    {
        this(id, w, h, style, new RectF(), BGRAFormat);
    }

    public ImageBrush(String id, float w, float h, ImageFillStyle style, RectF fillRect, Boolean BGRAFormat)
    {
        _identifier = id;
        _width = w;
        _height = h;
        _fillStyle = style;
        _fillRect = fillRect;
        _BGRAFormat = BGRAFormat;
    }

    public ImageBrush(ImageBrush rhs)
    {
        _identifier = rhs._identifier;
        _width = rhs._width;
        _height = rhs._height;
        _fillStyle = rhs._fillStyle;
        // The RectF reference is shared with rhs, so changing the rectangle through either brush
        // changes both.
        _fillRect = rhs._fillRect;
        _BGRAFormat = rhs._BGRAFormat;
    }

    public String identifier()
    {
        return _identifier;
    }

    public float width()
    {
        return _width;
    }

    public float height()
    {
        return _height;
    }

    public ImageFillStyle fillStyle()
    {
        return _fillStyle;
    }

    public RectF fillRect()
    {
        return _fillRect;
    }

    public Boolean isBGRAFormat() {return _BGRAFormat;}

    @Override
    public Brush makeCopy()
    {
        return new ImageBrush(this);
    }
}
