/*
 * Exercises the record handles that wrap native engine data: page and page-style records,
 * rectangle and image annotation records, the two-way UUID and notebook-id provider, and the
 * pattern-data and list wrappers that free native memory. Each test builds a record, changes it
 * through setters, and then checks that clones and regenerated records keep the expected values
 * while the original changes or is released. The engine library has to be loaded before any handle
 * is created, so every test runs after the loading step. A released page reports handle 0 and
 * rejects further reads.
 */
package com.norletor.bindings;

import android.graphics.Color;
import android.graphics.RectF;

import com.norletor.bindings.cwbdocument.AnnotationRecordHandle;
import com.norletor.bindings.cwbdocument.AnnotationRecordListHandle;
import com.norletor.bindings.cwbdocument.Brush;
import com.norletor.bindings.cwbdocument.CWBRecordType;
import com.norletor.bindings.cwbdocument.ImageAnnotationRecord;
import com.norletor.bindings.cwbdocument.ImageAnnotationRecordHelper;
import com.norletor.bindings.cwbdocument.PageRecordHandle;
import com.norletor.bindings.cwbdocument.PageStyleRecordHandle;
import com.norletor.bindings.cwbdocument.ParentAnnotationRecordHelper;
import com.norletor.bindings.cwbdocument.PenPatternData;
import com.norletor.bindings.cwbdocument.RectangleAnnotationRecord;
import com.norletor.bindings.cwbdocument.SolidBrush;
import com.norletor.bindings.cwbdocument.TiledPatternData;
import com.norletor.bindings.cwbdocument.UuidProviderImpl;
import com.norletor.bindings.cwbdocument.Pen;
import com.norletor.bindings.cwbdocument.animation.None;
import com.norletor.bindings.smartgraphictypes.ConstStrokeTrajectoryListBridge;
import com.norletor.bindings.smartgraphictypes.RSTTransform;
import com.norletor.bindings.smartgraphictypes.RectD;
import com.norletor.bindings.smartgraphictypes.RotationType;
import com.norletor.bindings.smartgraphictypes.StrokeTrajectoryListBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentRecordsTest {

    /**
     * Runs before each test; the loader keeps a static flag, so only its first call in a class
     * loader actually loads the library.
     */
    @Before
    public void loadEngine() throws Exception {
        NativeEngine.load();
    }

    @Test
    public void pageRecordsKeepWhatIsSetAndCloneIntoSeparateRecords() {
        UUID pageId = UUID.randomUUID();
        UUID styleId = UUID.randomUUID();
        // The version 3 record type reads back as record version 3 through getCWBRecordVersion.
        PageRecordHandle page = PageRecordHandle.create(pageId, "Page 1", 1920, 1080, styleId, CWBRecordType.CWBRecordTypeV3);
        assertEquals(pageId, page.getPageId());
        assertEquals(styleId, page.getPageStyleId());
        assertEquals(3, page.getCWBRecordVersion());

        page.setPageTitle("Renamed");
        page.setPageSize(800, 600);
        page.setScreenShadeRect(new RectF(1, 2, 3, 4));
        page.setScreenShadeVisible(true);
        SolidBrush shade = new SolidBrush(0.1f, 0.2f, 0.3f, 0.4f);
        page.setScreenShadeBrush(shade);
        // The clone checked below reads this cleared style id back as a non-null id, not as null.
        page.setPageStyleId(null);

        // The clone is taken after all the setters, and the original's title changes right after
        // it, so the checks that follow show the clone holds its own values rather than sharing
        // the original's.
        PageRecordHandle clone = page.clone();
        page.setPageTitle("Original");
        assertEquals("Renamed", clone.getPageTitle());
        assertEquals(600, clone.getPageHeight());
        assertEquals(new RectF(1, 2, 3, 4), clone.getScreenShadeRect());
        assertTrue(clone.getScreenShadeVisible());
        // Only the alpha is checked; 0.4 is the fourth float given to the SolidBrush constructor.
        assertEquals(0.4f, clone.getScreenShadeBrush().alpha(), 0f);
        assertEquals(new UUID(0, 0), clone.getPageStyleId());
        // The four-argument create keeps a null title null.
        assertNull(PageRecordHandle.create(pageId, null, 1, 1).getPageTitle());

        // After release the handle reads as 0 and a getter throws IllegalStateException, while the
        // clone still answers with its own title.
        page.releaseNativeHandle();
        assertEquals(0, page.getNativeHandle());
        assertThrows(IllegalStateException.class, page::getPageTitle);
        assertEquals("Renamed", clone.getPageTitle());
    }

    @Test
    public void pageStyleRecordsKeepTheirBackgroundBrush() {
        UUID id = UUID.randomUUID();
        PageStyleRecordHandle style = PageStyleRecordHandle.create(id, new SolidBrush(Color.RED), CWBRecordType.CWBRecordTypeV2);
        assertEquals(id, style.getPageStyleId());
        // Color.RED converts to a red component of exactly 1 in the brush's float form.
        assertEquals(1f, ((SolidBrush) style.getBackgroundBrush()).red(), 0f);

        PageStyleRecordHandle clone = style.clone();
        style.setBackgroundBrush(new SolidBrush(Color.BLUE));
        UUID otherId = UUID.randomUUID();
        style.setPageStyleId(otherId);
        // The clone still holds the red brush and the first id after the original gets a blue
        // brush and a new id.
        Brush cloned = clone.getBackgroundBrush();
        assertEquals(1f, ((SolidBrush) cloned).red(), 0f);
        assertEquals(id, clone.getPageStyleId());
        assertEquals(otherId, style.getPageStyleId());

        // Both handles are released separately; the clone's handle then also reads 0.
        style.releaseNativeHandle();
        clone.releaseNativeHandle();
        assertEquals(0, clone.getNativeHandle());
    }

    @Test
    public void annotationRecordsKeepTheirStateMoveAndRegenerate() {
        // A 100 by 50 rectangle; once its top-left is set to (10, 20), its bounds run from left 10
        // down to bottom 70, which is 20 + 50.
        RectangleAnnotationRecord rect = new RectangleAnnotationRecord(100, 50, CWBRecordType.CWBRecordTypeV3);
        String id = rect.getAnnotationId();
        // Lock state 0x01 alone does not count as locked for isLocked.
        rect.setLockState(0x01);
        assertFalse(rect.isLocked());
        assertEquals(UUID.fromString(id), rect.getId());
        rect.setTopLeft(10, 20);
        // A fractional z-index of 2.5 is read back as the long 2.
        rect.setZIndex(2.5);
        assertEquals(2L, rect.getZIndexLong());
        rect.setZIndexLong(AnnotationRecordHandle.Z_INDEX_MAX_V3);
        assertEquals(AnnotationRecordHandle.Z_INDEX_MAX_V3, rect.getZIndexLong());
        // After 0x02 and then lockRotation, the state reads back as exactly 0x04, and that value
        // counts as locked.
        rect.setLockState(0x02);
        rect.lockRotation();
        assertEquals(0x04, rect.getLockState());
        assertTrue(rect.isLocked());
        rect.setInfiniteCloner(true);
        assertTrue(rect.isInfiniteCloner());
        rect.setProperties(Map.of("name", "box"));
        assertEquals(Map.of("name", "box"), rect.getProperties());
        rect.setOpacity(0.5f);
        rect.setPen(new Pen(Color.RED, 2f));
        rect.setBrush(new SolidBrush(Color.GREEN));
        rect.setAnimation(new None());

        RectD bounds = rect.calculateGeometricBounds();
        assertEquals(10, bounds.left, 1e-9);
        assertEquals(70, bounds.bottom, 1e-9);
        // With this translation and the 90 degree transform whose translation is (5, -5), the
        // bounds become left 40, top -10 and bottom 90, and the transform's X translation reads
        // back as 5.
        rect.translateAnnotation(5f, -5f);
        rect.setRSTTransform(new RSTTransform(RotationType.Degrees, 90, 1, 1, 5, -5));
        bounds = rect.calculateGeometricBounds();
        assertEquals(40, bounds.left, 1e-9);
        assertEquals(-10, bounds.top, 1e-9);
        assertEquals(90, bounds.bottom, 1e-9);
        assertEquals(5.0, ((RSTTransform) rect.getTransform()).getTranslationX(), 0);

        // A clone gets a new annotation id but keeps flags such as the infinite-cloner setting.
        AnnotationRecordHandle clone = rect.clone();
        assertNotEquals(rect.getId(), clone.getId());
        assertTrue(clone.isInfiniteCloner());

        // Regenerating after release succeeds here, keeps the annotation id, and gives bounds with
        // left 10 again rather than the 40 seen after the transform.
        rect.releaseNativeHandle();
        assertTrue(rect.regenerateNativeHandle());
        assertEquals(id, rect.getAnnotationId());
        assertEquals(10, rect.calculateGeometricBounds().left, 1e-9);

        // The two-argument constructor, which takes no record type, rejects an RST transform with
        // IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> new RectangleAnnotationRecord(1, 1).setRSTTransform(new RSTTransform(RotationType.Degrees, 0, 1, 1, 0, 0)));
    }

    @Test
    public void imageRecordsReferToTheirImageAndHaveNoChildren() {
        UUID imageId = UUID.randomUUID();
        // An image record built from an id string and the sizes 640 and 480 reports that id as its
        // only image resource, along with those sizes.
        ImageAnnotationRecord image = new ImageAnnotationRecord(imageId.toString(), 640, 480);
        assertEquals(Set.of(imageId), ImageAnnotationRecordHelper.getAllImageResources(image));
        assertEquals(640.0, ImageAnnotationRecordHelper.getImageWidth(image), 0);
        assertEquals(480.0, ImageAnnotationRecordHelper.getImageHeight(image), 0);
        // The parent helper finds no child annotations in an image record.
        assertTrue(ParentAnnotationRecordHelper.getChildAnnotations(image).isEmpty());
        image.setAnimation(new None());

        // Nulling the image resources leaves an empty resource set.
        ImageAnnotationRecordHelper.setAllImageResourcesNull(image);
        assertTrue(ImageAnnotationRecordHelper.getAllImageResources(image).isEmpty());

        String id = image.getAnnotationId();
        image.setOpacity(0.7f);
        // After release and regeneration the id is kept, and the resource set again holds the
        // image id that was nulled before the release.
        image.releaseNativeHandle();
        assertTrue(image.regenerateNativeHandle());
        assertEquals(id, image.getAnnotationId());
        assertEquals(Set.of(imageId), ImageAnnotationRecordHelper.getAllImageResources(image));
        // A record that wraps an extracted native handle cannot be regenerated after release, so
        // regenerateNativeHandle returns false.
        ImageAnnotationRecord wrapped = new ImageAnnotationRecord(image.extractNativeHandle(), CWBRecordType.CWBRecordTypeV1);
        wrapped.releaseNativeHandle();
        assertFalse(wrapped.regenerateNativeHandle());
    }

    @Test
    public void uuidProviderMapsBothWaysAndRestoresItsState() {
        UuidProviderImpl provider = new UuidProviderImpl();
        UUID first = UUID.randomUUID();
        // With a prefix, the created notebook id starts with that prefix; asking again without a
        // prefix returns the same id, and that id maps back to the UUID.
        String created = provider.getOrCreateNotebookId(first, "nb-");
        assertTrue(created.startsWith("nb-"));
        assertEquals(created, provider.getOrCreateNotebookId(first));
        assertEquals(first, provider.getUuid(created));

        // getOrCreateUuid works in the other direction and makes a UUID for a notebook id that had
        // none.
        UUID made = provider.getOrCreateUuid("existing-notebook");
        assertEquals("existing-notebook", provider.getNotebookId(made));
        UUID registered = UUID.randomUUID();
        // Registering the same UUID under a second notebook id drops the first name, so a lookup
        // by the old name returns null.
        provider.registerUuidAndNotebookId(registered, "registered");
        provider.registerUuidAndNotebookId(registered, "moved");
        assertNull(provider.getUuid("registered"));
        // Two fresh UUIDs get distinct notebook ids.
        assertNotEquals(provider.getOrCreateNotebookId(UUID.randomUUID()), provider.getOrCreateNotebookId(UUID.randomUUID()));

        // A provider built from saveState holds the same pairs; removing a notebook id from it
        // clears both directions but leaves the source provider unchanged.
        UuidProviderImpl restored = new UuidProviderImpl(provider.saveState());
        assertEquals(registered, restored.getUuid("moved"));
        assertEquals(created, restored.getNotebookId(first));
        restored.removeByNotebookId("moved");
        assertNull(restored.getUuid("moved"));
        assertNull(restored.getNotebookId(registered));
        assertEquals(registered, provider.getUuid("moved"));
    }

    @Test
    public void nativeDataIsFreedOnce() {
        // Each wrapper below gets its own native value and is disposed twice, and the second
        // dispose must do nothing.
        TiledPatternData tiled = new TiledPatternData(UUID.randomUUID(), null, 32);
        // The value is set twice before disposal, and after dispose the stored value reads as 0.
        tiled.setNativePatternData(101);
        tiled.setNativePatternData(102);
        tiled.dispose();
        tiled.dispose();
        assertEquals(0, tiled.getNativePatternData());

        PenPatternData pen = new PenPatternData(UUID.randomUUID(), null, 1f);
        pen.setNativePatternData(103);
        pen.dispose();
        pen.dispose();

        StrokeTrajectoryListBridge strokes = new StrokeTrajectoryListBridge(104);
        // Before disposal the list wrapper reports that it is empty, with size 0.
        assertTrue(strokes.isEmpty());
        assertEquals(0, strokes.size());
        strokes.dispose();
        strokes.dispose();
        ConstStrokeTrajectoryListBridge constStrokes = new ConstStrokeTrajectoryListBridge(105);
        constStrokes.dispose();
        constStrokes.dispose();
        // After dispose the const list's handle reads 0.
        assertEquals(0, constStrokes.nativeHandle());

        AnnotationRecordListHandle list = new AnnotationRecordListHandle(106);
        // Releasing a list handle twice must not fail.
        list.releaseNativeHandle();
        list.releaseNativeHandle();

        // The engine refuses a second free of the same data.
        PenPatternData again = new PenPatternData(null, null, 1f);
        // The value 103 was already disposed through pen above, so this dispose is a second free
        // of the same data.
        again.setNativePatternData(103);
        assertThrows(IllegalStateException.class, again::dispose);
    }
}
