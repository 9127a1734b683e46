/*
 * Checks what launching MainActivity starts: AppsFlyer and Facebook are running. A hidden folder
 * under external storage is created, named with a dot plus the Base64 of the package name. It
 * appears only after the storage permission, asked with code 4, is granted.
 */
package VelmeLio;

import android.os.Environment;
import android.util.Base64;

import com.facebook.FacebookSdk;

import java.io.File;

import org.junit.Test;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;

public class StartTest extends AppTest {
    @Test
    public void startsTheSdksAndMakesTheHiddenFolderOnceStorageIsAllowed() throws Exception {
        assertNotNull(logged("Starting AppsFlyer"));
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("000000000000000", FacebookSdk.getApplicationId());

        File folder = new File(Environment.getExternalStorageDirectory(),
                "." + Base64.encodeToString(app.getPackageName().getBytes(), Base64.NO_WRAP));
        assertFalse(folder.exists());

        answerAsked(4, PERMISSION_GRANTED, WRITE_EXTERNAL_STORAGE);
        assertTrue(folder.isDirectory());
    }
}
