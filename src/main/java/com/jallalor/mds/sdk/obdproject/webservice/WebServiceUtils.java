/*
 * Sends SOAP requests with ksoap2 on a worker thread and reports the outcome to a
 * DialogWebServiceCallback through a Handler. Each entry point builds the request and envelope,
 * calls onStart on the calling thread, then submits the HTTP call to the given executor or to a
 * new pool that is shut down after that one submit. The worker posts a Message whose arg1 tells
 * handleMessage whether to call onSuccess or onError. call and huaYanCall read the static isDotNet
 * and write the static LAST_FLAG.
 */
package com.jallalor.mds.sdk.obdproject.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {
    /**
     * Both flags travel in Message.arg1; SUCCESS_FLAG is also the what value of every posted
     * message.
     */
    public static final int SUCCESS_FLAG = 0;
    public static final int ERROR_FLAG = 1;
    //最后的结果
    public static int LAST_FLAG = 0;
    private static final String TAG = WebServiceUtils.class.getSimpleName();


    /**
     * Not read by the requests; each request posts the error it caught itself.
     */
    private static Exception exception;


    /**
     * 通过HttpTransportSE调用WebService
     *
     * @param url            webService地址
     * @param nameSpace      命名空间
     * @param methodName     方法名
     * @param propertyMap    传入的参数
     * @param executorServic 线程池
     * @param callback       回调
     */
    public static void call(final String url, final String nameSpace, final String methodName, SimpleArrayMap<String, String> propertyMap, ExecutorService executorServic, final DialogWebServiceCallback callback) {
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
        httpTransportSE.debug = true;
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        // A null map sends the request with no parameters; entries are added in the map's index
        // order, each value looked up again by its key.
        if (null != propertyMap) {
            for (int i = 0; i < propertyMap.size(); i++) {
                String key = propertyMap.keyAt(i);
                String value = propertyMap.get(key);
                soapObject.addProperty(key, value);
            }
        }

        // Builds a SOAP 1.2 envelope whose .NET mode follows isDotNet at this moment; the request
        // object is set as both bodyIn and the outgoing body, and bodyIn is read back as the
        // response.
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyIn = soapObject;
        envelope.dotNet = isDotNet;
        envelope.setOutputSoapObject(soapObject);
        // new Handler() binds to the Looper of the thread calling this method, so callbacks run on
        // that thread and that thread needs a Looper; routing uses arg1, not what.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == SUCCESS_FLAG) {
                    SoapObject result = (SoapObject) msg.obj;
                    callback.onSuccess(result);
                } else {
                    Exception exception = (Exception) msg.obj;
                    callback.onError(exception);
                }
            }
        };

        // onStart runs synchronously before the task is submitted, so the dialog shows before any
        // reply can arrive.
        callback.onStart();

        ExecutorService executorService = executorServic;
        // Falls back to a new pool of threadSize threads when no executor is given or the given
        // one is already shut down.
        if (null == executorService || executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(threadSize);
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                SoapObject result = null;
                Exception error = null;
                try {
                    // Reset for this request; the message posted in finally depends on this
                    // request's own caught error.
                    LAST_FLAG = SUCCESS_FLAG;
                    // The SOAP action is nameSpace and methodName joined with no separator:
                    // nameSpace "ns/" and methodName "Login" give "ns/Login", so nameSpace must
                    // end with its own separator.
                    httpTransportSE.call(nameSpace + methodName, envelope);
                    // A null response leaves result null, and onSuccess then receives null instead
                    // of onError being called.
                    if (null != envelope.getResponse()) {
                        result = (SoapObject) envelope.bodyIn;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LAST_FLAG = ERROR_FLAG;
                    error = e;


                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    LAST_FLAG = ERROR_FLAG;
                    error = e;

                } finally {
                    // Sending from finally posts exactly one message per request; an unchecked
                    // exception from the try block also arrives here with error null, so it posts
                    // success with result possibly null while the exception stays in the Future
                    // from submit.
                    if (error == null) {
                        // The arguments are what, arg1, arg2 and obj: arg1 carries the outcome and
                        // obj the SoapObject or the caught exception.
                        handler.sendMessage(handler.obtainMessage(SUCCESS_FLAG, SUCCESS_FLAG, 0, result));
                    } else {
                        handler.sendMessage(handler.obtainMessage(SUCCESS_FLAG, ERROR_FLAG, 0, error));
                    }
                }
            }
        });
        // Only a pool created above is shut down; shutdown lets the already submitted task finish
        // but accepts no more, while a caller's executor is left running for reuse.
        if (executorService != executorServic) {
            executorService.shutdown();
        }
    }

    /**
     * 带VERSION消息头调用WebService
     *
     * @param url            webService地址
     * @param nameSpace      命名空间
     * @param methodName     方法名称
     * @param propertyMap    传入的参数Str
     * @param ip             ip地址
     * @param devNo          设备号
     * @param executorServic 资源池
     * @param callback       回调
     */
    public static void huaYanCall(final String url, final String nameSpace, final String methodName, SimpleArrayMap<String, String> propertyMap, String ip, String devNo, ExecutorService executorServic, final DialogWebServiceCallback callback) {
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
        httpTransportSE.debug = true;
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        if (null != propertyMap) {
            for (int i = 0; i < propertyMap.size(); i++) {
                String key = propertyMap.keyAt(i);
                String value = propertyMap.get(key);
                soapObject.addProperty(key, value);
            }
        }

        // The VERSION header is always sent, empty when both ip and devNo are empty; each
        // non-empty value becomes an IP or Devno child under it, in that order, in nameSpace.
        Element version = new Element().createElement(nameSpace, "VERSION");
        Element[] headers = {version};

        if (!TextUtils.isEmpty(ip)) {
            Element ipElement = new Element().createElement(nameSpace, "IP");
            ipElement.addChild(Element.TEXT, ip);
            headers[0].addChild(Element.ELEMENT, ipElement);
        }

        if (!TextUtils.isEmpty(devNo)) {
            Element devNoElement = new Element().createElement(nameSpace, "Devno");
            devNoElement.addChild(Element.TEXT, devNo);
            headers[0].addChild(Element.ELEMENT, devNoElement);
        }


        // Same envelope and worker as call, plus headerOut carrying the single VERSION element.
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyIn = soapObject;
        envelope.dotNet = isDotNet;
        envelope.setOutputSoapObject(soapObject);
        envelope.headerOut = headers;
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == SUCCESS_FLAG) {
                    SoapObject result = (SoapObject) msg.obj;
                    callback.onSuccess(result);
                } else {
                    Exception exception = (Exception) msg.obj;
                    callback.onError(exception);
                }
            }
        };

        callback.onStart();


        ExecutorService executorService = executorServic;
        if (null == executorService || executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(threadSize);
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                SoapObject result = null;
                Exception error = null;
                try {
                    LAST_FLAG = SUCCESS_FLAG;
                    httpTransportSE.call(nameSpace + methodName, envelope);
                    if (null != envelope.getResponse()) {
                        result = (SoapObject) envelope.bodyIn;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LAST_FLAG = ERROR_FLAG;
                    error = e;


                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    LAST_FLAG = ERROR_FLAG;
                    error = e;

                } finally {
                    if (error == null) {
                        handler.sendMessage(handler.obtainMessage(SUCCESS_FLAG, SUCCESS_FLAG, 0, result));
                    } else {
                        handler.sendMessage(handler.obtainMessage(SUCCESS_FLAG, ERROR_FLAG, 0, error));
                    }
                }
            }
        });
        if (executorService != executorServic) {
            executorService.shutdown();
        }
    }


    /**
     * 通过SoapEnvelope调取WebService
     *
     * @param url                  webService地址
     * @param soapAction           一般是命名空间和方法名组成
     * @param soapObject           接口需要传递过去的参数
     * @param executorService      在别的地方使用线程池的时候，可以把那个线程池传过来
     * @param webServiceCallback   回调
     */
    public static void webServiceCall(String url, final String soapAction, SoapObject soapObject, ExecutorService executorService, final DialogWebServiceCallback webServiceCallback) {
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);

        httpTransportSE.debug = true;

        // Unlike the other two methods, this uses SOAP 1.1 and always sets .NET mode, ignoring
        // isDotNet; the caller supplies the finished SoapObject and the full soapAction.
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;//.NET的webservice

        // 请求的参数,request为SoapObject对象
        envelope.bodyOut = soapObject;

        envelope.setOutputSoapObject(soapObject);

        // Because the Handler uses the main Looper, this method can be called from a thread
        // without a Looper, unlike call and huaYanCall.
        final Handler responseHandler = new Handler(Looper.getMainLooper()) {//在主线程回调
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == SUCCESS_FLAG) {
                    SoapObject result = (SoapObject) msg.obj;
                    webServiceCallback.onSuccess(result);
                } else {
                    Exception exception = (Exception) msg.obj;
                    webServiceCallback.onError(exception);
                }
            }
        };

        webServiceCallback.onStart();

        ExecutorService executorServic = executorService;

        if (null == executorServic || executorServic.isShutdown()) {
            executorServic = Executors.newFixedThreadPool(threadSize);
        }

        executorServic.submit(new Runnable() {
            @Override
            public void run() {
                SoapObject object = null;
                // Catching every Exception sends a failed cast or a SOAP error to onError as well;
                // success is posted only when the whole try block completes, and LAST_FLAG is
                // never written.
                try {
                    httpTransportSE.call(soapAction, envelope);
                    if (envelope.getResponse() != null) {
                        object = (SoapObject) envelope.bodyIn;
                    }
                    responseHandler.sendMessage(responseHandler.obtainMessage(SUCCESS_FLAG, SUCCESS_FLAG, 0, object));
                } catch (Exception e) {
                    e.printStackTrace();
                    responseHandler.sendMessage(responseHandler.obtainMessage(SUCCESS_FLAG, ERROR_FLAG, 0, e));
                }
            }
        });
        if (executorServic != executorService) {
            executorServic.shutdown();
        }
    }


    //是否为dotNet
    public static boolean isDotNet = true;
    /**
     * Size of the fallback pools only, created when the caller passes no executor or one already
     * shut down.
     */
    private static int threadSize = 5;
}
