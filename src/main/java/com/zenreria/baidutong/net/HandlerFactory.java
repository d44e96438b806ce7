/*
 * Static factory that hides the concrete HttpHandler subclasses: plain or signed handlers for GET
 * and POST, built either with the handler's own constructor defaults or with explicit connection
 * and socket timeouts.
 */
package com.zenreria.baidutong.net;

import android.content.Context;

/**
 * HTTP处理工厂
 *
 */
public final class HandlerFactory {
    
    /**
     * HttpUtils uses this for mode 2. createHttpGetHandler builds an HttpGetHandler for every other
     * mode.
     */
    public static HttpHandler createHttpPostHandler(Context context) {
        return new HttpPostHandler(context);
    }

	/**
	 * Same as the one-argument form, but passes both timeouts unchanged to the handler's
	 * constructor.
	 */
	public static HttpHandler createHttpPostHandler(Context context,
			int connectionTimeout, int socketTimeout) {

		return new HttpPostHandler(context, connectionTimeout, socketTimeout);
	}

     public static HttpHandler createHttpGetHandler(Context context) {
    	 return new HttpGetHandler(context);
    }
    
     public static HttpHandler createHttpGetHandler(Context context, 
     			int connectionTimeout, int socketTimeout) {
    	 return new HttpGetHandler(context,connectionTimeout,socketTimeout);
    }

      /**
       * Signed POST has only this context-only form, while signed GET also has a timeout overload.
       */
      public static HttpHandler createSignedPostHandler(Context context) {
          return new SignedHttpPostHandler(context);
     }
      
      public static HttpHandler createSignedGetHandler(Context context, int connectionTimeout, int socketTimeout) {
          return new SignedHttpGetHandler(context, connectionTimeout, socketTimeout);
     }
      
     public static HttpHandler createSignedGetHandler(Context context) {
         return new SignedHttpGetHandler(context);
     }

}
