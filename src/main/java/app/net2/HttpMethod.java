/*
 * Request kinds that HttpRequest.send switches on; only GET, POST and DELETE are signed.
 */
package app.net2;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT_RAW,
    DELETE,
    UPLOAD,
}
