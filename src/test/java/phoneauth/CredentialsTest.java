/*
 * Tests the credential Parcelables in three groups. Each credential is written to a parcel and
 * read back through its CREATOR, and it must come back as the same class and write the same bytes.
 * PhoneAuthCredential must accept only certain argument combinations, whether built by its
 * constructor or read from a parcel, and refuse the rest with IllegalArgumentException.
 * PlayGamesAuthCredential and TwitterAuthCredential must fill fixed fields of the value that
 * createFirebaseCredential returns, and refuse empty or null tokens. The helpers written,
 * roundTrip and refused carry these checks.
 */
package phoneauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.xn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {

    private static byte[] written(Parcelable value) {
        // A fresh parcel is marshalled into raw bytes, so two values are compared by what they
        // write, not by equals.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    /** Writes the value, reads it back through the creator and checks it writes the same bytes. */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed because writing leaves the position at the end, and
        // the creator would read from there.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Comparing classes with assertSame catches a creator that returns a different class,
        // subclasses included.
        assertSame(value.getClass(), read.getClass());
        // Matching bytes show that the read-back value holds everything the original wrote.
        assertArrayEquals(written(value), written(read));
        return read;
    }

    private static void refused(Runnable build) {
        // The check passes only if build throws IllegalArgumentException; if it returns, fail is
        // reached, and any other exception propagates and fails the test.
        try {
            build.run();
            fail("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void eachCredentialReadsBackEqualThroughItsCreator() {
        // A credential made from a verification id and code is expected to report instant
        // verification as true after the round trip.
        PhoneAuthCredential phone = roundTrip(PhoneAuthCredential.credentialFromVerificationId("vid", "123456"), PhoneAuthCredential.CREATOR);
        assertEquals(Arrays.asList("vid", "123456", true), Arrays.asList(phone.getVerificationId(), phone.getSmsCode(), phone.isInstantVerification()));
        IdpCredential idp = roundTrip(new IdpCredential("google.com", "id-token"), IdpCredential.CREATOR);
        assertEquals(Arrays.asList("google.com", "id-token"), Arrays.asList(idp.getFirstField(), idp.getSecondField()));
        // The photo is passed as a string and must come back from getPhotoUri as a parsed Uri.
        UserProfileInfo profile = roundTrip(new UserProfileInfo("Asha", "https://example.org/asha.png", true, false), UserProfileInfo.CREATOR);
        assertEquals(Arrays.asList("Asha", Uri.parse("https://example.org/asha.png"), true, false),
                Arrays.asList(profile.getDisplayName(), profile.getPhotoUri(), profile.isNewUser(), profile.isVerified()));
        // The round-tripped credential is the one passed on, so the access token has to survive
        // parceling to appear in the result.
        xn games = PlayGamesAuthCredential.createFirebaseCredential(roundTrip(new PlayGamesAuthCredential("pg-token"), PlayGamesAuthCredential.CREATOR), "r");
        assertEquals("pg-token", games.accessToken);
        xn twitter = TwitterAuthCredential.createFirebaseCredential(roundTrip(new TwitterAuthCredential("tw-token", "tw-secret"), TwitterAuthCredential.CREATOR), "r");
        assertEquals(Arrays.asList("tw-token", "tw-secret"), Arrays.asList(twitter.token, twitter.secret));
        // EmptyAuthParcel has no getters here; the round trip's class and byte checks are the
        // whole test.
        roundTrip(EmptyAuthParcel.createEmpty(), EmptyAuthParcel.CREATOR);
    }

    @Test
    public void phoneCredentialTakesOnlyItsFourShapes() {
        // The four accepted shapes are a verification id with a code; a session with a proof; a
        // session when the third argument is true; and the last argument alone when the third
        // argument is true.
        new PhoneAuthCredential("vid", "123456", false, null, true, null, null);
        new PhoneAuthCredential(null, null, false, "session", true, "proof", null);
        new PhoneAuthCredential(null, null, true, "session", false, null, null);
        new PhoneAuthCredential(null, null, true, null, false, null, "enrollment");
        // Each refused call breaks one shape: an id without a code, a session without its proof,
        // and a session combined with the last argument.
        refused(() -> new PhoneAuthCredential("vid", null, false, null, true, null, null));
        refused(() -> new PhoneAuthCredential(null, null, false, "session", true, null, null));
        refused(() -> new PhoneAuthCredential(null, null, true, "session", false, null, "enrollment"));
        // A parcel without a valid shape is refused when read.
        Parcel parcel = Parcel.obtain();
        // The bytes of an empty parcel form none of the four shapes, so reading them through
        // PhoneAuthCredential.CREATOR must throw too.
        EmptyAuthParcel.createEmpty().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        refused(() -> PhoneAuthCredential.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void playGamesAndTwitterBuildTheirRequestAndRefuseEmptyTokens() {
        xn games = PlayGamesAuthCredential.createFirebaseCredential(new PlayGamesAuthCredential("pg-token"), "request");
        // All nine fields are checked in order: PlayGamesAuthCredential sets only providerId,
        // accessToken and requestParam, and leaves the other six null.
        assertEquals(Arrays.asList(null, null, "playgames.google.com", null, null, "pg-token", "request", null, null), Arrays.asList(games.first,
                games.token, games.providerId, games.fourth, games.secret, games.accessToken, games.requestParam, games.eighth, games.ninth));
        xn twitter = TwitterAuthCredential.createFirebaseCredential(new TwitterAuthCredential("tw-token", "tw-secret"), "request");
        // TwitterAuthCredential sets token, secret, providerId and requestParam; unlike the
        // PlayGames case, accessToken stays null.
        assertEquals(Arrays.asList(null, "tw-token", "twitter.com", null, "tw-secret", null, "request", null, null), Arrays.asList(twitter.first,
                twitter.token, twitter.providerId, twitter.fourth, twitter.secret, twitter.accessToken, twitter.requestParam, twitter.eighth, twitter.ninth));
        // An empty string and a null token are both refused at construction, before any request is
        // built.
        refused(() -> new PlayGamesAuthCredential(""));
        refused(() -> new TwitterAuthCredential("tw-token", ""));
        refused(() -> new TwitterAuthCredential(null, "tw-secret"));
    }
}
