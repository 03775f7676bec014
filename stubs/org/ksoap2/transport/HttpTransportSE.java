// Stand-in for org.ksoap2.transport.HttpTransportSE (kSOAP2): posts the envelope to the service URL over HTTP (okhttp)
// and parses the reply into the envelope's bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpTransportSE {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // Only a SoapSerializationEnvelope works here, and any other SoapEnvelope fails with
        // ClassCastException; kSOAP2 can send any SoapEnvelope through its write method.
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        String xml = env.write();
        if (debug) requestDump = xml;
        boolean v12 = envelope.version == SoapEnvelope.VER12;
        String action = soapAction == null ? "" : soapAction;
        MediaType type = MediaType.get(v12 ? "application/soap+xml;charset=utf-8;action=\"" + action + "\"" : "text/xml;charset=utf-8");
        Request.Builder rb = new Request.Builder().url(url).post(RequestBody.create(type, xml)).header("User-Agent", "ksoap2-android/2.6.0+");
        if (!v12) rb.header("SOAPAction", "\"" + action + "\"");
        try (Response response = CLIENT.newCall(rb.build()).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (debug) responseDump = text;
            if (!response.isSuccessful() && !text.contains("Fault")) throw new IOException("HTTP request failed, HTTP status: " + response.code());
            env.parse(new java.io.ByteArrayInputStream(text.getBytes("UTF-8")));
        }
    }
}
