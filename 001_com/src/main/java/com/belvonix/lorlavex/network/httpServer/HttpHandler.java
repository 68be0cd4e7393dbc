package com.belvonix.lorlavex.network.httpServer;

public interface HttpHandler {

	/**
	 * Returns true if this handler supports the given URI. The
	 * SimpleHttpServer calls every handler that matches.
	 * 
	 * @param uri
	 *            the request URI
	 * @return true if match.
	 */	
	boolean matches(String uri);
	
	/**
	 * @param url
	 *            the request URI
	 * @param request
	 *            the parsed request; its socket is used to read the body and
	 *            write the HTTP response.
	 */
	void handle(String url,HttpRequest request)throws Exception;
}
