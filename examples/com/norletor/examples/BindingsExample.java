package com.norletor.examples;

import android.graphics.Color;

import com.norletor.bindings.cwbdocument.CWBRecordType;
import com.norletor.bindings.cwbdocument.PageRecordHandle;
import com.norletor.bindings.cwbdocument.PageStyleRecordHandle;
import com.norletor.bindings.cwbdocument.RectangleAnnotationRecord;
import com.norletor.bindings.cwbdocument.SolidBrush;
import com.norletor.bindings.cwbdocument.UuidProviderImpl;
import com.norletor.bindings.smartgraphictypes.RectD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * The document bindings on the native engine stand-in: a page with a style and a rectangle, the
 * rectangle moved and its bounds read, and a notebook id mapped to the page.
 * Run: mvn -q test -Dtest=BindingsExample
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsExample {

    @Test
    public void run() {
        // Nothing in the bindings loads the engine: its caller does.
        System.load(System.getProperty("cwbdocument.library"));

        PageStyleRecordHandle style = PageStyleRecordHandle.create(UUID.randomUUID(), new SolidBrush(Color.WHITE),
                CWBRecordType.CWBRecordTypeV3);
        PageRecordHandle page = PageRecordHandle.create(UUID.randomUUID(), "Example page", 1920, 1080,
                style.getPageStyleId(), CWBRecordType.CWBRecordTypeV3);
        System.out.println("Page '" + page.getPageTitle() + "' " + page.getPageWidth() + "x" + page.getPageHeight()
                + ", style " + page.getPageStyleId());

        RectangleAnnotationRecord rectangle = new RectangleAnnotationRecord(200, 100, CWBRecordType.CWBRecordTypeV3);
        rectangle.setTopLeft(50, 60);
        rectangle.translateAnnotation(25f, 10f);
        RectD bounds = rectangle.calculateGeometricBounds();
        System.out.println("Rectangle " + rectangle.getAnnotationId() + " bounds: " + bounds.left + ", " + bounds.top
                + ", " + bounds.right + ", " + bounds.bottom);

        UuidProviderImpl ids = new UuidProviderImpl();
        String notebookId = ids.getOrCreateNotebookId(page.getPageId(), "page-");
        System.out.println("Notebook id " + notebookId + " maps back to " + ids.getUuid(notebookId));

        rectangle.releaseNativeHandle();
        page.releaseNativeHandle();
        style.releaseNativeHandle();
    }
}
