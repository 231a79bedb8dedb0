/*
 * Plain JUnit tests of Config's URL and host rules. The expected token suffix is built from the
 * same stub token Config reads.
 */
package es.renleza.buhodelasuertefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

public class ConfigTest {
    private final String token = "&OneSignal=" + FirebaseInstanceId.getInstance().getToken();

    @Test
    public void addsEachMissingParameterAfterQuestionMarkOrAmpersandAndTheToken() {
        // With no query, '?' is added, then gMobile, app and fullVersion in that order, then the
        // token.
        assertEquals("https://a.example/x?gMobile=1&app=1&fullVersion=1" + token,
                Config.insertarParametrosNecesariosEnURL("https://a.example/x"));
        // An existing app=1 is kept, and only the missing parameters follow it after '&'.
        assertEquals("https://a.example/x?app=1&gMobile=1&fullVersion=1" + token,
                Config.insertarParametrosNecesariosEnURL("https://a.example/x?app=1"));
    }

    @Test
    public void leavesIndexfbUrlsAlone() {
        // URLs with indexfb come back unchanged, without the token as well.
        assertEquals("https://a.example/indexfb.php?s=1", Config.insertarParametrosNecesariosEnURL("https://a.example/indexfb.php?s=1"));
    }

    @Test
    public void exceptionListMatchesExactHostsAndTakesAddedOnes() {
        assertTrue(Config.comprobarDominioPerteneceALasExcepciones("m.facebook.com"));
        // A subdomain of a listed host does not match, so the check is exact rather than by
        // suffix.
        assertFalse(Config.comprobarDominioPerteneceALasExcepciones("x.app-host.example"));
        assertFalse(Config.comprobarDominioPerteneceALasExcepciones("added.example"));
        // The static call changes state that the static check reads, so the added host stays for
        // later tests in the same process.
        Config.addExceptionToList("added.example");
        assertTrue(Config.comprobarDominioPerteneceALasExcepciones("added.example"));
    }
}
