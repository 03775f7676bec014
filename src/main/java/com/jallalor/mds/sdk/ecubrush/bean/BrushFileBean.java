/*
 * Mirrors a JSON reply about a brush file as nested beans. The outer object carries result and
 * message strings and a data object. Data carries a body, a headers object, and a status code
 * given both as text and as a number. The body describes a file resource by name, path, uri and
 * url, with open, readable and writable flags, and headers are lists of strings keyed by their
 * HTTP names. Every class only stores and returns what it is given and derives nothing, so callers
 * read the status and the body themselves.
 */
package com.jallalor.mds.sdk.ecubrush.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrushFileBean {

    /**
     * Null when the reply has no data object, so callers must check it before reading the body or
     * the headers.
     */
    private DataBean data;
    private String message;
    private String result;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Puts the status of the reply next to its payload. statusCode holds the status as text and
     * statusCodeValue holds it as a number, and nothing checks the two against each other.
     */
    public static class DataBean {

        private BodyBean body;
        private HeadersBean headers;
        private String statusCode;
        /**
         * A primitive int, so it reads 0, not null, when the reply omits it.
         */
        private int statusCodeValue;

        public BodyBean getBody() {
            return body;
        }

        public HeadersBean getHeaders() {
            return headers;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public int getStatusCodeValue() {
            return statusCodeValue;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public void setHeaders(HeadersBean headers) {
            this.headers = headers;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public void setStatusCodeValue(int statusCodeValue) {
            this.statusCodeValue = statusCodeValue;
        }

        /**
         * Describes the file the reply points at. Its four booleans default to false when the JSON
         * omits them, so a missing flag reads the same as false.
         */
        public static class BodyBean {

            private String description;
            private String file;
            private String filename;
            private InputStreamBean inputStream;
            private boolean open;
            private OutputStreamBean outputStream;
            private String path;
            private boolean readable;
            private String uri;
            private String url;
            private boolean writable;

            public String getDescription() {
                return description;
            }

            public String getFile() {
                return file;
            }

            public String getFilename() {
                return filename;
            }

            public InputStreamBean getInputStream() {
                return inputStream;
            }

            public OutputStreamBean getOutputStream() {
                return outputStream;
            }

            public String getPath() {
                return path;
            }

            public String getUri() {
                return uri;
            }

            public String getUrl() {
                return url;
            }

            public boolean isOpen() {
                return open;
            }

            public boolean isReadable() {
                return readable;
            }

            public boolean isWritable() {
                return writable;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setInputStream(InputStreamBean inputStream) {
                this.inputStream = inputStream;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            public void setOutputStream(OutputStreamBean outputStream) {
                this.outputStream = outputStream;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setReadable(boolean readable) {
                this.readable = readable;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWritable(boolean writable) {
                this.writable = writable;
            }

            /**
             * Both stream classes have no fields, so a stream object present in the JSON becomes
             * an empty instance and Gson drops its members.
             */
            public static class InputStreamBean {
            }

            public static class OutputStreamBean {
            }
        }

        /**
         * Each header is a list because a header may carry several values; for example, the JSON
         * entry "Content-Length": ["2048"] is read back as "2048" by getContentLength().get(0). A
         * header missing from the reply leaves its list null.
         */
        public static class HeadersBean {
            /**
             * SerializedName maps the hyphenated header name, which cannot be a Java field name,
             * onto this field; the other annotated headers work the same way.
             */
            @SerializedName("Cache-Control")
            private List<String> CacheControl;
            @SerializedName("Content-Disposition")
            private List<String> ContentDisposition;
            @SerializedName("Content-Length")
            private List<String> ContentLength;
            @SerializedName("Content-Type")
            private List<String> ContentType;
            private List<String> ETag;
            private List<String> Expires;
            @SerializedName("Last-Modified")
            private List<String> LastModified;
            private List<String> Pragma;

            public List<String> getCacheControl() {
                return CacheControl;
            }

            public List<String> getContentDisposition() {
                return ContentDisposition;
            }

            public List<String> getContentLength() {
                return ContentLength;
            }

            public List<String> getContentType() {
                return ContentType;
            }

            public List<String> getETag() {
                return ETag;
            }

            public List<String> getExpires() {
                return Expires;
            }

            public List<String> getLastModified() {
                return LastModified;
            }

            public List<String> getPragma() {
                return Pragma;
            }

            public void setCacheControl(List<String> CacheControl) {
                this.CacheControl = CacheControl;
            }

            public void setContentDisposition(List<String> ContentDisposition) {
                this.ContentDisposition = ContentDisposition;
            }

            public void setContentLength(List<String> ContentLength) {
                this.ContentLength = ContentLength;
            }

            public void setContentType(List<String> ContentType) {
                this.ContentType = ContentType;
            }

            public void setETag(List<String> ETag) {
                this.ETag = ETag;
            }

            public void setExpires(List<String> Expires) {
                this.Expires = Expires;
            }

            public void setLastModified(List<String> LastModified) {
                this.LastModified = LastModified;
            }

            public void setPragma(List<String> Pragma) {
                this.Pragma = Pragma;
            }
        }
    }
}
