/*
 * Closes a response's underlying body unless the request's p() is g.OK_HTTP_RESPONSE, skipping
 * null parts and swallowing any exception from close.
 */
package app.net.util;

import b.b.c.a_2;
import b.b.c.g;

import d.c0;

public final class ResponseUtils {

    public static void closeResponseBody(c0 response, a_2 request) {
        if(request.p() != g.OK_HTTP_RESPONSE && response != null && response.a() != null && response.a().e() != null) {
            try{
                response.a().e().close();
            } catch (Exception ee) {
                // failures while closing are ignored
            }
        }
    }
}
