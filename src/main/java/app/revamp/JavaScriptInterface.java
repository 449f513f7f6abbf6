package app.revamp;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import app.ellerix.util.Utils;

/**
 * Saves files that the web shell offers as blob: URLs. The WebView cannot download a blob, so
 * getBase64StringFromBlobUrl gives a javascript: URL that reads the blob in the page and hands it,
 * as a base64 data URL, to getBase64FromBlobData (registered as the JS object "Android").
 */
public class JavaScriptInterface {

    private static final String CHANNEL_ID = "downloads";
    private final Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    public static String getBase64StringFromBlobUrl(String blobUrl) {
        if (blobUrl.startsWith("blob")) {
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(this.response);" +
                    "        reader.onloadend = function() {" +
                    "            Android.getBase64FromBlobData(reader.result);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }
        return "javascript: console.log('Not a blob URL');";
    }

    /**
     * dataUrl is "data:<mime type>;base64,<data>"; the file goes to Download/ under a name made
     * from the time and the type, with a notification to open it.
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String dataUrl) {
        String mimeType = dataUrl.substring(dataUrl.indexOf(':') + 1, dataUrl.indexOf(';'));
        String base64 = dataUrl.substring(dataUrl.indexOf(',') + 1);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String fileName = "file_" + System.currentTimeMillis() + (extension != null ? "." + extension : "");
        Utils.makeDirectoryStoreFile("Download", fileName, mimeType, base64, CHANNEL_ID, context);
    }
}
