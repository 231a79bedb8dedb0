/*
 * Plain holder for a download's URL, user agent, content disposition, MIME type and length.
 */
package es.renleza.buhodelasuertefull;

class DownloadAppParams {
    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;
    public long contentLength;
}
