// Stand-in for qrcode.content.creator.result.QrCodeContentCreator (a QR content library): the text a result QR code
// holds, the bean's fields as compact JSON.
package qrcode.content.creator.result;

import com.google.gson.Gson;

public final class QrCodeContentCreator {
    private static final Gson GSON = new Gson();

    private QrCodeContentCreator() {
    }

    public static String createQrcodeContent(DiagnoseResultBean bean) {
        return GSON.toJson(bean);
    }
}
