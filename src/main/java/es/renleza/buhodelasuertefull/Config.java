/*
 * Static URL configuration for the app: the start page address, the language-codes endpoint, a
 * list of exception domains and the query parameters that outgoing URLs must carry.
 * insertarParametrosNecesariosEnURL appends any missing parameters plus the current Firebase
 * token, unless the URL matches an excluded path.
 */
package es.renleza.buhodelasuertefull;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Config {
    private static List<String> urlParams = new ArrayList<>(Arrays.asList("gMobile=1","app=1","fullVersion=1"));
    /**
     * Built once at class load from the first three entries of urlParams, so later changes to that
     * list do not change it.
     */
    private static String urlWebView = "https://app-host.example?" + urlParams.get(0) + "&" + urlParams.get(1) + "&" + urlParams.get(2);
    private static String urlCodigosIdioma = "https://app-host.example/panel/ajax.php?idAcc=getActiveLanguageCodes";
    private static List<String> excepcionesDominio = new ArrayList<String>(
            Arrays.asList
                    (
                            "facebook.com","www.facebook.com","m.facebook.com","www.m.facebook.com",
                            "app-host.example","www.app-host.example"
                    )
    );
    private static List<String> rutasExcluidasALaHoraDeAnyadirParametros = new ArrayList<>(Arrays.asList("indexfb.php"));

    public static List<String> getExcepcionesDominio() {
        return excepcionesDominio;
    }

    public static void addExceptionToList(String singleEx)
    {
        // Appends to the shared static list with no duplicate check, and every later call to
        // comprobarDominioPerteneceALasExcepciones sees the new entry.
        excepcionesDominio.add(singleEx);
    }

    public static String getUrlWebView() {
        return urlWebView;
    }

    public static String getUrlCodigosIdioma(){
        return urlCodigosIdioma;
    }

    /**
     * Exact, case-sensitive match against each listed host, so a subdomain that is not listed does
     * not count.
     */
    public static Boolean comprobarDominioPerteneceALasExcepciones(String dominio)
    {
        for (String auxURL: excepcionesDominio) {
            if(dominio.equals(auxURL)) return true;
        }
        return false;
    }

    public static List<String> getUrlParams() {
        return urlParams;
    }

    public static String insertarParametrosNecesariosEnURL(String url) {
        String LaUrlAPreparar = url;

        Boolean perteneceAExcepciones = false;
        for (String aux: rutasExcluidasALaHoraDeAnyadirParametros) {
            // Substring test anywhere in the URL: any address containing indexfb.php is returned
            // unchanged, with no parameters and no token added.
            if (url.contains(aux)) perteneceAExcepciones = true;
        }

        if (!perteneceAExcepciones) {
            for (String aux: getUrlParams()) {
                if (!LaUrlAPreparar.contains(aux)) {
                    if (LaUrlAPreparar.contains("?"))
                        LaUrlAPreparar += "&" + aux;
                    else
                        LaUrlAPreparar += "?" + aux;
                }

            }
            String tokenFB = FirebaseInstanceId.getInstance().getToken();
            if (tokenFB != null && !tokenFB.isEmpty())
                LaUrlAPreparar += "&OneSignal=" + tokenFB;
        }
        return LaUrlAPreparar;
    }


}
