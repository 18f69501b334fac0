// Stand-in for org.apache.commons.httpclient.HttpsException (no commons-httpclient version served
// by Maven Central has it): an HTTPS failure with a code that tells its kind.
package org.apache.commons.httpclient;

public class HttpsException extends HttpException {

    private final int errorCode;

    public HttpsException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
