/*
 * Base class for phone-verification listeners. Subclasses must handle a completed credential and a
 * failure. By default, onCodeSent does nothing and an auto-retrieval timeout only logs an info
 * message.
 */
package phoneauth;

import androidx.annotation.RecentlyNonNull;

import com.google.firebase.FirebaseException;

import com.google.android.gms.common.logging.Logger;

public abstract class PhoneAuthCallbacks {
   private static final Logger logger = new Logger("PhoneAuthProvider");

   public void onCodeAutoRetrievalTimeOut(@RecentlyNonNull String verificationId) {
      logger.i("Sms auto retrieval timed-out.");
   }

   public void onCodeSent(@RecentlyNonNull String verificationId, @RecentlyNonNull EmptyAuthParcel token) {
   }

   public abstract void onVerificationCompleted(@RecentlyNonNull PhoneAuthCredential credential);

   public abstract void onVerificationFailed(@RecentlyNonNull FirebaseException exception);
}
