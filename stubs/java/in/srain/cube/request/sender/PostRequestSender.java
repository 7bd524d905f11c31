/*
 * Same-name copy of cube-sdk 1.0.44's in.srain.cube.request.sender.PostRequestSender for this
 * build: the jar's class always sends POST; this one sends the request's method
 * (RequestData.getRequestMethod(): POST, PUT or DELETE) with the URL-encoded post data as body.
 * MultiPartRequestSender (jar) extends it and calls setup().
 */
package in.srain.cube.request.sender;

import in.srain.cube.request.IRequest;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

/**
 * Sends a request that carries a body.
 */
public class PostRequestSender extends BaseRequestSender {

    public PostRequestSender(IRequest<?> request, HttpURLConnection httpURLConnection) {
        super(request, httpURLConnection);
    }

    @Override
    public void setup() throws IOException {
        mHttpURLConnection.setRequestMethod(mRequestData.getRequestMethod().name());
        mHttpURLConnection.setDoOutput(true);
        mHttpURLConnection.setDoInput(true);
        super.setup();
    }

    @Override
    public void send() throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(mHttpURLConnection.getOutputStream(), "UTF-8");
        writer.write(mRequestData.getPostString());
        writer.flush();
        writer.close();
    }
}
