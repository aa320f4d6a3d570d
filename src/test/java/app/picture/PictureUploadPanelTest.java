/*
 * Drives PictureUploadPanel end to end under Robolectric through AppDriver. Each test shows a
 * fresh panel on the main page, clicks its menu entries by component id and fakes the activity
 * results that the picker, the camera and document creation would return. Results are read back by
 * decoding stored bytes through AppContext.loadBytes. Every value the panel reports through its
 * change callback is collected in order, so tests can assert exactly which ids were announced.
 */
package app.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import app.component.BaseComponent;
import app.component.MainPage;
import app.core.AppContext;
import app.core.AppFacade;

import com.briverex.android.AppDriver;
import com.briverex.android.MainApplication;
import com.briverex.core.persistency.beans.Bytes;
import com.itextpdf.text.Image;

import filter.IdFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureUploadPanelTest {

    private AppDriver app;

    private PictureUploadPanel panel;

    /**
     * Receives each picture id the panel reports, including null after a delete; each test relies
     * on a fresh instance of this list.
     */
    private final List<Object> changes = new ArrayList<>();

    /**
     * Shows the panel with deleting allowed.
     */
    private String show(Long pictureId) {
        return show(pictureId, true);
    }

    /**
     * Order matters: "init" builds the page, runInContext queues the showing, and only the
     * following "inContextCallback" delivers the rendered script, which is returned.
     */
    private String show(Long pictureId, boolean canDelete) {
        app = new AppDriver();
        app.send("init", "");
        AppFacade.runInContext(() -> MainPage.showComponent(panel = new PictureUploadPanel(pictureId, canDelete, changes::add, v -> { })));
        return app.send("inContextCallback", "");
    }

    /** Menu entries without a camera: upload, delete (if allowed), rotate left, rotate right, download. */
    private String item(int index) {
        // Child 2 of the panel is the menu container. With canDelete false it holds four entries,
        // so index 1 is then rotate left.
        return ((BaseComponent) ((BaseComponent) panel.getChildren().get(2)).getChildren().get(index)).getId();
    }

    /**
     * The red image with a single blue top-left pixel lets a test see whether pixels were kept in
     * place after storing or saving.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setPixel(0, 0, Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The id is cast from Object because the collected changes are untyped.
     */
    private static Bitmap stored(Object id) {
        byte[] bytes = AppContext.loadBytes((Long) id);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private String pick(int resultCode, InputStream file) {
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(120, started.requestCode);
        Uri uri = Uri.parse("content://pictures/" + System.nanoTime());
        shadowOf(app.activity.getContentResolver()).registerInputStream(uri, file);
        shadowOf(app.activity).receiveResult(started.intent, resultCode, new Intent().setData(uri));
        assertTrue(app.scripts(2000).contains("remoteInterface('inContextCallback')"));
        return app.send("inContextCallback", "");
    }

    /**
     * Finds the id of the element whose tag is followed directly by the given text, such as a
     * dialog button; a missing match fails with that text as the message.
     */
    private static String idOf(String script, String text) {
        Matcher m = Pattern.compile("id='(c[0-9a-f]+)'[^>]*>" + text).matcher(script);
        assertTrue(text, m.find());
        return m.group(1);
    }

    @Test
    public void uploadStoresScaledPngAndShowsIt() throws Exception {
        show(null);
        app.click(item(0));
        String script = pick(Activity.RESULT_OK, new ByteArrayInputStream(png(2000, 1000)));
        assertEquals(1, changes.size());
        assertEquals(changes.get(0), panel.pictureId);
        Bitmap picture = stored(panel.pictureId);
        assertTrue(picture.getWidth() * picture.getHeight() <= 400000);
        assertEquals(2.0, (double) picture.getWidth() / picture.getHeight(), 0.01);
        assertTrue(picture.getWidth() * picture.getHeight() > 390000);
        // Reading the bytes with iText as well shows the stored image is readable there with the
        // same width.
        assertEquals(picture.getWidth(), (int) Image.getInstance(AppContext.loadBytes(panel.pictureId)).getWidth());
        assertTrue(script.contains("wikit-picture-view"));
        // After an upload, entries 1 to 4 (delete and the others) become visible.
        for (int i = 1; i < 5; i++) {
            assertTrue(script.contains("$('#" + item(i) + "').show();"));
        }
    }

    @Test
    public void failedOrCancelledPickShowsActionsAgain() {
        show(null);
        String error = AppFacade.getAppString("pictureUpload.upload.error");
        String actions = "$('#" + ((BaseComponent) panel.getChildren().get(0)).getId() + "').show();";
        app.click(item(0));
        String script = pick(Activity.RESULT_OK, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        assertTrue(script.contains(actions));
        assertTrue(script.contains(error));
        app.click(item(0));
        script = pick(Activity.RESULT_CANCELED, null);
        assertTrue(script.contains(actions));
        assertFalse(script.contains(error));
        assertEquals(Collections.emptyList(), changes);
        assertNull(panel.pictureId);
    }

    @Test
    public void cameraPictureIsStoredLikeAnUpload() {
        shadowOf(MainApplication.getMainApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        show(null);
        app.click(item(0));
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(121, started.requestCode);
        byte[] png = png(40, 30);
        Intent result = new Intent().putExtra("data", BitmapFactory.decodeByteArray(png, 0, png.length));
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Waits for the core's callback request, then answers it so the stored picture is
        // reported.
        app.scripts(2000);
        app.send("inContextCallback", "");
        assertEquals(1, changes.size());
        assertEquals(40, stored(changes.get(0)).getWidth());
        assertEquals(30, stored(changes.get(0)).getHeight());
    }

    @Test
    public void rotateReplacesStoredPicture() {
        long original = AppContext.storeBytes(png(40, 30));
        show(original);
        app.click(item(2));
        Bitmap left = stored(panel.pictureId);
        assertNotEquals(original, (long) panel.pictureId);
        assertEquals(Arrays.asList(panel.pictureId), changes);
        assertEquals(30, left.getWidth());
        assertEquals(40, left.getHeight());
        app.click(item(3));
        Bitmap back = stored(panel.pictureId);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        assertEquals(Arrays.asList(changes.get(0), panel.pictureId), changes);
    }

    @Test
    public void deleteAsksFirst() {
        show(AppContext.storeBytes(png(4, 3)));
        Long id = panel.pictureId;
        String script = app.click(item(1));
        assertTrue(script.contains(AppFacade.getAppString("pictureUpload.delete.areyousure")));
        app.click(idOf(script, "No"));
        assertEquals(id, panel.pictureId);
        assertTrue(changes.isEmpty());
        // The inner click opens the dialog, idOf finds its "Yes" button, and the outer click
        // returns the script produced by the deletion.
        script = app.click(idOf(app.click(item(1)), "Yes"));
        assertNull(panel.pictureId);
        assertEquals(Collections.singletonList(null), changes);
        for (int i = 1; i < 5; i++) {
            assertTrue(script.contains("$('#" + item(i) + "').hide();"));
        }
    }

    @Test
    public void deleteOnlyWhenAllowed() {
        show(AppContext.storeBytes(png(4, 3)), false);
        assertEquals(4, ((BaseComponent) panel.getChildren().get(2)).getChildren().size());
        assertFalse(app.click(item(1)).contains(AppFacade.getAppString("pictureUpload.delete.areyousure")));
    }

    @Test
    public void downloadSavesPreparedPng() {
        show(AppContext.storeBytes(png(40, 30)));
        app.click(item(4));
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.getAction());
        assertEquals("image/png", started.intent.getType());
        assertEquals("image.png", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = Uri.parse("content://docs/image.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(app.activity.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap saved = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        assertEquals(40, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
    }

    @Test
    public void missingPictureShowsEmptyPanel() {
        long id = AppContext.storeBytes(png(4, 3));
        AppContext.getPersistency().deleteWhere(Bytes.class, new IdFilter(id));
        String script = show(id);
        assertNull(panel.pictureId);
        assertFalse(script.contains("data:image"));
        assertTrue(script.contains("$('#" + item(2) + "').hide();"));
        assertTrue(changes.isEmpty());
    }
}
