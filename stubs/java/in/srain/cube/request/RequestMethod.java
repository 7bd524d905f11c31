/*
 * Working replacement for this build: cube-sdk 1.0.44 (the only served version) lacks
 * in.srain.cube.request.RequestMethod, which the app's JsonRequest uses. RequestData and
 * PostRequestSender (same-name copies here) send the chosen method.
 */
package in.srain.cube.request;

/**
 * HTTP method of a request.
 */
public enum RequestMethod {
    GET, POST, PUT, DELETE
}
