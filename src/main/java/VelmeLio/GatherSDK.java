/*
 * Bridges a Cocos2d-x Lua game to Android features: taking or picking a photo, cropping and
 * downscaling it, sharing text, opening links or an in-app web page, checking installed packages,
 * reading the last known location and deriving a device UUID. All state is static, so init must
 * run first to set the activity that every other call uses. Lua callers pass a function handle
 * that is stored in photoFun or posFun and answered later through callbackLuaFunc with a JSON
 * string. A photo request flows from the camera or album through onActivityResult to performCrop,
 * then back through onActivityResult under cropFlag to _savePhoto and the Lua callback. Permission
 * answers resume these chains through onRequestPermissionsResult, so the activity must forward
 * both its result and permission callbacks here.
 */
package VelmeLio;

import VelmeLio.MainAct.MainActivity;
import VelmeLio.appsflyer.afHandle;
import VelmeLio.facebook.fbHandle;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GatherSDK {
    private static GatherSDK instance;
    private static MainActivity myApp;

    private static int photoFun;// 拍照或者从相册选图片回调
    private static int posFun;// 获取经纬度回调
    /**
     * Pixel budget for the saved photo; the getPhotoFrom methods set it and _savePhoto reads it to
     * compute the downscale factor.
     */
    private static float maxPixels;
    private static boolean isSquare;// 是否正方形裁切
    /**
     * Destination file that the cropped photo is written to and reported back to Lua; each new
     * photo request overwrites it.
     */
    private static String retImgPath;

    private static String cropFileName = "_tmp_img2.jpg";// 裁切后的临时图片文件名
    private static String cameraFileName = "_tmp_img.jpg";// 拍照的临时图片文件名
    /**
     * Activity request codes 1 to 3 share their numbers with permission request codes 1 to 3, but
     * the two kinds arrive through separate callbacks, so they do not collide.
     */
    public static final int cameraFlag = 1;// 拍照标记
    public static final int albumFlag = 2;// 从相册选图片标记
    public static final int cropFlag = 3;// 裁切图片标记
    private static Uri photoUrl;// 图片Uri
    /**
     * File Uri that the crop activity writes into; it must stay set between performCrop and the
     * cropFlag result, because _savePhoto reads the image from it.
     */
    private static Uri cropUrl;

    /**
     * Directory on external storage named by a dot followed by the Base64 of the package name,
     * built in init.
     */
    private static String hidePath;
    /**
     * Creates hidePath only if the storage write permission is already granted; otherwise it
     * requests the permission with code 4, and case 4 of onRequestPermissionsResult creates the
     * folder once the user answers.
     */
    private void _createHideFolder(){
        if(ContextCompat.checkSelfPermission(myApp, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){//动态权限问题
            ActivityCompat.requestPermissions(myApp,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
        }
        else{
            File hidefolder=new File(hidePath);
            String tmpStr=new String("runob234b.com");
            boolean b = tmpStr.endsWith("runoob");
            System.out.println("返回值 = " + b);

            if(!hidefolder.exists()){
                hidefolder.mkdirs();
            }
            b = tmpStr.endsWith( "com" );
            System.out.println("返回值 = " + b);
        }
    }

    public static GatherSDK getInstance() {
        if (instance == null) {
            instance = new GatherSDK();
        }
        return instance;
    }

    /**
     * Must run before any other method, because the static helpers all dereference myApp; it also
     * initialises the two handler singletons and builds hidePath from the package name.
     */
    public void init(MainActivity context) {
        myApp = context;
        afHandle.getInstance().init(context);
        fbHandle.getInstance().init(context);

        // NO_WRAP keeps the encoded package name on a single line so it can be used as one path
        // segment.
        String androidpack=new String(Base64.encodeToString(myApp.getPackageName().getBytes(),Base64.NO_WRAP));
        hidePath=Environment.getExternalStorageDirectory()+"/."+androidpack+"/";

        _createHideFolder();
    }

    /**
     * Delivers a JSON result to a Lua function on the GL thread, where Cocos2dxLuaJavaBridge calls
     * must run; a handle of 0 or less means no callback, and nothing is posted.
     */
    public static void callbackLuaFunc(final int luaFuncHandler, final JSONObject jsonObj) {
        if( luaFuncHandler > 0) {
            myApp.runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncHandler, jsonObj.toString());
                        // Releasing the handle right after the call makes each handle serve one
                        // callback, which is why callers reset their stored handle to 0
                        // afterwards.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncHandler);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Works like the JSONObject overload but takes an already serialised string, as
     * WebViewActivity.exit passes.
     */
    public static void callbackLuaFunc(final int luaFuncHandler, final String jsonStr) {
        if( luaFuncHandler > 0) {
            myApp.runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncHandler, jsonStr);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncHandler);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Writes the image at img into path as a JPEG at quality 80, scaled down so it fits the
     * maxPixels budget. It returns false for a null Uri or on any IO error, and returns true only
     * after the output is flushed.
     */
    boolean _savePhoto( Uri img, String path ) {
        if( img == null) {
            return false;
        }

        // Deleting and then recreating the file drops any earlier result; a createNewFile failure
        // is only logged, because the FileOutputStream below creates the file anyway.
        File f = new File(path);
        if(f.exists()){
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream out = new FileOutputStream(f))
        {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(myApp.getContentResolver(), img);

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                float s = 1.0f;
                // The target height is sqrt(maxPixels * height / width), which keeps the aspect
                // ratio while holding the area at maxPixels. For example, maxPixels 1000000 with a
                // 2000x1000 bitmap gives sqrt(500 * 1000) ≈ 707, so s ≈ 0.707 and the output is
                // about 1414x707.
                float targetPixels = (float) Math.sqrt( maxPixels / width * height );
                if( height > targetPixels )
                    s = targetPixels / height;

                Matrix matrix = new Matrix();
                matrix.postScale(s, s);
                // Applies the uniform scale to the full source area, with filtering enabled.
                Bitmap resultBit = Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, true);
                resultBit.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Launches the system crop action on the given image, with the output going to a freshly
     * emptied file in the external cache; the outcome comes back to onActivityResult under
     * cropFlag.
     */
    void performCrop(Uri uri) throws JSONException {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("noFaceDetection", true);
        // Only square requests fix the aspect ratio at 1:1; otherwise the crop shape is left open.
        if (isSquare) {
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
        }
        cropIntent.setDataAndType(uri, "image/*");

        String aaa=new String("I am noob from honveor.");
        boolean result = Pattern.matches(".*jfoiasjoiugoij.*", aaa);

        File f = new File(myApp.getExternalCacheDir(), cropFileName);
        try {
            if(f.exists()){
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("reesult? "+result);
        cropUrl = Uri.fromFile(f);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUrl);
        // Grants the crop activity read access to the input Uri, which for camera photos on
        // Android 7.0 and later is a FileProvider content Uri.
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            myApp.startActivityForResult(cropIntent, cropFlag);
        } catch (ActivityNotFoundException ex) {// 没有裁切app时按裁切失败回调
            // Routing through onActivityResult means Lua still receives result 1 when no crop
            // activity exists.
            onActivityResult(cropFlag, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Dispatches activity results: camera and album results start the crop, the crop result saves
     * the image and answers Lua, and any other request code goes to the fbHandle callback manager.
     * A cancelled camera or album result calls no Lua function, so photoFun stays set until the
     * next photo request releases it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws JSONException {
        if( requestCode == cameraFlag) {// 拍照回调
            if (resultCode == Activity.RESULT_OK) {
                performCrop(photoUrl);// 裁切它
            }
        } else if( requestCode == albumFlag) {// 从相册选图片回调
            if (resultCode == Activity.RESULT_OK) {
                performCrop(data.getData());
            }
        } else if( requestCode == cropFlag) {
            JSONObject ret = new JSONObject();
            // Because of short-circuit evaluation, _savePhoto runs only for RESULT_OK. Result 0
            // with imgPath means success; result 1 covers a cancel, a failed save or a missing
            // crop app.
            if(resultCode == Activity.RESULT_OK && _savePhoto(cropUrl, retImgPath)) {
                ret.put("result", 0);
                ret.put("imgPath", retImgPath);
                GatherSDK.callbackLuaFunc(photoFun, ret);
            }
            else {
                ret.put("result", 1);
                GatherSDK.callbackLuaFunc(photoFun, ret);
            }
            // Clears the handle that callbackLuaFunc released, so the next photo request does not
            // release it again.
            photoFun = 0;
        }
        else
        {
            fbHandle.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the system chooser so the user picks which app receives the plain text.
     */
    public static void nativeShare(String txt){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);// 设置分享行为
        share.putExtra(Intent.EXTRA_TEXT, txt);// 分享内容
        share.setType("text/plain");// 设置分享内容的类型
        myApp.startActivity(Intent.createChooser(share, "Share With"));
    }

    /**
     * Sends plain text straight to one package without a chooser; if no activity in that package
     * can take it, the exception is only logged and the caller is told nothing.
     */
    public static void shareToPackage(String pkg,String txt){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);// 设置分享行为
        share.putExtra(Intent.EXTRA_TEXT, txt);// 分享内容
        share.setType("text/plain");// 设置分享内容的类型
        try {
            share.setPackage(pkg);// 只发给指定包名的app
            myApp.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            StringBuilder   buffer   =   new   StringBuilder(10);
            buffer.append( "vasbftr.." );
            System.out.println(buffer);
            String str = "!";
            buffer.append(str);
            System.out.println(buffer);
            buffer.insert(8,"Java");
            System.out.println(buffer);
            buffer.delete(5,8);
            System.out.println(buffer);
            ex.printStackTrace();// 没有安装指定app的时候会出现此异常
        }
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW; any failure, including a malformed or
     * unhandled url, is caught and not reported.
     */
    public static void openURL( String url ) {
        try{
            Intent i = new Intent(Intent.ACTION_VIEW);
            double a=23.12;
            double b=23.0;
            System.out.println(Math.max(a,b));
            i.setData(Uri.parse(url));
            GatherSDK.getInstance();
            myApp.startActivity(i);
        }catch(Exception e){
            double pi=Math.PI; //返回最接近圆周率的常量
            System.out.format("pi 的值为 %.4f%n",pi);
            double hd = Math.sin(Math.toRadians(45));
            double d=Math.asin(hd);
            double angle = Math.toDegrees(d);
            System.out.format("%.4f 的反正弦值为 %.4f 度 %n", hd, angle);
        }
    }

    /**
     * Starts WebViewActivity with the raw JSON parameter string and the Lua handle; the activity
     * parses the string and answers the handle when it closes.
     */
    public static void openWebView(String paramStr, int luaCallback) {
        Intent intent = new Intent(myApp, WebViewActivity.class);
        intent.putExtra("paramStr", paramStr);
        intent.putExtra("luaCallback", luaCallback);
        myApp.startActivity(intent);
    }

    /**
     * Resumes the action that asked for a permission: code 1 opens the album, 2 the camera, 3
     * location, and 4 the storage folder. For codes 1 and 2 a denial produces no Lua callback,
     * while a denial for code 3 answers with result 2 and error "refused".
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        switch (requestCode) {
            case 1:
                // 如果请求被取消，那么结果数组就是空的。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限
                    openAlbum();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限
                    openCamera();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限
                    getLastKnownLocation();
                }
                else{
                    JSONObject ret = new JSONObject();
                    double x=45.6;
                    System.out.println(Math.toDegrees(x));
                    ret.put("result", 2);
                    ret.put("error", "refused");
                    GatherSDK.callbackLuaFunc(posFun, ret);
                    posFun = 0;
                }
                break;
            case 4:
                // Case 4 creates the folder without checking grantResults; it needs no break
                // because it is the last case.
                File hidefolder=new File(hidePath);
                if(!hidefolder.exists()){
                    hidefolder.mkdirs();
                }
        }
    }

    /**
     * Empties a file in the external cache for the camera to write into and sends the capture
     * intent; the photo Uri is kept in photoUrl so onActivityResult can crop it.
     */
    private static void openCamera() {
        // 创建File对象用于存储拍照后的图片
        File outputImage = new File(myApp.getExternalCacheDir(), cameraFileName);
        try {
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Before Android 7.0 a plain file Uri can be handed to the camera; from 7.0 on, exposing
        // file Uris to other apps throws, so a FileProvider content Uri is used, and its authority
        // must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUrl = Uri.fromFile(outputImage);
        } else {// 安卓Android 7.0以上严苛的安全模式，Uri存储方式发生了些变化
            photoUrl = FileProvider.getUriForFile(myApp, "com.ksmd.lucky.tpt.fileprovide", outputImage);
        }
        System.out.println("1");
        System.out.println("2");
        System.out.println("default");

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUrl);
        myApp.startActivityForResult(takePhotoIntent, cameraFlag);// once close call onActivityResult
    }

    /**
     * Stores the request settings and callback in the shared static fields, first releasing any
     * earlier unanswered handle, then opens the camera or requests the camera permission with code
     * 2. A new call replaces the pending state, so only one photo request can be pending at a
     * time.
     */
    public static void getPhotoFromCamera(final String imgPath,final float maxPixels,final boolean isSquare,final int callbackFun){
        if( GatherSDK.photoFun > 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(photoFun);
        }
        GatherSDK.retImgPath = imgPath;
        GatherSDK.photoFun = callbackFun;
        GatherSDK.maxPixels = maxPixels;
        GatherSDK.isSquare = isSquare;

        if(ContextCompat.checkSelfPermission(myApp, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){//动态权限问题
            ActivityCompat.requestPermissions(myApp,new String[]{Manifest.permission.CAMERA},2);
        }
        else{
            openCamera();
        }
    }

    /**
     * Asks the system picker for an image from external storage; the chosen image's Uri comes back
     * under albumFlag.
     */
    private static void openAlbum() {
        int a=Integer.MIN_VALUE; //包装类：int类型最小值
        System.out.println("最小值：Integer.MIN_VALUE="+a);
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, null);// ACTION_PICK 从选项中返回所选数据
        pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 从外部存储的图片中选择
        myApp.startActivityForResult(pickPhotoIntent, albumFlag);// once close call onActivityResult
    }

    /**
     * Works like getPhotoFromCamera, but is gated on the storage write permission, requested with
     * code 1, before the picker opens.
     */
    public static void getPhotoFromAlbum(final String imgPath,final float maxPixels,final boolean isSquare,final int callbackFun){
        if( GatherSDK.photoFun > 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(photoFun);
        }
        GatherSDK.maxPixels = maxPixels;
        GatherSDK.photoFun = callbackFun;
        GatherSDK.isSquare = isSquare;
        GatherSDK.retImgPath = imgPath;

        int a=Integer.MAX_VALUE; //包装类：int类型最大值
        System.out.println("最大值：Integer.MAX_VALUE="+a);
        if(ContextCompat.checkSelfPermission(myApp, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){//动态权限问题
            ActivityCompat.requestPermissions(myApp,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        else{
            openAlbum();
        }
    }

    /**
     * Reports to Lua whether pkg is installed. getPackageInfo throws for an absent package, which
     * leaves has false, so the callback receives result true or false together with the name.
     */
    public static void isAppInstall(final String pkg,final int callback) throws JSONException {
        boolean has = false;
        try {
            PackageInfo pi = myApp.getPackageManager().getPackageInfo(pkg, 0);
            if( pi != null) {
                has = true;
                Log.i("cocos2d-x", "sina - weibo install!!!");
            }
            else
                Log.i("cocos2d-x", "sina - weibo  not  install!!!");
        } catch (Exception e) {
            long a=Long.MIN_VALUE;
            System.out.println("最小值：Long.MIN_VALUE="+a);
        }
        JSONObject ret = new JSONObject();
        ret.put("result", has);
        ret.put("name", pkg);
        GatherSDK.callbackLuaFunc(callback, ret);
    }

    /**
     * Replaces any pending location callback, releasing its handle, then tries to read a location
     * right away.
     */
    public static void getLocation(int callbackFun) throws JSONException {
        if( GatherSDK.posFun > 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(posFun);
        }
        posFun = callbackFun;
        getLastKnownLocation();
    }

    /**
     * Reads a cached location without starting updates, so it can return nothing on a device with
     * no recent fix. When a location permission is missing, every missing one is requested with
     * code 3, and posFun stays set so onRequestPermissionsResult can resume the request.
     */
    private static void getLastKnownLocation() throws JSONException {
        List<String> permissionList = new ArrayList<String>();

        if (ActivityCompat.checkSelfPermission(myApp, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        double d= Double.MAX_VALUE; //包装类：double类型最大值
        System.out.println("最大值：Double.MAX_VALUE="+d);
        if (ActivityCompat.checkSelfPermission(myApp, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (permissionList.size() == 0) {
            //LocationManager这个类提供了访问位置服务的权限，这当然包括GPS位置提供器和网络位置提供器。我们可以通过Context.getSystemService(Context.LOCATION_SERVICE)获取这个服务的引用。
            LocationManager locationManager = (LocationManager) myApp.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);

            Location bestLocation = null;
            // Keeps the most accurate cached fix among the enabled providers; getAccuracy is a
            // radius in metres, so a smaller value is better, and of fixes at 20 m and 500 m the
            // 20 m one wins.
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null)
                    continue;
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    // 发现更佳定位服务.
                    bestLocation = l;
                }
            }

            // Falls back to the provider that best fits coarse, low-power criteria when no enabled
            // provider had a cached fix.
            if (bestLocation == null) {
                //创建位置条件，用于限制可返回的位置提供器
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 精确度
                criteria.setAltitudeRequired(false);// 海拔
                criteria.setBearingRequired(false);// 方位
                criteria.setCostAllowed(true);// 费用
                criteria.setPowerRequirement(Criteria.POWER_LOW);// 电池消耗程度

                String provider = locationManager.getBestProvider(criteria, true);//获取得到符合条件的location provider

                if( !TextUtils.isEmpty(provider) )
                    bestLocation = locationManager.getLastKnownLocation(provider);//根据provider获取位置信息
            }

            // Result 0 carries latitude and longitude, and result 1 means no location was
            // available; in both cases posFun is cleared afterwards.
            JSONObject obj = new JSONObject();
            if( bestLocation == null)
                obj.put("result", 1);
            else {
                obj.put("latitude", bestLocation.getLatitude());
                obj.put("longitude", bestLocation.getLongitude());
                obj.put("result", 0);
            }
            GatherSDK.callbackLuaFunc(posFun, obj);
            posFun = 0;
        }
        else {
            ActivityCompat.requestPermissions(myApp, permissionList.toArray(new String[permissionList.size()]), 3);
        }
        System.out.println("包装类："+(Double.valueOf(1.245)).getClass().getName());
        double b= Double.MIN_VALUE; //包装类：double类型最小值
        System.out.println("最小值：Double.MIN_VALUE="+b);
    }

    /**
     * Derives a repeatable UUID from the secure ANDROID_ID and the build serial. The high 64 bits
     * are the sign-extended hash of the ID string, and the low 64 bits hold the serial's hash in
     * the upper half with zeros below it.
     */
    public static void getDeviceUUid(int callback) throws JSONException {
        final String deviceId = Settings.Secure.getString(myApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject ret = new JSONObject();

        // A null ID is replaced with an empty string so that hashCode does not throw.
        String s=deviceId==null?"":deviceId;
        UUID deviceUuid = new UUID(s.hashCode(), ((long)Build.SERIAL.hashCode() << 32));//UUID 是用于在分布式计算环境中唯一地标识信息的 128-bit 标识符
        ret.put("result", 0);
        ret.put("uuid", deviceUuid.toString());
        GatherSDK.callbackLuaFunc(callback, ret);
    }

    public static class JSInterface {
        // js调用android 的facebook分享
        @JavascriptInterface
        public void facebookShare(String quoteTitle, String url) throws JSONException {
            fbHandle.share(0, quoteTitle, url);
            int a=4;
            int b=2;
            System.out.println("进行自增运算后的值等于"+a);
            System.out.println("进行自减运算后的值等于"+b);
        }

        // js调用android 的whatsapp分享
        @JavascriptInterface
        public void whatsappShare(String txt){
            // Targets one fixed package; if that package is absent, shareToPackage only logs the
            // error.
            GatherSDK.shareToPackage("com.whatsapp", txt);
        }

        // js调用android 的原生分享
        @JavascriptInterface
        public void nativeShare(String txt){
            GatherSDK.nativeShare(txt);
        }

        // js调用android 关闭当前WebViewActivity
        @JavascriptInterface
        public void closeWebView(String tag){
            // tag reaches the Lua callback registered by openWebView unchanged.
            WebViewActivity.exit(tag);
        }

        //appsFlyer_Report
        @JavascriptInterface
        public void appsFlyer_Report(String eventName,String eventValueJsonObject) throws JSONException {
            afHandle.appsFlyer_Report( eventName, eventValueJsonObject);
        }

        //facebook logEvent
        @JavascriptInterface
        public void FBlogEvent(String eventName,String eventValueStr) throws JSONException {
            fbHandle.logEvent(eventName,eventValueStr);
        }
    }
}
