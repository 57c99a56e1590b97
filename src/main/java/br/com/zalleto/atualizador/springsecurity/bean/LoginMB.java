/*
 * JSF session-scoped bean that backs the login form. It keeps the typed user name and password and
 * hands them to the injected AuthenticationService. The string it returns is the navigation
 * outcome: "loginFail" or "inicio" after a login attempt, and "login" after logout. Only after a
 * successful login does it ask the company EJB for a tabdef version and keep it for the session.
 * It also exposes the logged-in user and that user's roles, both read from the service.
 */
package br.com.zalleto.atualizador.springsecurity.bean;

import br.com.zalleto.atualizador.business.SessionBeanEmpresaLocal;
import br.com.zalleto.atualizador.springsecurity.model.Role;
import br.com.zalleto.atualizador.springsecurity.model.User;
import br.com.zalleto.atualizador.springsecurity.service.AuthenticationService;
import br.com.zalleto.atualizador.util.Constantes;
import br.com.zalleto.atualizador.util.JsfUtil;

import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class LoginMB implements Serializable {

	/**
	 * JSF injects this through setAuthenticationService, so that setter has to stay public.
	 */
	@ManagedProperty("#{authenticationService}")
	private AuthenticationService authenticationService;

	private String userName;
	private String password;
        /**
         * Holds the Java default of 0 until a login succeeds.
         */
        private int tabdef;

	@EJB
	SessionBeanEmpresaLocal ejbBeanEmpresa;

	public String login() {
		boolean success = false;
		try {
			success = authenticationService.login(userName, password);
		} catch (NoSuchAlgorithmException | IOException ex) {
			Logger.getLogger(LoginMB.class.getName()).log(Level.SEVERE, null, ex);
		}
		if (!success) {
			// The message is attached to the client id "msgLogin" and uses the bundle key
			// login.msg.falha.
			JsfUtil.addErrorMessage("msgLogin", true,
					Constantes.RESOURCE_BUNDLE_MENSAGENS, "login.msg.falha", null);
			return "loginFail";
		} else {
                    // The version is loaded before navigation so that the "inicio" page can read
                    // it through getTabdef.
                    recuperarVersaoTabdef();
                    return "inicio";
                }
	}

	public String logout() {
		authenticationService.logout();
		return "login";
	}

        public void recuperarVersaoTabdef() {
            tabdef = ejbBeanEmpresa.recuperarVersaoTabdef();
        }
        
	/**
	 * Reads the roles from the service's current user on every call, with nothing cached in this
	 * bean.
	 */
	public List<Role> getPapeisUsuario() {
		return authenticationService.getUsuarioLogado().getRoles();
	}

	public User getUsuarioLogado() {
		return authenticationService.getUsuarioLogado();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuthenticationService(AuthenticationService authenticationService) {
		this.authenticationService = authenticationService;
	}

        public int getTabdef() {
            return tabdef;
        }

        public void setTabdef(int tabdef) {
            this.tabdef = tabdef;
        }
}
