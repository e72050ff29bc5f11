// Stand-in for firebase-auth's internal request class (firebase-auth is not served):
// a plain holder of the nine values it is built with.
package com.google.android.gms.internal.firebase_auth_api;

public final class xn {
   public final String first;
   public final String token;
   public final String providerId;
   public final String fourth;
   public final String secret;
   public final String accessToken;
   public final String requestParam;
   public final String eighth;
   public final String ninth;

   public xn(String first, String token, String providerId, String fourth, String secret, String accessToken, String requestParam, String eighth, String ninth) {
      this.first = first;
      this.token = token;
      this.providerId = providerId;
      this.fourth = fourth;
      this.secret = secret;
      this.accessToken = accessToken;
      this.requestParam = requestParam;
      this.eighth = eighth;
      this.ninth = ninth;
   }
}
