/*
 * Static helpers around the current JSF FacesContext: they reach the servlet request and its
 * parameters, resolve bundle messages and queue FacesMessages for the view. Every method except
 * getMessageResourceString needs an active JSF request.
 */
package br.com.zalleto.atualizador.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class JsfUtil {

	public static FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}

	public static HttpServletRequest getRequest() {
		return (HttpServletRequest) getContext().getExternalContext().getRequest();
	}

	public static String getRequestParameter(String nome) {
		// Returns null when the request has no parameter of that name.
		return getContext().getExternalContext().getRequestParameterMap().get(nome);
	}

	/**
	 * The text of the key in the bundle, formatted with params. A key the bundle lacks (the
	 * exceptions carry plain sentences too) is returned as it is.
	 */
	public static String getMessageResourceString(String bundleName, String key, Object[] params, Locale locale) {
		String text = key;
		if (bundleName != null && key != null) {
			try {
				text = ResourceBundle.getBundle(bundleName, locale, Thread.currentThread().getContextClassLoader()).getString(key);
			} catch (MissingResourceException e) {
				text = key;
			}
		}
		// Formatting applies both to a text found in the bundle and to a key returned as it is.
		// For example, "Arquivo {0} salvo" with params {"a.txt"} gives "Arquivo a.txt salvo".
		// MessageFormat treats single quotes as escapes, so an apostrophe must be written twice.
		if (text != null && params != null) {
			text = new MessageFormat(text, locale).format(params);
		}
		return text;
	}

	public static void addInfoMessage(String clientId, boolean isKey, String bundle, String texto, Object[] params) {
		addMessage(FacesMessage.SEVERITY_INFO, clientId, isKey, bundle, texto, params);
	}

	public static void addWarnMessage(String clientId, boolean isKey, String bundle, String texto, Object[] params) {
		addMessage(FacesMessage.SEVERITY_WARN, clientId, isKey, bundle, texto, params);
	}

	public static void addErrorMessage(String clientId, boolean isKey, String bundle, String texto, Object[] params) {
		addMessage(FacesMessage.SEVERITY_ERROR, clientId, isKey, bundle, texto, params);
	}

	public static void addErrorMessage(String clientId, String texto) {
		addMessage(FacesMessage.SEVERITY_ERROR, clientId, false, null, texto, null);
	}

	private static void addMessage(FacesMessage.Severity severity, String clientId, boolean isKey, String bundle, String texto, Object[] params) {
		FacesContext context = getContext();
		// With isKey false the text is used verbatim, and bundle and params are ignored. With
		// isKey true, the view root's locale picks the bundle.
		String mensagem = isKey ? getMessageResourceString(bundle, texto, params, context.getViewRoot().getLocale()) : texto;
		// Summary and detail carry the same text. A null clientId makes it a global message.
		context.addMessage(clientId, new FacesMessage(severity, mensagem, mensagem));
	}
}
