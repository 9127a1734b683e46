/*
 * Drives GatherSDK's static jobs as Lua calls them and plays every other side. answerAsked stands
 * for the permission dialog, and answer and crop stand for the camera, gallery and crop apps.
 * luaGot then reads the JSON that GatherSDK sent to each Lua handler. The tests cover camera and
 * album photos, opening and sharing URLs, installed-app checks, location and the device UUID.
 * Handlers are plain ints chosen per call, so each assertion reads the latest answer for its own
 * handler.
 */
package VelmeLio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// GatherSDK's jobs as Lua calls them; the test answers as Android, the camera, the gallery and the crop app would
public class GatherSDKTest extends AppTest {
    /**
     * Takes the next activity GatherSDK started for a result and gives it resultCode and data, as
     * if that app had finished. It returns the intent so callers can check what was asked.
     */
    private Intent answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    // plays the crop app: it is asked to crop the photo, writes a picture where it is told and answers
    private Intent crop(Uri photo, int resultCode) throws IOException {
        // This only peeks, so answer below still finds this crop request and consumes it.
        Intent crop = shadowOf(app).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // The crop request names the file it must write to. Writing a 300x200 JPEG there acts as
        // the cropped picture.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream picture = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        return answer(resultCode, null);
    }

    /**
     * Checks handler's success JSON, then that the saved file decodes to a square of the given
     * side.
     */
    private void assertSaved(int handler, String imgPath, int side) throws Exception {
        JSONObject got = new JSONObject(luaGot(handler));
        assertEquals(0, got.getInt("result"));
        assertEquals(imgPath, got.getString("imgPath"));
        Bitmap saved = BitmapFactory.decodeFile(imgPath);
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
    }

    @Test
    public void cameraPhotoIsCroppedAndSavedScaledToMaxPixels() throws Exception {
        String imgPath = new File(app.getCacheDir(), "head.jpg").getPath();
        // Asks for at most 2500 pixels with cropping on, for handler 5. The camera permission is
        // not held yet, so GatherSDK first requests it with code 2.
        GatherSDK.getPhotoFromCamera(imgPath, 2500, true, 5);
        answerAsked(2, PERMISSION_GRANTED, CAMERA);
        Intent camera = answer(RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot is handed out through the app's FileProvider authority, not as a file URI.
        assertEquals("com.ksmd.lucky.tpt.fileprovide", shot.getAuthority());
        // With cropping on, the crop request carries aspectX 1.
        assertEquals(1, crop(shot, RESULT_OK).getIntExtra("aspectX", 0));
        // Robolectric's MediaStore reads every picture as 100x100: 2500 pixels make it 50x50
        assertSaved(5, imgPath, 50);

        // The permission is now held, so the second run goes straight to the camera and no request
        // needs answering.
        host.grantPermissions(CAMERA);
        GatherSDK.getPhotoFromCamera(imgPath, 2500, true, 6);
        answer(RESULT_OK, null);
        // Cancelling the crop is reported as result 1.
        crop(shot, RESULT_CANCELED);
        assertEquals("{\"result\":1}", luaGot(6));

        // a device without a crop app answers as a failed crop
        GatherSDK.getPhotoFromCamera(imgPath, 2500, true, 7);
        // From here on Robolectric refuses intents that no activity resolves. The camera was
        // already started, so only the crop that follows its answer fails.
        host.checkActivities(true);
        answer(RESULT_OK, null);
        assertEquals("{\"result\":1}", luaGot(7));
    }

    @Test
    public void albumPhotoIsPickedCroppedAndSaved() throws Exception {
        String imgPath = new File(app.getCacheDir(), "head.jpg").getPath();
        // Runs the album with cropping off, 10000 pixels and handler 5. Storage permission is
        // requested first, with code 1.
        GatherSDK.getPhotoFromAlbum(imgPath, 10000, false, 5);
        answerAsked(1, PERMISSION_GRANTED, WRITE_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent album = answer(RESULT_OK, new Intent().setData(picked));
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
        // With cropping off, aspectX is left out of the crop request.
        assertFalse(crop(picked, RESULT_OK).hasExtra("aspectX"));
        // 10000 pixels already covers 100x100 = 10000, so the picture keeps its side of 100.
        assertSaved(5, imgPath, 100);
    }

    @Test
    public void openUrlViewsItAndAShareToAMissingAppIsCaught() {
        GatherSDK.openURL("https://example.com/news");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());

        // Android throws ActivityNotFoundException for an app that isn't installed
        host.checkActivities(true);
        // The test passes only if shareToPackage catches the exception. One that escaped would
        // fail the test.
        GatherSDK.shareToPackage("com.not.installed", "Join me");
    }

    @Test
    public void isAppInstallTellsLuaWhetherThePackageIsThere() throws Exception {
        // The app's own package is installed in the test environment, so it answers true.
        // com.whatsapp is not, so it answers false.
        GatherSDK.isAppInstall("com.ksmd.lucky.tpt", 3);
        assertEquals("{\"result\":true,\"name\":\"com.ksmd.lucky.tpt\"}", luaGot(3));
        GatherSDK.isAppInstall("com.whatsapp", 4);
        assertEquals("{\"result\":false,\"name\":\"com.whatsapp\"}", luaGot(4));
    }

    @Test
    public void locationIsRefusedMissingOrTheMostAccurateFix() throws Exception {
        GatherSDK.getLocation(8);
        // Both location permissions are asked together with code 3. Denying them gives result 2
        // with error "refused".
        answerAsked(3, PERMISSION_DENIED, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        assertEquals("{\"result\":2,\"error\":\"refused\"}", luaGot(8));

        host.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The permission is granted but no provider has a fix, so Lua gets result 1.
        GatherSDK.getLocation(8);
        assertEquals("{\"result\":1}", luaGot(8));

        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.5, 50));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 3.5, 10));
        // GPS reports 50 m accuracy and network 10 m. The smaller figure wins, so Lua gets the
        // network fix, 3.5 and -3.5.
        GatherSDK.getLocation(8);
        assertEquals("{\"latitude\":3.5,\"longitude\":-3.5,\"result\":0}", luaGot(8));
    }

    /**
     * The longitude is the latitude negated, so one number shows which fix Lua received.
     */
    private static Location fix(String provider, double latitude, float accuracy) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(-latitude);
        fix.setAccuracy(accuracy);
        return fix;
    }

    @Test
    public void deviceUuidIsAUuid() throws Exception {
        GatherSDK.getDeviceUUid(2);
        JSONObject got = new JSONObject(luaGot(2));
        assertEquals(0, got.getInt("result"));
        // UUID.fromString throws on a malformed string, which fails the test.
        UUID.fromString(got.getString("uuid"));
    }
}
