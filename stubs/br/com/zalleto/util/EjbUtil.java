/*
 * Small stand-in for the maker's unpublished br.com.zalleto library, written only from the way
 * this project calls it.
 */
package br.com.zalleto.util;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * JNDI lookups of session beans deployed in this WAR.
 */
public class EjbUtil {

    /**
     * Looks up a session bean of this module by its portable JNDI name
     * java:module/SessionBeanXxx!pacote.SessionBeanXxxLocal. Either the bean class
     * (SessionBeanXxx) or its local interface (SessionBeanXxxLocal) may be given. The caller casts
     * the result to the local interface.
     */
    @SuppressWarnings("unchecked")
    public static <T> T lookupWar(Class<?> classe) {
        String nomeBean = classe.getSimpleName().replaceFirst("Local$", "");
        String nomeInterface = classe.getName().replaceFirst("Local$", "").concat("Local");
        String jndi = "java:module/".concat(nomeBean).concat("!").concat(nomeInterface);
        try {
            return (T) new InitialContext().lookup(jndi);
        } catch (NamingException e) {
            throw new IllegalStateException("EJB não encontrado: " + jndi, e);
        }
    }
}
