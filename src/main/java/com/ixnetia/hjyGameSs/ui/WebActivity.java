/*
 * Shows a server page in a web dialog through an auto-login request built from the stored uid and
 * uToken, and serves the page's image file inputs from the camera or the gallery. onCreate takes
 * the dialog's WebView, and initWebviews sets it up and loads the page. A file chooser call stores
 * its callback in mUploadMessage or mUploadMessageArray, and selectImage starts one of two
 * activities. onActivityResult then turns the chosen file into a Uri that handleFile hands back to
 * the page. When a chooser ends without a file, onReceiveValue answers the waiting callback with
 * null and clears it, so the page can open the chooser again.
 */
package com.ixnetia.hjyGameSs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;

import java.io.File;

public class WebActivity extends Activity {
    /**
     * Folder for camera photos. openCamera writes the photo here under imageName, and
     * onActivityResult looks for it again under the same folder.
     */
    private final static String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * Request codes that onActivityResult switches on to tell a camera result from a gallery
     * result.
     */
    private static final int REQ_CAMERA = 1, REQ_CHOOSE = 2;
    private WebView mWebView;
    /**
     * Name of the last camera photo: the current milliseconds plus ".png". It is saved in
     * onSaveInstanceState so the file can still be found if the activity is recreated while the
     * camera is open.
     */
    private String imageName;
    private String URL;
    public static WebActivity webActivity;
    //5.0以下
    private ValueCallback<Uri> mUploadMessage;
    //5.0以上
    private ValueCallback<Uri[]> mUploadMessageArray;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_web"));
        webActivity = this;
        if (savedInstanceState != null) {
            // the photo's name outlives a recreation while the camera app is open
            imageName = savedInstanceState.getString("imageName");
        }
        String uid = SPDataUtils.getInstance().getString("uid", "");
        String uToken = SPDataUtils.getInstance().getString("uToken", "");
        String gameId = ConfigUtils.getGameId();
        // An empty stored uid or uToken still goes into the query, as an empty value.
        URL = ConfigUtils.getServerUrl() + "?ac=autoLogin&version=3.0&uid=" + uid +
                "&uToken=" + uToken +
                "&group=yfs_kf" +
                "&game_id=" + gameId +
                "&source=android";

        Log.i("webUrl", "onCreate: " + ConfigUtils.getServerUrl());
        // The page is shown inside DialogWeb. Its webView field is taken below and reconfigured,
        // and initWebviews loads URL into it.
        DialogWeb dialogWeb = new DialogWeb(this, URL, 1, false);
        dialogWeb.show();
        // the dialog has the back key: it goes back in the page, else finishes (onKeyDown)
        dialogWeb.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDown(keyCode, event);
                    // onKeyDown either steps back in the page history or calls finish. isFinishing
                    // tells the two apart, so the dialog closes together with the activity.
                    if (isFinishing()) {
                        dialog.dismiss();
                    }
                }
                // Every back event, down or up, is consumed so the dialog never closes on its own.
                // Other keys are left to the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        mWebView = dialogWeb.webView;
        initWebviews();
    }

    //JS回调
    class callback {
        @JavascriptInterface
        public void back() {
            WebActivity.this.finish();
        }
    }

    //WebView初始化
    private void initWebviews() {
        mWebView.addJavascriptInterface(new callback(), "back");
        //支持原生上传、
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                // a plain file input has no accept type: it is offered the image picker too
                if (acceptType.isEmpty() || acceptType.startsWith("image/")) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                    }
                    mUploadMessage = valueCallback;
                    selectImage();
                } else {
                    // Clears any older waiting callback first; the new one is then refused as
                    // well.
                    onReceiveValue();
                    valueCallback.onReceiveValue(null);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                openFileChooser(valueCallback, acceptType);
            }

            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0
                        && (fileChooserParams.getAcceptTypes()[0].isEmpty()
                        || fileChooserParams.getAcceptTypes()[0].startsWith("image/"))) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    selectImage();
                } else {
                    onReceiveValue();
                    filePathCallback.onReceiveValue(null);
                }

                // Returning true promises the WebView an answer. The else branch gives it now, and
                // the picker path gives it later through onActivityResult or onReceiveValue.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this same WebView instead of being handed to an
                // outside app; returning true stops the default handling.
                mWebView.loadUrl(url);
                return true;
            }
        });
        //支持Js
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //支持dom存储
        mWebView.getSettings().setDomStorageEnabled(true);
        // The strict greater-than applies this setting from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        loadUrl();
    }

    //弹出选择框
    private void selectImage() {
        // Item order maps to which in onClick: 0 opens the camera, 1 the gallery.
        String[] options = new String[]{"拍摄", "从相册中选择"};
        // Cancelling the list answers the page with null. Picking an item does not; the started
        // activity's result does.
        new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                onReceiveValue();
            }
        }).setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface mDialogInterface, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                }
            }
        }).show();
    }

    //从相册中获取
    //相册打开，
    private void openAlbum() {
        // hasSDcard has already answered the waiting callback with null when storage isn't
        // mounted.
        if (!hasSDcard()) {
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CHOOSE);
    }

    //相机打开
    private void openCamera() {
        if (!hasSDcard()) {
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Set before the camera starts, because the result comes back only as RESULT_OK and the
        // file is found by this name.
        imageName=System.currentTimeMillis() + ".png";
        //判断是否存在路径，不存在则创建
        File file = new File(PATH);
        if (!file.exists()){
            file.mkdirs();}
        // 存放照相后的照片位置//
        Uri imageUri = Uri.fromFile(new File(PATH, imageName));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, REQ_CAMERA);
    }

    // 判断手机是否有SD卡。
    private boolean hasSDcard() {
        boolean hasCard = true;
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            hasCard = false;
            Toast.makeText(WebActivity.this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
        return hasCard;
    }

    //加载Url
    private void loadUrl() {
        mWebView.loadUrl(URL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, for either request, answers the page with null.
        if (resultCode != RESULT_OK) {
            onReceiveValue();
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                File file = new File(PATH, imageName);
                handleFile(file);
                break;
            case REQ_CHOOSE:
                Uri photoUri = data.getData();
                // Resolves the picked Uri to a filesystem path. If it can't be resolved, the page
                // gets null instead of a file.
                String photopath = getAbsolutePath(this, photoUri);
                if (photopath == null) {
                    onReceiveValue();
                    break;
                }
                File f = new File(photopath);
                handleFile(f);
                break;
        }
    }

    //获取到文件对象后进行处理
    private void handleFile(File file) {
        // A name that isn't an existing file, such as a photo the camera never saved, is answered
        // with null.
        if (file.isFile()) {
            // Picks the callback by SDK level, as onReceiveValue does. If no callback of that kind
            // is waiting, nothing is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageArray == null) {
                    return;
                }
                Uri[] results = new Uri[]{Uri.fromFile(file)};
                mUploadMessageArray.onReceiveValue(results);
                // Cleared once answered so the next chooser call starts fresh and the callback is
                // never answered twice.
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                Uri uri = Uri.fromFile(file);
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else
            onReceiveValue();
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; it finishes the activity only when there is nothing
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putString("imageName", imageName);
    }

    //由Uri获取文件完整路径
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    //回传空值，结束本次文件选择
    private void onReceiveValue() {
        // Which field is answered depends only on the SDK level, matching the split in handleFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }
}
