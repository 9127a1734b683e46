package VelmeLio;

import android.os.Environment;
import android.util.Base64;

import com.facebook.FacebookSdk;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void startsTheSdksAndMakesTheHiddenFolderOnceStorageIsAllowed() throws Exception {
        assertNotNull(logged("Starting AppsFlyer"));
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("000000000000000", FacebookSdk.getApplicationId());

        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        assertEquals(4, asked.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        File folder = new File(Environment.getExternalStorageDirectory(),
                "." + Base64.encodeToString(app.getPackageName().getBytes(), Base64.NO_WRAP));
        assertFalse(folder.exists());

        app.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }
}
